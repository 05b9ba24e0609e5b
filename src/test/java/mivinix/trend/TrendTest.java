/*
 * Drives a whole trend chart module in a window. Before each test, charts/lines.xml is opened
 * through CMPlatform.startModule, or a test writes its own chart into the server's charts folder
 * and opens that. The test then finds the TrendManager in the frame and checks series, axes,
 * dialogs and exported files. The server and platform start once for the class, and user.dir
 * points at a temporary home where a changed trend is saved. Swing work goes through invokeAndWait
 * or invokeLater, and asynchronous results are polled with waitFor for up to 200 × 50 ms = 10 s.
 * Series are read while holding their lock.
 */
package mivinix.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.module.chart.ChartModulePropertiesImpl;
import com.vallevia.controlmaestro.module.chart.ChartTimeSettings;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.dao.impl.connector.ConnectorPlatformDAO;
import com.vallevia.controlmaestro.studio.type.CMDate;
import com.vallevia.controlmaestro.studio.type.ScreenSize;
import com.vallevia.controlmaestro.studio.type.WindowFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import mivinix.historyviewer.HistoryViewerCfg;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The trend as ChartModule builds it on the sample chart charts/lines.xml, against the server stand-in. */
public class TrendTest {

	private static final long HOUR = 3600000L;

	private static TestServer server;

	private static File home;

	/**
	 * Initialized when the class loads, before startServer replaces user.dir, so it keeps the
	 * original value to restore.
	 */
	private static String userDir = System.getProperty("user.dir");

	/**
	 * The window of the chart currently shown; tm is the TrendManager found inside it.
	 */
	private WindowFrame frame;

	private TrendManager tm;

	@BeforeClass
	public static void startServer() throws Exception {
		home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.dir", home.getPath()); // where a changed trend is saved
		server = TestServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		// Restores the original user.dir and deletes the files the tests left directly in home.
		System.setProperty("user.dir", userDir);
		for (File file : home.listFiles()) {
			file.delete();
		}
		home.delete();
	}

	@Before
	public void open() throws Exception {
		open("lines.xml", "");
	}

	/** Shows a chart file of the server's charts folder, in place of the one shown. */
	private void open(String chart, String context) throws Exception {
		// Tests that open their own chart call this after @Before, so the previous window is
		// closed first.
		if (frame != null) {
			close();
		}
		frame = new WindowFrame(chart);
		// The module's label and file are both the chart name, its size is 900x600, and its folder
		// is "charts".
		CMPlatform.getInstance().startModule(frame, new ChartModulePropertiesImpl(chart,
				ScreenSize.create("900x600"), "charts", chart, context), null);
		frame.pack();
		frame.setVisible(true);
		tm = find(frame, TrendManager.class);
	}

	@After
	public void close() throws Exception {
		// Disposing the frame runs the module's close handling;
		// tagDialogOkWritesItsEditsAndCancelDoesNot shows that this saves a modified trend into
		// home.
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	public void historyAndLiveValuesReachTheSeriesOnTheirAxes() throws Exception {
		// Series 1 is LINE2.TEMP, and 62.3 is among its history values.
		waitFor(() -> values(1).contains(62.3), "LINE2.TEMP history");
		server.server.set("LINE2.TEMP", "71.5");
		waitFor(() -> values(1).contains(71.5), "LINE2.TEMP live value");
		// Range axes 3 and 2 are the logarithmic and linear axes of lines.xml.
		assertTrue(plot().getRangeAxis(3) instanceof LimitedLogAxis);
		assertTrue(plot().getRangeAxis(2) instanceof LimitedNumberAxis);
		// One task on the event thread, so no timer update of the chart runs between the two
		// snapshots.
		SwingUtilities.invokeAndWait(() -> {
			tm.snapshot();
			tm.setTimeSettings(null); // the values are read again: the chart draws without them meanwhile
			tm.snapshot();
		});
		server.server.set("LINE2.TEMP", "fault"); // merged before the history read again, it must repeat its last value
		// The history must be back, with no null entry, which shows that the error value repeated
		// 71.5.
		waitFor(() -> values(1).contains(62.3) && !values(1).contains(null), "LINE2.TEMP error repeating 71.5");
		// The server is shared by every test in the class, so its normal value is restored.
		server.server.set("LINE2.TEMP", "71.5");
	}

	@Test
	public void contextSwitchRedrawsWithTheTagsOfTheNewContext() throws Exception {
		Files.write(new File(server.folder, "charts/context.xml").toPath(), ("<Chart><TagList><Tag Name=\"#LINE#.TEMP\"/>"
				+ "</TagList><TimeScale DaysBack=\"1\"/><Window Period=\"PT24H\"/></Chart>").getBytes());
		// LINE1 fills the #LINE# template.
		open("context.xml", "LINE1");
		waitFor(() -> values(0).contains(64.9), "LINE1.TEMP history");
		SwingUtilities.invokeAndWait(() -> tm.setContext("LINE2"));
		// Only LINE2 history remains, which shows that the series were rebuilt for the new tag.
		waitFor(() -> values(0).contains(62.3) && !values(0).contains(64.9), "LINE2.TEMP history");
	}

	@Test
	public void windowMovesInsideTheTrendAndScrollingLoadsItsHistory() throws Exception {
		// The window covers 6 h of a 70 h trend that ends an hour ago.
		showHistory(70 * HOUR, 6 * HOUR);
		long start = tm.getTrendStartTime(), end = tm.getTrendEndTime();
		waitFor(() -> values(1).contains(62.3), "history of the window");
		assertFalse(values(1).contains(48.5));
		JScrollBar bar = find(tm, JScrollBar.class);
		// The scroll bar counts seconds, so 21,600 moves the window by 6 h.
		SwingUtilities.invokeAndWait(() -> bar.setValue(6 * 3600));
		waitFor(() -> tm.getWindowStartTime() == start + 6 * HOUR, "window scrolled");
		waitFor(() -> values(1).contains(48.5), "history of the scrolled window");

		// A window longer than the trend is cut to the whole trend.
		tm.setCurrentTimeWindow(start - HOUR, end + HOUR, 0);
		assertWindow(start, end);
		// 6 h ending an hour past the trend is shifted back to end at the trend's end.
		tm.setCurrentTimeWindow(end - 5 * HOUR, end + HOUR, 0);
		assertWindow(end - 6 * HOUR, end);
		// 6 h starting an hour before the trend is shifted forward to start at it, which puts the
		// bar back at 0 with a visible amount of 21,600.
		tm.setCurrentTimeWindow(start - HOUR, start + 5 * HOUR, 0);
		assertWindow(start, start + 6 * HOUR);
		assertEquals(0, bar.getValue());
		assertEquals(6 * 3600, bar.getVisibleAmount());
	}

	@Test
	public void aLostConnectionStopsTheScrollBarFromReadingHistory() throws Exception {
		showHistory(70 * HOUR, 6 * HOUR);
		long start = tm.getWindowStartTime();
		((ConnectorPlatformDAO) CMPlatform.getInstance().getPlatformDAO()).communicationBroken();
		try {
			SwingUtilities.invokeAndWait(() -> find(tm, JScrollBar.class).setValue(6 * 3600));
			// Leaves time for any history read that the scroll might have started.
			Thread.sleep(1000);
			assertEquals(start, tm.getWindowStartTime());
		} finally {
			// Starts a new, connected platform for the tests that follow; the server is still
			// running.
			CMPlatform.getInstance().stop();
			CMPlatform.createApplicationInstance().start(server.url(), TestServer.USER, null);
		}
	}

	@Test
	public void tagDialogOkWritesItsEditsAndCancelDoesNot() throws Exception {
		// Cancel comes first, so it is checked against the unmodified chart.
		for (boolean ok : new boolean[] { false, true }) {
			// onSetupTagAction does not return until the dialog closes, so it is queued rather
			// than waited on.
			SwingUtilities.invokeLater(tm::onSetupTagAction);
			TagDialog dialog = waitForWindow(TagDialog.class);
			SwingUtilities.invokeAndWait(() -> {
				dialog._TxtTitle.setText("Edited");
				dialog._CheckShowDatabox.setSelected(false);
			});
			click(dialog, ok ? "OK" : "Cancel");
			waitFor(() -> !dialog.isShowing(), "dialog closed");
			SwingUtilities.invokeAndWait(() -> {}); // onSetupTagAction has returned
			// "Production lines" is the title saved in lines.xml.
			assertEquals(ok ? "Edited" : "Production lines", tm.getTrendCfg().getTrendTitle());
			assertEquals(!ok, tm.getTrendCfg().isDataboxShown());
			assertEquals(ok, tm.isModified());
		}
		// Disposing the modified trend saves lines.rcc and lines.xml under user.dir, which is
		// home.
		SwingUtilities.invokeAndWait(frame::dispose);
		assertTrue(new File(home, "lines.rcc").exists() && new File(home, "lines.xml").exists());
	}

	@Test
	public void removingATagAboveTheXAxisTagKeepsThatTagOnTheXAxis() throws Exception {
		SwingUtilities.invokeAndWait(() -> tm.getTrendCfg().setXAxisType(HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_TIME, 2)); // LINE1.COUNT
		SwingUtilities.invokeLater(tm::onSetupTagAction);
		TagDialog dialog = waitForWindow(TagDialog.class);
		SwingUtilities.invokeAndWait(() -> find(dialog, JTable.class).setRowSelectionInterval(0, 0)); // LINE1.TEMP
		click(dialog, "Remove");
		click(dialog, "OK");
		waitFor(() -> !dialog.isShowing(), "dialog closed");
		SwingUtilities.invokeAndWait(() -> {});
		// Removing row 0 moves LINE1.COUNT from index 2 to 1, and the X axis index must follow it.
		assertEquals("LINE1.COUNT", tm.getTrendCfg().getTagNames(tm.getTrendCfg().getXAxisTagIndex()));
	}

	@Test
	public void zoomingTheTimeAxisLeavesRealTime() throws Exception {
		long start = tm.getWindowStartTime();
		assertTrue(tm.isRealTime());
		// Setting the domain range is the same as a zoom on the time axis.
		SwingUtilities.invokeAndWait(() -> plot().getDomainAxis().setRange(start, start + 6 * HOUR));
		assertFalse(tm.isRealTime());
		Thread.sleep(1000); // the timer would bring the window back to the current time
		assertWindow(start, start + 6 * HOUR);
	}

	@Test
	public void historyReadForAnEarlierResolutionIsDropped() throws Exception {
		TagDataSource source = source(0); // LINE1.TEMP, averaged
		// Waits for an averaged view whose read has finished and that holds values older than an
		// hour.
		waitFor(() -> tm.isAggregatedView(0) && !source.isLoading() && history(0) > 0, "LINE1.TEMP history averaged");
		int count = history(0), resolution = source.getResolution();
		long start = tm.getWindowStartTime(), end = tm.getWindowEndTime();
		source.setResolution(resolution + 1, start, end);
		// The second change arrives while the first read is still running; since the count stays
		// the same, the result of that read is dropped.
		source.setResolution(resolution, start, end); // while the history is read for resolution + 1
		waitFor(() -> !source.isLoading(), "history read again");
		assertEquals(count, history(0));
	}

	@Test
	public void timeDialogRefusesAZeroWindowAndAWindowLongerThanThePeriod() throws Exception {
		SwingUtilities.invokeLater(tm::onTimeAction);
		TimeSetDialog dialog = waitForWindow(TimeSetDialog.class);
		// findAll returns components in depth-first order, which gives these fixed spinner
		// indices.
		List<JSpinner> spinners = findAll(dialog, JSpinner.class); // period 0-3, start 4-8, window 9-12
		// A window of 0 must be refused with a warning, and the dialog stays open.
		SwingUtilities.invokeAndWait(() -> spinners.get(9).setValue(0));
		assertWarning(dialog, "VLD_WINDOW_MSG");
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JCheckBox.class).setSelected(true);
			spinners.get(0).setValue(0);
			spinners.get(1).setValue(1);
			// Setting spinner 10 to 1 later gives a one-hour window, so 2 is two hours, longer
			// than the period given by spinners 0 and 1.
			spinners.get(10).setValue(2);
		});
		assertWarning(dialog, "VLD_WIN2TOTAL_MSG");
		SwingUtilities.invokeAndWait(() -> spinners.get(10).setValue(1));
		click(dialog, "OK");
		waitFor(() -> !dialog.isShowing(), "dialog closed");
		assertFalse(tm.getTimeSettings().isOnline());
		assertEquals(HOUR, tm.getTimeSettings().getWindow());
	}

	@Test
	public void exportWritesATimeRowForEachChangeWithTheLastValueOfEachTag() throws Exception {
		showHistory(70 * HOUR, 6 * HOUR); // samples every 4 h from 68 h to 4 h before the stand-in started
		File file = new File(home, "export.csv");
		SwingUtilities.invokeLater(tm::onExportAction);
		JFileChooser chooser = find(waitForWindow(Window.class, JFileChooser.class), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			// The name has no extension, and the export is written as export.csv.
			chooser.setSelectedFile(new File(home, "export"));
			chooser.approveSelection();
		});
		// A header plus 17 rows, with TANK.LEVEL's 2800 last.
		waitFor(() -> lines(file).size() == 18 && lines(file).get(17).endsWith(",2800"), "export written");
		List<String> lines = lines(file);
		assertEquals("Time,LINE1.TEMP,LINE2.TEMP,LINE1.COUNT,TANK.LEVEL", lines.get(0));
		// TANK.LEVEL has no value yet on the first row; on later rows its last value, 2500, is
		// repeated until it changes.
		assertTrue(lines.get(1), lines.get(1).endsWith(",51.3,50.5,429,"));
		assertTrue(lines.get(3), lines.get(3).endsWith(",45.6,46.8,555,2500"));
		assertTrue(lines.get(4), lines.get(4).endsWith(",45,45.6,518,2500"));
	}

	@Test
	public void liveValuesAreNotReadAgainFromTheHistory() throws Exception {
		// A six-hour TimeBack of 21,600 s, averaged, with a one-hour window.
		Files.write(new File(server.folder, "charts/live.xml").toPath(), ("<Chart><TagList><Tag Name=\"LINE2.COUNT\" "
				+ "Average=\"true\"/></TagList><TimeScale DaysBack=\"0\" TimeBack=\"21600\" Period=\"PT6H\"/>"
				+ "<Window Period=\"PT1H\"/></Chart>").getBytes());
		open("live.xml", "");
		waitFor(() -> tm.isAggregatedView(0), "history averaged per pixel");
		Thread.sleep(1000); // the stand-in's history has whole seconds: the value set comes after those read
		server.server.set("LINE2.COUNT", "14");
		waitFor(() -> values(0).contains(14.0), "LINE2.COUNT live value");
		// Appends a LINE2.COUNT record with value 7 to the server's history file.
		Files.write(new File(server.folder, "history.txt").toPath(), "LINE2.COUNT;-20;7\n".getBytes(),
				StandardOpenOption.APPEND);
		long start = tm.getTrendStartTime();
		tm.setCurrentTimeWindow(start, start + HOUR, 0); // away from the window read, which the timer then reads again
		waitFor(() -> values(0).contains(7.0), "history read again");
		TimeSeries series = ((CustomTimeSeriesCollection) plot().getDataset(0)).getSeries(0);
		synchronized (series) {
			// Exactly one real item, excluding DummyItem entries, holds 14, so the live value was
			// not added again when the history was reread.
			assertEquals(1, series.getItems().stream().filter(item -> !(item instanceof CustomTimeSeriesCollection.DummyItem)
					&& Double.valueOf(14).equals(((TimeSeriesDataItem) item).getValue())).count());
		}
	}

	@Test
	public void minAndMaxMarkersShowTheValuesNotTheirAverage() throws Exception {
		ZonedDateTime now = ZonedDateTime.now(CMPlatform.getInstance().getConfiguration().getServerTimeZone().toZoneId());
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		StringBuilder history = new StringBuilder();
		// One sample per second over the last 3000 s, cycling through 9, 10 and 11, with a single
		// 15 at i = 1500.
		for (int i = 3000; i > 0; i--) {
			history.append("LINE2.TOTAL;").append(now.minusSeconds(i).format(format)).append(';')
					.append(i == 1500 ? 15 : 9 + i % 3).append('\n');
		}
		new File(server.folder, "spike").mkdir();
		Files.write(new File(server.folder, "spike/history.txt").toPath(), history.toString().getBytes());
		Files.write(new File(server.folder, "charts/spike.xml").toPath(), ("<Chart><DataSource Folder=\"spike\"/><TagList>"
				+ "<Tag Name=\"LINE2.TOTAL\" MinMax=\"true\"/></TagList><Window Period=\"PT1H\"/></Chart>").getBytes());
		open("spike.xml", "");
		// Any average that includes the 15 together with values of at most 11 is below 15, so a
		// marker at exactly 15 shows the raw maximum.
		waitFor(() -> plot().getRangeMarkers(0, Layer.BACKGROUND).stream()
				.anyMatch(marker -> ((ValueMarker) marker).getValue() == 15), "max marker on the spike");
	}

	@Test
	public void xyChartPlotsEachTagAgainstTheXAxisTag() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			tm.getTrendCfg().setXAxisType(HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_TIME, 0); // LINE1.TEMP on the x axis, sorted by time
			// resetTrend rebuilds the plot with the tag axis.
			tm.resetTrend();
		});
		// The X axis becomes a value axis, and LINE2.TEMP's logarithmic axis is now range axis 2.
		assertTrue(plot().getDomainAxis() instanceof LimitedNumberAxis);
		assertTrue(plot().getRangeAxis(2) instanceof LimitedLogAxis);
		waitFor(() -> plotsXY(60.0, 65.0), "LINE2.TEMP against LINE1.TEMP");
	}

	@Test
	public void xyChartGoesOnWhenItsXAxisTagStartsInErrorWithNoValueBefore() throws Exception {
		server.server.set("LINE2.TOTAL", "fault"); // no history
		Files.write(new File(server.folder, "charts/xyerror.xml").toPath(), ("<Chart><TagList><Tag Name=\"LINE2.TOTAL\"/>"
				+ "<Tag Name=\"LINE2.TEMP\"/></TagList><Window Period=\"PT1H\"/><XAxis Type=\"Tag\" TagName=\"LINE2.TOTAL\"/>"
				+ "</Chart>").getBytes());
		open("xyerror.xml", "");
		// The time series of LINE2.TOTAL, which has no value before its error.
		TimeSeries x = source(0).getTimeDataset().getSeries(0);
		Thread.sleep(1000); // the timer plots the values against the value in error
		server.server.set("LINE2.TOTAL", "5");
		waitFor(() -> {
			synchronized (x) {
				// The last item must be the 5 set above.
				return x.getItemCount() > 0 && Double.valueOf(5).equals(x.getValue(x.getItemCount() - 1));
			}
		}, "LINE2.TOTAL live value");
		server.server.set("LINE2.TEMP", "70");
		waitFor(() -> plotsXY(5.0, 70.0), "LINE2.TEMP against LINE2.TOTAL once it has a value");
	}

	/** @return the data source of a tag of the chart shown. */
	private TagDataSource source(int tag) throws Exception {
		// _DataSources is private, so reflection reads it.
		Field sources = TrendManager.class.getDeclaredField("_DataSources");
		sources.setAccessible(true);
		return ((DataSourceArray) sources.get(tm)).getDataSources()[tag];
	}

	/** @return true if the first series of the XY chart holds the point. */
	private boolean plotsXY(double x, double y) {
		XYDataset line = plot().getDataset(0);
		synchronized (tm) { // the timer's update of the chart changes the XY values
			for (int i = 0; i < line.getItemCount(0); i++) {
				if (line.getXValue(0, i) == x && line.getYValue(0, i) == y) {
					return true;
				}
			}
			return false;
		}
	}

	private void showHistory(long period, long window) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Real time is switched off first. The trend then starts period + 1 h ago; for 70 h
			// that is 71 h back, and it ends an hour before now.
			tm.setRealTime(false);
			tm.setTimeSettings(new ChartTimeSettings(new CMDate(System.currentTimeMillis() - period - HOUR), period,
					window));
		});
	}

	private void assertWindow(long start, long end) {
		assertEquals(start, tm.getWindowStartTime());
		assertEquals(end, tm.getWindowEndTime());
	}

	private void assertWarning(Window dialog, String key) throws Exception {
		click(dialog, "OK");
		JOptionPane pane = find(waitForWindow(Window.class, JOptionPane.class), JOptionPane.class);
		// The expected text is the resource string of the key, through the manager's resource
		// handler.
		assertEquals(tm.getPrivateRh().getResourceString(key), pane.getMessage());
		click(SwingUtilities.getWindowAncestor(pane), "OK");
		waitFor(() -> !pane.isShowing(), "warning closed");
		// Closing the warning leaves the dialog that it refused still open.
		assertTrue(dialog.isShowing());
	}

	private XYPlot plot() {
		return find(tm, ChartPanel.class).getChart().getXYPlot();
	}

	/** @return the values of the series of a tag of the time chart. */
	private List<Double> values(int tag) {
		List<Double> values = new ArrayList<Double>();
		TimeSeries series = ((CustomTimeSeriesCollection) plot().getDataset(tag)).getSeries(0);
		synchronized (series) { // as the data source changes it
			for (int i = 0; i < series.getItemCount(); i++) {
				// null values are kept as null, so callers can check for an entry with no value.
				values.add(series.getValue(i) == null ? null : series.getValue(i).doubleValue());
			}
		}
		return values;
	}

	/** @return the number of values of a tag older than an hour. */
	private int history(int tag) {
		TimeSeries series = ((CustomTimeSeriesCollection) plot().getDataset(tag)).getSeries(0);
		long hourAgo = System.currentTimeMillis() - HOUR;
		int count = 0;
		synchronized (series) {
			for (int i = 0; i < series.getItemCount(); i++) {
				// Counts items whose period starts more than an hour ago.
				count += series.getTimePeriod(i).getFirstMillisecond() < hourAgo ? 1 : 0;
			}
		}
		return count;
	}

	private static List<String> lines(File file) {
		try {
			return Files.readAllLines(file.toPath());
		} catch (Exception e) {
			// While the file does not exist yet or cannot be read, an empty list keeps waitFor
			// polling.
			return new ArrayList<String>();
		}
	}

	private static void click(Container container, String text) {
		for (AbstractButton button : findAll(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				// invokeLater, so a click that opens a modal dialog does not block the test
				// thread.
				SwingUtilities.invokeLater(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		return waitForWindow(type, Component.class);
	}

	/** @return the first window of a type showing a component of a type. */
	private static <T extends Window> T waitForWindow(Class<T> type, Class<?> content) throws Exception {
		List<T> found = new ArrayList<T>();
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// Component.class matches any component, so that form only needs a showing,
				// non-empty window of the type.
				if (type.isInstance(window) && window.isShowing() && !findAll(window, content).isEmpty()) {
					found.add(type.cast(window));
					return true;
				}
			}
			return false;
		}, type.getSimpleName());
		// waitFor has already asserted success, so found holds exactly one window here.
		return found.get(0);
	}

	private static <T> T find(Container container, Class<T> type) {
		return findAll(container, type).get(0);
	}

	private static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Recurses depth-first into each child in component order, adding a match before its own
		// descendants.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(findAll((Container) component, type));
			}
		}
		return found;
	}

	private static void waitFor(BooleanSupplier condition, String what) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		// The condition is checked once more after the loop, and the description is the failure
		// message.
		assertTrue(what, condition.getAsBoolean());
	}
}
