package mivinix.trend;

/**
 * An axis whose range can be kept inside limits.
 */
public interface LimitedAxis {

	/**
	 * Set the limits; the axis is limited when lower &lt; upper.
	 * 
	 * @param lower the lower limit.
	 * @param upper the upper limit.
	 */
	void setLimitRange(double lower, double upper);

	/**
	 * Set the range back to the limits.
	 */
	void resetRange();

	/**
	 * @param hidden true to draw the axis without its label.
	 */
	void setAxisHiddenLabel(boolean hidden);
}
