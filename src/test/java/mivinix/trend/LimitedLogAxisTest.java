/*
 * Checks LimitedLogAxis range handling. With limits set, a requested range is shifted inside the
 * limits while keeping its length, or cut to the limits when it is longer. resetRange goes back to
 * the limits. Without limits, bounds that are not positive are raised so the log scale can draw.
 */
package mivinix.trend;

import static org.junit.Assert.assertEquals;

import org.jfree.data.Range;
import org.junit.Test;

public class LimitedLogAxisTest {

	@Test
	public void limitedRangeIsClampedIntoTheLimitsKeepingItsLength() {
		LimitedLogAxis axis = new LimitedLogAxis("y");
		axis.setLimitRange(10, 100);
		// The range 5..25 is 20 long and starts below 10, so it is shifted up to 10..30.
		axis.setRange(new Range(5, 25));
		assertEquals(new Range(10, 30), axis.getRange());
		// The range 90..120 is 30 long and ends above 100, so it is shifted down to 70..100.
		axis.setRange(new Range(90, 120));
		assertEquals(new Range(70, 100), axis.getRange());
		// The range 0..500 is longer than the 90 between the limits, so the limits themselves are
		// used.
		axis.setRange(new Range(0, 500));
		assertEquals(new Range(10, 100), axis.getRange());
		axis.setRange(20, 30);
		// After the narrower range 20..30, resetRange returns to the limits.
		axis.resetRange();
		assertEquals(new Range(10, 100), axis.getRange());
	}

	@Test
	public void rangeNotStrictlyPositiveIsMadePositive() {
		LimitedLogAxis axis = new LimitedLogAxis("y");
		// A lower bound of -5 is raised to 0.001, and the upper bound 50 is kept.
		axis.setRange(new Range(-5, 50));
		assertEquals(new Range(0.001, 50), axis.getRange());
		// Both bounds are not positive, which gives 0.001..1.
		axis.setRange(new Range(-5, 0));
		assertEquals(new Range(0.001, 1), axis.getRange());
	}
}
