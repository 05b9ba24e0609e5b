/*
 * Supplies the Japanese-locale text, icon file names and menu layout for the trend module through
 * the standard ResourceBundle lookup. ResourceBundle.getBundle picks this class for a Japanese
 * locale because of the _ja suffix, then calls getContents and builds its key map from the
 * returned pairs. Menu keys map to String arrays of item names, and each item name is the prefix
 * of the keys for that item's label, action, tip and image. The remaining keys map straight to
 * dialog captions and validation messages, and the single static table is the only state.
 */
package mivinix.trend;

import java.util.ListResourceBundle;

/**
 * Holds no instance state of its own: ListResourceBundle does the caching and the parent fallback,
 * so a key missing from this table is looked up in the parent bundle that getBundle set, and
 * MissingResourceException is thrown if no bundle in the chain has it.
 */
public class InetTrendRcs_ja extends ListResourceBundle {
    /**
     * ListResourceBundle calls this when it first needs its lookup table and copies every pair
     * into its internal map, so the table is read once per bundle instance; a null key or null
     * value in any row makes that load throw NullPointerException.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, with no copy, so code that changes the returned
        // rows changes the table for every later caller loaded by the same class loader.
        return contents;
    }

    /**
     * Each row is {String key, value}, and keys are case-sensitive, so "TIME" and "TimeLabel" are
     * separate entries. Values are either String or String[]. Rows holding arrays must be read
     * with getStringArray or getObject, because getString casts to String and throws
     * ClassCastException on them. As an example, "TrendMenuBarIE" gives {"Setup","OptionsIe"},
     * then "Setup" gives {"Tag","Time","SetGrid"}, and the item "Tag" forms "TagLabel",
     * "TagAction", "TagTip" and "TagImage". Names starting with "!" are joined to the suffixes the
     * same way, as in "!GridLabel". Strings come back exactly as written here, with embedded "\n"
     * and "\t" included.
     */
    static final Object[][] contents = {
                {"TrendMenuBarIE", new String[] { "Setup",  "OptionsIe"}},
                {"TrendMenuBarNetscape", new String[] { "Setup",  "OptionsNtsc"}},
               {"SetupLabel", "設定"},
               {"SetupAction", "設定"},
               {"SetupTip", "ﾄﾚﾝﾄﾞ設定"},
               {"SetupImage", "TrendSetup.gif"},
              
               {"ModeLabel", "ﾓｰﾄﾞ"},
               {"ModeAction", "ﾓｰﾄﾞ"},
               {"ModeTip", "時間ﾓｰﾄﾞ設定"},
               {"ModeImage", "Mode.gif"},
               
               {"OptionsIeLabel", "ｵﾌﾟｼｮﾝ"},
               {"OptionsIeAction", "ｵﾌﾟｼｮﾝ"},
               {"OptionsIeTip", "ﾄﾚﾝﾄﾞ表示ｵﾌﾟｼｮﾝ"},
               {"OptionsIeImage", "TrendOptions.gif"},
               
               {"OptionsNtscLabel", "ｵﾌﾟｼｮﾝ"},
               {"OptionsNtscAction", "ｵﾌﾟｼｮﾝ"},
               {"OptionsNtscTip", "ﾄﾚﾝﾄﾞ表示ｵﾌﾟｼｮﾝ"},
               {"OptionsNtscImage", "TrendOptions.gif"},
               
               {"ToolsLabel", "ﾂｰﾙ"},
               {"ToolsAction", "ﾂｰﾙ"},
               {"ToolsTip", "ﾄﾚﾝﾄﾞ ﾂｰﾙ"},
               {"ToolsImage", "Tools.gif"},
               
               {"HelpLabel", "ﾍﾙﾌﾟ"},
               {"HelpAction", "ﾍﾙﾌﾟ"},
               {"HelpTip", "ﾄﾚﾝﾄﾞ ｵﾝﾗｲﾝ ﾍﾙﾌﾟ"},
               {"HelpImage", "TrendHelp.gif"},
               

           //********SETUP MENU
              
               {"Setup", new String[] { "Tag",  "Time", "SetGrid"}},
               
               
               {"TagLabel", "ﾀｸﾞ設定"},
               {"TagAction", "ﾀｸﾞ"},
               {"TagTip", "ﾄﾚﾝﾄﾞ ﾀｸﾞ設定"},
               {"TagImage", "tag.gif"},
               
               {"SetGridLabel", "ｸﾞﾘｯﾄﾞ設定"},
               {"SetGridAction", "SetGrid"},
               {"SetGridTip", "ｸﾞﾘｯﾄﾞ ﾌﾟﾛﾊﾟﾃｨ設定"},
               {"SetGridImage", "grid.gif"},
               
               
               {"TimeLabel", "時間設定"},
               {"TimeAction", "時間"},
               {"TimeTip", "ﾄﾚﾝﾄﾞ時間ﾌﾟﾛﾊﾟﾃｨ設定"},
               {"TimeImage", "History.gif"},
               
               
              
               
           //************OPTIONS MENU
               
               {"OptionsIe", new String[] { "Orientation",  "!Grid","Print","Export"}},
               {"OptionsNtsc", new String[] { "Orientation",  "!Grid","Print","Export"}},
                                         
               {"OrientationLabel", "軸方向"},
               {"OrientationAction", "向き"},
               {"OrientationTip", "方向選択"},
               {"OrientationImage", "Orientation.gif"},
                    
               {"ZoomLabel", "ズーム"},
               {"ZoomAction", "ズーム"},
               {"ZoomTip", "ｽﾞｰﾑｲﾝ･ｱｳﾄ"},
               {"ZoomImage", "Zoom.gif"},
                         
               {"PrintLabel", "印刷"},
               {"PrintAction", "印刷"},
               {"PrintTip", "ﾁｬｰﾄ印刷"},
               {"PrintImage", "Print.gif"},
                         
               {"ExportLabel", "エクスポート"},
               {"ExportAction", "エクスポート"},
               {"ExportTip", " csv へのエクスポート"},
             
               
               {"!GridLabel", "ｸﾞﾘｯﾄﾞ表示"},
               {"!GridAction", "ｸﾞﾘｯﾄﾞ"},
               {"!GridTip", "ｸﾞﾘｯﾄﾞ切替え"},
               {"!GridImage", "Grid.gif"},
               
               
                //**********TOOLS MENU
              
               {"Tools", new String[] { "!Compress"}},
               
               
               {"!CompressLabel", "自動圧縮"},
               {"!CompresspAction", "Compress"},
               {"!CompressTip", "ﾀｸﾞﾃﾞｰﾀの自動圧縮"},
               {"!CompresspImage", "Compress.gif"},
               
               
               //**********HELP MENU
               
               {"Help", new String[] {"About"}},
                
                {"GetHelpLabel", "ﾍﾙﾌﾟの入手"},
               {"GetHelpAction", "GetHelp"},
               
               {"GetHelpTip", "ﾍﾙﾌﾟの入手"},
               {"GetHelpImage", "Help.gif"},
               
               
               {"AboutLabel", "ﾄﾚﾝﾄﾞについて"},
               {"AboutAction", "HelpAbout"},
               {"AboutTip", "ｲﾝﾀｰﾈｯﾄ ﾄﾚﾝﾄﾞについて"},
               {"AboutImage", "HelpAbout.gif"},
                
               {"TrendHelpAbout","Mivinix for Windows and Internet\n Internet Trend Module\n Version 8.0"},
               { "TrendHelpAboutTitle","ｲﾝﾀｰﾈｯﾄ ﾄﾚﾝﾄﾞについて"},
               
               
          
               
          //******* Trend properties dialog constants
          {"TIME","時間"},
          {"TIME_SET_DEF","時間設定定義"},
          {"GRID_SETUP","ｸﾞﾘｯﾄﾞ設定"},
          {"GRID_COLOR","ｸﾞﾘｯﾄﾞ色:"},
          {"OPTIONS","ｵﾌﾟｼｮﾝ"},
          {"SHOW_GRID","ｸﾞﾘｯﾄﾞ表示"},
          {"VAL_AXIS","値軸:"},
          {"SNAP_TOTAG","ﾀｸﾞに接着"},
          {"SPACE_VAL","間隔値"},
          {"TIME_AXIS","時間軸:"},
          {"EACH_ANNOTATION","各注釈"},
              {"TAG_LIST",                 "ﾀｸﾞﾘｽﾄ"},
              {"TAG_DEF",                  "タグ定義"},
              {"LINE",                     "ﾗｲﾝ"},
              {"LINE_WITHMARKER",          "ﾏｰｶｰ付き線"},
              {"BAR",                      "棒"},
              {"FIRED",                    "ﾀﾞﾌﾞﾙｸﾘｯｸで起動"},
              {"TAG_NAME",                 "タグ名"},
              {"TAG_PREFIX",               "ﾀｸﾞのプレフィックス..."},//"Tag Name Prefix"
              {"TAG_BIT",                  "ﾀｸﾞ ﾋﾞｯﾄ"},
              {"STATION_NAME",             "ｽﾃｰｼｮﾝ名"},
              {"LABEL",                    "ﾗﾍﾞﾙ"},
              {"COLOR",                    "色"},
              {"LINE_TYPE",                "線種"},  
              {"LOW_LIMIT",                "下限 "},
              {"HIGH_LIMIT",               "上限 "},
              {"TAG_LIMIT",                "ｽｹｰﾙしたﾀｸﾞ範囲:"},
              {"OVERRIDE_TAG_LIMIT",       "ｵｰﾊﾞｰﾗｲﾄﾞ ﾃﾞｨﾌｫﾙﾄ ﾀｸﾞ範囲"},
          {"LOW","Low"},  
          {"HIGH","High"},  
              {"DISPLAY_BITNUM",           "ﾋﾞｯﾄ番号表示"},//"Display bit number",
              {"START",                    "開始"},
              {"START_ON",                "開始"},
              {"START_AT",                "開始"},
              {"START_DATE",              "開始日"},
              {"START_TIME",              "開始時間"},
              {"DAYS_BACK",               "日 前"},
              {"HOURS_BACK",              "時間前"},
              {"HIS_PERIOD",              "履歴期間"},
              {"WINDOW_TIME",             "ｳｨﾝﾄﾞｳの時間範囲"},
              {"DAY",                     "日"},
              {"HOUR",                    "時間"},
              {"MINUTES",                 "分"},
              {"SECONDS",                 "秒"},
              {"TIME_PERIOD",             "Time Period"},
              
              {"DATE", "日付"},
              {"TIME_BACK",               "時間 前"},
              {"ABSOLUTE", "絶対"},
              {"RELATIVE","相対"},
              {"RELATIVE_DATE",           "相対日付"},
              {"DEFAULT_START_TIME",      "デフォルトの開始時刻"},//"Default start time",
              {"SAVE_TO_CSV_FILE", "にを除けばcsv ファイル"},
              {"TREND_TITLE",             "ﾄﾚﾝﾄﾞのタイトル"},
          {"TREND_START_TIME","ﾄﾚﾝﾄﾞの開始時刻"},
          {"TREND_END_TIME","ﾄﾚﾝﾄﾞの終了時刻"},
          
          {"HISTORY_FOLDER","History folder"},
          
          {"DEFAULT", "ﾃﾞﾌｫﾙﾄ"},
          {"CHART_TITLE", "\t主タイトル\t"},
          {"X_AXIS_TYPE", "X 軸"},
          {"SELECT_XAXIS_TAG", "ﾀｸﾞ選択"},
          {"TIME_AND_DATE", "時間と日付"}, 
          {"TIME_ONLY", "時間のみ"},
          {"DATE_ONLY", "日付のみ"},
          
          {"TAG_TIME_SORTED", "\tタグ値(ソートされた時刻)\t"},
          {"TAG_VALUE_SORTED", "\tタグ値(ソートされた値)\t"},
          {"DATABOX",  "ﾃﾞｰﾀ ﾎﾞｯｸｽ"},
          {"SHOW_DATABOX", "\tデータボックスの表示\t"}, 
          {"SHOW_DATABOX_FIELD_TIME", "\t時刻の表示\t"}, 
          {"SHOW_DATABOX_FIELD_NAME", "Show property name"}, 
          {"SHOW_DATABOX_FIELD_DESCRIPTION", "\tプロパティの説明の表示\t"}, 
          {"SHOW_DATABOX_FIELD_REALTIME", "\tリアルタイム値の表示\t"}, 
          {"SHOW_DATABOX_USE_CROSSHAIR", "Use crosshair"}, 
       {"USE_LINE_COLOR_FOR_TEXT", "Use line color for text"},         
       {"COLORS",                  "色"},
      {"BACKGROUND_COLOR",        "背景色"},
       {"SHOW_TOOLBAR",            "Show tool bar"},
         {"SHOW_SCROLLBAR",          "Show scroll bar"},
         {"MAIN_WINDOW",             "Main window"},
         {"DESCRIPTION" ,"説明"},
         {"VALUE","値"},       
         
          
           //Validations in the properties dialog
           {"VLD_WINDOW_MSG2","Window time period can not be bigger than 24 days!"},
           {"MSG_CANNOTEXPORT", "Warning choosing more than 20 days can reduce the system performance!"},
           {"MSG_CANNOTPRINT", "ﾄﾚﾝﾄﾞの印刷はできません。ﾘﾌﾚｯｼｭそしてﾘﾄﾗｲをして下さい。"},
           {"MSG_HILOWERR", "ﾀｸﾞHiLo ﾌﾟﾛﾊﾟﾃｨ ｴﾗｰ"},
           {"MSG_NOSTNTAGNAME", "ｽﾃｰｼｮﾝとﾀｸﾞを指定して下さい。"},
           {"MSG_NOTAGNAME", "ﾀｸﾞを指定して下さい。"},
           {"MSG_HIGHLESSTHENLOW", "ﾀｸﾞの下限を上限より小さくして下さい"},
           //"Bit number has to be between 0 to 15"
           {"MSG_WRONG_BIT015", "ﾋﾞｯﾄ番号は0-15となります。"},
           {"MSG_WRONG_BIT031", "ﾋﾞｯﾄ番号は0-31となります。"},
           
           {"MSG_WRONG_TAG", "ﾀｸﾞの確認はできません。"},
           
           
           {"MSG_ILLEGALTIME", 
                    "ﾄﾚﾝﾄﾞ設定に時間値は無効です。\n" },
           {"MSG_CORRECT_TREND", 
                    "ﾄﾚﾝﾄﾞ ﾌﾟﾛﾌｧｲﾙを修正して下さい。"},
           {"MSG_ILLEGALBIT",
                    "ﾄﾚﾝﾄﾞに無効なﾋﾞｯﾄ番号のﾀｸﾞが含まれています,"},
           {"MSG_BITBONVERT",
                    "これらのﾋﾞｯﾄ値は自動的に-1に変換されます。"},
           //"For more information please click 'Ok' or 'Cancel' otherwise."
           {"MSG_OKFORINFO",
                    "詳細情報については'Ok'ﾎﾞﾀﾝをｸﾘｯｸして下さい。"},
           {"MSG_TAG",
                    "ﾀｸﾞ :"},
           {"MSG_BIT",
                    "ﾋﾞｯﾄ : "},
           {"MSG_MISSINGTAGS",
                    "ﾄﾚﾝﾄﾞに見つからないﾀｸﾞが含まれています。"},
           {"MSG_DUPLICATE",
                    "ﾄﾚﾝﾄﾞ定義に重複しているﾀｸﾞが含まれています。"},
           {"MSG_REMOVEDUPLICATED",
                    "これらのﾀｸﾞは外されます。"},
           {"MSG_DELTAG",
                    "ﾀｸﾞ削除中 : "},
           {"MSG_TAGEXIST", ", ﾀｸﾞはすでにあります。"},
           {"MSG_TAGNOTEXIST", ", ﾀｸﾞはありません。"},
           {"MSG_TAGNOTFOUND", "ﾀｸﾞは見つかりません。"},
           {"MSG_VERCOMERR", "ﾀｸﾞがあるか通信ｴﾗｰが発生したかをﾁｪｯｸして下さい。"},
           {"VLD_HISTORY_MSG", "履歴期間は設定されていません。"},
           {"VLD_WINDOW_MSG",
                    "ｳｨﾝﾄﾞｳの期間は0にすることはできません。"},
           {"VLD_WIN2TOTAL_MSG",
                    "ｳｨﾝﾄﾞｳの期間は履歴期間より大きくすることはできません。"},
           {"TAG_EXIST_OVER", "ﾀｸﾞはすでにあります。ｵｰﾊﾞｰﾗｲﾄﾞしますか。"},
           {"TAG_EXIST_COMP", "ﾀｸﾞはすでにあります。圧縮しますか。"},
                     
               

          
    };
}
