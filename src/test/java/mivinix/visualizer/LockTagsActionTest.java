package mivinix.visualizer;

import static org.junit.Assert.*;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.module.image.ImageModule;
import com.vallevia.controlmaestro.module.image.ImageModulePropertiesImpl;
import com.vallevia.controlmaestro.server.ServerStandIn;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.tools.io.ReverseDataInputStream;
import com.vallevia.tools.io.ReverseDataOutputStream;

import java.awt.*;
import java.io.*;
import java.nio.file.*;
import java.util.concurrent.*;
import javax.swing.*;

import mivinix.datatypes.TagFilter;
import org.junit.*;

/** The lock-tags action of a picture opened by the image module, against the server stand-in. */
public class LockTagsActionTest {
	private static TestServer sample;
	private static ServerStandIn server;
	/**
	 * Shared by every picture written here; an action's saved filters are names from this list,
	 * and a name outside it is also loaded, as the saved-filters test shows.
	 */
	private static final TagFilter[] FILTERS = { Picture.filter("LINE1_TAGS", "LINE1.*"),
			Picture.filter("LINE2_TAGS", "LINE2.*"), Picture.filter("BULK", "BULK*"), Picture.filter("NONE", "NONE*"),
			Picture.filter("ONE#SHARP", "PUMP.*") };
	/**
	 * A new latch is made for each click of the action, so press always waits on the latest click.
	 */
	private CountDownLatch done;

	@BeforeClass
	public static void start() throws Exception {
		sample = TestServer.startServer();
		sample.server.stop();
		StringBuilder bulk = new StringBuilder();
		for (int i = 0; i < 1000; i++)
			bulk.append("BULK" + i + ";2;0;100;Bulk;3;%MW" + i + "\n");
		Files.write(new File(sample.folder, "tags.txt").toPath(), bulk.toString().getBytes(), StandardOpenOption.APPEND);
		server = ServerStandIn.start(sample.folder, 0, 0);
		CMPlatform.createApplicationInstance().start("http://127.0.0.1:" + server.getHttpPort() + "/", TestServer.USER, null);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		sample.stop();
	}

	/** Opens a picture with one lock-tags action through the image module and clicks the action. */
	private JButton click(String context, String[] tags, String... actionFilters) throws Exception {
		File file = new File(sample.folder, "pictures/test.pic");
		file.getParentFile().mkdirs();
		try (ReverseDataOutputStream out = new ReverseDataOutputStream(new FileOutputStream(file))) {
			// The picture file is rewritten on every call, so each test opens only its own tags
			// and action filters.
			Picture.write(out, false, "LINE1", tags, FILTERS, new String[] { "Lock" }, new String[][] { actionFilters });
		}
		ImageModule module = new ImageModule(null, new ImageModulePropertiesImpl("Test", null, "pictures", "test.pic", "", context));
		JButton action = find(module, JButton.class, "Lock");
		click(action);
		return action;
	}

	private void click(JButton action) {
		done = new CountDownLatch(1);
		// The latch counts down only after doClick returns on the event thread, which is what
		// press waits for.
		SwingUtilities.invokeLater(() -> { action.doClick(); done.countDown(); });
	}

	private static <T extends Component> T find(Component c, Class<T> type, String text) {
		// A text is only compared for button types, since the component is cast to AbstractButton;
		// the search is depth-first and returns the first match.
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
			return type.cast(c);
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(child, type, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Waits for a shown window holding a component of the given type. */
	private static <T extends Component> T await(Class<T> type) throws Exception {
		// Polls 200 times at 50 ms, about 10 seconds, over shown windows only, before failing.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type, null) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

	/** Closes the warning shown and returns its text. */
	private static String warning() throws Exception {
		JOptionPane pane = await(JOptionPane.class);
		// The window is disposed on the event thread and waited for, so the next await does not
		// find this pane again.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
		return pane.getMessage().toString();
	}

	private static JTable table() throws Exception {
		return find(await(LockTagsDialog.class), JTable.class, null);
	}

	private void press(JTable table, String button) throws Exception {
		// The dialog button is clicked on the event thread, then the test fails if the action's
		// click has not returned within 10 seconds.
		SwingUtilities.invokeAndWait(find(SwingUtilities.getWindowAncestor(table), JButton.class, button)::doClick);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void okLocksTheChangedTagsUnderTheUser() throws Exception {
		click("", new String[] { "#LINE#.RUN", "#LINE#.TEMP" });
		JTable table = table();
		assertEquals("LINE1.RUN", table.getValueAt(0, 0));
		// Rows are edited on the event thread; only row 0 is set in column 3, so after OK only
		// LINE1.RUN has a lock owner.
		SwingUtilities.invokeAndWait(() -> table.setValueAt(true, 0, 3));
		press(table, "OK");
		assertEquals(TestServer.USER, server.getLockUser("LINE1.RUN"));
		assertNull(server.getLockUser("LINE1.TEMP"));
	}

	@Test
	public void cancelLocksNothing() throws Exception {
		click("", new String[] { "TANK.LEVEL" });
		JTable table = table();
		SwingUtilities.invokeAndWait(() -> table.setValueAt(true, 0, 3));
		press(table, "Cancel");
		assertNull(server.getLockUser("TANK.LEVEL"));
	}

	@Test
	public void tagsOfChosenFiltersAreLockedOnOk() throws Exception {
		click("", new String[] { "PUMP.ALARM" });
		JTable table = table();
		// Checking LINE2_TAGS fills the table with 5 rows led by LINE2.RUN, and the picture's
		// PUMP.ALARM stays unlocked after OK.
		SwingUtilities.invokeAndWait(find(SwingUtilities.getWindowAncestor(table), JCheckBox.class, "LINE2_TAGS")::doClick);
		assertEquals(5, table.getRowCount());
		assertEquals("LINE2.RUN", table.getValueAt(0, 0));
		SwingUtilities.invokeAndWait(() -> table.setValueAt(true, 0, 3));
		press(table, "OK");
		assertEquals(TestServer.USER, server.getLockUser("LINE2.RUN"));
		assertNull(server.getLockUser("PUMP.ALARM"));
	}

	@Test
	public void contextFilterSelectsTheContextTags() throws Exception {
		// With context LINE2 the saved name #LINE1#_TAGS selects the LINE2 tags: all 5 rows start
		// with "LINE2.".
		click("LINE2", new String[0], "#LINE1#_TAGS");
		JTable table = table();
		assertEquals(5, table.getRowCount());
		for (int i = 0; i < 5; i++)
			assertTrue(table.getValueAt(i, 0).toString().startsWith("LINE2."));
		press(table, "Cancel");
	}

	@Test
	public void savedFiltersThatNoLongerMatchOrHoldOneSharpLoad() throws Exception {
		click("", new String[0], "GONE", "ONE#SHARP", "LINE2_TAGS");
		JTable table = table();
		// The unknown GONE is dropped, while ONE#SHARP gives PUMP.ALARM in row 0 and LINE2_TAGS
		// gives 5 more, 6 in all.
		assertEquals(6, table.getRowCount());
		assertEquals("PUMP.ALARM", table.getValueAt(0, 0));
		press(table, "Cancel");
	}

	@Test
	public void cancelRestoresTheFiltersEachTime() throws Exception {
		JButton action = click("", new String[0], "LINE1_TAGS");
		press(table(), "Cancel");
		click(action);
		JTable table = table();
		SwingUtilities.invokeAndWait(find(SwingUtilities.getWindowAncestor(table), JCheckBox.class, "LINE2_TAGS")::doClick);
		// LINE1_TAGS plus the checked LINE2_TAGS give 10 rows; after Cancel the next click shows
		// only the saved 5 again.
		assertEquals(10, table.getRowCount());
		press(table, "Cancel");
		click(action);
		table = table();
		assertEquals(5, table.getRowCount());
		press(table, "Cancel");
	}

	@Test
	public void eachContextChangeReplacesThePreviousContext() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ReverseDataOutputStream out = new ReverseDataOutputStream(bytes)) {
			Picture.write(out, false, "LINE1", new String[0], FILTERS, new String[0], new String[0][]);
			out.writeInt(1); // the action: one filter
			out.writeString("#LINE1#_TAGS");
		}
		ReverseDataInputStream in = new ReverseDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The picture and then the action are read in turn from one stream, so the action reads
		// the bytes written after the picture.
		Picture picture = new Picture(in, "");
		LockTagsAction action = new LockTagsAction();
		action.load(in, picture);
		action.changeContext("LINE2");
		action.changeContext("LINE1");
		// Switching to LINE2 and back leaves only LINE1_TAGS, not one name per change.
		assertArrayEquals(new String[] { "LINE1_TAGS" }, action.getFiltersName());
	}

	@Test
	public void overTheMaximumWarns() throws Exception {
		click("", new String[0], "BULK");
		// The warning comes before the table, and the table still lists all 1000 bulk tags.
		assertTrue(warning().startsWith("The tag filters select 1000 tags or more."));
		JTable table = table();
		assertEquals(1000, table.getRowCount());
		press(table, "Cancel");
	}

	@Test
	public void noTagsWarns() throws Exception {
		click("", new String[0]);
		assertEquals("The picture has no tags.", warning());
		press(table(), "Cancel");
		// NONE* matches no tag, which gives the second warning; the dialog still opens and is
		// cancelled each time.
		click("", new String[0], "NONE");
		assertEquals("No tags match the tag filters.", warning());
		press(table(), "Cancel");
	}
}
