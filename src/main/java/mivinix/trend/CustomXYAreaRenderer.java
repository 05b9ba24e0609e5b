package mivinix.trend;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

/**
 * Area renderer of a tag: the area from a value in error to the next value is
 * drawn over with the error paint and stroke.
 */
public class CustomXYAreaRenderer extends XYAreaRenderer {

	private static final long serialVersionUID = 1L;

	private Paint errorPaint;

	private Stroke errorStroke;

	/**
	 * @param type the type: XYAreaRenderer.SHAPES, AREA or AREA_AND_SHAPES.
	 */
	public CustomXYAreaRenderer(int type) {
		super(type);
	}

	/**
	 * @param paint the paint of the areas from values in error.
	 */
	public void setErrorPaint(Paint paint) {
		errorPaint = paint;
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
		// Drawn first so the error areas are painted over the normal area.
		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item,
				crosshairState, pass);
		// the area is filled at the last item: draw the errors over it
		if (getPlotArea() && getItemVisible(series, item) && item == dataset.getItemCount(series) - 1) {
			// Hidden series get no error areas. Called only at the last item, once the series'
			// area is complete; false where the step renderer passes true.
			TrendUtils.drawErrorAreas(g2, dataArea, plot, domainAxis, rangeAxis, dataset, series, false, errorPaint,
					errorStroke, lookupSeriesOutlinePaint(series));
		}
	}
}
