/*
 * A logarithmic JFreeChart axis that can hold every requested range inside a fixed window and can
 * leave out its label. setLimitRange stores the window and turns the limit on. The overridden
 * setRange then shifts or narrows each request to fit, keeps both bounds positive for the log
 * scale, and switches auto-range off. resetRange asks for the whole window again.
 */
package mivinix.trend;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

public class LimitedLogAxis extends LogAxis implements LimitedAxis {
    private static final long serialVersionUID = 1L;
    boolean _Limited;
    double _LowerValue;
    double _UpperValue;

    public LimitedLogAxis(String label) {
        super(label);
        _Limited = false;
        _LowerValue = 0.0;
        _UpperValue = 0.0;
        // Works on a clone of the default number format and allows up to 12 fraction digits, so
        // tick labels for small values on the log scale are not rounded away.
        NumberFormat numberFormat = (NumberFormat) NumberFormat.getNumberInstance().clone();
        numberFormat.setMaximumFractionDigits(12);
        setTickUnit(new NumberTickUnit(1.0, numberFormat));
    }

    public void setLimited(boolean limited) {
        _Limited = limited;
    }

    public boolean getLimited() {
        return _Limited;
    }

    public void setLimitRange(double lower, double upper) {
        _LowerValue = lower;
        _UpperValue = upper;
        // The limit takes effect only when lower is below upper. Equal or reversed bounds are
        // still stored, but the limit is switched off.
        _Limited = (lower < upper);
    }

    @Override
    public void setRange(Range range, boolean turnOffAutoRange, boolean notify) {
        if (_Limited) {
            double lower_value = range.getLowerBound();
            double upper_value = range.getUpperBound();
            double range_offset = upper_value - lower_value;
            // Example with window 10..100 and a request for 50..200. The width of 150 is capped to
            // 90, and lower stays at 50. Because upper is above 100 it is set to 100, which moves
            // lower down to 10.
            if (range_offset > (_UpperValue - _LowerValue)) {
                range_offset = _UpperValue - _LowerValue;
            }
            if (lower_value  < _LowerValue) {
                lower_value = _LowerValue;
                upper_value = lower_value + range_offset;
            }
            if (upper_value > _UpperValue) {
                upper_value = _UpperValue;
                lower_value = upper_value - range_offset;
            }
            // A zero-width request leaves the bounds equal. They are widened by 1, down from the
            // top edge if upper sits there, otherwise upward from lower.
            if (upper_value <= lower_value) {
                if (upper_value == _UpperValue) {
                    lower_value = upper_value - 1.0;
                } else {
                    upper_value = lower_value + 1.0;
                }
            }
            range = new Range(lower_value, upper_value);
        }
        // A log axis needs a strictly positive range.
        if (range.getLowerBound() <= 0.0 || range.getUpperBound() <= 0.0) {
            double lower_value = range.getLowerBound();
            double upper_value = range.getUpperBound();
            // Example: a range of -5..0 becomes 0.001..1.0, because 0.001 times 1000 gives the
            // upper bound.
            if (lower_value <= 0.0) {
                lower_value = 0.001;
            }
            if (upper_value <= lower_value) {
                upper_value = lower_value * 1000.0;
            }
            range = new Range(lower_value, upper_value);
        }
        super.setRange(range, turnOffAutoRange, notify);
        // Every explicit range, including one passed with turnOffAutoRange false, ends with
        // auto-range off, so the range is not recomputed from the data.
        if (isAutoRange())
            setAutoRange(false);
    }

    public void resetRange() {
        // Asks for the whole stored window. An axis whose window was never set requests 0..0,
        // which the positive-range step in setRange turns into 0.001..1.0 if the request reaches
        // this class's override.
        setRange(_LowerValue, _UpperValue);
    }
            
// Next attribute and methods are added to support draw Axis line without draw label.        
    private boolean _AxisLabelHidden = false;
    
    public void setAxisHiddenLabel(boolean hidden) { 
        _AxisLabelHidden = hidden; 
    }
    
    public boolean getAxisHiddenLabel()  { 
        return _AxisLabelHidden; 
    };

    @Override
    protected Rectangle2D getLabelEnclosure(Graphics2D g2, RectangleEdge edge)
    {
        // An empty rectangle takes no space from the layout, so the axis line and ticks are drawn
        // with no room kept for the label.
        if (!_AxisLabelHidden)
            return super.getLabelEnclosure(g2, edge);
        else
            return new Rectangle2D.Double();
    }
}
