package mivinix.trend;

import com.vallevia.controlmaestro.module.chart.ChartLineProfile;
import com.vallevia.tools.io.BaseDataInput;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;

import mivinix.historyviewer.HistoryViewerCfg;

import org.w3c.dom.Document;

/**
 * The configuration of a trend: a {@link HistoryViewerCfg} with the accessors the trend needs.
 */
public class TrendCfg extends HistoryViewerCfg {

	/** True when the file read holds tags named by context templates #...# (set after the super constructor read it) */
	private final boolean templated = graphVariableList.stream().anyMatch(
			profile -> profile.getProperty().getName().matches(".*#.*#.*"));

	/**
	 * Creates a configuration with default settings.
	 * 
	 * @param parentFrame
	 *            parent of the popups.
	 */
	public TrendCfg(Component parentFrame) {
		// The field initializer of templated runs after the super constructor returns, so it sees
		// the tags read there; tags added later do not change it.
		super(parentFrame);
	}

	/**
	 * Reads a configuration from a .rcc stream.
	 * 
	 * @param datain
	 *            the stream.
	 * @param parentFrame
	 *            parent of the popups.
	 * @throws IOException
	 *             when the stream cannot be read.
	 */
	public TrendCfg(BaseDataInput datain, Component parentFrame) throws IOException {
		super(datain, parentFrame);
	}

	/**
	 * Reads a configuration from an XML document.
	 * 
	 * @param document
	 *            the document.
	 * @param parentFrame
	 *            parent of the popups.
	 * @throws IOException
	 *             when the document cannot be read.
	 */
	public TrendCfg(Document document, Component parentFrame) throws IOException {
		super(document, parentFrame);
	}

	/** @return true when the X axis shows the values of a tag instead of time. */
	public boolean isXYType() {
		// Any X axis type other than time counts as XY.
		return XAxisType != XAXIS_TYPE_TIME;
	}

	/** @return the index of the tag on the X axis of an XY trend. */
	public int getXAxisTagIndex() {
		return XAxisGateIndex;
	}

	/**
	 * The tags of a trend read with context templates (#...#) are not edited, so that saving keeps them.
	 * 
	 * @return true when the tags may be edited.
	 */
	public boolean isSetGraphSetupAllowed() {
		// This is fixed when the configuration is built.
		return !templated;
	}

	/** @return true when the Y axis of the tag is shown. */
	public boolean isYAxisVisible(int index) {
		// The index must be valid for the tag list, or get throws IndexOutOfBoundsException.
		return graphVariableList.get(index).isAxisVisible();
	}

	/** @return the axis label of the tag, or its name (without #) when the label is empty. */
	public String getYAxisLabel(int index) {
		ChartLineProfile profile = graphVariableList.get(index);
		String label = profile.getAxisLabel();
		// Every # is removed from the name. Example: "#Area#.Temp" becomes "Area.Temp".
		return label.isEmpty() ? profile.getProperty().getName().replaceAll("#", "") : label;
	}

	/** @return the Y axis label of the tag followed by its unit in parentheses. */
	public String getYAxisLabelWithUnit(int index) {
		String unit = graphVariableList.get(index).getUnit();
		// Example: label "Temp" and unit "°C" give "Temp (°C)". An empty unit adds nothing.
		return getYAxisLabel(index) + (unit.isEmpty() ? "" : " (" + unit + ")");
	}

	/** @return the label text (symbol) of the tag, then its Y axis label with unit. */
	public String getAxisLabelWithSymbol(int index) {
		String symbol = graphVariableList.get(index).getLabelText();
		return (symbol.isEmpty() ? "" : symbol + " ") + getYAxisLabelWithUnit(index);
	}

	/** @return true when the tag's average over the window is shown. */
	public boolean isAggregatedView(int index) {
		// This is the same flag that shows the tag's average marker.
		return graphVariableList.get(index).isAverageShown();
	}

	/** @return the title of the trend. */
	public String getTrendTitle() {
		return trendTitle;
	}

	/** @param title the title of the trend. */
	public void setTrendTitle(String title) {
		trendTitle = title;
	}

	/** @return the label of the X axis. */
	public String getXAxisLabel() {
		return XAxisLabel;
	}

	/** @return the background color. */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/** @param color the background color. */
	public void setBackgroundColor(Color color) {
		backgroundColor = color;
	}

	/** @return the grid color. */
	public Color getForegroundColor() {
		// The grid colour is stored as the foreground colour; GridSetDialog reads and sets it
		// here.
		return foregroundColor;
	}

	/** @param color the grid color. */
	public void setForegroundColor(Color color) {
		foregroundColor = color;
	}

	/** @return the SimpleDateFormat pattern of the time axis labels. */
	public String getTimeFormatLabel() {
		return XAxisLabelFormatPattern;
	}
}
