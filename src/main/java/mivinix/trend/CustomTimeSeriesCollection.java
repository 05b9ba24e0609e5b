package mivinix.trend;

import java.util.List;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * The time series of a tag, shown shifted by a start time delay, whose items
 * may be marked in error (drawn with the error stroke and paint by the Custom
 * renderers).
 */
public class CustomTimeSeriesCollection extends TimeSeriesCollection {

	private static final long serialVersionUID = 1L;

	/**
	 * An item whose value could not be read: it holds the last value read before.
	 */
	static class ErrorItem extends TimeSeriesDataItem {

		private static final long serialVersionUID = 1L;

		/**
		 * The class alone marks an item in error; period and value behave as in any item.
		 */
		ErrorItem(RegularTimePeriod period, Number value) {
			super(period, value);
		}
	}

	/**
	 * The item repeating the last value up to the current time: no value was
	 * read at its time.
	 */
	static class DummyItem extends TimeSeriesDataItem {

		private static final long serialVersionUID = 1L;

		/**
		 * The class alone marks the repeating item.
		 */
		DummyItem(RegularTimePeriod period, Number value) {
			super(period, value);
		}
	}

	private long startTimeDelay;

	CustomTimeSeriesCollection(TimeSeries series) {
		super(series);
	}

	/**
	 * @return the shift, in milliseconds, between the times of the series and
	 *         the times they are shown at.
	 */
	public long getStartTimeDelay() {
		return startTimeDelay;
	}

	void setStartTimeDelay(long delay) {
		// Takes effect at the next getX call.
		startTimeDelay = delay;
	}

	@Override
	protected synchronized long getX(RegularTimePeriod period) {
		// Every x is shifted: an item at 1000 ms with a delay of 500 is drawn at 1500 ms.
		return super.getX(period) + startTimeDelay;
	}

	/**
	 * @param series the series index.
	 * @param item the item index.
	 * @return true if the value of the item is in error.
	 */
	public boolean isError(int series, int item) {
		// item >= 0 is checked because renderers ask about item - 1, which is -1 for the first
		// item.
		return item >= 0 && getSeries(series).getItems().get(item) instanceof ErrorItem;
	}

	/**
	 * @param series the series index.
	 * @param item the item index.
	 * @return true if the item only repeats the last value up to the current time.
	 */
	public boolean isDummy(int series, int item) {
		List<?> items = getSeries(series).getItems();
		// An index past the end gives false instead of throwing. Negative indexes are not guarded
		// here.
		return item < items.size() && items.get(item) instanceof DummyItem;
	}
}
