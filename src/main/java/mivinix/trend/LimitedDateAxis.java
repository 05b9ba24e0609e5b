package mivinix.trend;

import org.jfree.chart.axis.DateAxis;
import org.jfree.data.Range;

/**
 * The time axis of the trend: its range stays inside the trend's period.
 */
public class LimitedDateAxis extends DateAxis {

	private static final long serialVersionUID = 1L;

	private long lowerLimit;

	private long upperLimit;

	/**
	 * @param lower the first time of the trend.
	 * @param upper the last time of the trend.
	 */
	public void setLimitRange(long lower, long upper) {
		lowerLimit = lower;
		upperLimit = upper;
	}

	@Override
	public void setRange(Range range, boolean turnOffAutoRange, boolean notify) {
		// When both limits are equal, as they are before setLimitRange is called, the axis is
		// unlimited and the range is passed on unchanged.
		if (lowerLimit < upperLimit) {
			range = TrendUtils.limit(range, lowerLimit, upperLimit);
		}
		super.setRange(range, turnOffAutoRange, notify);
	}
}
