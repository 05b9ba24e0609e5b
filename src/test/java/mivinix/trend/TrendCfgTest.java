/*
 * Tests TrendCfg saving, reading and editing, with a TestServer started once for the class so that
 * the platform configuration and commConnected have a server. rcc/fromRcc go through the binary
 * format with ReverseDataOutputStream/ReverseDataInputStream, and xml/fromXml go through a DOM
 * document serialized to text. Round trips are checked by saving the result again and comparing
 * the bytes with the first save. header and tag write older-version binary files field by field.
 * pressingOk answers the message boxes that a job opens from another thread.
 */
package mivinix.trend;

import static org.junit.Assert.*;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.module.chart.ChartLineProfile;
import com.vallevia.controlmaestro.module.chart.ChartTimeSettings;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.ObjectReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.type.CMDate;
import com.vallevia.tools.io.BaseDataOutput;
import com.vallevia.tools.io.ReverseDataInputStream;
import com.vallevia.tools.io.ReverseDataOutputStream;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.*;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import mivinix.historyviewer.HistoryViewerCfg;

import org.junit.*;
import org.w3c.dom.Document;

public class TrendCfgTest {

	/**
	 * T is a fixed absolute timestamp in milliseconds.
	 */
	private static final long T = 1700000000000L, DAY = HistoryViewerCfg.MILLISEC_PER_DAY;
	private static TestServer server;

	/**
	 * relativeStartDates reads the server time zone from CMPlatform.getInstance(), so the platform
	 * must be up before any test runs.
	 */
	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Every line refers to object 7 and the value property. A negative bit turns the filter off
	 * but is still stored as the bit number.
	 */
	static ChartLineProfile line(String name, int type, int bit) {
		ChartLineProfile p = new ChartLineProfile();
		p.setProperty(new NamedPropertyReference(name, new ObjectReference(7, true), PropertyReference.PROPERTY_VALUE, 0, type));
		p.setBitFilter(bit >= 0);
		p.setBitFilterNumber(bit);
		return p;
	}

	static byte[] rcc(TrendCfg cfg) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ReverseDataOutputStream out = new ReverseDataOutputStream(bytes);
		cfg.save(out);
		// Flushing makes any bytes still held by the stream reach the byte array before it is
		// copied.
		out.flush();
		return bytes.toByteArray();
	}

	static TrendCfg fromRcc(byte[] bytes) throws IOException {
		return new TrendCfg(new ReverseDataInputStream(new ByteArrayInputStream(bytes)), null);
	}

	static String xml(TrendCfg cfg) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		cfg.save(document);
		StringWriter text = new StringWriter();
		// An identity transform writes the DOM as text, so fromXml parses real text instead of
		// reusing the same document.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
		return text.toString();
	}

	static TrendCfg fromXml(String text) throws Exception {
		return new TrendCfg(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes("UTF-8"))), null);
	}

	@Test
	public void linesSurviveRccAndXml() throws Exception {
		// The cast selects the Component constructor for the null argument.
		TrendCfg cfg = new TrendCfg((Component) null);
		// Sets nearly every profile field, so a field dropped by the binary read shows up in the
		// toString comparison below.
		ChartLineProfile a = line("TANK.LEVEL", 3, -1);
		a.setLineColor(Color.red);
		a.setLineType(3);
		a.setLineWidth(2.5f);
		a.setFillingPattern(16);
		a.setLowLimit(-5);
		a.setHighLimit(5000);
		a.setAxisLogarithmic(true);
		a.setAxisLocation(2);
		a.setAxisLabel("Level");
		a.setUnit("m3");
		a.setLowControlLimitActive(true);
		a.setLowControlLimitValue(100);
		a.setMinMaxShown(true);
		ChartLineProfile b = line("LINE1.COUNT", 2, 3);
		b.setUsingDefaultLimits(true);
		b.setAxisVisible(false);
		b.setAxisLabelHidden(true);
		b.setLabelText("C1");
		b.setTagDescription("parts");
		b.setAverageShown(true);
		b.setHighControlLimitActive(true);
		b.setHighControlLimitValue(900);
		cfg.addItem(a);
		cfg.addItem(b);
		cfg.addItem(line("LINE1.TEMP", 3, -1));
		cfg.setTrendTitle("Oven");
		cfg.setHistoryFolder("h1");
		cfg.setBackgroundColor(Color.yellow);
		cfg.setGridShown(true);
		// A value-sorted X axis on tag index 1, which is line b; getXAxisTagIndex must read back
		// 1.
		cfg.setXAxisType(HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_VALUE, 1);
		cfg.setDataboxOptions(HistoryViewerCfg.DATABOX_SHOW_FIELD_TIME, true);
		cfg.setMenuBarVisible(false);
		// Absolute start T, a period of two days and a window of one day, so the end timestamp is
		// T + 2 * DAY.
		cfg.setTimeSettings(new ChartTimeSettings(new CMDate(T), 2 * DAY, DAY));

		byte[] bytes = rcc(cfg);
		TrendCfg back = fromRcc(bytes);
		// Saving what was read must give the same bytes as the first save; any field lost or
		// changed on reading would break this.
		assertArrayEquals(bytes, rcc(back));
		assertEquals(3, back.size());
		assertEquals(a.toString(), back.getChartLineProfile(0).toString());
		assertEquals(900, back.getChartLineProfile(1).getHighControlLimitValue(), 0);
		assertTrue(back.getChartLineProfile(1).isAverageShown());
		assertEquals(1, back.getXAxisTagIndex());
		assertTrue(back.getTimeSettings().getStart().isAbsolute());
		assertEquals(T + 2 * DAY, back.getTimeSettings().getEndTimestamp());

		// The XML round trip must rebuild the same binary bytes, so XML carries every field that
		// the binary format carries.
		TrendCfg viaXml = fromXml(xml(back));
		assertArrayEquals(bytes, rcc(viaXml));
		assertEquals("h1", viaXml.getHistoryFolder());
	}

	@Test
	public void tagAxisWithLessThanTwoTagsIsReadAsATimeAxis() throws Exception {
		// Runs with 0 and 1 tags, both fewer than the two that a tag X axis needs.
		for (int tags = 0; tags < 2; tags++) {
			TrendCfg cfg = new TrendCfg((Component) null);
			// The default label is captured before any change, to compare with the label read
			// back.
			String label = cfg.getXAxisLabel();
			if (tags == 1) {
				cfg.addItem(line("LINE1.TEMP", 3, -1));
			}
			cfg.setXAxisType(HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_TIME, 0);
			cfg.setMenuBarVisible(false);
			cfg.setHistoryFolder("h2");
			TrendCfg back = fromRcc(rcc(cfg));
			// A tag-sorted X axis with too few tags reads back as a time axis; the menu bar stays
			// off, and the toolbar and scroll bar are on.
			assertFalse(back.isXYType() || back.isMenuBarVisible());
			assertTrue(back.isToolBarVisible() && back.isScrollBarVisible());
			assertEquals("h2", back.getHistoryFolder());
			assertEquals(label, back.getXAxisLabel());
		}
	}

	/** A .rcc header up to the X axis data, with an absolute start at T. */
	static ReverseDataOutputStream header(ByteArrayOutputStream bytes, int version) throws IOException {
		// The layout is: int 0, version, int 0, time of day, int 0, day start, period, window, int
		// 0.
		ReverseDataOutputStream o = new ReverseDataOutputStream(bytes);
		o.writeInt(0);
		o.writeInt(version);
		o.writeInt(0);
		// With T = 1,700,000,000,000 and DAY = 86,400,000, T % DAY is 80,000,000 and T - T % DAY
		// is 1,699,920,000,000; the two parts add back up to T.
		o.writeLong(T % DAY);
		o.writeInt(0);
		o.writeLong(T - T % DAY);
		o.writeLong(2 * DAY);
		o.writeLong(DAY);
		o.writeInt(0);
		return o;
	}

	/** A tag record as the writer of a version wrote it (the 1034 writer without the axis label). */
	static void tag(BaseDataOutput o, String name, int version) throws IOException {
		// The property fields (object 7, true, value property, 0, type 3) match what line(name, 3,
		// ...) builds.
		o.writeString(name);
		o.writeInt(7);
		o.writeBoolean(true);
		o.writeInt(PropertyReference.PROPERTY_VALUE);
		o.writeInt(0);
		o.writeInt(3);
		o.writeInt(0xFF0000);
		o.writeInt(1);
		// Floats and doubles are written as their raw bit patterns, through writeInt and
		// writeLong.
		o.writeInt(Float.floatToIntBits(2f));
		o.writeInt(0);
		o.writeLong(Double.doubleToLongBits(-1));
		// The high limit is 50, which oldVersionsRead reads back for the second tag.
		o.writeLong(Double.doubleToLongBits(50));
		o.writeBoolean(false);
		o.writeBoolean(false);
		o.writeInt(0);
		o.writeString("u");
		o.writeString("l");
		// "d" is read back as the tag description.
		o.writeString("d");
		if (version >= 1001) {
			// Only files of version 1001 and later carry this int, which oldVersionsRead reads as
			// the axis location 2.
			o.writeInt(2);
		}
		if (version >= 1030) {
			// Files of version 1030 and later append three booleans; the 1034 test uses this
			// branch.
			o.writeBoolean(false);
			o.writeBoolean(true);
			o.writeBoolean(false);
		}
	}

	@Test
	public void oldVersionsRead() throws Exception {
		// The versions 1000 and 1029 lie on either side of the 1001 cutoff in tag.
		for (int version : new int[] { 1000, 1029 }) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ReverseDataOutputStream o = header(bytes, version);
			// TIME_ONLY is read back as the format "HH:mm:ss".
			o.writeInt(HistoryViewerCfg.TIMELABEL_TIME_ONLY);
			o.writeInt(1);
			o.writeInt(Color.gray.getRGB());
			// The second color is the one read back as the foreground, which is green.
			o.writeInt(Color.green.getRGB());
			o.writeString("Old");
			o.writeInt(2);
			o.writeInt(2);
			tag(o, "LINE1.TEMP", version);
			tag(o, "LINE2.TEMP", version);
			TrendCfg cfg = fromRcc(bytes.toByteArray());
			assertEquals("Old", cfg.getTrendTitle());
			assertEquals(Color.green, cfg.getForegroundColor());
			assertEquals("HH:mm:ss", cfg.getTimeFormatLabel());
			assertTrue(cfg.isGridShown() && !cfg.isXYType() && cfg.isToolBarVisible());
			assertEquals("LINE2.TEMP", cfg.getTagNames(1));
			assertEquals(50, cfg.getTagHighLimit(1), 0);
			assertEquals("d", cfg.getTagDesc(1));
			// Version 1000 records carry no axis location, and the reader gives the two tags 1 and
			// 0; from 1001 on, the written 2 is kept.
			int[] locations = version < 1001 ? new int[] { 1, 0 } : new int[] { 2, 2 };
			assertEquals(locations[0], cfg.getChartLineProfile(0).getAxisLocation());
			assertEquals(locations[1], cfg.getChartLineProfile(1).getAxisLocation());
		}
	}

	@Test
	public void faulty1034FileReadWithFix() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ReverseDataOutputStream o = header(bytes, 1034);
		for (int value : new int[] { 0, 0, 0, HistoryViewerCfg.DATABOX_SHOW, 0, 0 }) {
			o.writeInt(value); // axis type, data, grid, databox, colors
		}
		o.writeString("Fix");
		o.writeInt(0);
		o.writeInt(2);
		o.writeInt(1);
		tag(o, "TANK.LEVEL", 1034);
		// These bytes follow a 1034 tag record. The assertions below show how the reader places
		// them: the tag's axis is logarithmic with an empty label, the toolbar and databox are on,
		// and the scroll bar, menu bar and real time are off.
		o.writeBoolean(true);
		o.writeBoolean(false);
		o.writeBoolean(false);
		o.writeString("");
		TrendCfg cfg = fromRcc(bytes.toByteArray());
		assertEquals("TANK.LEVEL", cfg.getTagNames(0));
		assertTrue(cfg.getChartLineProfile(0).isAxisLogarithmic());
		assertEquals("", cfg.getChartLineProfile(0).getAxisLabel());
		assertTrue(cfg.isToolBarVisible() && cfg.isDataboxShown());
		assertFalse(cfg.isScrollBarVisible() || cfg.isMenuBarVisible() || cfg.isRealTime());
	}

	@Test
	public void relativeStartDates() throws Exception {
		TrendCfg cfg = new TrendCfg((Component) null);
		// A relative date one day back at 28,800 s into the day, which reads back as type 2 at
		// yesterday 08:00 in the server time zone.
		cfg.setTimeSettings(new ChartTimeSettings(new CMDate(CMDate.TYPE_RELATIVE_DATE, 1, 8 * 3600), DAY, DAY));
		CMDate start = fromRcc(rcc(cfg)).getTimeSettings().getStart();
		assertEquals(2, start.getType());
		// The expected time is built in the server's time zone taken from the platform
		// configuration, not in the JVM default zone.
		ZonedDateTime yesterday8 = ZonedDateTime.now(CMPlatform.getInstance().getConfiguration().getServerTimeZone()
				.toZoneId()).minusDays(1).with(LocalTime.of(8, 0));
		assertEquals(yesterday8.toInstant().toEpochMilli(), start.toTimestamp());

		// Relative by two days and 3600 s, which reads back from XML as type 1.
		cfg.setTimeSettings(new ChartTimeSettings(new CMDate(CMDate.TYPE_RELATIVE, 2, 3600), DAY, DAY));
		start = fromXml(xml(cfg)).getTimeSettings().getStart();
		assertEquals(1, start.getType());
		// 2 * DAY + 3,600,000 is 176,400,000 ms before now, allowing 1 s for the time that passes
		// between the two clock reads.
		assertEquals(System.currentTimeMillis() - 2 * DAY - 3600000, start.toTimestamp(), 1000);
	}

	/** Runs a job while a thread presses OK in each message box it shows; returns their messages. */
	static List<String> pressingOk(Runnable job) throws Exception {
		// The job runs on the calling thread. A modal message box blocks it until the presser,
		// polling every 50 ms, finds the showing JDialog, records its message and sets OK on the
		// event thread.
		List<String> messages = new ArrayList<String>();
		AtomicBoolean done = new AtomicBoolean();
		Thread presser = new Thread(() -> {
			while (!done.get()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						// The first component of the content pane is taken to be the JOptionPane
						// that the message box shows.
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						messages.add(pane.getMessage().toString());
						synchronized (w.getTreeLock()) {
							// show() has queued the event on which the pane clears its value: OK is queued after it
						}
						try {
							SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
						} catch (Exception e) {
							// invokeAndWait throws checked exceptions, which the lambda cannot
							// declare.
							throw new RuntimeException(e);
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		presser.start();
		job.run();
		done.set(true);
		// The join stops the presser and makes its additions to messages visible to this thread
		// before the list is returned.
		presser.join();
		return messages;
	}

	@Test
	public void commConnectedRemovesDuplicatesAndIllegalBits() throws Exception {
		TrendCfg cfg = new TrendCfg((Component) null);
		// LINE1.TEMP is type 3 with bit 2, and its bit ends as -1. For the type 2 LINE1.COUNT, bit
		// 16 ends as -1 while bit 15 is kept. line1.count with bit 15 is removed as a duplicate
		// despite its case, which leaves 4 items with RECIPE last.
		cfg.addItem(line("LINE1.TEMP", 3, 2));
		cfg.addItem(line("LINE1.COUNT", 2, 16));
		cfg.addItem(line("LINE1.COUNT", 2, 15));
		cfg.addItem(line("line1.count", 2, 15));
		cfg.addItem(line("LINE1.RECIPE", 5, -1));
		// commConnected shows message boxes, so it runs under pressingOk; it shows 4 of them.
		List<String> messages = pressingOk(cfg::commConnected);
		assertEquals(4, cfg.size());
		assertEquals("LINE1.RECIPE", cfg.getTagNames(3));
		int[] bits = { -1, -1, 15, -1 };
		for (int i = 0; i < bits.length; i++) {
			assertEquals(bits[i], cfg.getTagBit(i));
		}
		assertEquals(4, messages.size());
		assertTrue(messages.get(1).contains("line1.count"));
		assertTrue(messages.get(3).contains("LINE1.TEMP") && messages.get(3).contains("LINE1.COUNT"));
	}

	@Test
	public void contextRenamesTemplatesAndEmptyContextRestoresThem() throws Exception {
		// The first tag name is a "#LINE#" template, and the chart has no TimeScale.
		TrendCfg cfg = fromXml("<Chart><TagList><Tag Name=\"#LINE#.TEMP\"/><Tag Name=\"TANK.LEVEL\"/></TagList></Chart>");
		assertFalse(cfg.isSetGraphSetupAllowed());
		assertTrue(cfg.isOnline()); // no TimeScale: the last day up to now
		cfg.setContext("LINE2");
		// Stripping "#" keeps the check independent of whether any markers remain; type 3 comes
		// from resolving the renamed tag.
		assertEquals("LINE2.TEMP", cfg.getTagNames(0).replaceAll("#", ""));
		assertEquals(3, cfg.getPropertyReference(0).getType());
		assertEquals("TANK.LEVEL", cfg.getTagNames(1));
		// An empty context brings back the template name.
		cfg.setContext("");
		assertEquals("#LINE#.TEMP", cfg.getTagNames(0));
	}
}
