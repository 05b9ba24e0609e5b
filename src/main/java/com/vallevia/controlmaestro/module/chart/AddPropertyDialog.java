/*
 * A dialog that edits one chart line: the static show methods wrap either a fresh ChartLineProfile
 * or a copy of a given one, display the dialog, and return that profile only if OK succeeded. The
 * constructor copies every profile setting into a form spread over three tabs. OK calls save,
 * which checks the text fields and resolves the tag through the platform's object DAO before
 * writing anything back. Closing or cancelling leaves okPressed false, so the caller gets null,
 * and an edited original stays untouched because only its copy was filled.
 */
package com.vallevia.controlmaestro.module.chart;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.Language;
import com.vallevia.controlmaestro.studio.Popup;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.ui.SmartDialog;

import mivinix.trend.ColorButton;
import mivinix.trend.TrendUtils;
import mivinix.util.ResourceHandler;

/**
 * Dialog that picks a tag and edits the settings of the line the trend draws for it.
 */
public class AddPropertyDialog extends SmartDialog {

	/**
	 * warn looks up its message keys in this bundle only; the form texts come from both bundles.
	 */
	private final ResourceHandler trendRh = ResourceHandler.getInstance("mivinix.trend.InetTrendRcs");

	private final ResourceHandler allRh = ResourceHandler.getInstance("mivinix.util.AllRsc");

	private final ChartLineProfile profile;

	/**
	 * Set only by the OK action after save succeeds; show reads it once setVisible has returned.
	 */
	private boolean okPressed;

	private final JTextField tagName, description, label, unit, bitNumber, low, high, lowControl, highControl, axisLabel;

	private final ColorButton color = new ColorButton();

	private final JComboBox<String> lineType = new JComboBox<String>(new String[] { Language.getText(3, "CHART_LINE"),
			Language.getText(3, "CHART_LINE_WITHMARKER"), Language.getText(3, "CHART_MARKER"),
			Language.getText(3, "CHART_BAR") });

	private final JSpinner lineWidth;

	private final JComboBox<Integer> fillingPattern = new JComboBox<Integer>();

	private final JComboBox<String> axisLocation = new JComboBox<String>(new String[] {
			trendRh.getResourceString("DEFAULT"), allRh.getResourceString("LEFT"), allRh.getResourceString("RIGHT") });

	private final JCheckBox bitFilter, overrideLimits, lowControlActive, highControlActive, minMaxShown, averageShown,
			logarithmic, axisVisible, axisLabelHidden;

	private AddPropertyDialog(Component parent, ChartLineProfile profile) {
		super(JOptionPane.getFrameForComponent(parent), true);
		this.profile = profile;
		setTitle(trendRh.getResourceString("TAG_DEF"));
		// Closing through the window frame never runs save, so okPressed stays false and show
		// returns null.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		NamedPropertyReference property = profile.getProperty();
		tagName = new JTextField(property == null ? "" : property.getName(), 24);
		description = new JTextField(profile.getTagDescription(), 24);
		label = new JTextField(profile.getLabelText(), 24);
		unit = new JTextField(profile.getUnit(), 8);
		color.setColor(profile.getLineColor());
		// JComboBox rejects an index outside the list, so the profile's line type must be 0 to 3
		// here, like its axis location (0 to 2) further down.
		lineType.setSelectedIndex(profile.getLineType());
		// SpinnerNumberModel throws IllegalArgumentException unless the value lies within its
		// bounds, so the stored width must be between 0 and 50; the arrows move it in steps of
		// 0.5.
		lineWidth = new JSpinner(new SpinnerNumberModel(profile.getLineWidth(), 0.0, 50.0, 0.5));
		// Offers patterns 0 to 16, seventeen entries, each drawn by PatternRenderer.
		for (int i = 0; i <= 16; i++) {
			fillingPattern.addItem(i);
		}
		// A stored pattern above 16 is shown as 16, so saving turns, say, 20 into 16.
		fillingPattern.setSelectedItem(Math.min(profile.getFillingPattern(), 16));
		fillingPattern.setRenderer(new PatternRenderer());
		bitFilter = new JCheckBox(trendRh.getResourceString("DISPLAY_BITNUM"), profile.isBitFilter());
		// The number is shown even with the filter off; save parses it only when the box is
		// checked.
		bitNumber = new JTextField("" + profile.getBitFilterNumber(), 4);

		// Checked means the line overrides the tag's limits, the inverse of usingDefaultLimits;
		// save flips it back.
		overrideLimits = new JCheckBox(trendRh.getResourceString("OVERRIDE_TAG_LIMIT"), !profile.isUsingDefaultLimits());
		low = new JTextField("" + profile.getLowLimit(), 10);
		high = new JTextField("" + profile.getHighLimit(), 10);
		lowControlActive = new JCheckBox(allRh.getResourceString("LOW_CONTROL_LIMIT"),
				profile.getLowControlLimitActive());
		lowControl = new JTextField("" + profile.getLowControlLimitValue(), 10);
		highControlActive = new JCheckBox(allRh.getResourceString("HIGH_CONTROL_LIMIT"),
				profile.getHighControlLimitActive());
		highControl = new JTextField("" + profile.getHighControlLimitValue(), 10);
		minMaxShown = new JCheckBox(allRh.getResourceString("SHOW_MIN_MAX"), profile.isMinMaxShown());
		averageShown = new JCheckBox(allRh.getResourceString("SHOW_AVERAGE"), profile.isAverageShown());

		logarithmic = new JCheckBox(allRh.getResourceString("LOG_AXIS"), profile.isAxisLogarithmic());
		axisLocation.setSelectedIndex(profile.getAxisLocation());
		axisVisible = new JCheckBox(allRh.getResourceString("AXIS_VISIBLE"), profile.isAxisVisible());
		axisLabelHidden = new JCheckBox(allRh.getResourceString("AXIS_LABEL_HIDDEN"), profile.isAxisLabelHidden());
		axisLabel = new JTextField(profile.getAxisLabel(), 24);

		JTabbedPane tabs = new JTabbedPane();
		// Components come in pairs, label first; a null fills the label place of a checkbox that
		// stands alone.
		tabs.addTab(trendRh.getResourceString("LINE"), createFormPanel(null, new Component[] {
				text(trendRh, "TAG_NAME"), tagName, text(trendRh, "DESCRIPTION"), description,
				text(trendRh, "LABEL"), label, text(allRh, "UNIT"), unit, text(trendRh, "COLOR"), color,
				text(trendRh, "LINE_TYPE"), lineType, text(allRh, "LINE_WIDTH"), lineWidth,
				text(allRh, "FILLING_PATTERN"), fillingPattern, bitFilter, bitNumber }));
		tabs.addTab(allRh.getResourceString("LIMITS"), createFormPanel(null, new Component[] {
				null, overrideLimits, text(trendRh, "LOW_LIMIT"), low, text(trendRh, "HIGH_LIMIT"), high,
				lowControlActive, lowControl, highControlActive, highControl, null, minMaxShown, null, averageShown }));
		tabs.addTab(trendRh.getResourceString("VAL_AXIS"), createFormPanel(null, new Component[] {
				null, logarithmic, text(allRh, "AXIS_LOCATION"), axisLocation, null, axisVisible,
				null, axisLabelHidden, text(allRh, "AXIS_LABEL"), axisLabel }));
		add(tabs, BorderLayout.CENTER);

		// A failed check leaves the dialog open after its warning, so the user can correct the
		// field.
		add(TrendUtils.createOkCancelPanel(this, allRh, e -> {
			if (save()) {
				okPressed = true;
				dispose();
			}
		}), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Let the user define a new chart line.
	 * 
	 * @param parent the component the dialog is shown over.
	 * @return the new line, null if cancelled.
	 */
	public static ChartLineProfile showAddPropertyDialog(Component parent) {
		return show(parent, new ChartLineProfile());
	}

	/**
	 * Let the user edit a chart line.
	 * 
	 * @param parent the component the dialog is shown over.
	 * @param initial the line to edit (left unchanged).
	 * @return an edited copy of the line, null if cancelled.
	 */
	public static ChartLineProfile showAddPropertyDialog(Component parent, ChartLineProfile initial) {
		return show(parent, new ChartLineProfile(initial));
	}

	private static ChartLineProfile show(Component parent, ChartLineProfile profile) {
		AddPropertyDialog dialog = new AddPropertyDialog(parent, profile);
		dialog.setVisible(true);
		// The profile returned is the very object the dialog filled, whether new or a copy.
		return dialog.okPressed ? profile : null;
	}

	/** OK: checks and stores the settings. */
	private boolean save() {
		String name = tagName.getText().trim();
		if (name.isEmpty()) {
			return warn("MSG_NOTAGNAME");
		}
		// All four numbers are parsed before anything is stored, and no setter runs until every
		// check has passed, so a rejected OK leaves the profile unchanged.
		double lowValue, highValue, lowControlValue, highControlValue;
		try {
			lowValue = Double.parseDouble(low.getText());
			highValue = Double.parseDouble(high.getText());
			lowControlValue = Double.parseDouble(lowControl.getText());
			highControlValue = Double.parseDouble(highControl.getText());
		} catch (NumberFormatException ex) {
			return warn("MSG_HILOWERR");
		}
		// Equal limits are rejected too: low 10 and high 10 give the warning. The control limits
		// are not compared with them.
		if (lowValue >= highValue) {
			return warn("MSG_HIGHLESSTHENLOW");
		}
		// a name with #...# templates is resolved later, in the trend's context
		NamedPropertyReference property = new NamedPropertyReference(name);
		// The two indexes match only when the name has no '#' or just one; "Pump#i#.Speed" has two
		// and skips the lookup.
		if (name.indexOf('#') == name.lastIndexOf('#')) {
			NamedPropertyReference[] refs = CMPlatform.getInstance().getPlatformDAO().getObjectDAO()
					.getReferences(new String[] { name });
			// A null answer and a parent object id of -1 each lead to their own warning key.
			if (refs == null || refs[0].getParentObjectReference().getObjectID() == -1) {
				return warn(refs == null ? "MSG_VERCOMERR" : "MSG_WRONG_TAG");
			}
			property = refs[0];
		}
		if (bitFilter.isSelected()) {
			// A property of type 2 allows bits 0 to 15, any other type 0 to 31.
			int max = property.getType() == 2 ? 15 : 31;
			int bit;
			try {
				bit = Integer.parseInt(bitNumber.getText().trim());
			} catch (NumberFormatException ex) {
				// Text that is not a number becomes -1 so it fails the range check below with the
				// same warning.
				bit = -1;
			}
			if (bit < 0 || bit > max) {
				return warn(max == 15 ? "MSG_WRONG_BIT015" : "MSG_WRONG_BIT031");
			}
			// With the filter off the earlier bit number is kept as it was.
			profile.setBitFilterNumber(bit);
		}
		profile.setProperty(property);
		profile.setTagDescription(description.getText());
		profile.setLabelText(label.getText());
		profile.setUnit(unit.getText());
		profile.setLineColor(color.getColor());
		profile.setLineType(lineType.getSelectedIndex());
		// The spinner holds a Number; it is narrowed to the float the profile stores.
		profile.setLineWidth(((Number) lineWidth.getValue()).floatValue());
		// The list only holds Integer items, so the cast holds.
		profile.setFillingPattern((Integer) fillingPattern.getSelectedItem());
		profile.setBitFilter(bitFilter.isSelected());
		profile.setUsingDefaultLimits(!overrideLimits.isSelected());
		profile.setLowLimit(lowValue);
		profile.setHighLimit(highValue);
		profile.setLowControlLimitActive(lowControlActive.isSelected());
		profile.setLowControlLimitValue(lowControlValue);
		profile.setHighControlLimitActive(highControlActive.isSelected());
		profile.setHighControlLimitValue(highControlValue);
		profile.setMinMaxShown(minMaxShown.isSelected());
		profile.setAverageShown(averageShown.isSelected());
		profile.setAxisLogarithmic(logarithmic.isSelected());
		profile.setAxisLocation(axisLocation.getSelectedIndex());
		profile.setAxisVisible(axisVisible.isSelected());
		profile.setAxisLabelHidden(axisLabelHidden.isSelected());
		profile.setAxisLabel(axisLabel.getText());
		return true;
	}

	private boolean warn(String key) {
		// Returns false so each check in save can end with return warn(...).
		Popup.showWarning(this, trendRh.getResourceString(key));
		return false;
	}

	private static JLabel text(ResourceHandler rh, String key) {
		return new JLabel(rh.getResourceString(key));
	}

	/**
	 * Shows each filling pattern in the line colour: 0 and 15 fill nothing, 16 fills plain.
	 */
	private class PatternRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
				boolean focus) {
			// The call sets the entry's number text and selection colours; only the icon is
			// replaced below.
			super.getListCellRendererComponent(list, value, index, selected, focus);
			int pattern = (Integer) value;
			// The colour is read from the colour button at each paint, so the swatches follow a
			// colour just picked.
			setIcon(ColorButton.swatch(pattern == 0 || pattern == 15 ? null : TrendUtils.getPattern(pattern, color
					.getColor())));
			return this;
		}
	}
}
