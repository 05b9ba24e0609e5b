package mivinix.trend;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.module.chart.ChartTimeSettings;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.Popup;
import com.vallevia.controlmaestro.studio.dao.ChartDAO;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import mivinix.util.ResourceHandler;

/**
 * Export of the trend to a CSV file: asks for the file, then writes on its
 * own thread, for each time a tag's value changed over the trend's period,
 * the time and the value each tag had then. {@link #interrupt()} stops it.
 */
public class Export2CSVManager extends Thread {

	private final TrendCfg trendCfg;

	private final Frame frame;

	private final ResourceHandler trendRh;

	private TagDataSource[] sources;

	private File file;

	/**
	 * @param trendCfg the configuration of the trend.
	 * @param frame the parent of the file chooser.
	 * @param allRh the common texts.
	 * @param trendRh the trend texts.
	 */
	public Export2CSVManager(TrendCfg trendCfg, Frame frame, ResourceHandler allRh, ResourceHandler trendRh) {
		// The thread name shows in thread dumps.
		super("Export to CSV");
		this.trendCfg = trendCfg;
		this.frame = frame;
		this.trendRh = trendRh;
	}

	/**
	 * Ask for the file and start writing the values of the data sources.
	 * 
	 * @param sources the data sources of the trend.
	 * @throws SecurityException when files may not be written.
	 */
	public void setDataSourceArray(TagDataSource[] sources) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(trendRh.getResourceString("SAVE_TO_CSV_FILE"));
		chooser.setFileFilter(new FileNameExtensionFilter("CSV", "csv"));
		// If the user cancels, the thread is never started and nothing is written.
		if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			// The check ignores case: "data" becomes "data.csv", while "DATA.CSV" is kept as it
			// is.
			if (!file.getName().toLowerCase().endsWith(".csv")) {
				file = new File(file.getPath() + ".csv");
			}
			this.sources = sources;
			// A Thread starts only once, so a second approved call on the same instance throws
			// IllegalThreadStateException.
			start();
		}
	}

	@Override
	public void run() {
		ChartTimeSettings settings = trendCfg.getTimeSettings();
		// Online, the period is the window ending now: a window of 3600000 ms covers the last
		// hour.
		long end = settings.isOnline() ? System.currentTimeMillis() : settings.getEndTimestamp();
		long start = settings.isOnline() ? end - settings.getWindow() : settings.getStartTimestamp();
		ChartDAO dao = CMPlatform.getInstance().getPlatformDAO().getChartDAO();
		PropertyValueEvent[][] values = new PropertyValueEvent[sources.length][];
		// Sorted and free of duplicates: a time shared by several tags gives one row.
		TreeSet<Long> times = new TreeSet<Long>();
		// All histories are loaded before writing, because each row needs every tag's value at
		// that time.
		for (int i = 0; i < sources.length && !isInterrupted(); i++) {
			values[i] = dao.getHistory(sources[i].getProfile().getProperty(), start, end, trendCfg.getHistoryFolder());
			for (PropertyValueEvent event : values[i]) {
				times.add(event.getTimestamp());
			}
		}
		// Interrupted while loading: the file is not created.
		if (isInterrupted()) {
			return;
		}
		SimpleDateFormat timeFormat = new SimpleDateFormat(CMPlatform.getInstance().getConfiguration()
				.getServerDateFormat() + " HH:mm:ss");
		DecimalFormat numberFormat = new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US));
		// Opening throws FileNotFoundException, an IOException, when the file cannot be created;
		// the catch below reports it.
		try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
			out.print(trendRh.getResourceString("TIME"));
			for (TagDataSource source : sources) {
				// Header: the time column, then one column per tag in source order, with '#'
				// removed from the names.
				out.print("," + source.getProfile().getProperty().getName().replaceAll("#", ""));
			}
			out.println();
			// next[i] only moves forward, so each history is read once across all rows.
			int[] next = new int[sources.length];
			String[] current = new String[sources.length];
			for (long time : times) {
				// Interrupted while writing: the rows written so far stay in the file, which the
				// try closes.
				if (isInterrupted()) {
					break;
				}
				out.print(timeFormat.format(time));
				for (int i = 0; i < sources.length; i++) {
					// the last value read up to this time
					while (next[i] < values[i].length && values[i][next[i]].getTimestamp() <= time) {
						// Applies every event up to this time, so when several share a time the
						// last one wins.
						Double value = sources[i].toNumber(values[i][next[i]++].getValue());
						// A value that gives no number leaves the cell empty.
						current[i] = value == null ? "" : numberFormat.format(value);
					}
					// A tag with no value yet at this time gets an empty cell.
					out.print("," + (current[i] == null ? "" : current[i]));
				}
				out.println();
			}
			// PrintWriter swallows write errors; checkError flushes and reports them.
			if (out.checkError()) {
				throw new IOException("Cannot write " + file.getPath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The warning is shown on the event dispatch thread, as Swing requires.
			SwingUtilities.invokeLater(() -> Popup.showWarning(frame, e.toString()));
		}
	}
}
