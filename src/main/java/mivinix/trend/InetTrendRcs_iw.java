package mivinix.trend;

import java.util.ListResourceBundle;

/**
 * Hebrew localization resources specific for Mivinix Trend Module
 *
 */

public class InetTrendRcs_iw extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this when the bundle first needs its lookup table and copies every
	 * pair into a map. The first element of each pair is cast to String and neither element may be
	 * null; a non-String key fails with ClassCastException and a null key or value fails with
	 * NullPointerException. Either error surfaces on the first lookup, not at class load. If a key
	 * appears twice, the later pair overwrites the earlier one. Keys not found here are passed to
	 * the parent bundle for the same base name. If no bundle in the chain has the key, getString
	 * or getObject throws MissingResourceException.
	 */
	public Object[][] getContents() {
		// The same array object is returned on every call, not a copy.
		return contents;
	}

	static final Object[][] contents = {

////////////////////////////  IE Menu
		{"TrendMenuBarIE", 		new String[]{"Setup", "OptionsIe"} },
		{"TrendMenuBarNetscape",  	new String[]{"Setup", "OptionsNtsc"}},

		{"SetupLabel",			"\u05d4\u05d2\u05d3\u05e8\u05d4"},						//"Setup"
		{"SetupAction",			"\u05d4\u05d2\u05d3\u05e8\u05d4"},						//"Setup"
		{"SetupTip",			"\u05de\u05d2\u05de\u05ea \u05d4\u05d2\u05d3\u05e8\u05d4"},	//"Trend Setup"
		{"SetupImage",			"TrendSetup.gif"},

		{"ModeLabel",			"\u05de\u05e6\u05d1"},						//"Mode"
		{"ModeAction",			"\u05de\u05e6\u05d1"},						//"Mode"
		{"ModeTip",				"\u05de\u05e6\u05d1 \u05db\u05d9\u05d5\u05d5\u05df \u05e9\u05e2\u05d4"},	//"Timeline Mode"
		{"ModeImage",			"Mode.gif"},

		{"OptionsIeLabel",			"\u05d0\u05e4\u05e9\u05e8\u05d5\u05d9\u05d5\u05ea"},	//"Options"
		{"OptionsIeAction",			"\u05d0\u05e4\u05e9\u05e8\u05d5\u05d9\u05d5\u05ea"},	//"Options"
		{"OptionsIeTip",			"\u05d0\u05e4\u05e9\u05e8\u05d5\u05d9\u05d5\u05ea \u05d4\u05e6\u05d2\u05ea \u05de\u05d2\u05de\u05d4"},	//"Display Trend Options"
		{"OptionsIeImage",			"TrendOptions.gif"},

		{"OptionsNtscLabel",			"\u05d0\u05e4\u05e9\u05e8\u05d5\u05d9\u05d5\u05ea"},	//"Options"
		{"OptionsNtscAction",			"\u05d0\u05e4\u05e9\u05e8\u05d5\u05d9\u05d5\u05ea"},	//"Options"
		{"OptionsNtscTip",			"\u05d0\u05e4\u05e9\u05e8\u05d5\u05d9\u05d5\u05ea \u05d4\u05e6\u05d2\u05ea \u05de\u05d2\u05de\u05d4"},	//"Display Trend Options"
		{"OptionsNtscImage",		"TrendOptions.gif"},

		{"ToolsLabel",			"\u05db\u05dc\u05d9\u05dd"},						//"Tools"
		{"ToolsAction",			"\u05db\u05dc\u05d9\u05dd"},						//"Tools"
		{"ToolsTip",			"\u05db\u05dc\u05d9 \u05de\u05d2\u05de\u05d4"},						//"Trend Tools"
		{"ToolsImage",			"Tools.gif"},

		{"HelpLabel",			"\u05e2\u05d6\u05e8\u05d4"},						//"Help"
		{"HelpAction",			"\u05e2\u05d6\u05e8\u05d4"},						//"Help"
		{"HelpTip",				"\u05de\u05d2\u05de\u05d4 - \u05e2\u05d6\u05e8\u05d4 \u05de\u05e7\u05d5\u05d5\u05e0\u05ea"},						//"Trend Help"
		{"HelpImage",			"TrendHelp.gif"},

/////////////////////////  Setup Menu
		{"Setup",				new String[]{"Tag", "Time", "SetGrid"} },

		{"TagLabel",			"\u05d4\u05d2\u05d3\u05e8\u05ea \u05ea\u05d2\u05d9\u05dd"},	//"Tag List Setup"
		{"TagAction",			"\u05ea\u05d2"},		//"Tag"
		{"TagTip",				"\u05d4\u05d2\u05d3\u05e8 \u05d0\u05ea \u05ea\u05d2\u05d9 \u05d4\u05de\u05d2\u05de\u05d4"},		//"Setup Trend Tags"
		{"TagImage",			"tag.gif"},

		{"SetGridLabel",		"\u05d4\u05d2\u05d3\u05e8\u05ea \u05e1\u05e8\u05d9\u05d2"},	//"Grid Setup"
		{"SetGridAction",		"SetGrid"},						//"SetGrid"
		{"SetGridTip",			"\u05d4\u05d2\u05d3\u05e8 \u05d0\u05ea \u05de\u05d0\u05e4\u05d9\u05d9\u05e0\u05d9 \u05d4\u05e1\u05e8\u05d9\u05d2"},	//"Setup Grid"
		{"SetGridImage",		"grid.gif"},

		{"TimeLabel",			"\u05d4\u05d2\u05d3\u05e8\u05ea \u05d6\u05de\u05df"},	//"Time Axis Setup"
		{"TimeAction",			"\u05d6\u05de\u05df"},							//"Time"
		{"TimeTip",				"\u05d4\u05d2\u05d3\u05e8 \u05d0\u05ea \u05de\u05d0\u05e4\u05d9\u05d9\u05e0\u05d9 \u05d4\u05d6\u05de\u05df \u05e9\u05dc \u05d4\u05de\u05d2\u05de\u05d4"},		//"Setup Time Axis"
		{"TimeImage",			"History.gif"},

/////////////////////////  Options Menu
		{"OptionsIe",				new String[]{"Orientation", "!Grid", "Print", "Export"} },
		{"OptionsNtsc",				new String[]{"Orientation", "!Grid", "Print", "Export"} },

		{"OrientationLabel",	"\u05db\u05d9\u05d5\u05d5\u05df \u05e6\u05d9\u05e8\u05d9\u05dd"},		//"Axis Orientation"
		{"OrientationAction",	"\u05db\u05d9\u05d5\u05d5\u05df"},	//"Orientation"
		{"OrientationTip",		"\u05d1\u05d7\u05e8 \u05db\u05d9\u05d5\u05d5\u05df"},						//"Select Orientation"
		{"OrientationImage",	"Orientation.gif"},

		{"ZoomLabel",			"\u05d6\u05d5\u05dd"},							//"Graph Zoom"
		{"ZoomAction",			"\u05d6\u05d5\u05dd"},							//"Zoom"
		{"ZoomTip",				"\u05d4\u05d2\u05d3\u05dc \u05d5\u05d4\u05e7\u05d8\u05df \u05d2\u05d5\u05d3\u05dc \u05ea\u05e6\u05d5\u05d2\u05d4"},			//"Increase and Decrease Zoom"
		{"ZoomImage",			"Zoom.gif"},

		{"PrintLabel",			"\u05d4\u05d3\u05e4\u05e1 "},							//"Print"
		{"PrintAction",			"\u05d4\u05d3\u05e4\u05e1 "},							//"Print"
		{"PrintTip",			"\u05d4\u05d3\u05e4\u05e1 \u05ea\u05e8\u05e9\u05d9\u05dd"},					//"Print Graph"
		{"PrintImage",			"Print.gif"},

		{"ExportLabel",			"Export"},						//"Export"
		{"ExportAction",		"Export"},						//"Export"
		{"ExportTip",			"Export to CSV"},				//"Export to CSV format"

		{"!GridLabel",			"\u05d4\u05e6\u05d2 \u05e1\u05e8\u05d9\u05d2"},	//"Show Grid"
		{"!GridAction",			"\u05e1\u05e8\u05d9\u05d2"},						//"Grid"
		{"!GridTip",			"\u05de\u05ea\u05d2 \u05e1\u05e8\u05d9\u05d2"},						//"Toggle Grid"
		{"!GridImage",			"Grid.gif"},

/////////////////////////  Tools Menu
		{"Tools",		 		new String[]{"!Compress"} },

		{"!CompressLabel",		"\u05d3\u05d7\u05d9\u05e1\u05d4 \u05d0\u05d5\u05d8\u05d5\u05de\u05d8\u05d9\u05ea"},							//"Compress History Data"
		{"!CompresspAction",	"Compress"},						//"Compress"
		{"!CompressTip",		"\u05d3\u05d7\u05d9\u05e1\u05d4 \u05d0\u05d5\u05d8\u05d5\u05de\u05d8\u05d9\u05ea \u05e9\u05dc \u05e0\u05ea\u05d5\u05e0\u05d9 \u05ea\u05d2\u05d9\u05dd"},							//"Compress History Data"
		{"!CompresspImage",		"Compress.gif"},

/////////////////////////  Help Menu
		{"Help",		 		new String[]{"About"} },

		{"GetHelpLabel",		"\u05e7\u05d1\u05dc \u05e2\u05d6\u05e8\u05d4"},	//"Get Help"
		{"GetHelpAction",		"GetHelp"},		//"HELP"
		{"GetHelpTip",		      "\u05e7\u05d1\u05dc \u05e2\u05d6\u05e8\u05d4"},	//"Get Help"
		{"GetHelpImage",		"Help.gif"},

		{"AboutLabel",			"\u05d0\u05d5\u05d3\u05d5\u05ea \u05d4\u05de\u05d2\u05de\u05d4"},							//"About the Applet"
		{"AboutAction",			"HelpAbout"},					//"HelpAbout"
		{"AboutTip",			"\u05d0\u05d5\u05d3\u05d5\u05ea \u05de\u05d2\u05de\u05ea \u05d0\u05d9\u05e0\u05d8\u05e8\u05e0\u05d8"},						//"About Internet Applet"
		{"AboutImage",			"HelpAbout.gif"},

		{"TrendHelpAbout",		"Mivinix for Windows and Internet\n Internet Trend Module\n Version 8.0"},				//"Mivinix for Windows and Internet\n Internet Trend Module\n Version 8.0"
		{"TrendHelpAboutTitle", "\u05d0\u05d5\u05d3\u05d5\u05ea \u05de\u05d2\u05de\u05d5\u05ea \u05dc\u05d0\u05d9\u05e0\u05d8\u05e8\u05e0\u05d8"},		//"About Internet Trends"

//////////////////////////  Dialog boxes tables

		// Timebar
		{"TIME",			"\u05d6\u05de\u05df"},											//"Time"

                // SETUP Menu
		{"TIME_SET_DEF",	"\u05d4\u05d2\u05d3\u05e8\u05ea \u05de\u05e2\u05e8\u05da \u05d6\u05de\u05df"},							//"Set Time Axis Default"

		// SETUP-GRID
		{"GRID_SETUP",		"\u05d4\u05d2\u05d3\u05e8\u05ea \u05e1\u05e8\u05d9\u05d2"},								//"Grid Setup"
		{"GRID_COLOR",		"\u05e6\u05d1\u05e2 \u05e1\u05e8\u05d9\u05d2:"},									//"Grid Color:"

		// OPTION-GRID
		{"OPTIONS",			"\u05d0\u05e4\u05e9\u05e8\u05d5\u05d9\u05d5\u05ea"},										//"Options"
		{"SHOW_GRID",		"\u05d4\u05e6\u05d2 \u05e1\u05e8\u05d9\u05d2"},										//"Show Grid"
		{"VAL_AXIS",		"\u05e6\u05d9\u05e8 \u05e2\u05e8\u05da:"},										//"Value Axis:"
		{"SNAP_TOTAG",      "\u05d4\u05e6\u05de\u05d3 \u05dc\u05ea\u05d2"},								   //Snap to Tag
		{"SPACE_VAL",		"\u05e2\u05e8\u05da \u05e8\u05d9\u05d5\u05d5\u05d7"},									//"Space Value"
		{"TIME_AXIS",		"\u05e6\u05d9\u05e8 \u05d6\u05de\u05df:"},											//"Time Axis:"
		{"EACH_ANNOTATION",	"\u05db\u05dc \u05d4\u05e2\u05e8\u05d4"},										//"Each Annotation"

		//Tag List
		{"TAG_LIST",       	"\u05e8\u05e9\u05d9\u05de\u05ea \u05ea\u05d2\u05d9\u05dd"},										//"TagList"
		{"TAG_DEF",			"\u05d4\u05d2\u05d3\u05e8\u05ea \u05ea\u05d0\u05d2"},										//"Tag Definitions"

		//Tag Definition
		{"LINE",         	"\u05e9\u05d5\u05e8\u05d4"},											//"Line"
		{"LINE_WITHMARKER","\u05e7\u05d5 \u05e2\u05dd \u05e1\u05de\u05e0\u05d9\u05dd"},									//"Line with Markers"
		{"BAR",			"\u05e4\u05e1"},												//"Bar"
		{"FIRED",		"\u05d4\u05e4\u05e2\u05dc\u05d4 \u05d1\u05dc\u05d7\u05d9\u05e6\u05d4 \u05db\u05e4\u05d5\u05dc\u05d4"},										//"Fired"
		{"TAG_NAME",		"\u05e9\u05dd \u05ea\u05d2"},													//"Tag Name"
		{"TAG_PREFIX",		"\u05ea\u05d7\u05d9\u05dc\u05d9\u05ea \u05ea\u05d2..."},										//"Tag Prefix..."
		{"TAG_BIT",			"\u05e1\u05d9\u05d1\u05d9\u05ea \u05ea\u05d2"},												//"Tag Bit"
		{"STATION_NAME",      "\u05e9\u05dd \u05ea\u05d7\u05e0\u05d4"},								              //"Station Name"
		{"LABEL",			"\u05ea\u05d5\u05d5\u05d9\u05ea"},												//"Label"
		{"COLOR",			"\u05e6\u05d1\u05e2"},													//"Color"
		{"LINE_TYPE",		"\u05e1\u05d5\u05d2 \u05e7\u05d5 "},												//"Line Type"

		//Tag Bounds
		{"LOW_LIMIT",		"\u05d2\u05d1\u05d5\u05dc \u05ea\u05d7\u05ea\u05d5\u05df "},												//"Low Limit"
		{"HIGH_LIMIT",		"\u05d2\u05d1\u05d5\u05dc \u05e2\u05dc\u05d9\u05d5\u05df "},											//"High Limit"
		{"TAG_LIMIT",		"\u05d2\u05d1\u05d5\u05dc\u05d5\u05ea \u05ea\u05d2 \u05de\u05d5\u05ea\u05d0\u05de\u05d9\u05dd:"},													//"Tag Limits:"
		{"OVERRIDE_TAG_LIMIT",		"\u05d3\u05e8\u05d5\u05e1 \u05d2\u05d1\u05d5\u05dc\u05d5\u05ea \u05ea\u05d2 \u05de\u05d7\u05d3\u05dc\u05d9\u05d9\u05dd"},											//"Use given Limits:"
		{"LOW",			"\u05ea\u05d7\u05ea\u05d5\u05df"},												//"Low"
		{"HIGH",			"\u05e2\u05dc\u05d9\u05d5\u05df"},												//"High"
		{"DISPLAY_BITNUM",		"\u05d4\u05e6\u05d2 \u05de\u05e1\u05e4\u05e8 \u05e1\u05d9\u05d1\u05d9\u05ea"},													//"Show Bit Number"
		//Global Tag Bounds
		{"START",			"\u05d4\u05e4\u05e2\u05dc "},													//"Start "
		{"START_ON",		"\u05d4\u05ea\u05d7\u05dc \u05d1\u05ea\u05d0\u05e8\u05d9\u05da"},										//"Start On"
		{"START_AT",		"\u05d4\u05ea\u05d7\u05dc \u05d1\u05e9\u05e2\u05d4"},											//"Start At"
		{"START_DATE",		"\u05ea\u05d0\u05e8\u05d9\u05da \u05d4\u05ea\u05d7\u05dc\u05d4"},												//"Start date"
		{"START_TIME",		"\u05e9\u05e2\u05ea \u05d4\u05ea\u05d7\u05dc\u05d4"},													//"Start time"
		{"DAYS_BACK",		"\u05d9\u05de\u05d9\u05dd \u05d0\u05d7\u05d5\u05e8\u05d4"},													//"Days back"
		{"HOURS_BACK",		"\u05e9\u05e2\u05d5\u05ea \u05d0\u05d7\u05d5\u05e8\u05d4"},													//"Hours back"
		{"HIS_PERIOD",		"\u05de\u05e9\u05da \u05d4\u05d9\u05e1\u05d8\u05d5\u05e8\u05d9"},							//"History Time"
		{"WINDOW_TIME",		"\u05de\u05e9\u05da \u05d7\u05dc\u05d5\u05df"},												//"Window Time"
		{"DAY",			"\u05d9\u05d5\u05dd"},													//"Day"
		{"HOUR",			"\u05e9\u05e2\u05d4"},													//"Hour"
		{"MINUTES",		"\u05d3\u05e7\u05d5\u05ea"},													//"Minutes"
		{"SECONDS",		"\u05e9\u05e0\u05d9\u05d5\u05ea"},                                //"Seconds"
        	{"TIME_PERIOD", 	"Time Period"},
		{"DATE",			"\u05ea\u05d0\u05e8\u05d9\u05da"},													//"Date"

		// OPTIONS Menu
		{"TIME_BACK",		"\u05d6\u05de\u05df \u05d0\u05d7\u05d5\u05e8\u05d4"},													//"Time Back"
		{"ABSOLUTE",		"\u05de\u05d5\u05d7\u05dc\u05d8"},												//"Absolute"
		{"RELATIVE",		"\u05d9\u05d7\u05e1\u05d9"},												//"Relative"
		{"RELATIVE_DATE",	"\u05ea\u05d0\u05e8\u05d9\u05da \u05d9\u05d7\u05e1\u05d9"},												//"Current Date"
		{"DEFAULT_START_TIME","\u05de\u05df \u05d4\u05ea\u05d7\u05dc\u05d4 \u05de\u05d7\u05d3\u05dc\u05d9"},									//"Default start Time"

		{"SAVE_TO_CSV_FILE", "\u05e9\u05de\u05d5\u05e8 \u05dc\u05e7\u05d5\u05d1\u05e6 CSV"},										//"Save to CSV file"


        // Custom Trend Setup
		{"TREND_TITLE",		"\u05db\u05d5\u05ea\u05e8\u05ea \u05d2\u05e8\u05e3"},										//"Trend Title "
        {"TREND_START_TIME", "\u05d6\u05de\u05df \u05d4\u05ea\u05d7\u05dc\u05ea \u05d2\u05e8\u05e3"},
        {"TREND_END_TIME", "\u05d6\u05de\u05df \u05e1\u05d9\u05d5\u05dd \u05d2\u05e8\u05e3"},
        {"HISTORY_FOLDER", "History folder"},
		{"DEFAULT",			"\u05d1\u05e8\u05d9\u05e8\u05ea \u05de\u05d7\u05d3\u05dc"},									//"Default"

		// Custom X axis Setup
		{"CHART_TITLE",		"\u05db\u05d5\u05ea\u05e8\u05ea \u05e8\u05d0\u05e9\u05d9\u05ea"},									//"Chart Title"
		{"X_AXIS_TYPE",		"X \u05e6\u05d9\u05e8"},       //X Axis:
		{"SELECT_XAXIS_TAG",	"\u05d1\u05d7\u05e8 \u05ea\u05d2"},									//"Select tag"
		{"TIME_AND_DATE",	"\u05e9\u05e2\u05d4 \u05d5\u05ea\u05d0\u05e8\u05d9\u05da "},											//"Time & date"
		{"TIME_ONLY",		"\u05e9\u05e2\u05d4 \u05d1\u05dc\u05d1\u05d3"},											//"Time only"
		{"DATE_ONLY",		"\u05ea\u05d0\u05e8\u05d9\u05da \u05d1\u05dc\u05d1\u05d3 "},											//"Date only"
		{"TAG_TIME_SORTED",	"\u05e2\u05e8\u05da \u05ea\u05d2 (\u05de\u05de\u05d5\u05d9\u05df \u05dc\u05e4\u05d9 \u05e9\u05e2\u05d4)"},							 //"Tag Value (Time Sorted)"
		{"TAG_VALUE_SORTED",	"\u05e2\u05e8\u05da \u05ea\u05d2 (\u05de\u05de\u05d5\u05d9\u05df \u05dc\u05e4\u05d9 \u05e2\u05e8\u05da)"},							 //"Tag Value (Value sorted)"

		/******
		 Data-Box definition
		******/
		{"DATABOX",                         "\u05ea\u05d9\u05d1\u05ea \u05e0\u05ea\u05d5\u05e0\u05d9\u05dd"},//"Data Box"
		{"SHOW_DATABOX",                    "\u05d4\u05e6\u05d2 \u05ea\u05d9\u05d1\u05ea \u05e0\u05ea\u05d5\u05e0\u05d9\u05dd"},//"Show Data Box"
		{"SHOW_DATABOX_FIELD_TIME",         "\u05d4\u05e6\u05d2 \u05e9\u05e2\u05d4"},//"Show time"
		{"SHOW_DATABOX_FIELD_NAME",         "Show property name"},
		{"SHOW_DATABOX_FIELD_DESCRIPTION",  "\u05d4\u05e6\u05d2 \u05ea\u05d9\u05d0\u05d5\u05e8 \u05de\u05d0\u05e4\u05d9\u05d9\u05df"},//"Show tag description"
		{"SHOW_DATABOX_FIELD_REALTIME",     "\u05d4\u05e6\u05d2 \u05e2\u05e8\u05db\u05d9 \u05d6\u05de\u05df \u05d0\u05de\u05ea"},//"Show real time values"
        	{"SHOW_DATABOX_USE_CROSSHAIR",      "Use crosshair"},//"Use crosshair"
		{"USE_LINE_COLOR_FOR_TEXT",         "Use line color for text"},

		{"COLORS",								"\u05e6\u05d1\u05e2\u05d9\u05dd"},//"Colors"
		{"BACKGROUND_COLOR",				"\u05e6\u05d1\u05e2 \u05e8\u05e7\u05e2"},//"Background color"

		// More Custom Settings
		{"SHOW_TOOLBAR",                    "Show tool bar"},           //"Show tool bar"
		{"SHOW_SCROLLBAR",                  "Show scroll bar"},         //"Show scroll bar"
		{"MAIN_WINDOW", 					"Main window"},             //"CustomTrend window"

		//Dataprinter
		{"DESCRIPTION","\u05ea\u05d9\u05d0\u05d5\u05e8"},    //Description
		{"VALUE","\u05e2\u05e8\u05da"},                      //Value

		{"VLD_WINDOW_MSG2","\u05de\u05e9\u05da \u05d7\u05dc\u05d5\u05df \u05dc\u05d0 \u05d9\u05db\u05d5\u05dc \u05dc\u05d4\u05d9\u05d5\u05ea \u05d9\u05d5\u05ea\u05e8 \u05de-24 \u05d9\u05de\u05d9\u05dd"},

		{"MSG_CANNOTEXPORT","\u05d0\u05d6\u05d4\u05e8\u05d4: \u05d1\u05d7\u05d9\u05e8\u05d4 \u05d9\u05d5\u05ea\u05e8 \u05de-20 \u05d9\u05de\u05d9\u05dd \u05d9\u05db\u05d5\u05dc\u05d4 \u05dc\u05e4\u05d2\u05d5\u05e2 \u05d1\u05d1\u05d9\u05e6\u05d5\u05d9\u05dd \u05d4\u05de\u05e2\u05e8\u05db\u05ea"}, //"Warning: this range exceeds 20 days and may impact system performance"
		{"MSG_CANNOTPRINT","\u05d0\u05d9\u05df \u05d0\u05e4\u05e9\u05e8\u05d5\u05ea \u05dc\u05d4\u05d3\u05e4\u05d9\u05e1 \u05d0\u05ea \u05d4\u05de\u05d2\u05de\u05d4. \u05e8\u05e2\u05e0\u05df \u05d5\u05e0\u05e1\u05d4 \u05e9\u05d5\u05d1"}, //"Cannot print Trend. Refresh and try again."
		{"MSG_HILOWERR","\u05e9\u05d2\u05d9\u05d0\u05ea \u05de\u05d0\u05e4\u05d9\u05d9\u05e0\u05d9 \u05d2\u05d1\u05d5\u05dc \u05ea\u05d7\u05ea\u05d5\u05df/\u05e2\u05dc\u05d9\u05d5\u05df \u05e9\u05dc \u05ea\u05d2"},	//"Tag low/high limits attributes error"
		{"MSG_NOSTNTAGNAME","\u05d9\u05e9 \u05dc\u05e6\u05d9\u05d9\u05df '\u05ea\u05d7\u05e0\u05d4 \u05d5\u05ea\u05d2'"},	//"Please specify both 'Station' and 'Tag' name"
		{"MSG_NOTAGNAME", "\u05d9\u05e9 \u05dc\u05e6\u05d9\u05d9\u05df \u05ea\u05d2"},						//"Please specify Tag name"
		{"MSG_HIGHLESSTHENLOW", "\u05d4\u05d2\u05d1\u05d5\u05dc \u05d4\u05ea\u05d7\u05ea\u05d5\u05df \u05e9\u05dc \u05d4\u05ea\u05d2 \u05e6\u05e8\u05d9\u05da \u05dc\u05d4\u05d9\u05d5\u05ea \u05e0\u05de\u05d5\u05da \u05de\u05d4\u05d2\u05d1\u05d5\u05dc \u05d4\u05e2\u05dc\u05d9\u05d5\u05df"},						//"High/Low limits wrong"
		{"MSG_WRONG_BIT015","\u05de\u05e1\u05e4\u05e8 \u05d4\u05e1\u05d9\u05d1\u05d9\u05d5\u05ea \u05e6\u05e8\u05d9\u05da \u05dc\u05d4\u05d9\u05d5\u05ea \u05d1\u05d9\u05df 0 \u05dc-15"},	//"Bit number must be between 0 and 15 !"
		{"MSG_WRONG_BIT031","\u05de\u05e1\u05e4\u05e8 \u05d4\u05e1\u05d9\u05d1\u05d9\u05d5\u05ea \u05e6\u05e8\u05d9\u05da \u05dc\u05d4\u05d9\u05d5\u05ea \u05d1\u05d9\u05df 0 \u05dc-31"},	//"Bit number must be between 0 and 31 !"
		{"MSG_WRONG_TAG",	"\u05d4\u05ea\u05d2 \u05dc\u05d0 \u05d6\u05d5\u05d4\u05d4"},										//"Tag not found"
		{"MSG_ILLEGALTIME","\u05e2\u05e8\u05db\u05d9 \u05d6\u05de\u05df \u05dc\u05d0 \u05d7\u05d5\u05e7\u05d9\u05d9\u05dd \u05dc\u05ea\u05e6\u05d5\u05e8\u05ea \u05de\u05d2\u05de\u05d4.\n"},

		{"MSG_CORRECT_TREND","\u05ea\u05e7\u05df \u05d0\u05ea \u05e4\u05e8\u05d5\u05e4\u05d9\u05dc \u05d4\u05de\u05d2\u05de\u05d4."},                                           //Please correct the Chart parameters.
		{"MSG_ILLEGALBIT","\u05d4\u05de\u05d2\u05de\u05d4 \u05de\u05db\u05d9\u05dc\u05d4 \u05ea\u05d2\u05d9\u05dd \u05d1\u05e2\u05dc\u05d9 \u05de\u05e1\u05e4\u05e8 \u05e1\u05d9\u05d1\u05d9\u05d5\u05ea \u05dc\u05d0 \u05d7\u05d5\u05e7\u05d9 --"},      //Bits number contain values other than 0-1 --
		{"MSG_BITBONVERT","\u05e2\u05e8\u05db\u05d9 \u05e1\u05d9\u05d1\u05d9\u05d5\u05ea \u05d0\u05dc\u05d4 \u05d4\u05d5\u05de\u05e8\u05d5 \u05dc-1 \u05d1\u05d0\u05d5\u05e4\u05df \u05d0\u05d5\u05d8\u05d5\u05de\u05d8\u05d9."},   //\u05e0\u05ea\u05d5\u05e0\u05d9\u05dd \u05d1\u05e1\u05d9\u05d1\u05d9\u05d5\u05ea \u05d4\u05d5\u05de\u05e8\u05d5 \u05dc-1
		{"MSG_OKFORINFO","\u05dc\u05e7\u05d1\u05dc\u05ea \u05de\u05d9\u05d3\u05e2 \u05e0\u05d5\u05e1\u05e3, \u05dc\u05d7\u05e5 \u05e2\u05dc '\u05d0\u05d9\u05e9\u05d5\u05e8'."},       //For more information, press 'OK'.
		{"MSG_TAG", ":\u05ea\u05d2"},           //Tag:
		{"MSG_BIT", "\u05e1\u05d9\u05d1\u05d9\u05ea: "},            //Bit:
		{"MSG_MISSINGTAGS","\u05d4\u05de\u05d2\u05de\u05d4 \u05db\u05d5\u05dc\u05dc\u05ea \u05ea\u05d2\u05d9\u05dd \u05d7\u05e1\u05e8\u05d9\u05dd."},            //Missing tags error msg
		{"MSG_DUPLICATE","\u05d4\u05d2\u05d3\u05e8\u05ea \u05d4\u05de\u05d2\u05de\u05d4 \u05db\u05d5\u05dc\u05dc\u05ea \u05ea\u05d2\u05d9\u05dd \u05db\u05e4\u05d5\u05dc\u05d9\u05dd."},         //duplicate tag names warning
		{"MSG_REMOVEDUPLICATED","\u05ea\u05d2\u05d9\u05dd \u05d0\u05dc\u05d4 \u05d9\u05d5\u05e1\u05e8\u05d5."},     //remove duplicated tags
		{"MSG_DELTAG","\u05de\u05d5\u05d7\u05e7 \u05ea\u05d2: "},           //remove tag msg
		{"MSG_TAGEXIST",", \u05d4\u05ea\u05d2 \u05db\u05d1\u05e8 \u05e7\u05d9\u05d9\u05dd."},        //tag already exists
		{"MSG_TAGNOTEXIST",", \u05d4\u05ea\u05d2 \u05dc\u05d0 \u05e0\u05de\u05e6\u05d0."},      //tag not found
		{"MSG_TAGNOTFOUND","\u05d0\u05d9\u05df \u05d0\u05e4\u05e9\u05e8\u05d5\u05ea \u05dc\u05de\u05e6\u05d5\u05d0 \u05d0\u05ea \u05d4\u05ea\u05d2."},         //Cannot find the tag.
                {"MSG_VERCOMERR","\u05d1\u05d3\u05d5\u05e7 \u05d0\u05dd \u05d4\u05ea\u05d2 \u05e7\u05d9\u05d9\u05dd \u05d5/\u05d0\u05d5 \u05d0\u05dd \u05d0\u05d9\u05e8\u05e2\u05d4 \u05ea\u05e7\u05dc\u05d4 \u05d1\u05ea\u05e7\u05e9\u05d5\u05e8\u05ea."},//historical data retrival error

                {"VLD_HISTORY_MSG", "\u05dc\u05d0 \u05e0\u05e9\u05dc\u05d7 \u05de\u05e9\u05da \u05d6\u05de\u05df \u05dc\u05d4\u05d9\u05e1\u05d8\u05d5\u05e8\u05d9\u05d4"},                     //No retrieval time interval was given
                {"VLD_WINDOW_MSG", "\u05de\u05e9\u05da \u05d7\u05dc\u05d5\u05df \u05dc\u05d0 \u05d9\u05d4\u05d9\u05d4 \u05d0\u05e4\u05e1"},         //Window time cannot be 0
                {"VLD_WIN2TOTAL_MSG", "\u05de\u05e9\u05da \u05d7\u05dc\u05d5\u05df \u05dc\u05d0 \u05d9\u05d4\u05d9\u05d4 \u05d2\u05d3\u05d5\u05dc \u05de\u05de\u05e9\u05da \u05d4\u05d9\u05e1\u05d8\u05d5\u05e8\u05d9"},  //Window time must be smaller than retrieval time

				{"TAG_EXIST_OVER","\u05d4\u05ea\u05d2 \u05db\u05d1\u05e8 \u05e7\u05d9\u05d9\u05dd. \u05d4\u05d0\u05dd \u05dc\u05d3\u05e8\u05d5\u05e1?"},     //Tag already exists. overwrite?
				{"TAG_EXIST_COMP","\u05d4\u05ea\u05d2 \u05db\u05d1\u05e8 \u05e7\u05d9\u05d9\u05dd. \u05d4\u05d0\u05dd \u05dc\u05d3\u05d7\u05d5\u05e1?"},    //Tag already exists. compress?

	};
}
