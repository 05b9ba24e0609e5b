package mivinix.trend;

import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Line and shape renderer of a tag: the line from a value in error to the next
 * value is drawn with the error stroke; the item repeating the last value up
 * to the current time has no shape.
 */
public class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {

	private static final long serialVersionUID = 1L;

	private Stroke errorStroke;

	/**
	 * Set during drawing and read by callbacks that get no dataset; not serialized.
	 */
	private transient XYDataset dataset;

	/**
	 * @param lines true to draw lines.
	 * @param shapes true to draw shapes.
	 */
	public CustomXYLineAndShapeRenderer(boolean lines, boolean shapes) {
		super(lines, shapes);
	}

	/**
	 * @param stroke the stroke of the lines from values in error.
	 */
	public void setErrorStroke(Stroke stroke) {
		errorStroke = stroke;
	}

	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
			XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
			CrosshairState crosshairState, int pass) {
		// Stored before super.drawItem, which calls getItemStroke and getItemShapeVisible for this
		// dataset.
		this.dataset = dataset;
		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item,
				crosshairState, pass);
	}

	@Override
	public Stroke getItemStroke(int series, int item) {
		if (errorStroke != null && dataset instanceof CustomTimeSeriesCollection
				&& ((CustomTimeSeriesCollection) dataset).isError(series, item - 1)) {
			return errorStroke;
		}
		return super.getItemStroke(series, item);
	}

	@Override
	public boolean getItemShapeVisible(int series, int item) {
		// The line to the repeating item is still drawn; only its shape is hidden.
		return super.getItemShapeVisible(series, item) && !(dataset instanceof CustomTimeSeriesCollection
				&& ((CustomTimeSeriesCollection) dataset).isDummy(series, item));
	}
}
