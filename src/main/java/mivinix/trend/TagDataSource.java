package mivinix.trend;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.module.chart.ChartLineProfile;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.object.PropertyValueListener;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;

import java.awt.BasicStroke;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * The values of one tag of the trend. Its history is read from the server on a
 * background thread for the parts of the window not read yet, its live values
 * are notified by the ObjectManager; both wait in caches until the trend's
 * timer merges them into the time series. An XY value series also plots its
 * values against those of the x axis tag.
 */
public class TagDataSource implements PropertyValueListener {

	private final ChartLineProfile profile;

	private final DataSourceArray array;

	private final TimeSeries series;

	private final CustomTimeSeriesCollection timeDataset;

	/** Values against the x axis tag, null if not an XY value series. */
	private final XYSeries xySeries;

	private final XYSeriesCollection xyDataset;

	private final ValueMarker minMarker;

	private final ValueMarker maxMarker;

	private final ValueMarker averageMarker;

	private NumberFormat numberFormat = NumberFormat.getNumberInstance();

	/**
	 * Filled on the thread that notifies live values and drained on the timer's thread, so every
	 * access locks the list itself.
	 */
	private final List<PropertyValueEvent> onlineCache = new ArrayList<PropertyValueEvent>();

	/**
	 * Filled by the history threads and guarded by its own lock. Merging removes values from
	 * anywhere in the list through its iterator.
	 */
	private final List<PropertyValueEvent> historyCache = new LinkedList<PropertyValueEvent>();

	/** Live values merged and not plotted against the x axis tag yet. */
	private final List<PropertyValueEvent> xyPending = new ArrayList<PropertyValueEvent>();

	/** History requests in progress. */
	private int requests;

	/** Times whose history is read or asked for. */
	private long loadedStart = Long.MAX_VALUE;

	private long loadedEnd = Long.MIN_VALUE;

	/** Start of the live values: no history is read after it. */
	private long liveSince = Long.MAX_VALUE;

	private boolean initialRequestLoaded;

	/** Milliseconds per aggregated value of the history, 0 for raw values. */
	private int resolution;

	/** The item repeating the last value at the current time, null if none. */
	private FixedMillisecond dummy;

	/** Number of history merges, to know when the XY values must be rebuilt. */
	private int historyMerges;

	/**
	 * Starts at -1 because the sum of the merge counts is never negative, so the first history
	 * update always builds the XY values.
	 */
	private int xyBuiltFor = -1;

	/**
	 * @param profile the line of the tag.
	 * @param array the data sources of the trend.
	 * @param isXYValueSeries true to plot the values against the x axis tag.
	 * @param timeSortedXAxis true to join the XY points in time order, false
	 *            in x order.
	 */
	public TagDataSource(ChartLineProfile profile, DataSourceArray array, boolean isXYValueSeries,
			boolean timeSortedXAxis) {
		this.profile = profile;
		this.array = array;
		String name = profile.getProperty().getName();
		series = new TimeSeries(name);
		timeDataset = new CustomTimeSeriesCollection(series);
		// Auto sort is off when points are joined in time order, which keeps them in the order
		// they are added. Duplicate x values are allowed, so equal x readings taken at different
		// times are all kept.
		xySeries = isXYValueSeries ? new XYSeries(name, !timeSortedXAxis, true) : null;
		xyDataset = isXYValueSeries ? new XYSeriesCollection(xySeries) : null;
		minMarker = createMarker(new float[] { 6.0f, 3.0f });
		maxMarker = createMarker(new float[] { 6.0f, 3.0f });
		averageMarker = createMarker(new float[] { 2.0f, 2.0f });
	}

	private ValueMarker createMarker(float[] dash) {
		// The marker starts at NaN, the value moveMarker uses for "no value", so an update over an
		// empty window changes nothing.
		ValueMarker marker = new ValueMarker(Double.NaN, profile.getLineColor(), new BasicStroke(1.0f,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
		marker.setLabelPaint(profile.getLineColor());
		marker.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
		marker.setLabelTextAnchor(TextAnchor.BOTTOM_RIGHT);
		return marker;
	}

	ChartLineProfile getProfile() {
		return profile;
	}

	/**
	 * @param format the format of the marker values.
	 */
	public void setNumberFormat(NumberFormat format) {
		numberFormat = format;
	}

	/**
	 * Shift the tag's values by the start time delay of its line.
	 * 
	 * @param trendStart the start of the trend.
	 */
	public void updateStartTimeDelay(long trendStart) {
		TrendCfg cfg = array.getTrendManager().getTrendCfg();
		timeDataset.setStartTimeDelay(cfg.getTagStartTimeDelay(cfg.getTagPropertiesList().indexOf(profile)));
	}

	/**
	 * @return the values in time.
	 */
	public CustomTimeSeriesCollection getTimeDataset() {
		return timeDataset;
	}

	/**
	 * @return the values against the x axis tag, null if not an XY value series.
	 */
	public XYDataset getXYDataset() {
		return xyDataset;
	}

	/** @return true if the minimum and maximum of the values shown are marked. */
	public boolean isMinMaxShown() {
		return profile.isMinMaxShown();
	}

	/** @return true if the average of the values shown is marked. */
	public boolean isAverageShown() {
		return profile.isAverageShown();
	}

	/** @return the marker of the minimum. */
	public Marker getMinValueMarker() {
		return minMarker;
	}

	/** @return the marker of the maximum. */
	public Marker getMaxValueMarker() {
		return maxMarker;
	}

	/** @return the marker of the average. */
	public Marker getAverageMarker() {
		return averageMarker;
	}

	/**
	 * Put the markers on the minimum, maximum and average of the values shown.
	 * 
	 * @param start the first time shown.
	 * @param end the last time shown.
	 */
	public void updateMinMaxMarkers(long start, long end) {
		double min = Double.NaN;
		double max = Double.NaN;
		double sum = 0;
		int count = 0;
		// Item times are shifted by the start delay so that they compare with the window as it is
		// drawn.
		long delay = timeDataset.getStartTimeDelay();
		for (int item = 0; item < series.getItemCount(); item++) {
			long time = series.getTimePeriod(item).getFirstMillisecond() + delay;
			Number value = series.getValue(item);
			// The dummy item repeats the last value, so counting it would count that value twice.
			if (time >= start && time <= end && value != null && !series.getTimePeriod(item).equals(dummy)) {
				double v = value.doubleValue();
				// The first value seeds min and max. For example, values 2, 5 and 3 give min 2,
				// max 5 and average 10 / 3.
				min = count == 0 ? v : Math.min(min, v);
				max = count == 0 ? v : Math.max(max, v);
				sum += v;
				count++;
			}
		}
		moveMarker(minMarker, min);
		moveMarker(maxMarker, max);
		// With no value in the window, all three markers go to NaN and their labels are removed.
		moveMarker(averageMarker, count == 0 ? Double.NaN : sum / count);
	}

	/** Move a marker only when its value changes: each move redraws the chart. */
	private void moveMarker(ValueMarker marker, double value) {
		// Double.compare treats two NaNs as equal, so a marker that is already empty is not moved
		// and redrawn again.
		if (Double.compare(marker.getValue(), value) != 0) {
			marker.setLabel(Double.isNaN(value) ? null : numberFormat.format(value));
			marker.setValue(value);
		}
	}

	/**
	 * Read, on a background thread, the history of the parts of the window
	 * not read yet; the data source array is told when it is done.
	 * 
	 * @param start the first time of the window.
	 * @param end the last time of the window.
	 */
	public void windowPeriodChanged(long start, long end) {
		long from = start;
		long to;
		synchronized (this) {
			// History is never read past liveSince; the live values cover the time after it.
			to = Math.min(end, liveSince);
			// There is nothing to read when the window is empty or lies inside what has already
			// been read.
			if (from < to && (from < loadedStart || to > loadedEnd)) {
				// When the window overlaps what was read, only one side is read. Example: with
				// 100..200 read, a window of 150..300 reads 200..300 and 50..150 reads 50..100. A
				// window of 50..300 goes past both sides and is read whole; merge drops the
				// duplicate times.
				if (from <= loadedEnd && to >= loadedStart) {
					// touching what is read: read only the missing side
					long first = Math.min(from, loadedStart);
					long last = Math.max(to, loadedEnd);
					if (from >= loadedStart) {
						from = loadedEnd;
					} else if (to <= loadedEnd) {
						to = loadedStart;
					}
					// The range is marked as read before the answer arrives, so a later window
					// change does not ask for it again.
					loadedStart = first;
					loadedEnd = last;
				} else {
					loadedStart = from;
					loadedEnd = to;
				}
				requests++;
			} else {
				from = to;
			}
		}
		if (from < to) {
			loadHistory(from, to);
		} else {
			// Each call ends with exactly one windowPeriodUpdateComplete, either here or from the
			// history thread.
			array.windowPeriodUpdateComplete();
		}
	}

	private void loadHistory(final long from, final long to) {
		final String folder = array.getHistoryFolder();
		// The resolution is captured here. If it changes before the answer arrives, the answer is
		// dropped, because setResolution clears the cache and asks again.
		final int step = resolution;
		new Thread("History " + profile.getProperty().getName()) {
			@Override
			public void run() {
				PropertyValueEvent[] events = CMPlatform.getInstance().getPlatformDAO().getChartDAO()
						.getHistory(profile.getProperty(), from, to, folder);
				synchronized (historyCache) {
					if (step == resolution) { // else the cache was cleared for another resolution
						historyCache.addAll(step > 0 ? aggregate(events, step) : Arrays.asList(events));
					}
				}
				// requests goes down only after the values are in the cache, so isLoading never
				// reports false while values read are still on their way.
				synchronized (TagDataSource.this) {
					requests--;
					initialRequestLoaded = true;
				}
				array.windowPeriodUpdateComplete();
			}
		}.start();
	}

	/**
	 * @return one value per step: the average of the values read in it.
	 */
	private List<PropertyValueEvent> aggregate(PropertyValueEvent[] events, int step) {
		List<PropertyValueEvent> result = new ArrayList<PropertyValueEvent>();
		int first = 0;
		// i runs up to events.length so that the last group is closed too. Consecutive events with
		// the same timestamp / step form one group.
		for (int i = 0; i <= events.length; i++) {
			if (i == events.length || events[i].getTimestamp() / step != events[first].getTimestamp() / step) {
				if (i > first) {
					double sum = 0;
					int count = 0;
					for (int j = first; j < i; j++) {
						double value = events[j].getValue().getValueAsReal();
						// NaN values are left out of the average. A group with no number keeps the
						// value of its first event.
						if (!Double.isNaN(value)) {
							sum += value;
							count++;
						}
					}
					// The time is floored to the start of its step. Example with a step of 1000:
					// values at 1200 and 1700 give one value at 1000, and a value at 2100 gives
					// one at 2000.
					long time = events[first].getTimestamp() / step * step;
					result.add(new PropertyValueEvent(events[first].getProperty(), count == 0 ? events[first]
							.getValue() : new PropertyValue(3, sum / count), time));
				}
				first = i;
			}
		}
		return result;
	}

	/**
	 * Merge the live values received into the time series.
	 * 
	 * @return the time spent, in milliseconds.
	 */
	public long mergeOnlineValuesFromCache() {
		long begin = System.currentTimeMillis();
		List<PropertyValueEvent> events;
		synchronized (onlineCache) {
			// The cache is copied and cleared under its lock, so the listener is not blocked while
			// the values are merged.
			events = new ArrayList<PropertyValueEvent>(onlineCache);
			onlineCache.clear();
		}
		if (!events.isEmpty()) {
			for (PropertyValueEvent event : events) {
				merge(event);
			}
			if (xySeries != null) {
				xyPending.addAll(events);
			}
			// merge adds values without notice, so the chart is told only once for the whole
			// batch.
			series.fireSeriesChanged();
		}
		return System.currentTimeMillis() - begin;
	}

	/**
	 * Merge the history read into the time series, the values in the window
	 * first, until the time budget is spent.
	 * 
	 * @param start the first time of the window.
	 * @param end the last time of the window.
	 * @param budget the time budget, in milliseconds.
	 * @return the time spent, in milliseconds.
	 */
	public long mergeHistoryValuesFromCache(long start, long end, long budget) {
		long begin = System.currentTimeMillis();
		boolean merged = false;
		synchronized (historyCache) {
			// Pass 0 merges the values inside the window and pass 1 the rest, both within the same
			// budget, so the window fills first. Whatever is left stays cached for the next call.
			for (int pass = 0; pass < 2; pass++) {
				Iterator<PropertyValueEvent> iterator = historyCache.iterator();
				while (iterator.hasNext() && System.currentTimeMillis() - begin <= budget) {
					PropertyValueEvent event = iterator.next();
					boolean inWindow = event.getTimestamp() >= start && event.getTimestamp() <= end;
					if (inWindow == (pass == 0)) {
						merge(event);
						iterator.remove();
						merged = true;
					}
				}
			}
		}
		if (merged) {
			// This count tells updateXYDatasetHistory that the XY values must be rebuilt.
			historyMerges++;
			series.fireSeriesChanged();
		}
		return System.currentTimeMillis() - begin;
	}

	/**
	 * Add a value to the time series, without notice; a value in error
	 * repeats the value before it.
	 */
	private void merge(PropertyValueEvent event) {
		FixedMillisecond period = new FixedMillisecond(event.getTimestamp());
		synchronized (series) {
			int index = series.getIndex(period);
			if (index >= 0) {
				// A missing time gives -(insertion point) - 1, so -index - 2 is the item before
				// it. Example: index -3 means insertion at 2, and the previous item is 1. A value
				// inserted first has no previous item and gets null.
				return; // already there (read and notified)
			}
			if (event.getValue().isError()) {
				int previous = -index - 2;
				series.add(new CustomTimeSeriesCollection.ErrorItem(period, previous >= 0 ? series
						.getValue(previous) : null), false);
			} else {
				series.add(new TimeSeriesDataItem(period, toNumber(event.getValue())), false);
			}
			// values in error merged before it (the current value at start, before the history) repeat it
			List<?> items = series.getItems();
			// The item after the one just inserted is at -index. Error items that follow it take
			// the value before them, in a chain, up to the first item that is not in error.
			for (int next = -index; next < items.size()
					&& items.get(next) instanceof CustomTimeSeriesCollection.ErrorItem; next++) {
				((TimeSeriesDataItem) items.get(next)).setValue(series.getValue(next - 1));
			}
		}
	}

	/**
	 * @return the value as plotted (the bit of the line when it filters one),
	 *         null if not a number.
	 */
	Double toNumber(PropertyValue value) {
		double number = value.getValueAsReal();
		if (Double.isNaN(number)) {
			return null;
		}
		if (profile.isBitFilter() && profile.getBitFilterNumber() >= 0) {
			// The value is truncated to a long before the shift. Example: 6 with bit 1 gives (6 >>
			// 1) & 1 = 1. A negative bit number leaves the value unfiltered.
			number = ((long) number >> profile.getBitFilterNumber()) & 1;
		}
		return number;
	}

	/**
	 * @return true while history is read or waits to be merged.
	 */
	public synchronized boolean isLoading() {
		// The lock order here, this and then historyCache, is the same as in clearCache.
		synchronized (historyCache) {
			return requests > 0 || !historyCache.isEmpty();
		}
	}

	/**
	 * @return true once a history request is answered.
	 */
	public synchronized boolean getInitialRequestLoaded() {
		return initialRequestLoaded;
	}

	/**
	 * Plot against the x axis tag the live values merged since the last call.
	 * 
	 * @return the time spent, in milliseconds.
	 */
	public long updateXYDatasetOnline() {
		long begin = System.currentTimeMillis();
		if (xySeries != null) {
			for (PropertyValueEvent event : xyPending) {
				addXY(event.getTimestamp(), toNumber(event.getValue()));
			}
			xyPending.clear();
		}
		return System.currentTimeMillis() - begin;
	}

	/**
	 * Plot again all the values against the x axis tag when history was merged
	 * into any data source.
	 */
	public void updateXYDatasetHistory() {
		int merges = 0;
		// The x values come from the x axis tag's source, so a history merge into any source
		// changes them and forces a rebuild.
		for (TagDataSource source : array.getDataSources()) {
			merges += source.historyMerges;
		}
		if (xySeries != null && merges != xyBuiltFor) {
			xyBuiltFor = merges;
			xySeries.clear();
			for (int item = 0; item < series.getItemCount(); item++) {
				if (!series.getTimePeriod(item).equals(dummy)) {
					addXY(series.getTimePeriod(item).getFirstMillisecond(), series.getValue(item));
				}
			}
		}
	}

	private void addXY(long time, Number value) {
		double x = array.getXYReferenceValue(time, false);
		// A NaN x means there is no x axis value at that time, so the point is left out.
		if (value != null && !Double.isNaN(x)) {
			xySeries.add(x, value);
		}
	}

	/**
	 * Repeat the last value up to the next update of the trend (half a second
	 * after the current time), so the line reaches the current time, and drop
	 * the values an on-line trend no longer shows.
	 * 
	 * @param now the current time.
	 */
	public void updateDummy(long now) {
		// merge also locks the series, so the dummy item and the trimming are never interleaved
		// with adds.
		synchronized (series) { // merged into on the timer's thread
			// The old dummy is removed first so that the last real value is the one repeated.
			if (dummy != null) {
				int index = series.getIndex(dummy);
				if (index >= 0) {
					series.delete(index, index, false);
				}
				dummy = null;
			}
			if (array.isOnline()) {
				TrendManager trendManager = array.getTrendManager();
				// One window before the trend start is kept. Example: start 1000 and end 1600 keep
				// items from 400.
				long first = trendManager.getTrendStartTime() - (trendManager.getTrendEndTime() - trendManager
						.getTrendStartTime());
				int index = series.getIndex(new FixedMillisecond(first));
				// A missing time drops all items before it except the last one, so the line still
				// enters from the left edge. An exact match keeps the item at first.
				int count = index >= 0 ? index : -index - 2;
				if (count > 0) {
					series.delete(0, count - 1, false);
				}
			}
			int count = series.getItemCount();
			if (count > 0 && series.getTimePeriod(count - 1).getFirstMillisecond() < now) {
				dummy = new FixedMillisecond(now + 500);
				series.add(new CustomTimeSeriesCollection.DummyItem(dummy, series.getValue(count - 1)), false);
			}
		}
	}

	/**
	 * Forget all values: they are read again for the window.
	 */
	public synchronized void clearCache() {
		synchronized (historyCache) {
			historyCache.clear();
		}
		synchronized (series) {
			series.clear();
		}
		if (xySeries != null) {
			xySeries.clear();
		}
		dummy = null;
		loadedStart = Long.MAX_VALUE;
		loadedEnd = Long.MIN_VALUE;
		// From now on, history is read only up to this moment; live values cover the time after
		// it.
		liveSince = System.currentTimeMillis();
	}

	/**
	 * Aggregate the history: one value per step.
	 * 
	 * @param resolution the step in milliseconds, 0 for raw values.
	 * @param start the first time of the window.
	 * @param end the last time of the window.
	 */
	public void setResolution(int resolution, long start, long end) {
		if (resolution != this.resolution) {
			this.resolution = resolution;
			clearCache();
			// The array is told of one more pending source before the request that reports its
			// completion.
			array.addSourceCounter(1);
			windowPeriodChanged(start, end);
		}
	}

	/**
	 * @return the step of the aggregated history, 0 for raw values.
	 */
	public int getResolution() {
		return resolution;
	}

	/**
	 * Listen to the live values of the tag.
	 */
	public void start() {
		synchronized (this) {
			// Set before listening, so history covers everything up to the first live value.
			liveSince = System.currentTimeMillis();
		}
		CMPlatform.getInstance().getObjectManager().addPropertyValueListener(profile.getProperty(), this);
	}

	/**
	 * Stop listening to the live values of the tag.
	 */
	public void stop() {
		CMPlatform.getInstance().getObjectManager().removePropertyValueListener(profile.getProperty(), this);
	}

	/**
	 * Keep a live value until the next merge.
	 */
	public void valueChanged(PropertyValueEvent event) {
		synchronized (onlineCache) {
			onlineCache.add(event);
		}
	}
}
