package mivinix.trend;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.ActionListener;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

import mivinix.util.ResourceHandler;

/**
 * Drawing helpers of the trend.
 */
public class TrendUtils {

	private TrendUtils() {
	}

	/**
	 * Get the paint of a filling pattern: 0 (and 15 up) is the plain colour,
	 * 1 to 14 are hatches in the colour: horizontal, vertical, forward
	 * diagonal, backward diagonal, cross, diagonal cross and dots, wide (1 to
	 * 7) then narrow (8 to 14).
	 * 
	 * @param pattern the filling pattern.
	 * @param color the colour.
	 * @return the paint.
	 */
	public static Paint getPattern(int pattern, Color color) {
		if (pattern < 1 || pattern > 14) {
			return color;
		}
		// Wide hatches use an 8-pixel tile and narrow ones a 4-pixel tile. Style folds both ranges
		// onto 0 to 6: pattern 9 gives size 4 and style 1, a narrow vertical hatch.
		int size = pattern <= 7 ? 8 : 4;
		int style = (pattern - 1) % 7;
		BufferedImage tile = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = tile.createGraphics();
		g.setColor(color);
		// Lines run along a tile edge or from corner to corner, so repeated tiles join into
		// unbroken lines, one every size pixels.
		int last = size - 1;
		if (style == 0 || style == 4) {
			g.drawLine(0, 0, last, 0);
		}
		if (style == 1 || style == 4) {
			g.drawLine(0, 0, 0, last);
		}
		if (style == 2 || style == 5) {
			g.drawLine(0, last, last, 0);
		}
		if (style == 3 || style == 5) {
			g.drawLine(0, 0, last, last);
		}
		if (style == 6) {
			// One 2x2 dot at the tile corner repeats as a dot grid.
			g.fillRect(0, 0, 2, 2);
		}
		g.dispose();
		return new TexturePaint(tile, new Rectangle(0, 0, size, size));
	}

	/**
	 * Create the OK and Cancel buttons of a dialog; Cancel closes it.
	 * 
	 * @param dialog the dialog.
	 * @param allRh the common texts.
	 * @param ok the action of OK.
	 * @return the panel of the buttons.
	 */
	public static JPanel createOkCancelPanel(JDialog dialog, ResourceHandler allRh, ActionListener ok) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(allRh.getResourceString("OK"));
		okButton.addActionListener(ok);
		panel.add(okButton);
		JButton cancelButton = new JButton(allRh.getResourceString("CANCEL"));
		cancelButton.addActionListener(e -> dialog.dispose());
		panel.add(cancelButton);
		dialog.getRootPane().setDefaultButton(okButton);
		return panel;
	}

	/**
	 * Keep a range inside limits, keeping its length when it fits.
	 * 
	 * @param range the range.
	 * @param lower the lower limit.
	 * @param upper the upper limit.
	 * @return the range inside the limits.
	 */
	static Range limit(Range range, double lower, double upper) {
		// The length is capped at the span of the limits, so a range longer than the limits comes
		// back as exactly [lower, upper]. For example, 8..14 within 0..10 keeps length 6 and
		// becomes 4..10.
		double length = Math.min(range.getLength(), upper - lower);
		double low = range.getLowerBound();
		double high = range.getUpperBound();
		if (low < lower) {
			low = lower;
			high = low + length;
		}
		if (high > upper) {
			high = upper;
			low = high - length;
		}
		return new Range(low, high);
	}

	/**
	 * Draw over an area the parts of a series whose value is in error: from
	 * an item in error to the next item.
	 * 
	 * @param step true for a step area (the value holds until the next item).
	 */
	static void drawErrorAreas(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, ValueAxis domainAxis,
			ValueAxis rangeAxis, XYDataset dataset, int series, boolean step, Paint areaPaint, Stroke lineStroke,
			Paint linePaint) {
		// Only this collection carries error flags; any other dataset draws nothing.
		if (!(dataset instanceof CustomTimeSeriesCollection)) {
			return;
		}
		CustomTimeSeriesCollection collection = (CustomTimeSeriesCollection) dataset;
		boolean horizontal = plot.getOrientation() == PlotOrientation.HORIZONTAL;
		// Areas fill down to zero, or to the axis bottom when that is above zero.
		double base = rangeAxis.valueToJava2D(Math.max(0.0, rangeAxis.getLowerBound()), dataArea,
				plot.getRangeAxisEdge());
		// Each segment needs the item before it, so a series with fewer than two items draws
		// nothing.
		for (int item = 1; item < dataset.getItemCount(series); item++) {
			double y0 = dataset.getYValue(series, item - 1);
			double y1 = step ? y0 : dataset.getYValue(series, item);
			// The flag of the starting item decides the segment; NaN values are gaps and are
			// skipped.
			if (!collection.isError(series, item - 1) || Double.isNaN(y0) || Double.isNaN(y1)) {
				continue;
			}
			double x0 = domainAxis.valueToJava2D(dataset.getXValue(series, item - 1), dataArea,
					plot.getDomainAxisEdge());
			double x1 = domainAxis.valueToJava2D(dataset.getXValue(series, item), dataArea, plot.getDomainAxisEdge());
			y0 = rangeAxis.valueToJava2D(y0, dataArea, plot.getRangeAxisEdge());
			y1 = rangeAxis.valueToJava2D(y1, dataArea, plot.getRangeAxisEdge());
			Path2D line = path(horizontal, new double[] { x0, y0, x1, y1 });
			// Runs base, start, end, base; closing the path gives the filled shape under the line.
			Path2D area = path(horizontal, new double[] { x0, base, x0, y0, x1, y1, x1, base });
			area.closePath();
			g2.setPaint(areaPaint);
			g2.fill(area);
			g2.setPaint(linePaint);
			g2.setStroke(lineStroke);
			g2.draw(line);
		}
	}

	/**
	 * @return the path through points given as (domain, range) pairs.
	 */
	private static Path2D path(boolean horizontal, double[] points) {
		Path2D path = new Path2D.Double();
		for (int i = 0; i < points.length; i += 2) {
			// In horizontal orientation the domain runs on screen y, so the pair is swapped.
			double x = horizontal ? points[i + 1] : points[i];
			double y = horizontal ? points[i] : points[i + 1];
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		return path;
	}
}
