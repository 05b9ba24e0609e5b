/*
 * Holds the settings of a history trend chart and moves them to and from two storage forms: an XML
 * document rooted at a "Chart" element, and a versioned binary stream. The tag list
 * (ChartLineProfile entries), the time window (ChartTimeSettings), the X axis mode, and the
 * colors, bar visibility and DataBox bit flags are shared fields. Both loaders fill these fields,
 * and the save methods write them back; the binary loader branches on the stored version number.
 * After loading, callers can retarget template tags with setContext and remove duplicates or reset
 * bit filters with commConnected, which reports through popups on the parent component.
 */
package mivinix.historyviewer;

import com.vallevia.controlmaestro.module.chart.ChartLineProfile;
import com.vallevia.controlmaestro.module.chart.ChartTimeSettings;
import com.vallevia.controlmaestro.module.chart.ElementAccessor;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.Popup;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.type.CMDate;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.BaseDataOutput;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import mivinix.util.ResourceHandler;

public class HistoryViewerCfg {

	/** Represents a type of X Axis - go by time */
	public static final int XAXIS_TYPE_TIME = 0;

	/** Represents a type of X Axis - show values from a DataGate tag (sorted by time) */
	public static final int XAXIS_TYPE_VALUE_SORTED_BY_TIME = 2;

	/** Represents a type of X Axis - show values from a DataGate tag (sorted by value) */
	public static final int XAXIS_TYPE_VALUE_SORTED_BY_VALUE = 3;
	
	/** label containing both time and date */
	public static final int TIMELABEL_TIME_AND_DATE = 0;
	
	/** label containing time only */
	public static final int TIMELABEL_TIME_ONLY = 1;
	
	/** label containing date only */
	public static final int TIMELABEL_DATE_ONLY = 2;

	/** Default trend title */
	public static final String DEFAULT_TREND_TITLE = "";

	/** Default history folder */
	public static final String DEFAULT_HISTORY_FOLDER = "";

	/** Default trend type */
	public static final int DEFAULT_XAXIS_TYPE = XAXIS_TYPE_TIME;

	/** Default label format */
	public static final int DEFAULT_LABEL_FORMAT = TIMELABEL_TIME_AND_DATE;

	/** Default real time setting */
	public static final boolean DEFAULT_REALTIME = true;

	/** Default background color */
	public static final Color DEFAULT_BACKGROUND_COLOR = Color.white;

	/** Default foreground color */
	public static final Color DEFAULT_FOREGROUND_COLOR = Color.black;

	/** Default grid setting */
	public static final boolean DEFAULT_SHOW_GRID = false;

	/** Default toolbar visible */
	public static final boolean DEFAULT_TOOLBAR_VISIBLE = true;

	/** Default scrollbar visible */
	public static final boolean DEFAULT_SCROLLBAR_VISIBLE = true;

	/** Default menubar visible */
	public static final boolean DEFAULT_MENUBAR_VISIBLE = true;

	/** Show DataBox */
	public static final int DATABOX_SHOW = 0x01;
	
	/** Show Timestamp of the value in the DataBox */
	public static final int DATABOX_SHOW_FIELD_TIME = 0x02;
	
	/** Show Description of the tag in the DataBox */
	public static final int DATABOX_SHOW_FIELD_DESCRIPTION = 0x04;
	
	/** Show RealTime Value of the Mouse Position in the DataBox */
	public static final int DATABOX_SHOW_FIELD_REALTIME = 0x08;
	
	/** Show Name of the value in the DataBox */
	public static final int DATABOX_SHOW_FIELD_NAME = 0x10;
	
	/** Show Crosshair in the DataBox */
	public static final int DATABOX_USE_CROSSHAIR = 0x20;
	
	/** Use Line Color for Text in the DataBox */
	public static final int DATABOX_USE_LINE_COLOR_FOR_TEXT = 0x40;

	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000, which fits in int arithmetic before widening to long; used
	 * to split timestamps into day and time-of-day parts.
	 */
	public static final long MILLISEC_PER_DAY = 1000 * 60 * 60 * 24;

	/** File version */
	public static final int FILE_VERSION = 1036;
	/*
	 * 1033 - added menuBarVisible 1032 - added "realTime" 1031 - added
	 * "toolBarVisible" and "scrollBarVisible" 1030 - added "xAxisType" and
	 * "xAxisTagIndex" 1001 - added "axisLocation" to each variable
	 */

	/** Resource handler */
	private ResourceHandler trendRh;

	/**
	 * Mode codes in the binary stream for the start time and start date; any nonzero value read is
	 * treated as relative.
	 */
	public static final int TIMEMODE_ABSOLUTE = 0;
	public static final int TIMEMODE_RELATIVE = 1;
	
	/**
	 * Time window the chart currently uses; the binary loader replaces this object, while the XML
	 * loader mutates it in place.
	 */
	private ChartTimeSettings timeSettings = new ChartTimeSettings();

	/**
	 * Starts as the same object as timeSettings; both loaders set it to the loaded settings, and
	 * setTimeSettings(null) falls back to it.
	 */
	private ChartTimeSettings originalTimeSettings = timeSettings;

	/** List of ChartLineProfile objects */
	protected List<ChartLineProfile> graphVariableList = new ArrayList<ChartLineProfile>();

	/** background color */
	protected Color backgroundColor = DEFAULT_BACKGROUND_COLOR;

	/** forground color */
	protected Color foregroundColor = DEFAULT_FOREGROUND_COLOR;

	/** Trend Title */
	protected String trendTitle = DEFAULT_TREND_TITLE;

	/** auto scroll rate */
	private int scrollStep = HALFWIN;

	/** X axis label */
	protected String XAxisLabel;

	/**
	 * Taken from the platform configuration in the constructor and only returned afterwards.
	 */
	private TimeZone serverTimeZone;

	/** current x axis type */
	protected int XAxisType = XAXIS_TYPE_TIME;
	
	/** The Index of the Tag which when selected will be XAxis */
	protected int XAxisGateIndex = 0;

	/** label format */
	protected int XAxisLabelFormat = TIMELABEL_TIME_AND_DATE;
	
	/**
	 * SimpleDateFormat-style pattern kept in step with XAxisLabelFormat by setXAxisLabelFormat and
	 * setXAxisType.
	 */
	protected String XAxisLabelFormatPattern;
	
	/**
	 * Server date pattern from the platform configuration; the date-only and time-and-date label
	 * patterns are built from it.
	 */
	protected String serverDateFormatPattern;

	/** font name */
	private String fontName = "Tahoma";

	/** font size */
	private int fontSize = 12;

	/**
	 * Flags whether the font name or size was changed; only stored and returned here.
	 */
	private boolean fontNameChanged;

	private boolean fontSizeChanged;

	/**
	 * Station names; null or empty means isLocalStation returns true.
	 */
	private String stnList[];

	/**
	 * Stored and returned unchanged by its accessor pair.
	 */
	private long timeDifferences;

	/**
	 * Profiles whose tag name holds at least two '#' characters, kept parallel to
	 * originalTagTemplateListName so setContext can restore the names loaded from storage.
	 */
	private List<ChartLineProfile> tagTemplateList = new ArrayList<ChartLineProfile>();
	private List<String> originalTagTemplateListName = new ArrayList<String>();

	/**
	 * Owner for the confirm and warning popups shown by commConnected.
	 */
	private final Component parentFrame;
	
	/**
	 * Read from and written to the binary stream only; nonzero marks the chart as unsolicited.
	 */
	private int sampleRate;

	/** true if grid is displayed in the chart, false otherwise */
	protected boolean showGrid = false;

	/** options for DataBox and their values */
	protected int _DataboxOptions = DATABOX_SHOW_FIELD_NAME | DATABOX_USE_LINE_COLOR_FOR_TEXT;

	/** No window */
	public static final int NOWIN = 0;

	/** The pop up window is open (full size) */
	public static final int FULLWIN = 1;

	/** The pop up window is open (half size) */
	public static final int HALFWIN = 2;

	/** The pop up window is open (third of the chart size) */
	public static final int THIRDWIN = 3;

	/** The pop up window is open (quarter of the chart size) */
	public static final int QUATERWIN = 4;

	/**
	 * Window bar and mode flags; each defaults to true and is loaded and saved by both storage
	 * forms.
	 */
	private boolean scrollBarVisible = true;

	private boolean toolBarVisible = true;

	private boolean realTime = true;

	private boolean menuBarVisible = true;

	private String historyFolder = DEFAULT_HISTORY_FOLDER;

	/**
	 * Creates a new HistoryViewerCfg object with default settings.
	 * 
	 * @param parentFrame
	 *            Component used as parent for popups.
	 */
	public HistoryViewerCfg(Component parentFrame) {
		// Fixed defaults come from field initializers; the rest are read from the platform here
		// before any load runs.
		super();
		this.parentFrame = parentFrame;

		// The X axis label starts as the localized "TIME" resource; the binary loader replaces it
		// with a tag name when a value axis is kept.
		trendRh = ResourceHandler.getInstance("mivinix.trend.InetTrendRcs");
		XAxisLabel = trendRh.getResourceString("TIME");
		serverTimeZone = CMPlatform.getInstance().getConfiguration().getServerTimeZone();
		serverDateFormatPattern = CMPlatform.getInstance().getConfiguration().getServerDateFormat();
		// Same pattern that setXAxisLabelFormat builds for TIMELABEL_TIME_AND_DATE, so a fresh
		// object matches its default label format.
		XAxisLabelFormatPattern = "HH:mm:ss " + serverDateFormatPattern;
	}

	/**
	 * Creates a new HistoryViewerCfg object using given input output stream.
	 * 
	 * @param datain
	 *            A input data stream.
	 * 
	 * @throws IOException
	 */
	public HistoryViewerCfg(BaseDataInput datain, Component parentFrame) throws IOException {
		this(parentFrame);
		if (datain != null) {
			// Skips the length mark that save(BaseDataOutput) writes first; mark must come after
			// it so reset returns to the version number.
			datain.readInt();
			datain.mark();
			try {
				// If reading with the fix1034 flag off throws, the stream is rewound to the mark
				// and read again with the flag passed to every profile. A failure on the second
				// pass propagates to the caller.
				load(datain, false);
			} catch (IOException ex) {
				// retry reading with the 1034 fix enabled
				datain.reset();
				load(datain, true);
			}
			datain = null;
		}
	}

	/**
	 * A null document leaves the defaults set by the delegated constructor.
	 */
	public HistoryViewerCfg(Document document, Component parentFrame) throws IOException {
		this(parentFrame);
		if (document != null) {
			load(document);
		}
	}


	static final String DOCUMENT_ELEMENT_NAME = "Chart";
	static final String TAG_LIST_ELEMENT_NAME = "TagList";
	static final String TAG_ELEMENT_NAME = "Tag";
	static final String TIME_SCALE_ELEMENT_NAME = "TimeScale";
	static final String XAXIS_ELEMENT_NAME = "XAxis";
	static final String WINDOW_ELEMENT_NAME = "Window";
	static final String BACKGROUND_ELEMENT_NAME = "Background";
	static final String GRID_ELEMENT_NAME = "Grid";
	static final String TOOLBAR_ELEMENT_NAME = "ToolBar";
	static final String SCROLLBAR_ELEMENT_NAME = "ScrollBar";
	static final String MENUBAR_ELEMENT_NAME = "MenuBar";
	static final String DATABOX_ELEMENT_NAME = "DataBox";
	static final String DATA_SOURCE_ELEMENT_NAME = "DataSource";
	static final String FOLDER_ATTRIBUTE_NAME = "Folder";
	static final String REALTIME_ATTRIBUTE_NAME = "RealTime";
	static final String SHOW_NAME_ATTRIBUTE_NAME = "ShowName";
	static final String SHOW_TIME_ATTRIBUTE_NAME = "ShowTime";
	static final String SHOW_DESCRIPTION_ATTRIBUTE_NAME = "ShowDescription";
	static final String USE_CROSSHAIR_ATTRIBUTE_NAME = "UseCrosshair";
	static final String USE_LINE_COLOR_FOR_TEXT = "UseLineColorForText";
	static final String ORDER_BY_ATTRIBUTE_NAME = "OrderBy";
	static final String TIME_FORMAT_ATTRIBUTE_NAME = "TimeFormat";
	static final String TAG_NAME_ATTRIBUTE_NAME = "TagName";
	
	/**
	 * Position in each array is the index stored or read through ElementAccessor, e.g. "Tag" is
	 * type 1 and "Value" is order-by 1.
	 */
	static final String[] XAXIS_TYPE_NAMES = { "Time", "Tag" };
	static final String[] XAXIS_ORDER_BY_NAMES = { "Time", "Value" };
	static final String[] XAXIS_TIME_FORMAT_NAMES = { "Time", "Date", "DateTime" };


	/**
	 * Does nothing unless the root element is named "Chart". Every list is rebuilt, so an earlier
	 * load leaves no stale profiles. Each later section reads a child element and falls back to
	 * the current field value or the class default.
	 */
	private void load(Document document) throws IOException {
		Element rootElement = document.getDocumentElement();
		if (rootElement.getNodeName().equals(DOCUMENT_ELEMENT_NAME)) {
			ElementAccessor root = new ElementAccessor(rootElement);
			trendTitle = root.getAttribute("Title", DEFAULT_TREND_TITLE);
			setHistoryFolder(root.getElement(DATA_SOURCE_ELEMENT_NAME).getAttribute(FOLDER_ATTRIBUTE_NAME, DEFAULT_HISTORY_FOLDER));

			graphVariableList = new ArrayList<ChartLineProfile>();
			tagTemplateList = new ArrayList<ChartLineProfile>();
			originalTagTemplateListName = new ArrayList<String>();

			ChartLineProfile profile = null;
			NodeList elementList = rootElement.getElementsByTagName(TAG_LIST_ELEMENT_NAME);
			if (elementList != null) {
				// Only the first TagList element is scanned for Tag children.
				elementList = ((Element) elementList.item(0)).getElementsByTagName(TAG_ELEMENT_NAME);
				for (int i = 0; i < elementList.getLength(); i++) {
					profile = new ChartLineProfile();
					profile.read((Element) elementList.item(i));
					// A name counts as a template only when it has two distinct '#' positions:
					// "a#b#c" gives 1 < 3 and is added, while "a#b" gives 1 == 1 and "ab" gives -1
					// == -1, so neither is.
					int firstIndex = profile.getProperty().getName().indexOf("#");
					int lastIndex = profile.getProperty().getName().lastIndexOf("#");
					if (firstIndex < lastIndex) {
						tagTemplateList.add(profile);
						originalTagTemplateListName.add(profile.getProperty().getName());
					}
					// Every profile, template or not, also goes into the main list, so template
					// profiles are shared by both lists.
					graphVariableList.add(profile);
				}
			}

			ElementAccessor element = root.getElement(TIME_SCALE_ELEMENT_NAME);
			timeSettings.setStart(element.getDateTime(timeSettings.getStart()));
			timeSettings.setPeriod(element.getTimePeriod(timeSettings.getPeriod()));
			// A stored period of 0 means an online chart; save writes 0 whenever the settings are
			// online, so the two stay symmetric.
			timeSettings.setOnline(timeSettings.getPeriod() == 0);
			originalTimeSettings = timeSettings;

			element = root.getElement(XAXIS_ELEMENT_NAME);
			// The default type index comes from the current XAxisType, which after construction is
			// the time axis, so an absent attribute keeps a time axis.
			int axisType = element.getAttribute("Type", XAXIS_TYPE_NAMES,
					XAxisType == XAXIS_TYPE_TIME ? 0 : 1);
			if (axisType != 0) {
				// Not XAXIS_TYPE_TIME
				int orderBy = element.getAttribute(ORDER_BY_ATTRIBUTE_NAME, XAXIS_ORDER_BY_NAMES, 0);
				String propertyName = element.getAttribute(TAG_NAME_ATTRIBUTE_NAME, "");
				int variableIndex = 0;
				// Looks up the tag by name among the loaded profiles; if no name matches, index 0
				// is used.
				for (int i = 0; i < graphVariableList.size(); i++) {
					if (propertyName.equals(graphVariableList.get(i).getProperty().getName())) {
						variableIndex = i;
						break;
					}
				}
				// Order-by 0 ("Time") selects XAXIS_TYPE_VALUE_SORTED_BY_TIME, and 1 ("Value")
				// selects sorted by value.
				setXAxisType(orderBy == 0 ? XAXIS_TYPE_VALUE_SORTED_BY_TIME : XAXIS_TYPE_VALUE_SORTED_BY_VALUE,
						variableIndex);
			} else {
				// Is XAXIS_TYPE_TIME
				setXAxisType(XAXIS_TYPE_TIME,
						element.getAttribute(TIME_FORMAT_ATTRIBUTE_NAME, XAXIS_TIME_FORMAT_NAMES, 0));
			}

			element = root.getElement(WINDOW_ELEMENT_NAME);
			realTime = element.getAttribute(REALTIME_ATTRIBUTE_NAME, DEFAULT_REALTIME);

			backgroundColor = element.getElement(BACKGROUND_ELEMENT_NAME).getAttribute(
					"Color", DEFAULT_BACKGROUND_COLOR);
			ElementAccessor subElement = element.getElement(GRID_ELEMENT_NAME);
			setGridShown(subElement.getAttribute("Visible", DEFAULT_SHOW_GRID));
			foregroundColor = subElement.getAttribute("Color", DEFAULT_FOREGROUND_COLOR);
			setToolBarVisible(element.getElement(TOOLBAR_ELEMENT_NAME).getAttribute("Visible",
					DEFAULT_TOOLBAR_VISIBLE));
			setScrollBarVisible(element.getElement(SCROLLBAR_ELEMENT_NAME).getAttribute(
					"Visible", DEFAULT_SCROLLBAR_VISIBLE));
			setMenuBarVisible(element.getElement(MENUBAR_ELEMENT_NAME).getAttribute(
					"Visible", DEFAULT_MENUBAR_VISIBLE));
			subElement = element.getElement(DATABOX_ELEMENT_NAME);
			// Each DataBox attribute defaults to the current bit, so absent attributes keep the
			// field initializer flags: box hidden, name and line color on.
			setDataboxShown(subElement.getAttribute("Visible", isDataboxShown()));
			setDataboxOptions(DATABOX_SHOW_FIELD_NAME,
					subElement.getAttribute(SHOW_NAME_ATTRIBUTE_NAME, isDataboxOptionEnabled(DATABOX_SHOW_FIELD_NAME)));
			setDataboxOptions(DATABOX_SHOW_FIELD_TIME,
					subElement.getAttribute(SHOW_TIME_ATTRIBUTE_NAME, isDataboxOptionEnabled(DATABOX_SHOW_FIELD_TIME)));
			setDataboxOptions(
					DATABOX_SHOW_FIELD_DESCRIPTION,
					subElement.getAttribute(SHOW_DESCRIPTION_ATTRIBUTE_NAME,
							isDataboxOptionEnabled(DATABOX_SHOW_FIELD_DESCRIPTION)));
			setDataboxOptions(
					DATABOX_USE_CROSSHAIR,
					subElement.getAttribute(USE_CROSSHAIR_ATTRIBUTE_NAME,
							isDataboxOptionEnabled(DATABOX_USE_CROSSHAIR)));
			setDataboxOptions(DATABOX_USE_LINE_COLOR_FOR_TEXT, subElement.getAttribute(USE_LINE_COLOR_FOR_TEXT,
					isDataboxOptionEnabled(DATABOX_USE_LINE_COLOR_FOR_TEXT)));
			// The window span is read from the Window element itself, with a default of one day
			// (86,400,000 ms).
			timeSettings.setWindow(element.getTimePeriod(MILLISEC_PER_DAY));
		}
	}

	/**
	 * Appends a new root element to the given document, so the document is expected to have no
	 * root yet. Each value is written with the same default the XML loader uses.
	 */
	public void save(Document document) throws IOException {
		Element rootElement = document.createElement(DOCUMENT_ELEMENT_NAME);
		document.appendChild(rootElement);
		ElementAccessor root = new ElementAccessor(rootElement);
		root.setAttribute("Title", trendTitle, DEFAULT_TREND_TITLE);
		root.addElement(DATA_SOURCE_ELEMENT_NAME).setAttribute(FOLDER_ATTRIBUTE_NAME, historyFolder,
			DEFAULT_HISTORY_FOLDER);
		ElementAccessor element = root.addElement(TAG_LIST_ELEMENT_NAME);
		for (ChartLineProfile profile : graphVariableList) {
			profile.write(element.addElement(TAG_ELEMENT_NAME).getElement());
		}
		root.addElement(TIME_SCALE_ELEMENT_NAME)
			.setDateTime(timeSettings.getStart())
			.setTimePeriod(timeSettings.isOnline() ? 0 : timeSettings.getPeriod());
		// XML keeps only Time or Tag as the type; the two value-axis kinds are told apart by the
		// OrderBy attribute.
		int tagAxisType = XAxisType == XAXIS_TYPE_TIME ? 0 : 1;
		element = root.addElement(XAXIS_ELEMENT_NAME);
		element.setAttribute("Type", XAXIS_TYPE_NAMES, tagAxisType, 0);
		if (tagAxisType == 0) {
			element.setAttribute(TIME_FORMAT_ATTRIBUTE_NAME, XAXIS_TIME_FORMAT_NAMES, XAxisLabelFormat, 0);
		} else {
			int orderBy = XAxisType == XAXIS_TYPE_VALUE_SORTED_BY_TIME ? 0 : 1;
			element.setAttribute(ORDER_BY_ATTRIBUTE_NAME, XAXIS_ORDER_BY_NAMES, orderBy, 0);
			// Writes the X axis tag by name; XAxisGateIndex must be a valid index into
			// graphVariableList, or get throws IndexOutOfBoundsException.
			element.setAttribute(TAG_NAME_ATTRIBUTE_NAME, graphVariableList.get(XAxisGateIndex).getProperty().getName(),
				"");
		}
		// setAttribute returns the accessor, so element refers to the Window element that the
		// following children and the window span are added to.
		element = root.addElement(WINDOW_ELEMENT_NAME).setAttribute(REALTIME_ATTRIBUTE_NAME, realTime, DEFAULT_REALTIME);
		element
			.addElement(BACKGROUND_ELEMENT_NAME).setAttribute("Color", backgroundColor,
				DEFAULT_BACKGROUND_COLOR);
		element
			.addElement(GRID_ELEMENT_NAME)
			.setAttribute("Visible", showGrid, DEFAULT_SHOW_GRID)
			.setAttribute("Color", foregroundColor, DEFAULT_FOREGROUND_COLOR);
		element.addElement(TOOLBAR_ELEMENT_NAME).setAttribute("Visible", toolBarVisible,
			DEFAULT_TOOLBAR_VISIBLE);
		element.addElement(SCROLLBAR_ELEMENT_NAME).setAttribute("Visible", scrollBarVisible,
			DEFAULT_SCROLLBAR_VISIBLE);
		element.addElement(MENUBAR_ELEMENT_NAME).setAttribute("Visible", menuBarVisible,
			DEFAULT_MENUBAR_VISIBLE);
		element
			.addElement(DATABOX_ELEMENT_NAME)
			.setAttribute("Visible", isDataboxShown(), false)
			.setAttribute(SHOW_NAME_ATTRIBUTE_NAME, isDataboxOptionEnabled(DATABOX_SHOW_FIELD_NAME), true)
			.setAttribute(SHOW_TIME_ATTRIBUTE_NAME, isDataboxOptionEnabled(DATABOX_SHOW_FIELD_TIME), false)
			.setAttribute(SHOW_DESCRIPTION_ATTRIBUTE_NAME, isDataboxOptionEnabled(DATABOX_SHOW_FIELD_DESCRIPTION), false)
			.setAttribute(USE_CROSSHAIR_ATTRIBUTE_NAME, isDataboxOptionEnabled(DATABOX_USE_CROSSHAIR), false)
			.setAttribute(USE_LINE_COLOR_FOR_TEXT, isDataboxOptionEnabled(DATABOX_USE_LINE_COLOR_FOR_TEXT), true);
		// Puts the window span on the Window element, where load reads it back with its one-day
		// default.
		element.setTimePeriod(timeSettings.getWindow());
	}

	/**
	 * Fields must be read in the exact order save(BaseDataOutput) writes them. Fields added later
	 * are guarded by cf_version checks, so older streams skip what they lack and keep defaults.
	 * The flag and version are handed to every profile for its own read.
	 */
	private void load(BaseDataInput datain, boolean fix1034) throws IOException {

		int cf_version = datain.readInt();

		int timeMode = datain.readInt(); // TIMEMODE_ABSOLUTE or relative
		long startTime = datain.readLong();

		int dateMode = datain.readInt();
		long startDate = datain.readLong();
		long trendTimePeriod = datain.readLong();
		long windowTimePeriod = datain.readLong();
		boolean online;
		// A period of 0 or less marks an online chart, and the window span then stands in for the
		// period.
		if (trendTimePeriod > 0) {
			online = false;
		} else {
			online = true;
			trendTimePeriod = windowTimePeriod;
		}

		// Absolute date with absolute time adds the two millisecond values. An absolute date with
		// relative time is the only rejected combination and throws IllegalArgumentException.
		if (dateMode == HistoryViewerCfg.TIMEMODE_ABSOLUTE && timeMode == HistoryViewerCfg.TIMEMODE_ABSOLUTE) {
			timeSettings = new ChartTimeSettings(new CMDate(startDate + startTime), trendTimePeriod, windowTimePeriod);
		} else if (dateMode != HistoryViewerCfg.TIMEMODE_ABSOLUTE && timeMode == HistoryViewerCfg.TIMEMODE_ABSOLUTE) {
			// A relative date is turned into whole days and seconds: startDate 172,800,000 gives 2
			// days and startTime 3,600,000 gives 3600 seconds, with any remainder dropped.
			timeSettings = new ChartTimeSettings(new CMDate(CMDate.TYPE_RELATIVE_DATE, (int) (startDate
					/ MILLISEC_PER_DAY), (int) (startTime / 1000)), trendTimePeriod, windowTimePeriod);
		} else if (dateMode != HistoryViewerCfg.TIMEMODE_ABSOLUTE && timeMode != HistoryViewerCfg.TIMEMODE_ABSOLUTE) {
			timeSettings = new ChartTimeSettings(new CMDate(CMDate.TYPE_RELATIVE, (int) (startDate
					/ MILLISEC_PER_DAY), (int) (startTime / 1000)), trendTimePeriod, windowTimePeriod);
		} else {
			throw new IllegalArgumentException("The date cannot be absolute and the date relative");
		}
		
		timeSettings.setOnline(online);
		originalTimeSettings = timeSettings;

		sampleRate = datain.readInt();
		// Streams older than 1030 have no axis type field and load as a time axis. The data int
		// that follows is always present and means a label format or a tag index depending on the
		// type.
		int axis_type = cf_version >= 1030 ? datain.readInt() : 0;
		int data = datain.readInt();
		setXAxisType(axis_type, data);

		showGrid = datain.readInt() != 0;
		
		if (cf_version >= 1030) {
			_DataboxOptions = datain.readInt();
			// Streams older than 1036 get the name and line-color DataBox bits forced on, on top
			// of whatever options they stored.
			if(cf_version < 1036){ // Need to add DATABOX_USE_LINE_COLOR_FOR_TEXT option
				_DataboxOptions |= DATABOX_SHOW_FIELD_NAME | DATABOX_USE_LINE_COLOR_FOR_TEXT;
			}
		}

		backgroundColor = new Color(datain.readInt());
		foregroundColor = new Color(datain.readInt());
		trendTitle = datain.readString();
		
		if (cf_version >= 1032) {
			realTime = datain.readInt() == 1;
		}
		// Streams older than 750 have no scroll step and use HALFWIN, a rate of 0.5.
		if (cf_version >= 750) {
			scrollStep = datain.readInt();
		} else {
			scrollStep = HALFWIN;
		}
		// The profile count comes from the stream and sizes the list; each profile reads its own
		// fields.
		int numOfTags = datain.readInt();
		graphVariableList = new ArrayList<ChartLineProfile>(numOfTags);
		tagTemplateList = new ArrayList<ChartLineProfile>();
		originalTagTemplateListName = new ArrayList<String>();
		for (int i = 0; i < numOfTags; i++) {
			ChartLineProfile profile = new ChartLineProfile();
			profile.setFix1034(fix1034);
			profile.setVersion(cf_version);
			profile.read(datain);

			if (cf_version < 1001) {
				// For streams older than 1001 the first profile gets axis location 1 and all
				// others 0.
				profile.setAxisLocation(i == 0 ? 1 : 0);
			}
			int firstIndex = profile.getProperty().getName().indexOf("#");
			int lastIndex = profile.getProperty().getName().lastIndexOf("#");
			if (firstIndex < lastIndex) {
				tagTemplateList.add(profile);
				originalTagTemplateListName.add(profile.getProperty().getName());
			}
			graphVariableList.add(profile);
		}

		// A value-based X axis needs at least two tags, so with fewer the axis goes back to time
		// with the default label. Otherwise an out-of-range tag index is set to 0, and the axis
		// label becomes that tag's name.
		if (XAxisType != XAXIS_TYPE_TIME) {
			if (numOfTags < 2) {
				XAxisType = XAXIS_TYPE_TIME;
				XAxisGateIndex = 0;
				XAxisLabelFormat = TIMELABEL_TIME_AND_DATE;
				XAxisLabelFormatPattern = "HH:mm:ss " + serverDateFormatPattern;
			} else {
				if (XAxisGateIndex < 0 || XAxisGateIndex >= numOfTags) {
					XAxisGateIndex = 0;
				}
				XAxisLabel = graphVariableList.get(XAxisGateIndex).getProperty().getName();
			}
		}

		if (cf_version >= 1031) {
			setToolBarVisible(datain.readBoolean());
			setScrollBarVisible(datain.readBoolean());
			if( cf_version >= 1033) {
				setMenuBarVisible(datain.readBoolean());
			}
		}

		// The history folder is read only from 1034 streams onward; any exception while reading it
		// is swallowed and the folder keeps its previous value.
		if(cf_version >= 1034) {
			try{
				setHistoryFolder(datain.readString());
			}catch (Exception e) { 
				// do nothing... we may have old version...
			}
		}
	}

	/**
	 * Saves the configuration to a stream.
	 * 
	 * @param dataout
	 *            <CODE>BaseDataOutput</CODE> to which data will be written.
	 */
	public void save(BaseDataOutput dataout) throws IOException {
		// Writes a length mark first, which the stream constructor skips. It is a fixed base plus
		// a fixed amount per profile, plus the title, unit, label and tag name lengths. For
		// example, a 5-character title and one profile with unit, label and name of 2, 3 and 10
		// characters give 82 + 5 + 122 + 15 = 224.
		int length = 82 + trendTitle.length();
		for (int i = graphVariableList.size() - 1; i >= 0; i--) {
			ChartLineProfile profile = graphVariableList.get(i);
			length += 122 + profile.getUnit().length() + profile.getLabelText().length()
					+ profile.getProperty().getName().length();
		}
		dataout.writeInt(length); // length mark

		// Always writes the current FILE_VERSION with every optional field present, so the loader
		// takes all of its newest branches on this output.
		dataout.writeInt(FILE_VERSION);

		CMDate start_date = timeSettings.getStart();

		boolean timemode_time, timemode_date;
		long time, day;
		// Splits the start into the time and date slots the loader expects. Both relative types
		// store seconds times 1000 and days times MILLISEC_PER_DAY. An absolute timestamp of
		// 90,000,000 ms gives time = 3,600,000 and day = 86,400,000, which the loader adds back
		// together.
		switch (start_date.getType()) {
		case CMDate.TYPE_RELATIVE:
			timemode_time = true;
			timemode_date = true;
			time = start_date.getTime() * 1000L;
			day = start_date.getDate() * MILLISEC_PER_DAY;
			break;

		case CMDate.TYPE_RELATIVE_DATE:
			timemode_time = false;
			timemode_date = true;
			time = start_date.getTime() * 1000L;
			day = start_date.getDate() * MILLISEC_PER_DAY;
			break;

		default:
			timemode_time = false;
			timemode_date = false;
			long timestamp = start_date.toTimestamp();
			time = timestamp % MILLISEC_PER_DAY;
			day = timestamp - time;
		}
		dataout.writeInt(timemode_time ? TIMEMODE_RELATIVE : TIMEMODE_ABSOLUTE);
		dataout.writeLong(time);
		dataout.writeInt(timemode_date ? TIMEMODE_RELATIVE : TIMEMODE_ABSOLUTE);
		dataout.writeLong(day);

		// Online settings are stored with a period of 0, so the loader marks them online again and
		// uses the window span as the period.
		dataout.writeLong(timeSettings.isOnline() ? 0L : timeSettings.getPeriod());
		dataout.writeLong(timeSettings.getWindow());

		if (isUnsolicitedChart()) {
			dataout.writeInt(sampleRate);
		} else {
			dataout.writeInt(0);
		}
		dataout.writeInt(XAxisType);
		// The data slot holds the label format for a time axis and the tag index otherwise,
		// matching setXAxisType(axis_type, data) on load.
		if (XAxisType == XAXIS_TYPE_TIME) {
			dataout.writeInt(XAxisLabelFormat);
		} else {
			dataout.writeInt(XAxisGateIndex);
		}
		dataout.writeInt(showGrid ? 1 : 0);

		dataout.writeInt(_DataboxOptions);

		dataout.writeInt(backgroundColor.getRGB());
		dataout.writeInt(foregroundColor.getRGB());
		dataout.writeString(trendTitle);

		dataout.writeInt(realTime ? 1 : 0);

		dataout.writeInt(scrollStep);

		int count = graphVariableList.size();
		dataout.writeInt(count);
		for (int i = 0; i < count; i++) {
			ChartLineProfile profile = graphVariableList.get(i);
			profile.write(dataout);
		}

		dataout.writeBoolean(isToolBarVisible());
		dataout.writeBoolean(isScrollBarVisible());
		dataout.writeBoolean(isMenuBarVisible());
		
		dataout.writeString(historyFolder);
	}

	public boolean isLocalStation() {
		return stnList == null || stnList.length == 0;
	}

	/**
	 * Requires the template list and the saved-name list to be the same size, else throws
	 * IllegalArgumentException. A null or empty context first restores the loaded names. The
	 * platform object manager then returns references for the context, and these replace the
	 * template properties by position.
	 */
	public void setContext(String context) {
		if (tagTemplateList != null && originalTagTemplateListName != null) {
			if (tagTemplateList.size() != originalTagTemplateListName.size()) {
				throw new IllegalArgumentException("tagTemplateList.size() != originalTagTemplateListName.size()");
			}
			NamedPropertyReference oldList[] = new NamedPropertyReference[tagTemplateList.size()];
			for (int i = 0; i < tagTemplateList.size(); i++) {
				oldList[i] = tagTemplateList.get(i).getProperty();
			}
			if ((context == null) || ("".equals(context))) {
				for (int i = 0; i < originalTagTemplateListName.size(); i++) {
					oldList[i].setName(originalTagTemplateListName.get(i));
				}
			}
			NamedPropertyReference[] newList = CMPlatform.getInstance().getObjectManager()
					.getPropertyContextList(oldList, context);
			for (int i = 0; i < newList.length; i++) {
				(tagTemplateList.get(i)).setProperty(newList[i]);
			}
		} else {
			throw new IllegalArgumentException("tagTemplateList == null || originalTagTemplateListName == null");
		}
	}

	/**
	 * First removes later duplicates by equals, keeping the first of each and recording the
	 * removed names. Next, for property types 3 and 5 with a bit filter, and type 2 with a bit
	 * number above 15, it records the bit and resets it to -1. Each non-empty group then gets a
	 * confirm popup, and the detail list is shown only if OK is chosen.
	 */
	public void commConnected() {
		List<Integer> bitVec = new ArrayList<Integer>();
		List<String> bitTagVec = new ArrayList<String>();
		List<String> existVec = new ArrayList<String>();
		for (int i = 0; i < graphVariableList.size(); i++) {
			for (int j = i + 1; j < graphVariableList.size(); j++) {
				ChartLineProfile p1 = graphVariableList.get(i);
				ChartLineProfile p2 = graphVariableList.get(j);
				if (p1.equals(p2)) {
					existVec.add(p2.getProperty().getName());
					// After removing index j, j is stepped back so the element shifted into j is
					// also compared.
					graphVariableList.remove(j);
					j--;
				}
			}
		}
		Iterator<ChartLineProfile> iterator = graphVariableList.iterator();
		while (iterator.hasNext()) {
			ChartLineProfile profile = iterator.next();
			int formatType = profile.getProperty().getType();
			if ((formatType == 3 || formatType == 5)
					&& profile.isBitFilter()) {
				bitVec.add(new Integer(profile.getBitFilterNumber()));
				bitTagVec.add(profile.getProperty().getName());
				profile.setBitFilterNumber(-1);
			} else if (formatType == 2 && profile.getBitFilterNumber() > 15) {
				bitVec.add(new Integer(profile.getBitFilterNumber()));
				bitTagVec.add(profile.getProperty().getName());
				profile.setBitFilterNumber(-1);
			}
		}

		if (!existVec.isEmpty()) {
			String msg1 = trendRh.getResourceString("MSG_DUPLICATE") + "\n";
			msg1 += trendRh.getResourceString("MSG_REMOVEDUPLICATED") + "\n";
			msg1 += trendRh.getResourceString("MSG_OKFORINFO");
			int res = Popup.showConfirm(parentFrame, msg1);
			if (res == Popup.OK) {
				String msg2 = "";
				for (int i = 0; i < existVec.size(); i++) {
					msg2 += trendRh.getResourceString("MSG_DELTAG") + existVec.get(i)
							+ trendRh.getResourceString("MSG_TAGEXIST") + "\n";
				}
				Popup.showWarning(parentFrame, msg2);
			}
		}
		if (!bitVec.isEmpty()) {
			String msg1 = trendRh.getResourceString("MSG_ILLEGALBIT") + "\n";
			msg1 += trendRh.getResourceString("MSG_BITBONVERT") + "\n";
			msg1 += trendRh.getResourceString("MSG_OKFORINFO");
			int res = Popup.showConfirm(parentFrame, msg1);
			if (res == Popup.OK) {
				String msg2 = "";
				for (int i = 0; i < bitVec.size(); i++) {
					msg2 += trendRh.getResourceString("MSG_TAG") + bitTagVec.get(i) + "       "
							+ trendRh.getResourceString("MSG_BIT") + bitVec.get(i) + "\n";
				}
				Popup.showWarning(parentFrame, msg2);
			}
		}
	}

	public String getPropertyName(int index) {
		ChartLineProfile profile = graphVariableList.get(index);
		return profile.getProperty().getName();
	}

	public void setStationNames(String[] stationNames) {
		stnList = stationNames;
	}

	public boolean isOnline() {
		return getTimeSettings().isOnline();
	}

	/**
	 * Turns the scroll step code into a fraction of the window: QUATERWIN gives 0.25, NOWIN 0.01,
	 * and any unknown code 0.5.
	 */
	public double getAutoScrollingRate() {
		switch (scrollStep) {
		case NOWIN:
			return 0.01;
		case FULLWIN:
			return 1.0;
		case HALFWIN:
			return 0.5;
		case THIRDWIN:
			return 0.3;
		case QUATERWIN:
			return 0.25;
		}
		return 0.5;
	}

	public double getTagLowLimit(int index) {
		return (graphVariableList.get(index)).getLowLimit();
	}

	public double getTagHighLimit(int index) {
		return (graphVariableList.get(index)).getHighLimit();
	}

	/**
	 * Always returns 0, whatever the index.
	 */
	public long getTagStartTimeDelay(int index) {
		return 0;
	}

	public boolean getChkBitNum(int index) {
		return (graphVariableList.get(index)).isBitFilter();
	}

	public List<ChartLineProfile> getTagPropertiesList() {
		return graphVariableList;
	}

	public ChartLineProfile getChartLineProfile(int index) {
		return graphVariableList.get(index);
	}

	public ChartTimeSettings getTimeSettings() {
		return timeSettings;
	}

	public ChartTimeSettings getOriginalTimeSettings() {
		return originalTimeSettings;
	}

	public void setTimeSettings(ChartTimeSettings timeSettings) {
		// A null argument restores the settings kept from the last load, or the initial object if
		// nothing was loaded.
		this.timeSettings = timeSettings != null ? timeSettings : originalTimeSettings;
	}

	public boolean isUnsolicitedChart() {
		return sampleRate != 0;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public boolean isGridShown() {
		return showGrid;
	}

	public void setGridShown(boolean visible) {
		this.showGrid = visible;
	}

	public boolean isDataboxShown() {
		// Tests only the DATABOX_SHOW bit; the field flags are kept separately in the same int.
		return (_DataboxOptions & DATABOX_SHOW) == DATABOX_SHOW;
	}
	
	public void setDataboxShown(boolean enabled) {
		if (enabled) {
			_DataboxOptions |= DATABOX_SHOW;
		} else {
			_DataboxOptions &= ~DATABOX_SHOW;
		}
	}
	
	/**
	 * Sets or clears every bit in the given mask, so several options can change in one call.
	 */
	public void setDataboxOptions(int option, boolean enabled) {
		if (enabled) {
			_DataboxOptions |= option;
		} else {
			_DataboxOptions &= ~option;
		}
	}
	
	public boolean isDataboxOptionEnabled(int option) {
		// True only when every bit of the mask is set: with the default 0x50, 0x10 is true but
		// 0x30 is false.
		return ((_DataboxOptions & option) == option);
	}
	
	public PropertyReference getPropertyReference(int index) {
		return (graphVariableList.get(index)).getProperty();
	}

	public PropertyReference[] getPropertyReferences() {
		PropertyReference[] references = new PropertyReference[graphVariableList.size()];
		for (int i = 0; i < graphVariableList.size(); i++) {
			references[i] = getPropertyReference(i);
		}
		return references;
	}

	public String getTagNames(int index) {
		return (graphVariableList.get(index)).getProperty().getName();
	}

	public String getTagDesc(int index) {
		return (graphVariableList.get(index)).getTagDescription();
	}

	public int getTagBit(int index) {
		return (graphVariableList.get(index)).getBitFilterNumber();
	}

	public void addItem(ChartLineProfile profile) {
		graphVariableList.add(profile);
	}

	public void removeItem(int index) {
		graphVariableList.remove(index);
	}

	public int getNumOfTags() {
		if (graphVariableList == null)
			return 0;
		return graphVariableList.size();
	}

	public void removeAll() {
		graphVariableList.clear();
	}

	/**
	 * Ignores its argument; getValue returns this configuration object itself.
	 */
	public void setValue(Object value) {
	}

	public Object getValue() {
		return this;
	}

	public int size() {
		return graphVariableList.size();
	}

	public TimeZone getServerTimeZone() {
		return serverTimeZone;
	}

	public String toString() {
		StringBuffer alls = new StringBuffer("");
		alls.append("Version " + FILE_VERSION + "\n");
		alls.append("backgroundColor " + backgroundColor + "\n");
		alls.append("foregroundColor " + foregroundColor + "\n");
		alls.append("trendTitle " + trendTitle + "\n");
		alls.append("scrollStep " + scrollStep + "\n");

		for (int i = 0; i < graphVariableList.size(); i++) {
			ChartLineProfile profile = graphVariableList.get(i);
			alls.append("<<Tag Details>> {\n" + profile + "}\n");
		}

		return alls.toString();
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isChangeFontName() {
		return fontNameChanged;
	}

	public void setChangeFontName(boolean fontNameChanged) {
		this.fontNameChanged = fontNameChanged;
	}

	public boolean isChangeFontSize() {
		return fontSizeChanged;
	}

	public void setChangeFontSize(boolean fontSizeChanged) {
		this.fontSizeChanged = fontSizeChanged;
	}

	public long getTimeDifferences() {
		return timeDifferences;
	}

	public void setTimeDifferences(long timeDifferences) {
		this.timeDifferences = timeDifferences;
	}

	/**
	 * Returns true as soon as a second profile with a visible axis is found; zero or one visible
	 * axis gives false.
	 */
	public boolean hasMultipleVisibleAxis() {
		boolean axis = false;
		for (ChartLineProfile profile : graphVariableList) {
			if (profile.isAxisVisible()) {
				if (axis)
					return true;
				axis = true;
			}
		}
		return false;
	}

	public int getXAxisLabelFormat() {
		return XAxisLabelFormat;
	}
	
	public String getXAxisLabelFormatPattern(){
		return XAxisLabelFormatPattern;
	}

	/**
	 * Keeps the format code and its pattern in step. TIMELABEL_TIME_ONLY gives "HH:mm:ss",
	 * date-only gives the server date pattern, and any other value becomes time and date.
	 */
	public void setXAxisLabelFormat(int format) {
		switch (format) {
		case TIMELABEL_TIME_ONLY:
			XAxisLabelFormat = TIMELABEL_TIME_ONLY;
			XAxisLabelFormatPattern = "HH:mm:ss";
			break;
		case TIMELABEL_DATE_ONLY:
			XAxisLabelFormat = TIMELABEL_DATE_ONLY;
			XAxisLabelFormatPattern = serverDateFormatPattern;
			break;
		default:
			XAxisLabelFormat = TIMELABEL_TIME_AND_DATE;
			XAxisLabelFormatPattern = "HH:mm:ss " + serverDateFormatPattern;
			break;
		}
	}

	public int getXAxisType() {
		return XAxisType;
	}
	
	/**
	 * The two value types store data as the tag index without a range check and fix the label to
	 * time and date. Any other type, including undefined codes such as 1, becomes a time axis with
	 * index 0, and data is taken as the label format.
	 */
	public void setXAxisType(int axis_type, int data) {
		switch (axis_type) {
		case XAXIS_TYPE_VALUE_SORTED_BY_TIME:
			XAxisType = XAXIS_TYPE_VALUE_SORTED_BY_TIME;
			XAxisLabelFormat = TIMELABEL_TIME_AND_DATE;
			XAxisLabelFormatPattern = "HH:mm:ss " + serverDateFormatPattern;
			XAxisGateIndex = data;
			break;
		case XAXIS_TYPE_VALUE_SORTED_BY_VALUE:
			XAxisType = XAXIS_TYPE_VALUE_SORTED_BY_VALUE;
			XAxisLabelFormat = TIMELABEL_TIME_AND_DATE;
			XAxisLabelFormatPattern = "HH:mm:ss " + serverDateFormatPattern;
			XAxisGateIndex = data;
			break;
		default:
			XAxisType = XAXIS_TYPE_TIME;
			XAxisGateIndex = 0;
			setXAxisLabelFormat(data);
		}		
	}

	public boolean isScrollBarVisible() {
		return scrollBarVisible;
	}

	public void setScrollBarVisible(boolean scrollBarVisible) {
		this.scrollBarVisible = scrollBarVisible;
	}

	public boolean isToolBarVisible() {
		return toolBarVisible;
	}

	public void setToolBarVisible(boolean toolBarVisible) {
		this.toolBarVisible = toolBarVisible;
	}

	public boolean isRealTime() {
		return realTime;
	}

	public void setRealTime(boolean realTime) {
		this.realTime = realTime;
	}

	public boolean isMenuBarVisible() {
		return menuBarVisible;
	}

	public void setMenuBarVisible(boolean menuBarVisible) {
		this.menuBarVisible = menuBarVisible;
	}

	public String getHistoryFolder() {
		return historyFolder;
	}

	/**
	 * Both loaders call this; the stream saver writes the value as a string, so a null folder is
	 * passed on to writeString.
	 */
	public void setHistoryFolder(String historyFolder) {
		this.historyFolder = historyFolder;
	}
}
