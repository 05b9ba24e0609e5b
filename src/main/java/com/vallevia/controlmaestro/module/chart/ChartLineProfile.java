package com.vallevia.controlmaestro.module.chart;

import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.ObjectReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.BaseDataOutput;

import java.awt.Color;
import java.io.IOException;

import org.w3c.dom.Element;

/**
 * One line of a chart: the tag shown, how its line is drawn and its Y axis.
 * <p>
 * Record of a tag in a .rcc file, in order, with the file version that added each part:
 * name, object id, tag object, property id, index, type (the tag's property reference), line color
 * (RGB), line type, line width (float), filling pattern, low limit, high limit (doubles), using default
 * limits, bit filter, bit number, unit, label text, tag description; 1001: axis location; 1030: axis
 * visible, axis logarithmic, axis label hidden; 1034: axis label; 1035: low and high control limit
 * active, low and high control limit value, min/max shown, average shown.
 * The 1034 writer left the axis label out: the 1034 fix reads a version 1034 record without it.
 */
public class ChartLineProfile {

	/**
	 * The index of each name is the stored line type. Saved XML keeps the names, so this order
	 * must not change.
	 */
	private static final String[] LINE_TYPE_NAMES = { "Line", "LineMarker", "Marker", "Bar" };
	/**
	 * The index of each name is the stored axis location. The order must not change.
	 */
	private static final String[] AXIS_LOCATION_NAMES = { "Default", "Left", "Right" };
	/**
	 * Also the XML default: an attribute equal to it is left out when written. Changing it changes
	 * what older files read back as.
	 */
	private static final Color DEFAULT_COLOR = Color.blue;
	/**
	 * Also the XML default for High; the same rule as DEFAULT_COLOR applies.
	 */
	private static final double DEFAULT_HIGH_LIMIT = 100;

	/**
	 * Null until it is set. Both write methods need it set.
	 */
	private NamedPropertyReference property;
	private Color lineColor = DEFAULT_COLOR;
	private int lineType;
	/**
	 * The same default as the Width attribute, 1.0.
	 */
	private float lineWidth = 1;
	private int fillingPattern;
	private double lowLimit;
	private double highLimit = DEFAULT_HIGH_LIMIT;
	private boolean usingDefaultLimits;
	private boolean lowControlLimitActive;
	private boolean highControlLimitActive;
	private double lowControlLimitValue;
	private double highControlLimitValue;
	private boolean axisLogarithmic;
	private int axisLocation;
	/**
	 * The same default as the AxisVisible attribute, true.
	 */
	private boolean axisVisible = true;
	private boolean axisLabelHidden;
	private String axisLabel = "";
	private boolean bitFilter;
	private int bitFilterNumber;
	private String unit = "";
	private String labelText = "";
	private String tagDescription = "";
	private boolean minMaxShown;
	private boolean averageShown;

	/**
	 * Defaults to a version that reads every part written by write(BaseDataInput).
	 */
	private int version = 1036;
	/**
	 * Only has an effect when version is 1034.
	 */
	private boolean fix1034;

	/** Creates a line with the default settings and no tag. */
	public ChartLineProfile() {
	}

	/**
	 * Creates a copy of a line, with a copy of its property reference.
	 * 
	 * @param profile
	 *            the line to copy.
	 */
	public ChartLineProfile(ChartLineProfile profile) {
		// The reference is rebuilt from its parts; the parent ObjectReference is passed on as is.
		NamedPropertyReference p = profile.property;
		property = p == null ? null : new NamedPropertyReference(p.getName(), p.getParentObjectReference(),
				p.getPropertyID(), p.getIndex(), p.getType());
		// version and fix1034 are not copied, so the copy has 1036 and false.
		lineColor = profile.lineColor;
		lineType = profile.lineType;
		lineWidth = profile.lineWidth;
		fillingPattern = profile.fillingPattern;
		lowLimit = profile.lowLimit;
		highLimit = profile.highLimit;
		usingDefaultLimits = profile.usingDefaultLimits;
		lowControlLimitActive = profile.lowControlLimitActive;
		highControlLimitActive = profile.highControlLimitActive;
		lowControlLimitValue = profile.lowControlLimitValue;
		highControlLimitValue = profile.highControlLimitValue;
		axisLogarithmic = profile.axisLogarithmic;
		axisLocation = profile.axisLocation;
		axisVisible = profile.axisVisible;
		axisLabelHidden = profile.axisLabelHidden;
		axisLabel = profile.axisLabel;
		bitFilter = profile.bitFilter;
		bitFilterNumber = profile.bitFilterNumber;
		unit = profile.unit;
		labelText = profile.labelText;
		tagDescription = profile.tagDescription;
		minMaxShown = profile.minMaxShown;
		averageShown = profile.averageShown;
	}

	/** @param version the .rcc file version the next {@link #read(BaseDataInput)} reads. */
	public void setVersion(int version) {
		this.version = version;
	}

	/** @param fix1034 true to read a record of the faulty 1034 writer. */
	public void setFix1034(boolean fix1034) {
		this.fix1034 = fix1034;
	}

	/**
	 * Reads the line from a .rcc record of the version set by {@link #setVersion(int)}.
	 * 
	 * @param in
	 *            the input.
	 * @throws IOException
	 *             when the input cannot be read.
	 */
	public void read(BaseDataInput in) throws IOException {
		// The order of reads must match write(BaseDataOutput) exactly.
		String name = in.readString();
		ObjectReference parent = new ObjectReference(in.readInt(), in.readBoolean());
		// Java evaluates arguments left to right, so the three ints are read as property id, index
		// and type.
		property = new NamedPropertyReference(name, parent, in.readInt(), in.readInt(), in.readInt());
		// new Color(int) ignores the alpha byte, so a line read back is always opaque. For
		// example, 0x800000FF reads as opaque blue.
		lineColor = new Color(in.readInt());
		lineType = in.readInt();
		// The float is stored as its int bits; for example, 1.0f is 0x3F800000.
		lineWidth = Float.intBitsToFloat(in.readInt());
		fillingPattern = in.readInt();
		// Stored as raw long bits, so the value round-trips exactly.
		lowLimit = Double.longBitsToDouble(in.readLong());
		highLimit = Double.longBitsToDouble(in.readLong());
		usingDefaultLimits = in.readBoolean();
		bitFilter = in.readBoolean();
		bitFilterNumber = in.readInt();
		unit = in.readString();
		labelText = in.readString();
		tagDescription = in.readString();
		// Parts the version lacks keep their current values, which are the defaults on a new
		// profile.
		if (version >= 1001) {
			axisLocation = in.readInt();
		}
		if (version >= 1030) {
			axisVisible = in.readBoolean();
			axisLogarithmic = in.readBoolean();
			axisLabelHidden = in.readBoolean();
		}
		// A version 1034 record with fix1034 set skips the label, which stays as it was. Version
		// 1034 without the fix, and every later version, reads it.
		if (version >= 1034 && !(fix1034 && version == 1034)) {
			axisLabel = in.readString();
		}
		if (version >= 1035) {
			lowControlLimitActive = in.readBoolean();
			highControlLimitActive = in.readBoolean();
			lowControlLimitValue = Double.longBitsToDouble(in.readLong());
			highControlLimitValue = Double.longBitsToDouble(in.readLong());
			minMaxShown = in.readBoolean();
			averageShown = in.readBoolean();
		}
	}

	/**
	 * Writes the line as a .rcc record of the current version.
	 * 
	 * @param out
	 *            the output.
	 * @throws IOException
	 *             when the output cannot be written.
	 */
	public void write(BaseDataOutput out) throws IOException {
		// Writes every part, including those added in 1035, and no version number. Read it back
		// with version 1035 or later and fix1034 off.
		out.writeString(property.getName());
		out.writeInt(property.getParentObjectReference().getObjectID());
		out.writeBoolean(property.getParentObjectReference().isTagObject());
		out.writeInt(property.getPropertyID());
		out.writeInt(property.getIndex());
		out.writeInt(property.getType());
		out.writeInt(lineColor.getRGB());
		out.writeInt(lineType);
		out.writeInt(Float.floatToIntBits(lineWidth));
		out.writeInt(fillingPattern);
		out.writeLong(Double.doubleToLongBits(lowLimit));
		out.writeLong(Double.doubleToLongBits(highLimit));
		out.writeBoolean(usingDefaultLimits);
		out.writeBoolean(bitFilter);
		out.writeInt(bitFilterNumber);
		out.writeString(unit);
		out.writeString(labelText);
		out.writeString(tagDescription);
		out.writeInt(axisLocation);
		out.writeBoolean(axisVisible);
		out.writeBoolean(axisLogarithmic);
		out.writeBoolean(axisLabelHidden);
		out.writeString(axisLabel);
		out.writeBoolean(lowControlLimitActive);
		out.writeBoolean(highControlLimitActive);
		out.writeLong(Double.doubleToLongBits(lowControlLimitValue));
		out.writeLong(Double.doubleToLongBits(highControlLimitValue));
		out.writeBoolean(minMaxShown);
		out.writeBoolean(averageShown);
	}

	/**
	 * Reads the line from the attributes of an XML Tag element.
	 * 
	 * @param element
	 *            the element.
	 */
	public void read(Element element) {
		// Missing attributes take the defaults that write(Element) leaves out.
		ElementAccessor a = new ElementAccessor(element);
		ObjectReference parent = new ObjectReference(a.getAttribute("Object", -1), a.getAttribute("TagObject",
				false));
		property = new NamedPropertyReference(a.getAttribute("Name", ""), parent, a.getAttribute("Property", 0),
				a.getAttribute("Index", 0), a.getAttribute("Type", 0));
		lineColor = a.getAttribute("Color", DEFAULT_COLOR);
		// LineType and AxisLocation are stored as names from the arrays above, with 0 as the
		// default.
		lineType = a.getAttribute("LineType", LINE_TYPE_NAMES, 0);
		lineWidth = (float) a.getAttribute("Width", 1.0);
		fillingPattern = a.getAttribute("Filling", 0);
		lowLimit = a.getAttribute("Low", 0.0);
		highLimit = a.getAttribute("High", DEFAULT_HIGH_LIMIT);
		usingDefaultLimits = a.getAttribute("DefaultLimits", false);
		lowControlLimitActive = a.getAttribute("LowControlLimitActive", false);
		highControlLimitActive = a.getAttribute("HighControlLimitActive", false);
		lowControlLimitValue = a.getAttribute("LowControlLimit", 0.0);
		highControlLimitValue = a.getAttribute("HighControlLimit", 0.0);
		axisLogarithmic = a.getAttribute("Logarithmic", false);
		axisLocation = a.getAttribute("AxisLocation", AXIS_LOCATION_NAMES, 0);
		axisVisible = a.getAttribute("AxisVisible", true);
		axisLabelHidden = a.getAttribute("AxisLabelHidden", false);
		axisLabel = a.getAttribute("AxisLabel", "");
		bitFilter = a.getAttribute("BitFilter", false);
		bitFilterNumber = a.getAttribute("Bit", 0);
		unit = a.getAttribute("Unit", "");
		labelText = a.getAttribute("Label", "");
		tagDescription = a.getAttribute("Description", "");
		minMaxShown = a.getAttribute("MinMax", false);
		averageShown = a.getAttribute("Average", false);
	}

	/**
	 * Writes the line as attributes of an XML Tag element; defaults are left out.
	 * 
	 * @param element
	 *            the element.
	 */
	public void write(Element element) {
		ObjectReference parent = property.getParentObjectReference();
		// The default passed to each attribute must equal the one in read(Element), or a left-out
		// attribute reads back as a different value.
		new ElementAccessor(element).setAttribute("Name", property.getName(), "")
				.setAttribute("Object", parent.getObjectID(), -1)
				.setAttribute("TagObject", parent.isTagObject(), false)
				.setAttribute("Property", property.getPropertyID(), 0)
				.setAttribute("Index", property.getIndex(), 0)
				.setAttribute("Type", property.getType(), 0)
				.setAttribute("Color", lineColor, DEFAULT_COLOR)
				.setAttribute("LineType", LINE_TYPE_NAMES, lineType, 0)
				.setAttribute("Width", lineWidth, 1.0)
				.setAttribute("Filling", fillingPattern, 0)
				.setAttribute("Low", lowLimit, 0.0)
				.setAttribute("High", highLimit, DEFAULT_HIGH_LIMIT)
				.setAttribute("DefaultLimits", usingDefaultLimits, false)
				.setAttribute("LowControlLimitActive", lowControlLimitActive, false)
				.setAttribute("HighControlLimitActive", highControlLimitActive, false)
				.setAttribute("LowControlLimit", lowControlLimitValue, 0.0)
				.setAttribute("HighControlLimit", highControlLimitValue, 0.0)
				.setAttribute("Logarithmic", axisLogarithmic, false)
				.setAttribute("AxisLocation", AXIS_LOCATION_NAMES, axisLocation, 0)
				.setAttribute("AxisVisible", axisVisible, true)
				.setAttribute("AxisLabelHidden", axisLabelHidden, false)
				.setAttribute("AxisLabel", axisLabel, "")
				.setAttribute("BitFilter", bitFilter, false)
				.setAttribute("Bit", bitFilterNumber, 0)
				.setAttribute("Unit", unit, "")
				.setAttribute("Label", labelText, "")
				.setAttribute("Description", tagDescription, "")
				.setAttribute("MinMax", minMaxShown, false)
				.setAttribute("Average", averageShown, false);
	}

	/**
	 * Two lines are the same when they show the same tag (name in any case) with the same bit filter.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ChartLineProfile)) {
			return false;
		}
		ChartLineProfile other = (ChartLineProfile) object;
		// Compares only the tag name, ignoring case, and the bit filter. The bit number counts
		// only with the filter on. For example, "tank1" and "TANK1", both unfiltered, are equal
		// whatever their colours or bit numbers.
		return (property == null ? other.property == null : other.property != null
				&& property.getName().equalsIgnoreCase(other.property.getName())) && bitFilter == other.bitFilter
				&& (!bitFilter || bitFilterNumber == other.bitFilterNumber);
	}

	@Override
	public int hashCode() {
		// Upper-cases the name to match the case-insensitive compare in equals. Bit settings stay
		// out of the hash.
		return property == null ? 0 : property.getName().toUpperCase().hashCode();
	}

	@Override
	public String toString() {
		// One field per line, for logs.
		return "tag " + (property == null ? null : property.getName()) + "\ntype "
				+ (property == null ? 0 : property.getType()) + "\nlineColor " + lineColor + "\nlineType "
				+ lineType + "\nlineWidth " + lineWidth + "\nfillingPattern " + fillingPattern + "\nlimits "
				+ lowLimit + " " + highLimit + (usingDefaultLimits ? " (default)" : "") + "\nbit "
				+ (bitFilter ? bitFilterNumber : "-") + "\naxis " + axisLocation + " " + axisLabel + "\nunit "
				+ unit + "\nlabel " + labelText + "\ndescription " + tagDescription + "\n";
	}

	/** @return the tag's property. */
	public NamedPropertyReference getProperty() {
		return property;
	}

	/** @param property the tag's property. */
	public void setProperty(NamedPropertyReference property) {
		this.property = property;
	}

	/** @return the line color. */
	public Color getLineColor() {
		return lineColor;
	}

	/** @param lineColor the line color. */
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	/** @return 0 line, 1 line and markers, 2 markers, 3 bars (steps). */
	public int getLineType() {
		return lineType;
	}

	/** @param lineType 0 line, 1 line and markers, 2 markers, 3 bars (steps). */
	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	/** @return the line width. */
	public float getLineWidth() {
		return lineWidth;
	}

	/** @param lineWidth the line width. */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** @return the filling pattern: 0 and 15 no area, 16 and more plain color. */
	public int getFillingPattern() {
		return fillingPattern;
	}

	/** @param fillingPattern the filling pattern: 0 and 15 no area, 16 and more plain color. */
	public void setFillingPattern(int fillingPattern) {
		// The dialog offers 0 to 16.
		this.fillingPattern = fillingPattern;
	}

	/** @return the low end of the axis. */
	public double getLowLimit() {
		return lowLimit;
	}

	/** @param lowLimit the low end of the axis. */
	public void setLowLimit(double lowLimit) {
		this.lowLimit = lowLimit;
	}

	/** @return the high end of the axis. */
	public double getHighLimit() {
		return highLimit;
	}

	/** @param highLimit the high end of the axis. */
	public void setHighLimit(double highLimit) {
		this.highLimit = highLimit;
	}

	/** @return true when the axis takes the tag's own limits. */
	public boolean isUsingDefaultLimits() {
		return usingDefaultLimits;
	}

	/** @param usingDefaultLimits true when the axis takes the tag's own limits. */
	public void setUsingDefaultLimits(boolean usingDefaultLimits) {
		this.usingDefaultLimits = usingDefaultLimits;
	}

	/** @return true when the low control limit is marked. */
	public boolean getLowControlLimitActive() {
		return lowControlLimitActive;
	}

	/** @param active true when the low control limit is marked. */
	public void setLowControlLimitActive(boolean active) {
		lowControlLimitActive = active;
	}

	/** @return true when the high control limit is marked. */
	public boolean getHighControlLimitActive() {
		return highControlLimitActive;
	}

	/** @param active true when the high control limit is marked. */
	public void setHighControlLimitActive(boolean active) {
		highControlLimitActive = active;
	}

	/** @return the low control limit. */
	public double getLowControlLimitValue() {
		return lowControlLimitValue;
	}

	/** @param value the low control limit. */
	public void setLowControlLimitValue(double value) {
		lowControlLimitValue = value;
	}

	/** @return the high control limit. */
	public double getHighControlLimitValue() {
		return highControlLimitValue;
	}

	/** @param value the high control limit. */
	public void setHighControlLimitValue(double value) {
		highControlLimitValue = value;
	}

	/** @return true for a logarithmic axis. */
	public boolean isAxisLogarithmic() {
		return axisLogarithmic;
	}

	/** @param axisLogarithmic true for a logarithmic axis. */
	public void setAxisLogarithmic(boolean axisLogarithmic) {
		this.axisLogarithmic = axisLogarithmic;
	}

	/** @return 1 left, 2 right, 0 default (left). */
	public int getAxisLocation() {
		return axisLocation;
	}

	/** @param axisLocation 1 left, 2 right, 0 default (left). */
	public void setAxisLocation(int axisLocation) {
		this.axisLocation = axisLocation;
	}

	/** @return true when the axis is shown. */
	public boolean isAxisVisible() {
		return axisVisible;
	}

	/** @param axisVisible true when the axis is shown. */
	public void setAxisVisible(boolean axisVisible) {
		this.axisVisible = axisVisible;
	}

	/** @return true when the axis has no label. */
	public boolean isAxisLabelHidden() {
		return axisLabelHidden;
	}

	/** @param axisLabelHidden true when the axis has no label. */
	public void setAxisLabelHidden(boolean axisLabelHidden) {
		this.axisLabelHidden = axisLabelHidden;
	}

	/** @return the label of the axis. */
	public String getAxisLabel() {
		return axisLabel;
	}

	/** @param axisLabel the label of the axis. */
	public void setAxisLabel(String axisLabel) {
		this.axisLabel = axisLabel;
	}

	/** @return true when the line shows one bit of the tag. */
	public boolean isBitFilter() {
		return bitFilter;
	}

	/** @param bitFilter true when the line shows one bit of the tag. */
	public void setBitFilter(boolean bitFilter) {
		this.bitFilter = bitFilter;
	}

	/** @return the bit shown, -1 for none. */
	public int getBitFilterNumber() {
		return bitFilterNumber;
	}

	/** @param bitFilterNumber the bit shown, -1 for none. */
	public void setBitFilterNumber(int bitFilterNumber) {
		// The dialog accepts only 0 to 15 for type 2 and 0 to 31 for other types.
		this.bitFilterNumber = bitFilterNumber;
	}

	/** @return the unit of the values. */
	public String getUnit() {
		return unit;
	}

	/** @param unit the unit of the values. */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/** @return the short text (symbol) of the line. */
	public String getLabelText() {
		return labelText;
	}

	/** @param labelText the short text (symbol) of the line. */
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	/** @return the description of the tag. */
	public String getTagDescription() {
		return tagDescription;
	}

	/** @param tagDescription the description of the tag. */
	public void setTagDescription(String tagDescription) {
		this.tagDescription = tagDescription;
	}

	/** @return true when the minimum and maximum of the window are marked. */
	public boolean isMinMaxShown() {
		return minMaxShown;
	}

	/** @param minMaxShown true when the minimum and maximum of the window are marked. */
	public void setMinMaxShown(boolean minMaxShown) {
		this.minMaxShown = minMaxShown;
	}

	/** @return true when the average of the window is marked. */
	public boolean isAverageShown() {
		return averageShown;
	}

	/** @param averageShown true when the average of the window is marked. */
	public void setAverageShown(boolean averageShown) {
		this.averageShown = averageShown;
	}
}
