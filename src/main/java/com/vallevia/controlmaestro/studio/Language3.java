/*
 * Holds the English texts of the chart module as key and text pairs. It is the bundle that
 * Language.getInstance(3) names, since that method appends the module number to the Language class
 * name.
 */
package com.vallevia.controlmaestro.studio;

import java.util.ListResourceBundle;

/**
 * English texts of the chart module (module 3).
 */
public class Language3 extends ListResourceBundle {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object[][] getContents() {
		// Language.getText fails with MissingResourceException for a key missing from this table.
		return new Object[][] {
			{ "MENU_SETUP", "Setup" },
			{ "MENU_SETUP_GRAPH", "Graph setup" },
			{ "MENU_SETUP_TIME", "Time setup" },
			{ "MENU_SETUP_GRID", "Grid setup" },
			{ "MENU_OPTIONS", "Options" },
			{ "MENU_OPTIONS_AXES", "Swap axes" },
			{ "MENU_OPTIONS_GRID", "Show grid" },
			{ "MENU_OPTIONS_PRINT", "Print" },
			{ "MENU_OPTIONS_EXPORT", "Export" },
			{ "MENU_REALTIME", "Real time" },
			{ "CHART_LINE", "Line" },
			{ "CHART_LINE_WITHMARKER", "Line with markers" },
			{ "CHART_MARKER", "Markers" },
			{ "CHART_BAR", "Bar" },
		};
	}
}
