/*
 * Supplies the Chinese-locale texts, icon file names and menu layout for the trend window as a
 * key-to-object table that the standard ResourceBundle lookup reads. The entries TrendMenuBarIE
 * and TrendMenuBarNetscape hold String arrays of menu names. Menu names such as Setup, OptionsIe
 * and Tools key String arrays of their item names. The keys are laid out so that an item name X
 * has its caption, command string, tooltip and icon under XLabel, XAction, XTip and XImage. Item
 * names keep their selector prefix, so the toggle item "!Grid" has its text under "!GridLabel".
 * The rest are dialog captions and message texts under constant-style keys, and many values are
 * still English.
 */
package mivinix.trend;

import java.util.ListResourceBundle;

public class InetTrendRcs_zh extends ListResourceBundle {
    /**
     * ListResourceBundle calls this to fill its key lookup. Values come back typed as Object, so
     * text entries are read with getString and menu lists with getStringArray or getObject.
     * Calling getString on an array entry fails with ClassCastException. ListResourceBundle
     * rejects a null key or value with NullPointerException.
     */
    @Override
    public Object[][] getContents() {
        // Returns the same static array on every call, without making a copy.
        return contents;
    }

    //Values for the menu and tool bar items of the trend main widow.
    //Left value for each item is the item name, and right value is its value.
    static final Object[][] contents = {
        {"TrendMenuBarIE",        new String[] {"Setup", "OptionsIe"}},
        {"TrendMenuBarNetscape",        new String[] {"Setup", "OptionsNtsc"}},

        {"SetupLabel",            "安装"},
        {"SetupAction",           "安装"},
        {"SetupTip",              "Setup trend"},
        {"SetupImage",            "TrendSetup.gif"},

        // Mode pull down label, action and tip for historical/real-time trend.
        // A menu item name may start with a selector:
        // "@" = Radio type.  "!" = Check type.   "-" = Regular (Default).
        {"ModeLabel",             "Mode"},
        {"ModeAction",            "Mode"},
        {"ModeTip",               "Set time mode"},
        {"ModeImage",             "Mode.gif"},

        {"OptionsIeLabel",        "选项"},
        {"OptionsIeAction",       "选项"},
        {"OptionsIeTip",          "Trend presentation options"},
        {"OptionsIeImage",        "TrendOptions.gif"},

        {"OptionsNtscLabel",      "选项"},
        {"OptionsNtscAction",     "选项"},
        {"OptionsNtscTip",        "Trend presentation options"},
        {"OptionsNtscImage",      "TrendOptions.gif"},

        {"ToolsLabel",            "Tools"},
        {"ToolsAction",           "Tools"},
        {"ToolsTip",              "Trend tools"},
        {"ToolsImage",            "Tools.gif"},

        {"HelpLabel",             "帮助"},
        {"HelpAction",            "帮助"},
        {"HelpTip",               "Trend online help"},
        {"HelpImage",             "TrendHelp.gif"},

        //SETUP SUBMENU LIST
        {"Setup",                 new String[] {"Tag", "Time", "SetGrid"}},
        {"TagLabel",              "Tags Setup"},
        {"TagAction",             "标签"},
        {"TagTip",                "Setup trend's tags"},
        {"TagImage",              "tag.gif"},

        // Set grid properties item of the Setup menu:
        // Pull down label, action and tip for setting grid properties.
        {"SetGridLabel",          "栅格设置"},
        {"SetGridAction",         "SetGrid"},
        {"SetGridTip",            "Setup Grid's properties"},
        {"SetGridImage",          "grid.gif"},

        {"TimeLabel",             "Time Setup"},
        {"TimeAction",            "时间"},
        {"TimeTip",               "Setup trend's time properties"},
        {"TimeImage",             "History.gif"},

        //OPTIONS SUBMENU LIST
        {"OptionsIe",              new String[] {"Orientation", "!Grid", "Print", "Export"}},
        {"OptionsNtsc",              new String[] {"Orientation", "!Grid", "Print", "Export"}},
        {"OrientationLabel",      "Axes orientation"},
        {"OrientationAction",     "打印方向"},
        {"OrientationTip",        "Select Orientation"},
        {"OrientationImage",      "Orientation.gif"},

        {"ZoomLabel",             "Zoom"},
        {"ZoomAction",            "Zoom"},
        {"ZoomTip",               "Zoom in and out"},
        {"ZoomImage",             "Zoom.gif"},

        {"PrintLabel",            "打印"},
        {"PrintAction",           "打印"},
        {"PrintTip",              "Print chart"},
        {"PrintImage",            "Print.gif"},

        // Export to CSV labels for menu and tool bar:
        // Pull down label, action and tip for export to CSV action.
        {"ExportLabel",           "匯出"},
        {"ExportAction",           "匯出"},
        {"ExportTip",              "Export to CSV"},

        {"!GridLabel",            "显示"},
        {"!GridAction",           "栅格"},
        {"!GridTip",              "Toggle grid"},
        {"!GridImage",            "Grid.gif"},

        //TOOLS SUBMENU LIST
        {"Tools",                 new String[] {"!Compress"}},
        {"!CompressLabel",        "Auto Compress"},
        {"!CompresspAction",      "Compress"},
        {"!CompressTip",          "Automatically Compress tags data"},
        {"!CompresspImage",       "Compress.gif"},

        //HELP SUBMENU LIST
        {"Help",                  new String[] {"About"}},
        {"GetHelpLabel",          "Get help"},
        {"GetHelpAction",         "GetHelp"},
        {"GetHelpTip",            "Get help"},
        {"GetHelpImage",          "Help.gif"},

        {"AboutLabel",            "About Trend"},
        {"AboutAction",           "HelpAbout"},
        {"AboutTip",              "About Intrnet Trend"},
        {"AboutImage",            "HelpAbout.gif"},

        //The resource bundle id and the corresponding values for trend's "help about" message
        {"TrendHelpAbout",        "Mivinix for Windows and Internet\n Internet Trend Module\n Version 8.0"},
        {"TrendHelpAboutTitle",   "About Internet trend"},

        //Tag properties dialog titles

        {"TIME",                  "时间"},
        {"TIME_SET_DEF",          "Time set definition"},
        {"GRID_SETUP",            "栅格设置"},
        {"GRID_COLOR",            "Grid color"},
        {"OPTIONS",               "选项"},
        {"SHOW_GRID",             "显示"},
        {"VAL_AXIS",              "Value Axis"},
        {"SNAP_TOTAG",            "Snap to tag"},
        {"SPACE_VAL",             "Spacing value"},
        {"TIME_AXIS",             "Time Axis"},
        {"EACH_ANNOTATION",       "Each annotation"},
        {"TAG_LIST",              "标签列表"},
        {"TAG_DEF",               "Tag Definition"},
        {"LINE",                  "线"},
        {"LINE_WITHMARKER",       "带标记线条"},
        {"BAR",                   "条"},
        // Line type fired by double click.
        {"FIRED",                 "Fired by Double Click"},

        {"TAG_NAME",              "标签名"},
        {"TAG_PREFIX",            "Tag Prefix..."},
        { "TAG_BIT",              "Tag bit"},
        {"STATION_NAME",    "站名"},
        {"LABEL",                 "标识"},
        {"COLOR",                 "颜色"},
        {"LINE_TYPE",                 "线型"},
        {"LOW_LIMIT",             "低限"},
        {"HIGH_LIMIT",            "高限"},
        {"TAG_LIMIT",             "Tag scaled limits:"},
        {"OVERRIDE_TAG_LIMIT",    "Override default tag limits"},
        {"LOW",                   "低"},
        {"HIGH",                  "高"},
        {"DISPLAY_BITNUM",        "显示比特数"},

        //Time Properties dialog titles
        {"START",                 "开始"},
        {"START_ON",              "Start on"},
        {"START_AT",              "Start at"},
        {"START_DATE",            "开始日期"},
        {"START_TIME",            "开始时间"},
        {"DAYS_BACK",             "天数前移"},
        {"HOURS_BACK",            "Hours back"},
        {"HIS_PERIOD",            "Historical period"},
        {"WINDOW_TIME",           "窗口时间段"},
        {"DAY",                   "Day"},
        {"HOUR",                  "时"},
        {"MINUTES",               "分"},
        {"SECONDS",               "秒"},
        {"TIME_PERIOD",           "Time Period"},
        {"DATE",                  "日期"},
        {"TIME_BACK",             "时间前移"},
        {"ABSOLUTE",              "绝对"},
        {"RELATIVE",              "相对"},
        {"RELATIVE_DATE",         "相对日期"},
        {"DEFAULT_START_TIME",    "默认值启动时间"},
// Save to CSV file checkbox title.
        {"SAVE_TO_CSV_FILE",      "Save to csv file"},
// Trend title, trend start time, trend end time, history folder.
        {"TREND_TITLE",           "Trend Title"},
        {"TREND_START_TIME",      "Trend Start Time"},
        {"TREND_END_TIME",        "Trend End Time"},
        {"HISTORY_FOLDER",        "History folder"},

    //Print Properties dialog titles
        {"DEFAULT",               "缺省"},
        {"CHART_TITLE",           "主標題"},

    //XAxis Properties dialog titles
        {"X_AXIS_TYPE",           "X 轴"},
        {"SELECT_XAXIS_TAG",      "选择标签"},
        {"TIME_AND_DATE",         "时间和日期"},
        {"TIME_ONLY",             "仅时间"},
        {"DATE_ONLY",             "仅日期"},
        {"TAG_TIME_SORTED", "\u6a19\u7c64\u503c (\u6309\u6642\u9593\u6392\u5e8f)"},
        {"TAG_VALUE_SORTED", "\u6a19\u7c64\u503c (\u6309\u503c\u6392\u5e8f)"},
        {"DATABOX", "\u6570\u636e\u76d2"},
        {"SHOW_DATABOX", "\u986f\u793a\u8cc7\u6599\u65b9\u584a"},
        {"SHOW_DATABOX_FIELD_TIME", "\u986f\u793a\u6642\u9593"},
        {"SHOW_DATABOX_FIELD_NAME", "Show property name"},
        {"SHOW_DATABOX_FIELD_DESCRIPTION", "\u986f\u793a\u5167\u5bb9\u8aaa\u660e"},
        {"SHOW_DATABOX_FIELD_REALTIME", "\u986f\u793a\u5373\u6642\u6578\u503c"},
        {"SHOW_DATABOX_USE_CROSSHAIR", "Use crosshair"},
        {"USE_LINE_COLOR_FOR_TEXT", "Use line color for text"},
        {"COLORS", "\u989c\u8272"},
        {"BACKGROUND_COLOR", "\u80cc\u666f\u989c\u8272"},
        {"SHOW_TOOLBAR", "Show tool bar"},
        {"SHOW_SCROLLBAR", "Show scroll bar"},
        {"MAIN_WINDOW", "Main window"},

        {"DESCRIPTION", "\u63cf\u8ff0"},
        {"VALUE", "\u503c"},

        //History properties validation message dialog example
        {"VLD_WINDOW_MSG2", "Window time period can not be bigger than 24 days!"},

  //Validation message dialog constants
        {"MSG_CANNOTEXPORT", "Warning choosing more than 20 days can reduce the system performance!"},
        {"MSG_CANNOTPRINT", "Can't print the trend. Refresh and retry"},
        {"MSG_HILOWERR", "Tag HiLo properties error"},
        {"MSG_NOSTNTAGNAME", "Station And Tag should be specified"},
        {"MSG_NOTAGNAME", "Tag should be specified"},
        {"MSG_HIGHLESSTHENLOW","Tag Low limit should be less then Tag high limit"},
        {"MSG_WRONG_BIT015","Bit number should be between 0 and 15"},
        {"MSG_WRONG_BIT031","Bit number should be between 0 and 31"},
        {"MSG_WRONG_TAG","Tag is not identified"},
        {"MSG_ILLEGALTIME", "Illegal time values for trend configuration.\n"},
        {"MSG_CORRECT_TREND", "Please correct trend profile."},
        {"MSG_ILLEGALBIT", "Trend contains tags with illegal bits number,"},
        {"MSG_BITBONVERT", "Those bits values were automatically converted to -1."},
        {"MSG_OKFORINFO", "For more information press 'Ok'."},
        {"MSG_TAG", "标签 :"},
        {"MSG_BIT", "Bit : "},

        //Import/Export constants
        {"MSG_MISSINGTAGS", "Trend contains missing Tags."},
        {"MSG_DUPLICATE", "Trend definition includes duplicated tags."},
        {"MSG_REMOVEDUPLICATED", "These tags will be removed."},
        {"MSG_DELTAG", "Deleting Tag : "},
        {"MSG_TAGEXIST", ", tag already exists."},
        {"MSG_TAGNOTEXIST", ", tag not found."},
        {"MSG_TAGNOTFOUND", "Can not find Tag."},
        {"MSG_VERCOMERR", "Please check if tag exists and/or communication error occurred."},

        //History properties validation message dialog
        {"VLD_HISTORY_MSG", "History time period was not set"},
        {"VLD_WINDOW_MSG", "Window time period can not be zero"},
        {"VLD_WIN2TOTAL_MSG", "Window time period can't be greater then Historical period"},
        {"TAG_EXIST_OVER", "Tag Already exist. Override ?"},
        {"TAG_EXIST_COMP", "Tag Already exist. Compress ?"}
    };
}
