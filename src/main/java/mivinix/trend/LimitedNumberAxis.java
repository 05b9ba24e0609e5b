/*
 * Value axis that keeps each range set through setRange inside stored limits via TrendUtils.limit,
 * once setLimitRange has given lower below upper. resetRange goes back to those limits, and a
 * hidden label is measured as an empty rectangle.
 */
package mivinix.trend;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

/**
 * A value axis whose range stays inside limits (the tag's limits).
 */
public class LimitedNumberAxis extends NumberAxis implements LimitedAxis {

	private static final long serialVersionUID = 1L;

	private double lowerLimit;

	private double upperLimit;

	private boolean labelHidden;

	/** {@inheritDoc} */
	public void setLimitRange(double lower, double upper) {
		lowerLimit = lower;
		upperLimit = upper;
	}

	/** {@inheritDoc} */
	public void resetRange() {
		setRange(lowerLimit, upperLimit);
	}

	/** {@inheritDoc} */
	public void setAxisHiddenLabel(boolean hidden) {
		labelHidden = hidden;
	}

	@Override
	public void setRange(Range range, boolean turnOffAutoRange, boolean notify) {
		// Both limits start at 0, so nothing is clamped until setLimitRange sets a lower limit
		// below the upper one; equal limits also turn clamping off.
		if (lowerLimit < upperLimit) {
			range = TrendUtils.limit(range, lowerLimit, upperLimit);
		}
		super.setRange(range, turnOffAutoRange, notify);
	}

	@Override
	protected Rectangle2D getLabelEnclosure(Graphics2D g2, RectangleEdge edge) {
		// The label text is not measured when hidden.
		return labelHidden ? new Rectangle2D.Double() : super.getLabelEnclosure(g2, edge);
	}
}
