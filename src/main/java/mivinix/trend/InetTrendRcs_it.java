/*
 * Supplies the Italian text, menu layouts and image file names for the Internet Trend module
 * through Java's ResourceBundle mechanism. ResourceBundle.getBundle picks this class when the
 * requested locale's language is Italian, then calls getContents to read the key/value pairs held
 * in one static table. Values are either plain strings, read with getString, or string arrays,
 * read with getStringArray, that list the item names of a menu group. Any key missing here is
 * looked up in the parent bundle chain. Lookup throws MissingResourceException only when no bundle
 * in that chain holds the key.
 */
package mivinix.trend;

import java.util.ListResourceBundle;

/**
 * Localized strings used by the Internet Trend module Italian version.
 * 
 */

public class InetTrendRcs_it extends ListResourceBundle
{

	/**
	 * ListResourceBundle calls this lazily, on the first key lookup, and copies every row into an
	 * internal hash map that serves all later lookups. So changes made to the table after that
	 * first load are not seen through this bundle. Each row must be a two-element array with a
	 * String key first and any object second. A null key or value makes that load throw
	 * NullPointerException. If a key appears twice, the later row overwrites the earlier one in
	 * the map.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself rather than a copy, so every call and every
		// instance of this class hands out the same object. A caller that edits its rows edits the
		// table any not-yet-loaded instance would read.
		return contents;
    }

	/**
	 * Array-valued rows name the items of a group, and most of those names have companion rows
	 * whose keys append Label, Action, Tip and Image to the name. For example,
	 * getStringArray("Setup") yields three names; for "Tag", getString("TagLabel") returns
	 * "Impostazione del tag", "TagTip" returns "Imposta i tag dell'andamento" and "TagImage"
	 * returns "tag.gif". Names starting with "!" keep the "!" in their companion keys, as in
	 * "!GridLabel". Rows such as "MSG_TAG" end in a colon and a space, and "TrendHelpAbout" embeds
	 * \n line breaks. Calling getString on an array-valued key such as "Help" throws
	 * ClassCastException.
	 */
	static final Object[][] contents =
	{
    	{"TrendMenuBarIE", new String[]{"Setup", "OptionsIe"}},
    	{"TrendMenuBarNetscape", new String[]{"Setup", "OptionsNtsc"}},

    	{"SetupLabel", "Impostazione"},
    	{"SetupAction", "Impostazione"},
    	{"SetupTip", "Imposta andamento"},
    	{"SetupImage", "TrendSetup.gif"},

    	{"ModeLabel", "Modalità"},
    	{"ModeAction", "Modalità"},
    	{"ModeTip", "Imposta modalità dell'ora"},
    	{"ModeImage", "Mode.gif"},

    	{"OptionsIeLabel", "Opzioni"},
    	{"OptionsIeAction", "Opzioni"},
    	{"OptionsIeTip", "Opzioni di presentazione dell'andamento"},
    	{"OptionsIeImage", "TrendOptions.gif"},
    	
     	{"OptionsNtscLabel", "Opzioni"},
    	{"OptionsNtscAction", "Opzioni"},
    	{"OptionsNtscTip", "Opzioni di presentazione dell'andamento"},
    	{"OptionsNtscImage", "TrendOptions.gif"},

    	{"ToolsLabel", "Strumenti"},
    	{"ToolsAction", "Strumenti"},
    	{"ToolsTip", "Strumenti andamento"},
    	{"ToolsImage", "Tools.gif"},

    	{"HelpLabel", "Guida"},
    	{"HelpAction", "Guida"},
    	{"HelpTip", "Guida in linea sull'andamento"},
    	{"HelpImage", "TrendHelp.gif"},

    	{"Setup", new String[]{"Tag", "Time", "SetGrid"}},
    	{"TagLabel", "Impostazione del tag"},
    	{"TagAction", "Tag"},
    	{"TagTip", "Imposta i tag dell'andamento"},
    	{"TagImage", "tag.gif"},
    	{"SetGridLabel", "Impostazione della griglia"},
    	{"SetGridAction", "SetGrid"},
    	{"SetGridTip", "Impostazione proprietà della griglia"},
    	{"SetGridImage", "grid.gif"},
    	{"TimeLabel", "Impostazione dell'ora"},
    	{"TimeAction", "Tempo"},
    	{"TimeTip", "Imposta proprietà dell'ora andamento"},
    	{"TimeImage", "History.gif"},

                                            
    	{"OptionsIe", new String[]{"Orientation","!Grid","Print","Export"}},
    	{"OptionsNtsc", new String[]{"Orientation","!Grid","Print","Export"}},

    	{"OrientationLabel", "Orientamento degli assi"},
    	{"OrientationAction", "Orientation"},
    	{"OrientationTip", "Seleziona orientamento"},
    	{"OrientationImage", "Orientation.gif"},

    	{"ZoomLabel", "Zoom"},
    	{"ZoomAction", "Zoom"},
    	{"ZoomTip", "Zoom avanti e indietro"},
    	{"ZoomImage", "Zoom.gif"},

    	{"PrintLabel", "Stampa"},
    	{"PrintAction", "Stampa"},
    	{"PrintTip", "Stampa grafico"},
    	{"PrintImage", "Print.gif"},

    	{"ExportLabel", "Esportazione"},
    	{"ExportAction", "Esportazione"},
    	{"ExportTip", "Esportazione a csv"},
    	
    	{"!GridLabel", "Mostra griglia"},
    	{"!GridAction", "Grid"},
    	{"!GridTip", "Attiva/Disattiva griglia"},
    	{"!GridImage", "Grid.gif"},
    	
    	{"Tools", new String[]{"!Compress"}},
    	{"!CompressLabel", "Auto compressione"},
    	{"!CompresspAction", "Compress"},
    	{"!CompressTip", "Dati tag compressi automaticamente"},
    	{"!CompresspImage", "Compress.gif"},

    	{"Help", new String[]{"About"}},
    	{"GetHelpLabel", "Visualizza la Guida"},
    	{"GetHelpAction", "GetHelp"},
    	{"GetHelpTip", "Visualizza la Guida"},
    	{"GetHelpImage", "Help.gif"},
    	{"AboutLabel", "Informazioni su Andamento"},
    	{"AboutAction", "HelpAbout"},
    	{"AboutTip", "Informazioni su Andamento Internet"},
    	{"AboutImage", "HelpAbout.gif"},

    	{"TrendHelpAbout", "Mivinix per Windows e Internet\n Modulo Andamento Internet\n Versione 8.0"},
    	{"TrendHelpAboutTitle", "Informazioni su Andamento Internet"},

    	{"TIME", "Tempo"},
    	{"TIME_SET_DEF", "Definizione impostazione dell'ora"},

    	{"GRID_SETUP", "Impostazione della griglia"},
    	{"GRID_COLOR", "Colore della griglia:"},
    	{"OPTIONS", "Opzioni"},
    	{"SHOW_GRID", "Mostra griglia"},
    	{"VAL_AXIS", "Asse valore:"},
    	{"SNAP_TOTAG", "Passa a tag"},
    	{"SPACE_VAL", "Valore di spaziatura"},
    	{"TIME_AXIS", "Asse Ora:"},
    	{"EACH_ANNOTATION", "Ogni annotazione"},

    	{"TAG_LIST", "Elenco dei tag"},

    	{"TAG_DEF", "Definizione di tag"},
    	{"LINE", "Riga"},
    	{"LINE_WITHMARKER", "Riga con segni"},
    	{"BAR", "Barra"},
    	{"FIRED", "Attivato da doppio clic"},
    	{"TAG_NAME", "Nome Tag"},
    	{"TAG_PREFIX", "Prefisso di tag..."},
    	{"TAG_BIT", "Bit di tag"},
    	{"STATION_NAME", "Nome stazione"},
    	{"LABEL", "Etichetta"},
    	{"COLOR", "Colore"},
    	{"LINE_TYPE", "Tipo di riga"},
    	{"LOW_LIMIT", "Limite inferiore"},
    	{"HIGH_LIMIT", "Limite superiore"},
    	{"TAG_LIMIT", "Limiti scalati di tag:"},
    	{"OVERRIDE_TAG_LIMIT", "Ignora limiti di tag predefiniti"},
    	{"LOW", "Inferiore"},
    	{"HIGH", "Superiore"},
    	{"DISPLAY_BITNUM", "Visualizza numero di bit"},

    	{"START", "Avvia"},
    	{"START_ON", "Avvia su"},
    	{"START_AT", "Avvia alle"},

    	{"START_DATE", "Data iniziale"},
    	{"START_TIME", "Ora di avvio"},
    	{"DAYS_BACK", "Giorni indietro"},
    	{"HOURS_BACK", "Ore indietro"},

    	{"HIS_PERIOD", "Periodo storico"},

    	{"WINDOW_TIME", "Ora della finestra"},

    	{"DAY", "Giorno"},
    	{"HOUR", "Ora"},
    	{"MINUTES", "Minuti"},
    	{"SECONDS", "Secondi"},

    	{"TIME_PERIOD", "Finestra temporale"},
    	{"DATE", "Data"},
    	{"TIME_BACK", "Ora indietro"},

    	{"ABSOLUTE", "Assoluta"},
    	{"RELATIVE", "Relativo"},
    	{"RELATIVE_DATE", "Data relativa"},
    	{"DEFAULT_START_TIME", "Tempo di inizio di difetto"},

    	{"SAVE_TO_CSV_FILE", "Risparmi all'archivio del csv"},

    	{"TREND_TITLE", "Titolo di tendenza"},
    	{"TREND_START_TIME", "Tempo Di Inizio Di Tendenza"},
    	{"TREND_END_TIME", "Tempo Di Conclusione Di Tendenza"},
    	{"HISTORY_FOLDER", "History folder"},
    	{"DEFAULT", "Predefinito"},

    	{"CHART_TITLE", "Titolo principale"},

    	{"X_AXIS_TYPE", "Asse X"},
    	{"SELECT_XAXIS_TAG", "Seleziona un tag"},
    	{"TIME_AND_DATE", "Ora e data"},
    	{"TIME_ONLY", "Solo ora"},
    	{"DATE_ONLY", "Solo data"},
    	{"TAG_TIME_SORTED", "Valore tag (ordinato per ora)"},
    	{"TAG_VALUE_SORTED", "Valore tag (ordinato per valore)"},

    	{"DATABOX", "Casella dei dati"},
    	{"SHOW_DATABOX", "Mostra casella dati"},
    	{"SHOW_DATABOX_FIELD_TIME", "Mostra ora"},
     	{"SHOW_DATABOX_FIELD_NAME", "Show property name"},
    	{"SHOW_DATABOX_FIELD_DESCRIPTION", "Mostra descrizione proprietà"},
     	{"SHOW_DATABOX_FIELD_REALTIME", "Mostra valori in tempo reale"},
    	{"SHOW_DATABOX_USE_CROSSHAIR", "Use crosshair"},
     	{"USE_LINE_COLOR_FOR_TEXT", "Use line color for text"},
     	{"COLORS", "Colori"},
    	{"BACKGROUND_COLOR", "Colore di sfondo"},
     	{"SHOW_TOOLBAR", "Show tool bar"},
     	{"SHOW_SCROLLBAR", "Show scroll bar"},
     	{"MAIN_WINDOW", "Main window"},
    	
    	// head names
    	{"DESCRIPTION", "Descrizione"},
    	{"VALUE", "Valore"},


        // validation
        {"VLD_WINDOW_MSG2", "La finestra temporale no può essere più grande di 24 giorni!"},    
    	{"MSG_CANNOTEXPORT", "Attenzione la selezione di più di 20 giorni può ridurre le perfomance del sistema!"},
    	{"MSG_CANNOTPRINT", "Impossibile stampare l'andamento. Aggiorna e riprova"},
        {"MSG_HILOWERR", "Errore di proprietà HiLO di tag" },
        {"MSG_NOSTNTAGNAME", "È necessario specificare la stazione e il tag"},
        {"MSG_NOTAGNAME", "È necessario specificare il tag"},
    	{"MSG_HIGHLESSTHENLOW", "Il limite inferiore del tag deve essere inferiore al limite superiore del tag"},
    	{"MSG_WRONG_BIT015", "Il numero di bit deve essere compreso tra 0 e 15"},
    	{"MSG_WRONG_BIT031", "Il numero di bit deve essere compreso tra 0 e 31"},
    	{"MSG_WRONG_TAG", "Il tag non è identificato"},

        // errors for validating configuration
    	{"MSG_ILLEGALTIME", "Valori dell'ora non validi per la configurazione andamento.\n"},
		{"MSG_CORRECT_TREND","Correggere il profilo andamento."},
		{"MSG_ILLEGALBIT", "L'andamento contiene tag con numero non valido di bit."},
		{"MSG_BITBONVERT", "I valori di bit sono stati convertiti automaticamente in -1."},
		{"MSG_OKFORINFO", "Per maggiori informazioni premere 'Ok'."},

		{"MSG_TAG", "Tag : "},
		{"MSG_BIT", "Bit : "},

		{"MSG_MISSINGTAGS", "Nell'andamento mancano dei tag."},
		{"MSG_DUPLICATE", "Nella definizione dell'andamento vi sono tag doppi."},
		{"MSG_REMOVEDUPLICATED", "Questi tag verranno rimossi."},
		{"MSG_DELTAG", "Cancellazione di tag: "},
		{"MSG_TAGEXIST", ", il tag esiste già."},
		{"MSG_TAGNOTEXIST", ", impossibile trovare il tag."},
		{"MSG_TAGNOTFOUND", "Impossibile trovare il tag."},
		{"MSG_VERCOMERR", "Controllare se esiste il tag e/o se si è verificato un errore di comunicazione."},
		{"VLD_HISTORY_MSG", "Non è stata impostato un periodo di cronologia."},
		{"VLD_WINDOW_MSG", "Il periodo della finestra non può essere zero."},
		{"VLD_WIN2TOTAL_MSG", "Il periodo della finestra non può essere maggiore del periodo della cronologia."},
		{"TAG_EXIST_OVER", "Il tag esiste già. Ignorare?"},
		{"TAG_EXIST_COMP", "Il tag esiste già. Comprimere?"}
    };
}
