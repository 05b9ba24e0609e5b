/*
 * English texts shared by the components, as a list resource bundle: getContents hands the key and
 * text pairs to the standard bundle lookup, and callers reach them through ResourceHandler with
 * the base name mivinix.util.AllRsc.
 */
package mivinix.util;

import java.util.ListResourceBundle;

/**
 * Texts shared by the Mivinix components (English).
 */
public class AllRsc extends ListResourceBundle {

	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a key and its text. ZMessage.println builds its key as ZMESSAGE_ plus a number,
	 * so only the numbers listed here resolve; for any other number, getString throws
	 * MissingResourceException.
	 */
	static final Object[][] contents = {
		{ "OK", "OK" },
		{ "CANCEL", "Cancel" },
		{ "ADD", "Add..." },
		{ "EDIT", "Edit..." },
		{ "REMOVE", "Remove" },
		{ "UP", "Up" },
		{ "DOWN", "Down" },
		{ "NO_EXPORT", "Export is not allowed here." },
		{ "MSG_CLIENTREJECTED", "The server rejected the connection." },
		{ "ZMESSAGE_7", "communication connected" },
		{ "ZMESSAGE_8", "communication broken" },
		{ "ZMESSAGE_9", "communication rejected" },
		// chart line settings
		{ "UNIT", "Unit" },
		{ "LINE_WIDTH", "Line width" },
		{ "FILLING_PATTERN", "Filling pattern" },
		{ "LIMITS", "Limits" },
		{ "LOW_CONTROL_LIMIT", "Low control limit" },
		{ "HIGH_CONTROL_LIMIT", "High control limit" },
		{ "SHOW_MIN_MAX", "Show minimum and maximum" },
		{ "SHOW_AVERAGE", "Show average" },
		{ "LOG_AXIS", "Logarithmic scale" },
		{ "AXIS_LOCATION", "Axis location" },
		{ "LEFT", "Left" },
		{ "RIGHT", "Right" },
		{ "AXIS_VISIBLE", "Show axis" },
		{ "AXIS_LABEL_HIDDEN", "Hide axis label" },
		{ "AXIS_LABEL", "Axis label" },
	};
}
