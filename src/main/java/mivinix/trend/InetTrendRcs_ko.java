/*
 * Supplies the Korean text for the trend display through Java's ListResourceBundle mechanism, so
 * ResourceBundle.getBundle can pick this class by its _ko suffix when a Korean locale is
 * requested. All data lives in one static two-column table of keys and values, which getContents
 * hands to the base class. Most values are strings, but the menu-list entries hold String arrays
 * naming further keys; each named item then has its own entries formed by adding the suffixes
 * Label, Action, Tip and, for most, Image. Dialog captions, field labels and validation messages
 * follow as plain upper-case keys.
 */
package mivinix.trend;

import java.util.ListResourceBundle;

/**
 * Korean strings for Trend.
 */
public class InetTrendRcs_ko extends ListResourceBundle {
    
    /**
     * ListResourceBundle calls this to fill its internal key map, and it does so once, on the
     * first lookup, rather than on every request. A key absent here is searched for in the parent
     * bundle, and if no bundle in the chain has it, the lookup throws MissingResourceException. An
     * entry that is present but in the wrong form does not fall through to the parent.
     */
    @Override
    public Object[][] getContents() {
        // The static array is returned as it stands, with no copy. Every call therefore yields the
        // same object, and anything written into it is seen by whatever reads the table
        // afterwards.
        return contents;
    }
    /**
     * Each row is a key and a value. Key order does not matter for lookups, because the base class
     * copies the rows into a map. Order inside each String array is kept exactly as written. The
     * array-valued rows are TrendMenuBarIE, TrendMenuBarNetscape, Setup, OptionsIe, OptionsNtsc,
     * Tools and Help. These must be read with getStringArray or getObject, since getString casts
     * to String and throws ClassCastException on them. Likewise, every other row must be read as a
     * string. For example, the Setup array lists Tag, Time and SetGrid, and the row with the key
     * TagLabel then supplies the caption for the first of those. Some names in the arrays begin
     * with "!", and the rows for those items use the same "!" in their keys, such as "!GridLabel".
     * Values are returned exactly as written, so the trailing spaces in TAG_NAME, LOW_LIMIT and
     * HIGH_LIMIT and the newline ending TrendHelpAbout reach the caller unchanged. Any layout that
     * depends on that padding depends on these exact strings.
     */
    static final Object[][] contents = {
        {"TrendMenuBarIE",              new String[] { "Setup", "OptionsIe"}       },
        {"TrendMenuBarNetscape",        new String[] { "Setup", "OptionsNtsc"}     },
        
        // Setup
        {"SetupLabel",     "설정"},
        {"SetupAction",    "설정"},
        {"SetupTip",       "트렌드 설정"},
        {"SetupImage",     "TrendSetup.gif"},
        
        {"ModeLabel",      "모드"},
        {"ModeAction",     "모드"},
        {"ModeTip",        "시간 설정 모드"},
        {"ModeImage",      "Mode.gif"},
        
        // Options
        {"OptionsIeLabel",   "옵션"},
        {"OptionsIeAction",  "옵션"},
        {"OptionsIeTip",     "트렌드 프리젠테이션 옵션"},
        {"OptionsIeImage",   "TrendOptions.gif"},
        {"OptionsNtscLabel",     "옵션"},
        {"OptionsNtscAction",    "옵션"},
        {"OptionsNtscTip",       "트렌드 프리젠테이션 옵션"},
        {"OptionsNtscImage",     "TrendOptions.gif"},
        
        //  Tools
        {"ToolsLabel",    "도구"},
        {"ToolsAction",   "도구"},
        {"ToolsTip",      "트렌드 도구"},
        {"ToolsImage",    "Tools.gif"},
        
        //Help
        {"HelpLabel",    "도움말"},
        {"HelpAction",   "도움말"},
        {"HelpTip",      "트렌드 온라인 도움말"},
        {"HelpImage",    "TrendHelp.gif"},
        
        // Setup
        {"Setup",              new String[] { "Tag", "Time", "SetGrid"} },
        
        // Tag
        {"TagLabel",      "태그 설정"},
        {"TagAction",     "태그"},
        {"TagTip",        "트렌드의 태그 설정"},
        {"TagImage",      "tag.gif"},
        
        // Grid
        {"SetGridLabel",      "그리드 설정"},
        {"SetGridAction",     "SetGrid"},
        {"SetGridTip",        "그리드의 등록정보 설정"},
        {"SetGridImage",      "grid.gif"},
        
        // Time
        {"TimeLabel",      "시간 설정"},
        {"TimeAction",     "시간"},
        {"TimeTip",        "트렌드의 시간 등록정보 설정"},
        {"TimeImage",      "History.gif"},
        
        // Options Ie
        {"OptionsIe",              new String[] { "Orientation", "!Grid", "Print", "Export"} },
        {"OptionsNtsc",            new String[] { "Orientation", "!Grid", "Print", "Export"} },
        
        // Options
        {"OrientationLabel",      "축 방향"},
        {"OrientationAction",     "방향"},
        {"OrientationTip",        "방향 선택"},
        {"OrientationImage",      "Orientation.gif"},
        
        {"ZoomLabel",      "줌"},
        {"ZoomAction",     "줌"},
        {"ZoomTip",        "확대 및 축소"},
        {"ZoomImage",      "Zoom.gif"},
        
        {"PrintLabel",     "인쇄"},
        {"PrintAction",    "인쇄"},
        {"PrintTip",       "차트 인쇄"},
        {"PrintImage",     "Print.gif"},
        
        // Export
        {"ExportLabel",     "수출은"},
        {"ExportAction",    "수출은"},
        {"ExportTip",       "csv에 수출은"},
        
        // Grid
        {"!GridLabel",      "그리드 표시"},
        {"!GridAction",     "그리드"},
        {"!GridTip",        "그리드 토글"},
        {"!GridImage",      "Grid.gif"},
        
        // Tools
        {"Tools",              new String[] { "!Compress"} },
        
        // Compress
        {"!CompressLabel",       "자동 압축"},
        {"!CompresspAction",     "Compress"},
        {"!CompressTip",         "태그 데이터를 자동으로 압축합니다."},
        {"!CompresspImage",      "Compress.gif"},
        
        // Help
        {"Help",                   new String[] { "About"    } },
        
        {"GetHelpLabel",      "도움말 가져오기"},
        {"GetHelpAction",     "GetHelp"},
        {"GetHelpTip",        "도움말 가져오기"},
        {"GetHelpImage",      "Help.gif"},
         
        // Trend Help Rsc ID's
        {"AboutLabel",      "트렌드 정보"},
        {"AboutAction",     "HelpAbout"},
        {"AboutTip",        "인터넷 트렌드 정보"},
        {"AboutImage",      "HelpAbout.gif"},
        {"TrendHelpAbout",  "Mivinix for Windows/Internet\n"},
        {"TrendHelpAboutTitle",  "인터넷 트렌드 정보"},
        
        {"TIME",            "시간"},
        {"TIME_SET_DEF",    "시간 설정 정의"},
        {"GRID_SETUP",      "그리드 설정"},
        {"GRID_COLOR",      "그리드 색:"},
        {"OPTIONS",         "옵션"},
        {"SHOW_GRID",       "그리드 표시"},
        {"VAL_AXIS",        "값 축:"},
        {"SNAP_TOTAG",      "태그로 스냅"},
        {"SPACE_VAL",       "간격 값"},
        {"TIME_AXIS",       "시간 축:"},
        {"EACH_ANNOTATION", "각주"},
        {"TAG_LIST",        "태그 목록"},
        {"TAG_DEF",         "태그 정의"},
        {"LINE",            "행"},
        {"LINE_WITHMARKER", "마커가 있는 선"},
        {"BAR",             "막대"},
        {"FIRED",           "두 번 클릭하여 점화"},
        {"TAG_NAME",        "태그 이름            "},
        {"TAG_PREFIX",      "Tag Prefix..."},
        {"TAG_BIT",         "태그 비트"},
        {"STATION_NAME",    "스테이션 이름"},
        {"LABEL",           "레이블"},
        {"COLOR",           "색"},
        {"LINE_TYPE",       "선 종류"},
        {"LOW_LIMIT",       "하한값 "},
        {"HIGH_LIMIT",      "상한값 "},
        {"TAG_LIMIT",       "태그 스케일 한계:"},
        {"OVERRIDE_TAG_LIMIT", "기본 태그 한계 무시"},
        {"LOW",                "낮음"},
        {"HIGH",               "높음"},
        {"DISPLAY_BITNUM",  "비트수 표시"},
        {"START",           "시작"},
        {"START_ON",        "시작 날짜"},
        {"START_AT",        "시작 위치"},
        {"START_DATE",      "시작 날짜"},
        {"START_TIME",    "시작 시간"},
        {"DAYS_BACK",       "경과 일수"},
        {"HOURS_BACK",      "경과 시간"},
        {"HIS_PERIOD",      "이력 기간"},
        {"WINDOW_TIME",     "창 기간"},
        {"DAY",             "일"},
        {"HOUR",            "시"},
        {"MINUTES",         "분"},
        {"SECONDS",         "초"},
        {"TIME_PERIOD",     "시간 주기"},
        {"DATE",            "날짜"},
        {"TIME_BACK",        "경과 시간"},
        {"ABSOLUTE",         "절대적"},
        {"RELATIVE",         "상대적"},
        {"RELATIVE_DATE",    "상대 날짜"},
{"DEFAULT_START_TIME",    "Default start time"},
        {"SAVE_TO_CSV_FILE", "에를 제외하고 csv파일"},
        {"TREND_TITLE",     "동향 제목은"},
        {"TREND_START_TIME","동향 시작은"},
        {"TREND_END_TIME",  "동향 말 시간은"},
        {"HISTORY_FOLDER",  "History folder"},
        {"DEFAULT",         "기본값"},
        {"CHART_TITLE",     "주 제목"},
        {"X_AXIS_TYPE",     "X축"},
        {"SELECT_XAXIS_TAG","태그"},
        {"TIME_AND_DATE",   "시간 및 날짜"},
        {"TIME_ONLY",       "시간만"},
        {"DATE_ONLY",       "날짜만"},
        {"TAG_TIME_SORTED", "태그 값(시간순 정렬)"},
        {"TAG_VALUE_SORTED","태그 값(크기순 정렬)"},
        {"DATABOX",         "데이터 상자"},
        {"SHOW_DATABOX",    "데이터 상자 표시"},
        {"SHOW_DATABOX_FIELD_TIME", "시간 표시"},
        {"SHOW_DATABOX_FIELD_NAME", "Show property name"},
        {"SHOW_DATABOX_FIELD_DESCRIPTION", "속성 설명 표시"},
        {"SHOW_DATABOX_FIELD_REALTIME", "실시간 값 표시"},
        {"SHOW_DATABOX_USE_CROSSHAIR", "Use crosshair"},
        {"USE_LINE_COLOR_FOR_TEXT", "Use line color for text"},
        {"COLORS", "색"},
        {"BACKGROUND_COLOR", "배경색"},
        {"SHOW_TOOLBAR", "Show tool bar"},
        {"SHOW_SCROLLBAR", "Show scroll bar"},
        {"MAIN_WINDOW", "Main window"},
        {"DESCRIPTION", "이름"},
        {"VALUE", "값"},
        
        // Messages
        {"VLD_WINDOW_MSG2",    "시간 주기는 24일 보다 클 수 없습니다."},
        {"MSG_CANNOTEXPORT",    "20일 이상의 경보 설정은 시스템의 성능을 떨어뜨릴 수 있습니다"},
        {"MSG_CANNOTPRINT",        "트렌드를 인쇄할 수 없습니다. 새로 고친 다음 다시 시도하십시오."},
        {"MSG_HILOWERR",     "태그 HiLo 등록정보 오류"},
        {"MSG_NOSTNTAGNAME",       "스테이션과 태그를 지정해야 합니다."},
        {"MSG_NOTAGNAME",          "태그를 지정해야 합니다."},
        {"MSG_HIGHLESSTHENLOW",    "태그 하한값은 태그 상한값보다 낮아야 합니다."},
        {"MSG_WRONG_BIT015", "비트 수의 범위는 0-15입니다."},
        {"MSG_WRONG_BIT031", "비트 수의 범위는 0-31입니다."},
        {"MSG_WRONG_TAG", "태그를 식별할 수 없습니다."},
        {"MSG_ILLEGALTIME", "트렌드를 구성하는 시간 값이 올바르지 않습니다."},
        {"MSG_CORRECT_TREND", "트렌드 프로필을 수정하십시오."},
        {"MSG_ILLEGALBIT",    "트렌드에 비트 수가 올바르지 않은 태그가 포함되어 있습니다."},
        {"MSG_BITBONVERT",    "이 비트 값은 -1로 자동 변환됩니다."},
        {"MSG_OKFORINFO",     "자세한 내용을 확인하려면 '확인'을 누르십시오."},
        {"MSG_TAG",           "태그:"},
        {"MSG_BIT",           "비트 :"},
        {"MSG_MISSINGTAGS", "트렌드 일부에 태그가 없습니다."},
        {"MSG_DUPLICATE", "트렌드 정의에 중복된 태그가 있습니다."},
        {"MSG_REMOVEDUPLICATED", "이러한 태그는 제거됩니다."},
        {"MSG_DELTAG", "태그를 삭제 중 :"},
        {"MSG_TAGEXIST", ", 태그가 이미 존재합니다."},
        {"MSG_TAGNOTEXIST", ", 태그가 없습니다."},
        {"MSG_TAGNOTFOUND", "태그를 찾을 수가 없습니다."},
        {"MSG_VERCOMERR",
            "태그가 존재하는지 /또는 통신 오류가 발생했는지 확인하십시오."},
        {"VLD_HISTORY_MSG", "이력 기간이 설정되지 않았습니다."},
        {"VLD_WINDOW_MSG",  "창 기간은 0이 아닙니다."},
        {"VLD_WIN2TOTAL_MSG",  "창 기간은 이력 기간보다 길어서는 안됩니다."},
        {"TAG_EXIST_OVER",  "태그가 이미 존재합니다. 무시하시겠습니까?"},
        {"TAG_EXIST_COMP", "태그가 이미 존재합니다. 압축하시겠습니까?"}
    };    
}
