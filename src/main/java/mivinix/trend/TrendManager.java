package mivinix.trend;

import com.vallevia.controlmaestro.module.chart.ChartLineProfile;
import com.vallevia.controlmaestro.module.chart.ChartModuleProperties;
import com.vallevia.controlmaestro.module.chart.ChartTimeSettings;
import com.vallevia.controlmaestro.resources.IconManager;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.Language;
import com.vallevia.controlmaestro.studio.ModuleContainer;
import com.vallevia.controlmaestro.studio.Popup;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.type.CMDate;
import com.vallevia.tools.io.ReverseDataOutputStream;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.DateCellRenderer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.w3c.dom.Document;

import mivinix.common.MivinixPanel;
import mivinix.historyviewer.HistoryViewerCfg;
import mivinix.ui.ModalDialogCreator;
import mivinix.util.ResourceHandler;
import mivinix.util.ZMessage;
import mivinix.util.ZTimer;

public class TrendManager extends MivinixPanel implements AxisChangeListener, AdjustmentListener,
		ActionListener, ChartChangeListener, ChartProgressListener, ImageObserver, ModalDialogCreator {
	private static final long serialVersionUID = -3428757807207300888L;
	private static final int REFRESH_RATE = 500;  // millisec

	private JFreeChart _Chart; // chart
	private ChartPanel _ChartPanel; // panel
	private JPanel _ScrollChartPanel;
	private XYPlot _Plot; // plot
	private LimitedDateAxis _DateAxis;
	private TrendCfg _TrendCfg = null; // trend configuration
	private long currentTrendStartTime; // trend window
	private long currentTrendEndTime; // trend window
	private JScrollBar _MainScrollBar;
	boolean _IsScrollbarListener = false;
	private Stim _Stim;
	private DataSourceArray _DataSources;
	private ZTimer _UpdateTimer;
	private boolean _UpdateTimerIsRunning = false;
	boolean _UpdateChart = false;
	/* Toolbar */
	private JButton setupGraphButton;
	private JButton setupTimeButton;
	private JButton setupGridButton;
	private JButton printButton;
	private JButton exportButton;
	private JButton realTimeButton;
	private Icon icon_realtime;
	private Icon icon_realtimeoff;
	private boolean initialRealTimeState;
	private boolean activeDialog = false;
	private TagDialog tagSetDialog = null;
	private GridSetDialog gridSetDialog = null;
	private TimeSetDialog timeSetDialog = null;
	private Export2CSVManager export2CSVManager;
	private JToolBar toolBar;

	private JMenuBar menubar;
	private boolean isStopped = true;
	private ResourceHandler trendRh; // resource
	private ResourceHandler allRh; // resource
	private ModuleContainer moduleContainer;
	public int mutex = 0;
	private Object lock = new Object();
	private Cursor defaultCursor;
	private Cursor waitCursor;
	private boolean isCommConnected = false;
	private boolean loadingInProgress = true;

	private boolean jobFinished = false;
	private JCheckBoxMenuItem radioMenuGrid;
	private JPopupMenu _PopupMenu;
	private JMenuItem menuSetupTime;
	private ChartModuleProperties _ChartModuleProperties;

	// Databox
	private DataBoxTableModel _DataboxTableModel;
	private JTable _DataboxTable;
	private JPanel _DataboxPanel;

	private boolean modified = false;
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();

	private Font baseFont;

	class CrosshairMouseListener implements ChartMouseListener {
		private ChartPanel _ChartPanel;

		public CrosshairMouseListener(ChartPanel chart_panel) {
			_ChartPanel = chart_panel;
			// The listener registers itself with the panel. cleanupTrend unregisters it.
			_ChartPanel.addChartMouseListener(this);
		}

		public void chartMouseClicked(ChartMouseEvent event) {
			// nothing here
		}

		public void chartMouseMoved(ChartMouseEvent event) {
			if (_ChartPanel.getChart() != null && _ChartPanel.getChart().getPlot() != null) {
				MouseEvent trigger = event.getTrigger();
				XYPlot plot = (XYPlot)_ChartPanel.getChart().getPlot();

				if (plot.isDomainCrosshairVisible()) {
					// Converts the mouse pixel into a data value using the data area under the
					// pointer.
					Rectangle2D screenDataArea = _ChartPanel.getScreenDataArea(trigger
							.getX(), trigger.getY());
					RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
					ValueAxis domainAxis = plot.getDomainAxis();
					double dXX = domainAxis.java2DToValue(trigger.getX(),
							screenDataArea, domainAxisEdge);
					plot.setDomainCrosshairValue(dXX);
				}

				if (plot.isRangeCrosshairVisible()) {
					Rectangle2D screenDataArea = _ChartPanel.getScreenDataArea(trigger
							.getX(), trigger.getY());
					ValueAxis rangeAxis = plot.getRangeAxis();
					double dYY = rangeAxis
							.java2DToValue(trigger.getY(), screenDataArea,
									plot.getRangeAxisEdge());
					plot.setRangeCrosshairValue(dYY);
				}
			}
		}
	}

	CrosshairMouseListener _CrosshairMouseListener;

	public TrendManager(ModuleContainer moduleContainer, int mode, TrendCfg trendCfg,
			ChartModuleProperties chartModuleProperties) {
		_ChartModuleProperties = chartModuleProperties;
		_TrendCfg = trendCfg;
		trendCfg.setContext(chartModuleProperties.getContext());

		String value = CMPlatform.getInstance().getPlatformDAO().getGeneralDAO()
				.getEnv("DISPLAY_NUMBER_OF_DIGITS_AFTER_SEPARATOR");
		if (value != null && !value.isEmpty()) {
			try {
				// A value that does not parse leaves the locale's default digit settings in place.
				int fractionDigit = Integer.parseInt(value);
				numberFormat.setMinimumFractionDigits(fractionDigit);
				numberFormat.setMaximumFractionDigits(fractionDigit);
			} catch (NumberFormatException e) {
			}
		}

		icon_realtime = IconManager.getIcon("trend_realtime", 24);
		icon_realtimeoff = IconManager.getIcon("trend_realtimeoff", 24);

		setLayout(new BorderLayout());

		_UpdateTimer = new ZTimer(REFRESH_RATE, true);

		/* Create panel */
		_Chart = null;
		_ChartPanel = new ChartPanel(_Chart);

		int period = (int) (trendCfg.getTimeSettings().getPeriod() / 1000l);
		int window = (int) (trendCfg.getTimeSettings().getWindow() / 1000l);
		// The scrollbar counts whole seconds: a period of 3600000 ms and a window of 600000 ms
		// give a maximum of 3600 and an extent of 600.
		_MainScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, window, 0, period);
		_MainScrollBar.setVisible(trendCfg.isScrollBarVisible() && !trendCfg.isXYType());

		JPanel scrollPanel = new JPanel(new BorderLayout());
		scrollPanel.add(_MainScrollBar);

		_ScrollChartPanel = new JPanel(new BorderLayout());
		_ScrollChartPanel.add(_ChartPanel);
		_ScrollChartPanel.add(_MainScrollBar, BorderLayout.SOUTH);
		_ScrollChartPanel.setBackground(Color.gray);
		_ScrollChartPanel.setForeground(Color.gray);
		add(_ScrollChartPanel);

		this.moduleContainer = moduleContainer;
		allRh = ResourceHandler.getInstance("mivinix.util.AllRsc");
		trendRh = ResourceHandler.getInstance("mivinix.trend.InetTrendRcs");
		// Must exist before start(), because start calls updateGridStatus, which reads this item.
		radioMenuGrid = new JCheckBoxMenuItem(Language.getText(3, "MENU_OPTIONS_GRID"));
		defaultCursor = Cursor.getDefaultCursor();
		waitCursor = new Cursor(Cursor.WAIT_CURSOR);

		setBackground(Color.gray);
		setForeground(Color.gray);
		
		start(trendCfg);

		/* Create menubar */
		menubar = createMenubar(trendCfg);
		/* Create toolbar */
		createToolbar();

		_ChartPanel.setSize(this.moduleContainer.getSize().width, this.moduleContainer.getSize().height);
		_ChartPanel.setMaximumDrawWidth(2000);
		_ChartPanel.setMaximumDrawHeight(2000);
		_CrosshairMouseListener = new CrosshairMouseListener(_ChartPanel);

		// Captured after start(), so Escape (resetView) returns to the real-time state the
		// configuration had when the trend opened.
		initialRealTimeState = _TrendCfg.isRealTime();
		ActionListener resetViewAction = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				resetView();
			}
		};
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW fires Escape even when another component in the window has focus.
		registerKeyboardAction(resetViewAction, escapeKeyStroke, WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * The user requested restore original view. here it is decided how this is handled depending on
	 * trend mode etc.
	 */
	public void resetView() {
		if (!_TrendCfg.isXYType()) {
			// the X Axis is time, so setCurrentTimeWindow does indeed center everything so as to show all data.
			// this is a good target to return it to its initial zoom state
			long start_time = 0;
			long end_time = 0;
			if (_TrendCfg.isOnline()) {
				start_time = currentTrendStartTime;
				end_time = currentTrendEndTime;
				_TrendCfg.getTimeSettings().setStart(new CMDate(start_time));
			} else {
				// Offline: show the last window of the configured period. A start of 0, a period
				// of 3600000 and a window of 600000 give 3000000..3600000.
				end_time = _TrendCfg.getTimeSettings().getStartTimestamp() +  _TrendCfg.getTimeSettings().getPeriod();
				start_time = end_time - _TrendCfg.getTimeSettings().getWindow();
			}

			setCurrentTimeWindow(start_time, end_time, TIMESYNC_ORIGIN_INIT);
		} else {
			LimitedAxis axis = (LimitedAxis) _Plot.getDomainAxis();
			axis.resetRange();
		}
		for (int index = 0; index < _Plot.getRangeAxisCount(); index++) {
			LimitedAxis axis = (LimitedAxis) _Plot.getRangeAxis(index);
			axis.resetRange();
		}
		setRealTime(initialRealTimeState);
	}

	public void setRealTime(boolean newState) {
		_TrendCfg.setRealTime(newState);
		setToolbarIcons();
		if (_TrendCfg.isRealTime()) {
			// need to center the current realtime screen
			long window_end = System.currentTimeMillis() + REFRESH_RATE;
			// The current window length is kept, and the window ends REFRESH_RATE past now. With a
			// length of 60000 the window becomes now-59500..now+500.
			long window_start = window_end - (getWindowEndTime() - getWindowStartTime());
			setCurrentTimeWindow(window_start , window_end , TIMESYNC_ORIGIN_TIMER);
		}
		else if (_TrendCfg.isDataboxShown()) {
			_Plot.setDomainCrosshairValue(System.currentTimeMillis());
		}
		setDataboxCrosshair();
	}

	public boolean isRealTime() {
		return _TrendCfg.isRealTime();
	}

	public ResourceHandler getPrivateRh() {
		return trendRh;
	}

	public ResourceHandler getAllRh() {
		// Looked up again on every call, not taken from the allRh field.
		return ResourceHandler.getInstance("mivinix.util.AllRsc");
	}

	public JMenuBar getMenuBar() {
		// null when the configuration hides the menu bar.
		return _TrendCfg.isMenuBarVisible() ? menubar : null;
	}

	private void setToolbarIcons() {
		realTimeButton.setIcon(_TrendCfg.isRealTime() ? icon_realtime : icon_realtimeoff);
	}

	/**
	 * Creates toolbar
	 *
	 * @return height of the toolbar
	 */
	@SuppressWarnings("serial")
	private int createToolbar() {
		toolBar = new JToolBar();
		toolBar.setVisible(_TrendCfg.isToolBarVisible());
		toolBar.setFloatable(false);
		Language lang = Language.getInstance(3);

		setupGraphButton = createButton(lang.getText("MENU_SETUP_GRAPH"), "graph", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSetupTagAction();
			}
		});
		setupGraphButton.setVisible(_TrendCfg.isSetGraphSetupAllowed());
		toolBar.add(setupGraphButton);

		setupTimeButton = createButton(lang.getText("MENU_SETUP_TIME"), "time", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onTimeAction();
			}
		});
		toolBar.add(setupTimeButton);

		setupGridButton = createButton(lang.getText("MENU_SETUP_GRID"), "grid", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSetupGridAction();
			}
		});
		toolBar.add(setupGridButton);

		toolBar.addSeparator();

		printButton = createButton(lang.getText("MENU_OPTIONS_PRINT"), "print", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print(false);
			}
		});
		toolBar.add(printButton);

		exportButton = createButton(lang.getText("MENU_OPTIONS_EXPORT"), "save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onExportAction();
			}
		});
		toolBar.add(exportButton);

		toolBar.addSeparator();

		realTimeButton = createButton(lang.getText("MENU_REALTIME"), "trend_realtimeoff", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onRealtimeAction();
			}
		});
		toolBar.add(realTimeButton);

		add(toolBar, BorderLayout.NORTH);
		setToolbarIcons();

		return toolBar.getHeight();
	}

	protected JButton createButton(String toolTipText, String icon, ActionListener action) {
		JButton button = new JButton(IconManager.getIcon(icon, 24));
		button.setToolTipText(toolTipText);
		button.addActionListener(action);
		return button;
	}
	/**
	 * Create menubar
	 *
	 * @param trendCfg the trend configuration
	 * @return the menubar
	 */
	@SuppressWarnings("serial")
	private JMenuBar createMenubar(TrendCfg trendCfg) {
		JMenuBar menuBar = new JMenuBar();
		Language uiLang = Language.getInstance(3);

		JMenu setup = new JMenu(uiLang.getText("MENU_SETUP"));
		menuBar.add(setup);
		JMenuItem menuSetupGraph = createMenuItem(uiLang.getText("MENU_SETUP_GRAPH"), "graph", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSetupTagAction();
			}
		});
		if (trendCfg.isSetGraphSetupAllowed()) {
			setup.add(menuSetupGraph);
		}
		menuSetupTime = createMenuItem(uiLang.getText("MENU_SETUP_TIME"), "time", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onTimeAction();
			}
		});
		setup.add(menuSetupTime);
		setup.add(createMenuItem(uiLang.getText("MENU_SETUP_GRID"), "grid", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSetupGridAction();
			}
		}));

		JMenu options = new JMenu(uiLang.getText("MENU_OPTIONS"));
		menuBar.add(options);

		JCheckBoxMenuItem radioMenuAxes = new JCheckBoxMenuItem(uiLang.getText("MENU_OPTIONS_AXES"));
		options.add(radioMenuAxes);

		radioMenuAxes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAxesOrientation(radioMenuAxes.isSelected());
				menuSetupGraph.setEnabled(!radioMenuAxes.isSelected());
				menuSetupTime.setEnabled(!radioMenuAxes.isSelected());
			}
		});

		options.add(radioMenuGrid);
		radioMenuGrid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				trendCfg.setGridShown(radioMenuGrid.isSelected());
				updateGridStatus();
			}
		});

		options.add(createMenuItem(uiLang.getText("MENU_OPTIONS_PRINT"), "print", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print(false);
			}
		}));

		options.add(createMenuItem(uiLang.getText("MENU_OPTIONS_EXPORT"), "save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onExportAction();
			}
		}));

		return menuBar;
	}

	public void updatePopupMenu() {
		if (_ChartPanel != null) {
			_ChartPanel.setPopupMenu(null);
		}
		_PopupMenu = null;
		if (_Plot.getRangeAxisCount() > 0) {
			_PopupMenu = new JPopupMenu();
			int count = _TrendCfg.getNumOfTags();

			for (int index = 0; index < count; index++) {
				if (_TrendCfg.isXYType() && index == _TrendCfg.getXAxisTagIndex()) {
					continue;
				}

				// In XY mode the X tag has no range axis, so tags after it map to one axis lower.
				// With X tag index 1, tags 0, 2 and 3 use axes 0, 1 and 2.
				final int axis_id = (_TrendCfg.isXYType() && index > _TrendCfg.getXAxisTagIndex()) ? index - 1 : index;
				final boolean axis_visible = _TrendCfg.isYAxisVisible(index);

				final XYItemRenderer renderer = _Plot.getRenderer(axis_id);
				JCheckBoxMenuItem menu_item = new JCheckBoxMenuItem(_TrendCfg.getYAxisLabel(index), renderer
						.isSeriesVisible(0));
				menu_item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						JCheckBoxMenuItem menu = (JCheckBoxMenuItem) event.getSource();
						ValueAxis tmp_axis = _Plot.getRangeAxis(axis_id);
						XYItemRenderer tmp_renderer = _Plot.getRenderer(axis_id);
						// Axes configured as hidden stay hidden. Only the series is toggled for
						// them.
						if (tmp_axis != null && axis_visible) {
							tmp_axis.setVisible(menu.isSelected());
						}
						if (tmp_renderer != null) {
							tmp_renderer.setSeriesVisible(0, menu.isSelected());
						}
					}
				});
				_PopupMenu.add(menu_item);
			}

		}
		if (_ChartPanel != null) {
			_ChartPanel.setPopupMenu(_PopupMenu);
		}
	}

	void setAxesOrientation(boolean horizontal) {
		if (_Plot != null) {
			_Plot.setOrientation(horizontal ? PlotOrientation.HORIZONTAL
					: PlotOrientation.VERTICAL);
		}
	}

	private JMenuItem createMenuItem(String label, String icon, ActionListener listener) {
		JMenuItem item = new JMenuItem(label, IconManager.getIcon(icon, 16));
		item.addActionListener(listener);
		return item;
	}

	void setWaitCursor() {
		if (_ChartPanel != null) {
			_ChartPanel.setCursor(waitCursor);
		}
	}

	void setDefaultCursor() {
		if (_ChartPanel != null) {
			_ChartPanel.setCursor(defaultCursor);
		}
	}

	public void updateGridStatus() {
		radioMenuGrid.setSelected(_TrendCfg.isGridShown());
		if (_Plot != null) {
			_Plot.setDomainGridlineStroke(new BasicStroke(0.5f));
			_Plot.setDomainGridlinePaint(_TrendCfg.getForegroundColor());
			_Plot.setRangeGridlineStroke(new BasicStroke(0.5f));
			_Plot.setRangeGridlinePaint(_TrendCfg.getForegroundColor());

			_Plot.setDomainGridlinesVisible(_TrendCfg.isGridShown());
			_Plot.setRangeGridlinesVisible(_TrendCfg.isGridShown());
		}
	}

	boolean monitorResolution() {
		int dataAreaWidth = getDataAreaWidth();
		// A width of 0 means the panel has not been laid out. Returning false makes the timer tick
		// return early.
		if (dataAreaWidth == 0) 
			return false;
		
		if (!_TrendCfg.isXYType()) {
			long windowPeriod = getWindowEndTime() - getWindowStartTime();
			// Milliseconds of window per screen pixel. A window of 3600000 ms over 600 px gives
			// 6000. The data source array is indexed by tag position, like the configuration.
			int resolution = (int) (windowPeriod / dataAreaWidth);
			
			if (_DataSources.getDataSources().length == 0) {
				return true;
			}
			
			for (int index = 0; index < _TrendCfg.getNumOfTags(); index++) {
				if (_TrendCfg.isAggregatedView(index)) {

					TagDataSource dataSource = _DataSources.getDataSources()[index];
					dataSource.setResolution(resolution, getWindowStartTime(), getWindowEndTime());
				}
			}
		}
		return true;
	}

	public Font getBaseFont(int style, int offsetSize) {
		// The font is taken from the configuration on first use and kept. Later font changes in
		// the configuration are not picked up. A size of 10 with offset 8 gives 18.
		if (baseFont == null) {
			baseFont = new Font(_TrendCfg.getFontName(), Font.PLAIN, _TrendCfg.getFontSize());
		}
		return baseFont.deriveFont(style, baseFont.getSize2D() + offsetSize);
	}

	/**
	 * Creates the chart: a time series chart with a date axis, or an XY line chart for XY type trends.
	 */
	private void createChart() {
		if (!_TrendCfg.isXYType()) {
			_Chart = ChartFactory.createTimeSeriesChart(_TrendCfg.getTrendTitle(), _TrendCfg.getXAxisLabel(), null,
					null, true, true, false);
			_DateAxis = new LimitedDateAxis();
			_DateAxis.setLabelFont(getBaseFont(Font.BOLD, 2));
			_DateAxis.setTickLabelFont(getBaseFont(Font.PLAIN, 0));
		} else {
			_Chart = ChartFactory.createXYLineChart(_TrendCfg.getTrendTitle(), _TrendCfg.getXAxisLabel(), null, null,
					PlotOrientation.VERTICAL, true, true, false);
			// XY charts have no date axis. Every use of _DateAxis is guarded by a null check, and
			// the scrollbar stays hidden for them.
			_DateAxis = null;
		}
	}

	/**
	 * Start the trend
	 *
	 * @param trendCfg the trend configuration
	 */
	private synchronized void start(TrendCfg trendCfg) {
		if (isStopped) {
			_TrendCfg = trendCfg;
			createChart();
			_ChartPanel.setChart(_Chart);
			_ChartPanel.setMouseWheelEnabled(true);
			_ChartPanel.setPopupMenu(null);
			_Plot = _Chart.getXYPlot();
			_Plot.setDomainPannable(true);
			_Plot.setRangePannable(true);
			_Plot.setDomainCrosshairLockedOnData(false);
			_Plot.setRangeCrosshairVisible(false);
			if (_DateAxis != null) {
				_Plot.setDomainAxis(_DateAxis);
				_DateAxis.addChangeListener(this);
			}
			_DataSources = new DataSourceArray(this);
			_Chart.addProgressListener(this);
			updateGridStatus();

			_TitleAnnotationText = new TextTitle("Loading...");
			_TitleAnnotationText.setFont(getBaseFont(Font.PLAIN, 0));
			_TitleAnnotationText.setBackgroundPaint(new Color(200, 200, 255, 100));
			_TitleAnnotationText.setFrame(new BlockBorder(Color.white));
			_TitleAnnotationText.setPosition(RectangleEdge.BOTTOM);
			_TitleAnnotation = new XYTitleAnnotation(0.98, 0.02, _TitleAnnotationText, RectangleAnchor.BOTTOM_RIGHT);
			_TitleAnnotation.setMaxWidth(0.48);

			isStopped = false;
		}
	}

	void ShowLoadingStatus(boolean show) {
		loadingInProgress = show;
		if (show) {
			// The flag keeps the annotation from being added twice or removed when it is absent.
			if (!_TitleAnnotationShown) {
				_Plot.addAnnotation(_TitleAnnotation);
			}
		} else {
			if (_TitleAnnotationShown) {
				_Plot.removeAnnotation(_TitleAnnotation);
			}
		}
		_TitleAnnotationShown = show;
	}

	XYTitleAnnotation _TitleAnnotation = null;
	TextTitle _TitleAnnotationText = null;
	boolean _TitleAnnotationShown = false;

	/**
	 * Start the update timer
	 */
	void startUpdateTimer() {
		if (!_UpdateTimerIsRunning) {
			// The flag keeps the listener from being registered twice, which would run each tick
			// twice.
			_UpdateTimerIsRunning = true;
			_UpdateTimer.start();
			_UpdateTimer.addActionListener(this);
		}
	}

	/**
	 * Stop the update timer
	 */
	void stopUpdateTimer() {
		if (_UpdateTimerIsRunning) {
			_UpdateTimerIsRunning = false;
			_UpdateTimer.stop();
			_UpdateTimer.removeActionListener(this);
		}
	}

	/**
	 * Stop the trend
	 */
	public synchronized void stop() {
		if (!isStopped) {
			// cleanupTrend uses _Chart and _Plot, so it must run before they are cleared below.
			cleanupTrend();
			isStopped = true;

			if (tagSetDialog != null) {
				tagSetDialog.dispose();
			}
			if (gridSetDialog != null) {
				gridSetDialog.dispose();
			}
			if (timeSetDialog != null) {
				timeSetDialog.dispose();
			}
			if (export2CSVManager != null) {
				export2CSVManager.interrupt();
			}
			
			_Plot = null;
			_Chart = null;
			_ChartPanel.setChart(null);
			
			if (_Stim != null) {
				_Stim.is_running = false;
				// Clearing is_running alone would leave the thread waiting. incMutex wakes it so
				// its loop can end. This has to happen before _Stim is cleared, because incMutex
				// calls _Stim.
				incMutex();
				_Stim = null;
			}

			_ChartModuleProperties = null;
			moduleContainer = null;
		}
	}

	TrendCfg getTrendCfg() {
		return _TrendCfg;
	}

	/**
	 * Get the number of time axis refreshes
	 *
	 * @return int
	 */
	public int getMutex() {
		int res = 0;
		synchronized (lock) {
			res = mutex;
		}
		return res;
	}

	/**
	 * Decrement the number of time axis refreshes
	 */
	public void decMutex() {
		synchronized (lock) {
			// Never goes below 0. A decrement by the Stim thread before any increment leaves the
			// count at 0.
			if (mutex > 0) {
				mutex--;
			}
		}
	}

	/**
	 * Increment the number of time axis refreshes
	 */
	public void incMutex() {
		synchronized (lock) {
			mutex++;
		}
		// Wakes the Stim thread. This blocks until that thread is waiting, and _Stim must be
		// non-null here.
		_Stim.next();
	}

	/**
	 * Is the job finished?
	 *
	 * @return boolean
	 */
	public boolean isJobFinished() {
		return jobFinished;
	}

	public void setJobFinished(boolean jobFinished) {
		this.jobFinished = jobFinished;
	}

	class SilentPrinter extends Thread {
		public void run() {
			try {
				final int sleepTime = 200;
				// Five checks per second. The data wait below is capped at 300 checks of 200 ms,
				// which is 60 seconds, followed by a fixed 1-second pause.
				final int sleepLoops = 1000 / sleepTime;

				// wait until trend view stops scrolling
				setRealTime(false);
				while (loadingInProgress) {
					sleep(sleepTime);
				}

				// wait for all initial answers at server
				for (int count = sleepLoops * 60; count > 0; count--) {
					boolean allReady = true;
					for (TagDataSource source : _DataSources.getDataSources()) {
						allReady = allReady && source.getInitialRequestLoaded();
					}

					if (allReady) {
						break;
					}

					sleep(sleepTime);
				}

				// give JFreeChart some time to update the chart
				sleep(sleepTime * sleepLoops);

			} catch (InterruptedException ie) {
				// When interrupted, nothing is printed and the job is never marked finished.
				return;
			}

			// Printing runs on the event thread because it touches the chart and its panel.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					printSnapshot(true);
					setJobFinished(true);
				}
			});
		}
	}

	boolean isPrintingAllowed() {
		boolean printingAllowed = true;
		SecurityManager smgr = System.getSecurityManager();
		try {
			if (smgr != null) {
				smgr.checkPrintJobAccess();
			}
		} catch (Throwable e) {
			// Any failure of the security check, not only a SecurityException, counts as no
			// permission.
			printingAllowed = false; // Applet without permission
		}
		return printingAllowed;
	}

	/**
	 * prints the trend snapshot
	 */
	public void printSnapshot(boolean silentMode) {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		PageFormat pageFormat = printerJob.defaultPage();
		Paper paper = pageFormat.getPaper();
		// The printable area is the whole page, with no margins.
		paper.setImageableArea(0, 0, pageFormat.getWidth(), pageFormat.getHeight());
		pageFormat.setPaper(paper);
		pageFormat.setOrientation(PageFormat.LANDSCAPE);
		printerJob.setPrintable(_ChartPanel, printerJob.validatePage(pageFormat));

		if (silentMode || printerJob.printDialog()) {
			String printTitle = _TrendCfg.getTrendTitle();
			if (printTitle.isEmpty()) {
				printTitle = _ChartModuleProperties.getLabel();
			}
			if (!getContext().isEmpty()) {
				printTitle += " : " + getContext();
			}

			// The title is swapped only for printing. It is restored even after a failed print,
			// because every Throwable is caught. With title "Tank" and context "A1" the printed
			// title is "Tank : A1".
			TextTitle currentTitle = _Chart.getTitle();
			_Chart.setTitle(new TextTitle(printTitle, getBaseFont(Font.BOLD, 8)));
			try {
				printerJob.print();
			} catch (Throwable e) {
				e.printStackTrace();
				Popup.showWarning(this, trendRh.getResourceString("MSG_CANNOTPRINT"));
			} 
			
			_Chart.setTitle(currentTitle);
		}
	}

	/**
	 * Perform the printing job.
	 *
	 * @param silentMode print without dialog once the data is loaded
	 */
	public void print(boolean silentMode) {
		if (silentMode) {
			// print snapshot on frame
			SilentPrinter silentPrinter = new SilentPrinter();
			silentPrinter.start();
		} else {
			printSnapshot(false);
		}
	}

	/**
	 * Set up the tag parameters (Tag name, Tag description and Tag color chooser)
	 */
	public void onSetupTagAction() {
		if (activeDialog) {
			return;
		}
		// The flag blocks a second dialog and makes the timer skip its ticks. isOkPressed is read
		// right after setVisible, so the dialog has to block until it is closed.
		setActiveDialog(true);
		tagSetDialog = new TagDialog(this, (JOptionPane.getFrameForComponent((moduleContainer.getParentFrame()))), true, _TrendCfg);
		tagSetDialog.setVisible(true);
		if (tagSetDialog.isOkPressed()) {
			setModified(true);
			resetTrend();
		}
		setActiveDialog(false);
	}

	/**
	 * Set up the time settings
	 */
	public void onTimeAction() {
		if (activeDialog) {
			return;
		}
		setActiveDialog(true);
		timeSetDialog = new TimeSetDialog((JOptionPane.getFrameForComponent((moduleContainer.getParentFrame()))),
				_TrendCfg, this);
		timeSetDialog.setVisible(true);
		if (timeSetDialog.isOkPressed()) {
			setModified(true);
			setToolbarIcons();
		}
		setActiveDialog(false);
	}

	/**
	 * Set up the grid color (foreground color)
	 */
	public void onSetupGridAction() {
		if (activeDialog) {
			return;
		}
		setActiveDialog(true);
		gridSetDialog = new GridSetDialog((JOptionPane.getFrameForComponent((moduleContainer.getParentFrame()))),
				true, this);
		gridSetDialog.setVisible(true);
		if (gridSetDialog.isOkPressed()) {
			setModified(true);
			_TrendCfg.setForegroundColor(gridSetDialog.getGridColor());
			_TrendCfg.setGridShown(gridSetDialog.isGridShown());
			updateGridStatus();
		}
		setActiveDialog(false);
	}

	/**
	 * The Export dialog
	 */
	public void onExportAction() {
		if (activeDialog) {
			return;
		}
		setActiveDialog(true);
		// 24 * 60 * 60000 * 10 = 864000000 ms. The long cast keeps the product out of int
		// overflow.
		long tenDays = 24 * 60 * (long) 60000 * 10; // in millis (Export
		// may take several hours
		// but seems OK after that period)
		if ((getTrendEndTime() - getTrendStartTime()) > tenDays) {
			Popup.showWarning(this, trendRh.getResourceString("MSG_CANNOTEXPORT"));
		}
		// The warning does not stop the export. The manager is still created afterwards.
		Frame frame = (JOptionPane.getFrameForComponent((moduleContainer.getParentFrame())));
		export2CSVManager = new Export2CSVManager(_TrendCfg, frame, allRh, trendRh);
		try {
			export2CSVManager.setDataSourceArray(_DataSources.getDataSources());
		} catch (SecurityException sce) {
			Popup.showWarning(this, allRh.getResourceString("NO_EXPORT"));
		}
		setActiveDialog(false);
	}

	public void onRealtimeAction() {
		setRealTime(! _TrendCfg.isRealTime());
	}
	
	NamedPropertyReference checkPropertyReference(NamedPropertyReference propertyReference) {
		// An object ID of -1 means the name did not resolve. Every rejected reference becomes null
		// in the returned array. An accepted reference is changed in place.
		if (propertyReference == null || propertyReference.getParentObjectReference().getObjectID() == -1) {
			return null;
		}

		if (! propertyReference.getParentObjectReference().isTagObject()) {
			return null; // Limit to tag objects
		}

		// 0 is mapped to property 1124, which is kept as is
		switch (propertyReference.getPropertyID()) {
			case 0:
				propertyReference.setPropertyID(PropertyReference.PROPERTY_VALUE);
				break;
			case PropertyReference.PROPERTY_VALUE:
				break;
			default:
				return null; // Limit to properties allowed for display
		}
		return propertyReference;
	}

	/**
	 * Resolves the property references for the given names, keeping only those allowed for display
	 *
	 * @param fullPropertyNames the full property names
	 */
	private NamedPropertyReference[] getPropertyReferences(String[] fullPropertyNames) {
		NamedPropertyReference[] namedPropRefs = CMPlatform.getInstance().getPlatformDAO().getObjectDAO()
				.getReferences(fullPropertyNames);

		if (namedPropRefs != null) {
			for (int index = 0; index < namedPropRefs.length; index++) {
				namedPropRefs[index] = checkPropertyReference(namedPropRefs[index]);
			}
		}
		return namedPropRefs;
	}

	/**
	 * Initializes trend
	 */
	private void initializeTrend() {
		// Names are matched after removing '#'. An optional "word:" prefix is allowed, followed by
		// dot-separated words of letters, digits and underscores, for example "site_1:pump.speed".
		// A name that does not match is sent as an empty string. A null name stays null.
		Pattern namePattern = Pattern.compile("([a-z0-9_]+:)?[a-z0-9_]+(\\.[a-z0-9_]+)*", Pattern.CASE_INSENSITIVE);
		List<ChartLineProfile> tagList = _TrendCfg.getTagPropertiesList();
		String[] nameWithoutHash = new String[tagList.size()];
		for (int index = 0; index < tagList.size(); index++) {
			ChartLineProfile profile = tagList.get(index);
			String fullPropertyName = profile.getProperty().getName();
			if (fullPropertyName != null) {
				nameWithoutHash[index] = fullPropertyName.replaceAll("#", "");
				Matcher matcher = namePattern.matcher(nameWithoutHash[index]);
				if (!matcher.matches()) {
					nameWithoutHash[index] = "";
				}
			}
		}

		NamedPropertyReference[] propertyReferences = getPropertyReferences(nameWithoutHash);

		if (propertyReferences != null) {
			for (int index = 0; index < tagList.size(); index++) {
				ChartLineProfile profile = tagList.get(index);
				NamedPropertyReference propertyReference = propertyReferences[index];

				if (propertyReference != null) {
					boolean equals = propertyReference.getParentObjectReference().equals(
							profile.getProperty().getParentObjectReference());
					if (!equals) {
						// The resolved reference replaces the profile's property only when it
						// points to a different object. The configured name is kept on it. A null
						// entry leaves the profile unchanged.
						propertyReference.setName(profile.getProperty().getName());
						profile.setProperty(propertyReference);
					}
				}
			}
		}

		if (_TrendCfg.isOnline()) {
			// Online trends end REFRESH_RATE past now, and the start is derived from the end by
			// subtracting the window.
			currentTrendEndTime = System.currentTimeMillis() + REFRESH_RATE;
			currentTrendStartTime = currentTrendEndTime - _TrendCfg.getTimeSettings().getWindow();
			// above sub from right instead of left because System.currentTimeMillis will be latter when actually
			// beginning to render the chart
		} else {
			currentTrendStartTime = _TrendCfg.getTimeSettings().getStartTimestamp();
			currentTrendEndTime = _TrendCfg.getTimeSettings().getEndTimestamp();
		}

		if (_DateAxis != null) {
			_DateAxis.setLimitRange(currentTrendStartTime, currentTrendEndTime);
		}

		_DataSources.initDataSources(_Chart);

		/* Apply settings to the chart */
		if (_TrendCfg.getTrendTitle().length() > 0) {
			_Chart.setTitle(_TrendCfg.getTrendTitle());
			_Chart.getTitle().setFont(getBaseFont(Font.BOLD, 8));
		}
		_Chart.setBackgroundPaint(_TrendCfg.getBackgroundColor());
		_Plot.setBackgroundPaint(_TrendCfg.getBackgroundColor());

		// if background has no red component, we need to change certain colors to make them visible
		if ((_TrendCfg.getBackgroundColor().getRGB() & 0x00FF0000) == 0) {
			if (_DateAxis != null) {
				_DateAxis.setAxisLinePaint(Color.WHITE);
				_DateAxis.setLabelPaint(Color.WHITE);
				_DateAxis.setTickLabelPaint(Color.WHITE);
			}
			_TitleAnnotationText.setPaint(Color.WHITE);
		}

		// compute initial window time range
		long start_time = 0;
		long end_time = 0;
		if (_TrendCfg.isOnline()) {
			start_time = currentTrendStartTime;
			end_time = currentTrendEndTime;
			_TrendCfg.getTimeSettings().setStart(new CMDate(start_time));
		} else {
			end_time = _TrendCfg.getTimeSettings().getStartTimestamp() +  _TrendCfg.getTimeSettings().getPeriod();
			start_time = end_time - _TrendCfg.getTimeSettings().getWindow();
		}

		if (_DateAxis != null) {
			_DateAxis.setLabel(_TrendCfg.getXAxisLabel());
			_DateAxis.setDateFormatOverride(new SimpleDateFormat(_TrendCfg.getTimeFormatLabel()));
			if (!_IsScrollbarListener) {
				_IsScrollbarListener = true;
				_MainScrollBar.addAdjustmentListener(this);
			}
			_MainScrollBar.setUnitIncrement(_MainScrollBar.getBlockIncrement() / 10);
		}

		// start the time range now.
		setCurrentTimeWindow(start_time, end_time, TIMESYNC_ORIGIN_INIT);
		// These steps need the window set above. The databox and the popup menu read the datasets
		// that initDataSources created, and the timer starts only once everything is in place.
		setToolbarIcons();
		resetDatabox();
		updatePopupMenu();
		updateGridStatus();
		_DataSources.start();
		startUpdateTimer();
		updateDataSourceTimePeriod();
		validate();
	}

	/**
	 * Save to xml
	 *
	 * @param fileName
	 * @throws Exception
	 */
	void saveXML(String fileName) throws Exception {
		DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		document.setXmlStandalone(true);
		_TrendCfg.save(document);

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// The indent amount is an output property recognised by the JDK's built-in transformer.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
			transformer.transform(new DOMSource(document), new StreamResult(outputStream));
		}
	}

	/**
	 * Save to rcc
	 *
	 * @param fileName
	 * @throws IOException
	 */
	void saveRCC(String fileName) throws IOException {
		FileOutputStream out = new FileOutputStream(fileName);
		BufferedOutputStream buf = new BufferedOutputStream(out);
		try (ReverseDataOutputStream dataout = new ReverseDataOutputStream(buf)) {
			_TrendCfg.save(dataout);
		}
	}

	/**
	 * Save the trend configuration to a file. A ".rcc" file is also saved as ".xml".
	 */
	public void save(String fileName) {
		String rccExtension = ".rcc";
		String xmlExtension = ".xml";
		try {
			if (fileName.endsWith(rccExtension)) {
				saveRCC(fileName);
				// "a.rcc" is saved as "a.rcc" and also as "a.xml". Any other name is saved as XML
				// under that exact name. The modified flag is cleared only when every write
				// succeeds.
				fileName = fileName.substring(0, fileName.length() - rccExtension.length()).concat(xmlExtension);
			}
			saveXML(fileName);
			setModified(false);
		} catch (Exception e) {
			e.printStackTrace();
			Popup.showWarning(this, e.toString());
		}
	}

	private void setModified(boolean state) {
		modified = state;
	}

	/**
	 * Export trend data to CSV file
	 */
	public void export() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TrendManager.this.onExportAction();
			}
		});
	}

	/**
	 * Setup the trend tags
	 */
	public void setupGraph() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TrendManager.this.onSetupTagAction();
			}
		});
	}

	/**
	 * Setup trend time
	 */
	public void setupTime() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TrendManager.this.onTimeAction();
			}
		});
	}

	/**
	 * Setup trend grid
	 */
	public void setupGrid() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TrendManager.this.onSetupGridAction();
			}
		});
	}

	/**
	 * Is the trend config modified
	 *
	 * @return boolean
	 */
	public boolean isModified() {
		return modified;
	}

	public boolean isAggregatedView(int index) {
		// A resolution above 0 means the values are aggregated. The index is a tag row.
		return _DataSources.getDataSources()[index].getResolution() > 0;
	}

	/**
	 * Cell renderer for displaying text in Tag Color
	 */
	@SuppressWarnings("serial")
	class TextColorCellRenderer extends DefaultTableCellRenderer {

		/**
		 * Returns the default table cell renderer.
		 * <p>
		 *
		 * @param table the <code>JTable</code>
		 * @param value the value to assign to the cell at <code>[row, column]</code>
		 * @param isSelected true if cell is selected
		 * @param hasFocus true if cell has focus
		 * @param row the row of the cell to render
		 * @param column the column of the cell to render
		 * @return the default table cell renderer
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				boolean hasFocus, int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// databox option 64: show values in the tag color
			if (_TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_USE_LINE_COLOR_FOR_TEXT)) {
				// Rows are taken in tag order, so the row index picks the line profile.
				Color lineColor = _TrendCfg.getChartLineProfile(row).getLineColor();
				setForeground(lineColor);
			}
			return this;
		}
	}

	/**
	 * Cell renderer for displaying Date in Tag Color
	 */
	@SuppressWarnings("serial")
	class DateColorCellRenderer extends DateCellRenderer {
		public DateColorCellRenderer() {
			super(new SimpleDateFormat(_TrendCfg.getXAxisLabelFormatPattern()));
		}

		
		/**
		 * Returns the default table cell renderer.
		 * <p>
		 *
		 * @param table the <code>JTable</code>
		 * @param value the value to assign to the cell at <code>[row, column]</code>
		 * @param isSelected true if cell is selected
		 * @param hasFocus true if cell has focus
		 * @param row the row of the cell to render
		 * @param column the column of the cell to render
		 * @return the default table cell renderer
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				boolean hasFocus, int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (_TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_USE_LINE_COLOR_FOR_TEXT)) {
				Color lineColor = _TrendCfg.getChartLineProfile(row).getLineColor();
				setForeground(lineColor);
			}
			return this;
		}

	}

	/**
	 * Cell renderer for displaying numbers in Tag Color
	 */
	@SuppressWarnings("serial")
	class NumberCellRenderer extends TextColorCellRenderer {
		
		public NumberCellRenderer() {
			super();
			this.setHorizontalAlignment(RIGHT);
		}

		/**
		 * Returns the default table cell renderer.
		 * <p>
		 *
		 * @param table the <code>JTable</code>
		 * @param value the value to assign to the cell at <code>[row, column]</code>
		 * @param isSelected true if cell is selected
		 * @param hasFocus true if cell has focus
		 * @param row the row of the cell to render
		 * @param column the column of the cell to render
		 * @return the default table cell renderer
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				boolean hasFocus, int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			String valueAsText = "";

			// Anything other than a Double, including null, renders as empty text.
			if (value != null && value instanceof Double) {
				valueAsText = numberFormat.format(value);
				if (TrendManager.this.isAggregatedView(row)) {
					// mark aggregated values
					valueAsText = "(\u2211)".concat(" ").concat(valueAsText);
				}
			}
			setText(valueAsText);
			return this;
		}
	}

	/**
	 * Reset the databox content setup
	 */
	private void resetDatabox() {
		if(_TrendCfg.isDataboxShown()) {
			if (_DataboxPanel != null) {
				remove(_DataboxPanel);
				_DataboxTableModel = null;
				_DataboxTable = null;
				_DataboxPanel = null;
			}
			int series_count = _TrendCfg.getNumOfTags();
			// Any previous panel was removed above, so this always rebuilds the table for the
			// current tag count. With no tags, no table is built and the fill loop below runs zero
			// times.
			if(_DataboxPanel == null && series_count > 0) {
				// map the databox options (16, 4, 2) to the table model column masks
				int options = 0;
				if (_TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_SHOW_FIELD_NAME)) {
					// Bit 4 shows the name, 2 the description and 1 the time column.
					options |= 4;
				}
				if (_TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_SHOW_FIELD_DESCRIPTION)) {
					options |= 2;
				}
				if (_TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_SHOW_FIELD_TIME)) {
					options |= 1;
				}

				_DataboxTableModel = new DataBoxTableModel(series_count, options, trendRh); // tags, time, desc
				_DataboxTable = new JTable(_DataboxTableModel);
				_DataboxPanel = new JPanel(new BorderLayout());
				TableColumnModel columnModel = _DataboxTable.getColumnModel();

				// column ids: 1 tag name, 2 time, 3 value, 4 description
				int columnIndex = _DataboxTableModel.getColumnIndex(DataBoxTableModel.COLUMN_TIME);
				if (columnIndex != -1)
					columnModel.getColumn(columnIndex).setCellRenderer(new DateColorCellRenderer());

				columnIndex = _DataboxTableModel.getColumnIndex(DataBoxTableModel.COLUMN_VALUE);
				if (columnIndex != -1)
					columnModel.getColumn(columnIndex).setCellRenderer(new NumberCellRenderer());

				columnIndex = _DataboxTableModel.getColumnIndex(DataBoxTableModel.COLUMN_NAME);
				if (columnIndex != -1) 
					columnModel.getColumn(columnIndex).setCellRenderer(new TextColorCellRenderer());

				columnIndex = _DataboxTableModel.getColumnIndex(DataBoxTableModel.COLUMN_DESCRIPTION);
				if (columnIndex != -1) 
					columnModel.getColumn(columnIndex).setCellRenderer(new TextColorCellRenderer());

				_DataboxPanel.add(_DataboxTable, BorderLayout.CENTER);
				_DataboxPanel.add(_DataboxTable.getTableHeader(), BorderLayout.NORTH);

				add(_DataboxPanel, BorderLayout.SOUTH);
			}

			// Fill in Static Data
			for(int index = 0; index < series_count; index++) {
				_DataboxTableModel.setValueAtColumnId(_TrendCfg.getTagNames(index).replaceAll("#", ""), index, DataBoxTableModel.COLUMN_NAME);
				if (_TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_SHOW_FIELD_DESCRIPTION)) {
					_DataboxTableModel.setValueAtColumnId(_TrendCfg.getTagDesc(index), index, DataBoxTableModel.COLUMN_DESCRIPTION);
				}
			}
		} else {
			if (_DataboxPanel != null) {
				remove(_DataboxPanel);
				_DataboxTableModel = null;
				_DataboxTable = null;
				_DataboxPanel = null; 
			}
		}
		setDataboxCrosshair();
	}

	/**
	 * Common place for setup the crosshair.
	 */
	private void setDataboxCrosshair() {
		// Databox hooks Enable/disable Crosshairs (option 32: crosshair)
		_Plot.setDomainCrosshairVisible(_TrendCfg.isDataboxShown() && _TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_USE_CROSSHAIR));
		_Plot.setDomainCrosshairLockedOnData(false);
		_Plot.setRangeCrosshairVisible(true);
		// Removed first so that the listener is never registered twice.
		_Chart.removeChangeListener(this);
		if (_TrendCfg.isDataboxShown() && !_TrendCfg.isRealTime()) {
			_Chart.addChangeListener(this);
		}
	}
	
	/**
	 * Repaint the databox content
	 */
	private void updateDatabox() {
		if (_Plot != null && _DataboxPanel != null && _TrendCfg.isDataboxShown()) {
			long cross_x;
			if (!_TrendCfg.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_USE_CROSSHAIR)) {
				cross_x = System.currentTimeMillis();
			} else {
				cross_x = (long)_Plot.getDomainCrosshairValue();
			}

			// Fill in Dynamic Data
			for (int index = 0; index < _Plot.getDatasetCount(); index++) {
				XYDataset dataset = _Plot.getDataset(index);
				if (dataset instanceof CustomTimeSeriesCollection) {
					CustomTimeSeriesCollection collection = (CustomTimeSeriesCollection)dataset;
					TimeSeries series = collection.getSeries(0);

					if (series.getItemCount() > 0) {
						// TimeSeries.getIndex returns -(insertion point) - 1 when there is no
						// exact match. The lookup time is the crosshair time shifted back by the
						// collection's start time delay.
						int item_index = series.getIndex(new FixedMillisecond(cross_x - collection.getStartTimeDelay()));
						if (item_index >= 0) {
							TimeSeriesDataItem item = series.getDataItem(item_index);
							_DataboxTableModel.setValueAtColumnId(item.getValue(), index, DataBoxTableModel.COLUMN_VALUE);
						} else if (item_index == -1) {
							_DataboxTableModel.setValueAtColumnId(null, index, DataBoxTableModel.COLUMN_VALUE);
						} else {
							// Otherwise the value shown is the last sample before the crosshair.
							// With samples at 10, 20 and 30: a crosshair at 25 gives -3, insertion
							// point 2, and sample 1 (time 20) is shown. A crosshair at 35 gives
							// insertion point 3, which is past the end, so the value is cleared.
							item_index = -item_index - 1;
							if (item_index >= series.getItemCount()) {
								_DataboxTableModel.setValueAtColumnId(null, index, DataBoxTableModel.COLUMN_VALUE);
							} else {
								TimeSeriesDataItem item = series.getDataItem(item_index - 1);
								_DataboxTableModel.setValueAtColumnId(item.getValue(), index, DataBoxTableModel.COLUMN_VALUE);
							}
						}
					} else {
						_DataboxTableModel.setValueAtColumnId(null, index, DataBoxTableModel.COLUMN_VALUE);
					}

					// The time column is written only for a positive shifted time. Otherwise it
					// keeps its previous content.
					if (cross_x - collection.getStartTimeDelay() > 0) {
						_DataboxTableModel.setValueAtColumnId(cross_x - collection.getStartTimeDelay(), index, DataBoxTableModel.COLUMN_TIME);
					}
				}
			}
		}
	}

	/**
	 * Cleanup trend (like after a stop)
	 */
	protected void cleanupTrend() {
		// The old panel's listeners and its place in the layout are released here, because
		// resetTrend builds a new ChartPanel.
		_DataSources.stop();
		if (_IsScrollbarListener) {
			_IsScrollbarListener = false;
			_MainScrollBar.removeAdjustmentListener(this);
		}
		_Chart.removeProgressListener(this);
		stopUpdateTimer();
		if (_DateAxis != null) {
			_DateAxis.removeChangeListener(this);
			_DateAxis = null;
		}
		_Plot.setDomainAxis(null);
		_ChartPanel.setMouseWheelEnabled(false);
		_ChartPanel.setChart(null);
		_ScrollChartPanel.remove(_ChartPanel);
		_ChartPanel.removeChartMouseListener(_CrosshairMouseListener);
	}

	/**
	 * Reset the trend (like an order setup call)
	 */
	protected void resetTrend() {
		toolBar.setVisible(_TrendCfg.isToolBarVisible());
		_MainScrollBar.setVisible(_TrendCfg.isScrollBarVisible() && !_TrendCfg.isXYType());
		// The old chart is torn down before the new one is built. The new DataSourceArray must
		// exist before initializeTrend, which initializes and starts it.
		cleanupTrend();
		createChart();
		_ChartPanel = new ChartPanel(_Chart);
		_ChartPanel.setChart(_Chart);
		_ChartPanel.setMaximumDrawWidth(2000);
		_ChartPanel.setMaximumDrawHeight(2000);
		_ScrollChartPanel.add(_ChartPanel);
		_ChartPanel.setMouseWheelEnabled(true);
		_ChartPanel.setPopupMenu(null);
		_Plot = _Chart.getXYPlot();
		_Plot.setDomainPannable(true);
		_Plot.setRangePannable(true);
		_Plot.setDomainCrosshairLockedOnData(false);
		_Plot.setRangeCrosshairVisible(false);
		if (_DateAxis != null) {
			_Plot.setDomainAxis(_DateAxis);
			_DateAxis.addChangeListener(this);
		}
		_DataSources = new DataSourceArray(this);
		initializeTrend();
		_Chart.addProgressListener(this);
		_CrosshairMouseListener = new CrosshairMouseListener(_ChartPanel);

		revalidate();
	}

	/**
	 * Commands the tags to initialize when the communication is connected
	 */
	public void commConnected() {
		ZMessage.println(this, 7);
		_TrendCfg.commConnected();

		// Only a configuration with tags builds data sources and starts the timer.
		if (_TrendCfg.size() > 0) {
			initializeTrend();
		}

		isCommConnected = true;
	}

	/**
	 * When the communication is broken
	 */
	public void commBroken() {
		isCommConnected = false;
		ZMessage.println(this, 8);
	}

	/**
	 * When the communication is rejected. 
	 */
	public void commRejected() {
		ZMessage.println(this, 9);
		Popup.showWarning(this, allRh.getResourceString("MSG_CLIENTREJECTED"));
	}

	/**
	 * Is there any active dialog set window e.g
	 *
	 * @param active
	 */
	public void setActiveDialog(boolean active) {
		activeDialog = active;
	}

	/**
	 * update the trend
	 */
	synchronized public void updateChart() {
		_UpdateChart = true;
	}

	public Image snapshot() {
		return _Chart.createBufferedImage(_ChartPanel.getWidth(), _ChartPanel.getHeight());
	}

	private class Stim extends Thread {

		public boolean is_running = true;

		public Stim() {
			super("TrendManager.Stim");
		}

		public void next() {
			update();
		}

		synchronized private void update() {
			notify();
		}

		/**
		 * run holds the Stim monitor at all times except inside wait(). update() can therefore
		 * only notify while this thread is waiting, so no wake-up is lost.
		 */
		public synchronized void run() {
			while (is_running) {
				// Each pass uses up one pending scroll event. The window is moved only when the
				// count reaches 0, so a burst of scrollbar events produces a single update that
				// uses the latest scrollbar value.
				decMutex();
				if (getMutex() == 0) {
					if (_DateAxis != null) {
						long value;
						synchronized (_MainScrollBar) {
							// The scrollbar value is in seconds from the trend start, so it is
							// turned into milliseconds and added to the trend start. The current
							// window length is taken from the axis and kept.
							value = _MainScrollBar.getValue() * 1000l;
						}
						long window = (_DateAxis.getMaximumDate().getTime() - _DateAxis.getMinimumDate().getTime());
						// While this is set, setCurrentTimeWindow leaves the scrollbar untouched,
						// because the new position came from the scrollbar itself.
						_ScrollValueChangedInProgress = true;
						// need to pass absolute timestamps toward setCurrentTimeWindow, so combine with currentTrendStartTime
						long start = getTrendStartTime() + value;
						long end = start + window;
						setCurrentTimeWindow(start, end, TIMESYNC_ORIGIN_SCROLL);
						_ScrollValueChangedInProgress = false;
					}
					// After stop() clears is_running and wakes the thread, the loop ends without
					// waiting again.
					if (is_running) {
						try {
							wait();
						} catch (InterruptedException e) {
							System.out.println(e);
						}
					}
				}
			}
		}

	}

	public void setTimeSettings(ChartTimeSettings timeSettings) {
		if (timeSettings == null) {
			timeSettings = _TrendCfg.getOriginalTimeSettings();
		}
		_TrendCfg.setTimeSettings(timeSettings);
		for (TagDataSource source : _DataSources.getDataSources()) {
			source.clearCache();
		}

		if (timeSettings.isOnline()) {
			currentTrendEndTime = System.currentTimeMillis() + REFRESH_RATE;
			currentTrendStartTime = currentTrendEndTime - _TrendCfg.getTimeSettings().getWindow();
			// above sub from right instead of left because System.currentTimeMillis will be latter when actually
			// beginning to render the chart
		} else {
			currentTrendStartTime = _TrendCfg.getTimeSettings().getStartTimestamp();
			currentTrendEndTime = _TrendCfg.getTimeSettings().getEndTimestamp();
		}
		if (_DateAxis != null) {
			_DateAxis.setLimitRange(currentTrendStartTime, currentTrendEndTime);
		}

		// this creates the trend window that will surely resemble the given settings,
		// centered on the current window.
		long window_start = (_TimeWindowEnd + _TimeWindowStart - timeSettings.getWindow()) / 2l;
		// Center the new length on the current window. Current 1000..3000 with a new window of
		// 1000 gives 1500..2500.
		long window_end = window_start + timeSettings.getWindow();

		// keep the window length, shifting it back inside the trend limits at one of the ends.
		if (window_end > currentTrendEndTime) {
			// Shift the window back inside the trend limits and keep its length. If it is longer
			// than the limits, setCurrentTimeWindow reduces it to the full limits.
			window_end = currentTrendEndTime;
			window_start = window_end - timeSettings.getWindow();
		} else if (window_start < currentTrendStartTime) {
			window_start = currentTrendStartTime;
			window_end = currentTrendStartTime + timeSettings.getWindow();
		}

		setCurrentTimeWindow(window_start, window_end, TIMESYNC_ORIGIN_UI);
	}

	public ChartTimeSettings getTimeSettings() {
		return _TrendCfg.getTimeSettings();
	}
	
	boolean timePeriodChanged = false;
	public void updateDataSourceTimePeriod() {
		timePeriodChanged = true;
	}
	
	void doUpdateDataSourceTimePeriod() {
		if (timePeriodChanged) {
			// correct start-end for cache fetching
			long start = getWindowStartTime();
			long end = getWindowEndTime();
			if (start < currentTrendStartTime) {
				start = currentTrendStartTime;
			} else if (start > currentTrendEndTime) {
				start = currentTrendEndTime;
			}
			if (end < currentTrendStartTime) {
				end = currentTrendStartTime;
			} else if (end > currentTrendEndTime) {
				end = currentTrendEndTime;
			}

			// The window is first clamped to the trend limits. A window wholly outside them
			// collapses to one point and is not sent: limits 1000..5000 and window 6000..7000 both
			// clamp to 5000. The flag is cleared either way.
			if (start < end) {
				_DataSources.updateWindowPeriod(start, end);
			}
			timePeriodChanged = false;
		}
	}

	public synchronized void actionPerformed(ActionEvent e) {
		if (_DataSources != null) {
			_DataSources.checkForNewCachedValues();
		}
		// Timer ticks do nothing while a setup dialog is open, or while the chart has no data area
		// width yet. The cache check above still runs.
		if (activeDialog || !monitorResolution()) {
			return;
		}
		doUpdateDataSourceTimePeriod();
		long now = System.currentTimeMillis();
		if (_TrendCfg.isOnline()) {
			// In online mode the trend limits slide with the clock on every tick, kept
			// REFRESH_RATE ahead of now. With a window of 600000 ms and now = 10000000, the limits
			// become 9400500..10000500.
			currentTrendEndTime = now + REFRESH_RATE;
			currentTrendStartTime = currentTrendEndTime - _TrendCfg.getTimeSettings().getWindow();
			// above sub from right instead of left because System.currentTimeMillis will be latter when actually
			// beginning to render the chart
			if (_DateAxis != null) {
				_DateAxis.setLimitRange(currentTrendStartTime, currentTrendEndTime);
			}
		} else {
			// For a start that is not absolute, the timestamps are re-read on every tick and the
			// axis limits follow them.
			if (!_TrendCfg.getTimeSettings().getStart().isAbsolute()) {
				long start = _TrendCfg.getTimeSettings().getStartTimestamp();
				long end = _TrendCfg.getTimeSettings().getEndTimestamp();
				if (start != currentTrendStartTime || end !=  currentTrendEndTime) {
					currentTrendStartTime = start;
					currentTrendEndTime = end;
				}
				if (_DateAxis != null) {
					_DateAxis.setLimitRange(currentTrendStartTime, currentTrendEndTime);
				}
			}
		}
		if (_TrendCfg.isRealTime()) {
			long window_end = System.currentTimeMillis() ;
			// Example: an offline trend whose end lies in the past keeps its window pinned at that
			// end and does not run into times without data.
			if (window_end > currentTrendEndTime) {
				// if currentTrendEnd is in the past, we need to limit the window to a non-futuristic range
				window_end = currentTrendEndTime;
			}
			// correct window if necessary, compute window_start from window_end
			if (window_end != _TimeWindowEnd) {
				// The window keeps its current length while its end follows the clock.
				long window_start = window_end - (_TimeWindowEnd - _TimeWindowStart);
				_UpdateChart = true;
				setCurrentTimeWindow(window_start, window_end, TIMESYNC_ORIGIN_TIMER);	
			}
		}
		// A repaint is requested when an update was flagged or once the window start is no longer
		// in the future. PaintSynchro merges the requests.
		if (_UpdateChart || now >= getWindowStartTime()) {
			requestUpdate();
		}
	}

	public void chartChanged(ChartChangeEvent event) {
	}

	public void chartProgress(ChartProgressEvent event) {
		if (event.getType() == ChartProgressEvent.DRAWING_STARTED) {
			_DataSources.updateStartTimeDelays(currentTrendStartTime);
			// Only the first drawing after one or more update requests refreshes the dummy values.
			// unqueueUpdateRequest clears the flag, so later drawings without a new request skip
			// that step.
			if (_PaintSynchro.unqueueUpdateRequest()) {
				_DataSources.updateDummyValues();
			}
			_DataSources.updateVisibleMinMaxValues(getWindowStartTime(), getWindowEndTime());
		} else if (event.getType() == ChartProgressEvent.DRAWING_FINISHED) {
			updateDatabox();
		}
	}

	boolean _AxisChangedInProgress = false;
	boolean _ScrollValueChangedInProgress = false;
	public void axisChanged(AxisChangeEvent event) {
		if (_DateAxis != null && event.getAxis() == _DateAxis) {
			// The axis change can come from zooming, panning or the mouse wheel. Its new range
			// becomes the window.
			long start = _DateAxis.getMinimumDate().getTime();
			long end = _DateAxis.getMaximumDate().getTime();
			setCurrentTimeWindow(start, end, TIMESYNC_ORIGIN_AXIS);
		}
	}

	// this listener is run when the lateral scrollbar in the trend is moved. It is mostly left to the stim thread.
	public void adjustmentValueChanged(AdjustmentEvent event) {
		if (isCommConnected) {
			// Scrolling by hand leaves real-time mode.
			if (_TrendCfg.isRealTime()) {
				onRealtimeAction();
			}
			
			// The Stim thread is created on the first scroll event and applies scroll positions
			// off the event thread.
			if (_Stim == null) {
				_Stim = new Stim();
				_Stim.start();
			}
			incMutex();
		}
	}

	public PaintSynchro _PaintSynchro = new PaintSynchro();

	// manage a mini-queue for limiting RepaintChart execution and synchronize with jfreechart Threads

	public class PaintSynchro {
		private boolean _UpdateRequested = false;
		/**
		 * Requests are merged: only the first request since the last drawing start fires a chart
		 * change. Further calls do nothing until chartProgress unqueues the flag.
		 */
		public synchronized void requestUpdate() {
			if (!_UpdateRequested) {
				_UpdateRequested = true;
				// Checked here because stop() may clear _Chart while requests still arrive from
				// the timer.
				if (_Chart != null) { // intentionally not in sync with _ChartPanel.  redundant layer
					_Chart.fireChartChanged();
				}
			}
		}
		public synchronized  boolean unqueueUpdateRequest() {
			boolean result = _UpdateRequested;
			_UpdateRequested = false;
			return result;
		}
	}

	public void requestUpdate() {
		_PaintSynchro.requestUpdate();
	}

	public String getContext() {
		String context = _ChartModuleProperties.getContext();
		// A null context becomes an empty string, which leaves the print title without a suffix.
		return context == null ? "" : context;
	}

	/**
	 * Context switch
	 *
	 * @param context
	 */
	public void setContext(String context) {
		// New module properties for the new context, then a full rebuild of the chart.
		_ChartModuleProperties = _ChartModuleProperties.createModulePropertiesForContext(context);
		_TrendCfg.setContext(context);
		resetTrend();
	}



	/**
	 * methods for managing the time range of the current trend windows (the start and end of the trend being drawn currently) 
	 */

	// blocks for synchronizing odd setup situations and the actionPerformed cyclic callback thread.
	Object _SyncTimeDrive = new Object();
	boolean _SyncTimeInProgress = false;

	// get the trend window start and end time set and updated elsewhere.
	long getWindowStartTime() {
		synchronized (_SyncTimeRange) {
			return _TimeWindowStart;
		}
	}

	long getWindowEndTime () {
		synchronized (_SyncTimeRange) {
			return _TimeWindowEnd;
		}
	}

	void setWindowTimeRange(long start, long end) {
		synchronized (_SyncTimeRange) {
			_TimeWindowStart = start;
			_TimeWindowEnd = end;
		}
	}

	// these are not exactly trend time range, they are not synchronized in any way with the codes known to deal with trend data.
	// they seem to be set up only as a precaution to have the real time data, and then possibly overriden if the trend is not in realtime.
	long getTrendEndTime() {
		return currentTrendEndTime;
	}
	long getTrendStartTime() {
		return currentTrendStartTime;
	}

	Object _SyncTimeRange = new Object();
	/**
	 * Start at Long.MAX_VALUE and end at 0 mark "no window yet". Until the first
	 * setCurrentTimeWindow, start is greater than end, the window period is negative, and the
	 * timer's "now >= window start" test is false.
	 */
	long _TimeWindowStart = Long.MAX_VALUE;
	long _TimeWindowEnd = 0;

	private static final int TIMESYNC_ORIGIN_INIT = 0;
	private static final int TIMESYNC_ORIGIN_AXIS = 1;
	private static final int TIMESYNC_ORIGIN_SCROLL = 2;
	private static final int TIMESYNC_ORIGIN_TIMER = 3;
	private static final int TIMESYNC_ORIGIN_UI = 3;

	int getDataAreaWidth() {
		// this seems to take into account unused extra margins
		Rectangle2D rectangle = _ChartPanel.getScreenDataArea();
		// The result is the screen x of a point at the data area's width, and 0 before the panel
		// has a data area.
		Point point = _ChartPanel.translateJava2DToScreen(new Point2D.Double(rectangle.getWidth(), rectangle.getHeight()));
		return point.x;
	}


	/* The main method. Receives the time range to be shown and forces update on all of the several internal timestamps (and trend scrolling mechanism)
	 * that take part on the requested trend range
	 */
	public void setCurrentTimeWindow (long start, long end, int origin) {

		// block synchronization with any additional calls for setup of time range
		// so as to allow only one single thread to update the trend time-span at any one time
		synchronized (_SyncTimeDrive) {

			// consolidate the start and end timestamps with current trend limits.
			// this will enable us to not ask the data sources for incorrect start to end timestamps.

			if (_SyncTimeInProgress)
				return ;
			// Java monitors are reentrant, so the synchronized block alone would not stop a nested
			// call on the same thread. Setting the axis range below fires axisChanged, which calls
			// back into this method. This flag makes such nested calls return at once, so only the
			// outermost call applies a window.
			_SyncTimeInProgress = true;

			// Clamp the requested window to the trend limits and keep its length where possible.
			// With limits 1000..11000: a request of 500..3500 becomes 1000..4000, a request of
			// 9000..12000 becomes 8000..11000, and a request of 0..12000 is longer than the limits
			// and becomes 1000..11000.
			if ((end - start) > (currentTrendEndTime - currentTrendStartTime)) {
				// if range is larger than that of the available data, normalize it.
				start =currentTrendStartTime;
				end =currentTrendEndTime;
			}else{
				// if range starts before currentTrendStartTime, anchor the start to it while retaining the current time length.
				if (start < currentTrendStartTime){
					end += currentTrendStartTime - start;
					start = currentTrendStartTime;
				}else{
					// if range ends after currentTrendEndTime, anchor the end to it while retaining the current time length.
					if (end > currentTrendEndTime){
						start -= end - currentTrendEndTime;
						end = currentTrendEndTime;
					}
				}
			}

			// ok we've got the definite start and end time. Now take action on every part of the trend time span system:

			// Store all info for the current trend time window so it can be used elsewhere

			long previousSpan = _TimeWindowEnd - _TimeWindowStart;
			// previousSpan is read before the new range is stored. On the first call the fields
			// still hold 0 and Long.MAX_VALUE, so previousSpan is negative and never equals a real
			// span.
			setWindowTimeRange(start, end);


			// the visible axis span was changed through the axis (a new axis is on its automatic range until set)
			if (origin == TIMESYNC_ORIGIN_AXIS && !_DateAxis.isAutoRange() && end-start != previousSpan){
				if (_TrendCfg.isRealTime())
					onRealtimeAction();
			}

			// set the X axis span, so it acurately corresponds to the information in _TimeWindowStart and _TimeWindowEnd
			if (origin != TIMESYNC_ORIGIN_AXIS && _DateAxis != null) {
				// Skipped for AXIS origin because the axis already shows this range, and setting
				// it again would fire another axis change.
				_DateAxis.setRange(new Date(_TimeWindowStart), new Date(_TimeWindowEnd));
			}

			// set the lateral scrollbar window and pan position, so it acurately corresponds to the information in _TimeWindowStart and _TimeWindowEnd
			if (origin != TIMESYNC_ORIGIN_SCROLL && _MainScrollBar != null && ! _ScrollValueChangedInProgress) {
				// disable the listener so this doesn't trigger another scroll change
				if (_IsScrollbarListener) {
					// The listener is detached so that the setRangeProperties call does not come
					// back as a scroll event and start the Stim thread.
					_MainScrollBar.removeAdjustmentListener(this);
				}
				// The scrollbar works in whole seconds measured from the trend start. With trend
				// start 0, window 60000..120000 ms and a trend span of 3600000 ms, this gives
				// value 60, extent 60, minimum 0 and maximum 3600.
				_MainScrollBar.getModel().setRangeProperties(
						(int)((_TimeWindowStart-currentTrendStartTime)/1000) ,
						(int)((_TimeWindowEnd-_TimeWindowStart)/1000),
						0, (int) ((currentTrendEndTime-currentTrendStartTime)/1000) , false);
				// The listener is added here even if it was not attached before, so the scrollbar
				// is listened to after every non-scroll update.
				_MainScrollBar.addAdjustmentListener(this);
				_IsScrollbarListener = true;
			}

			// mark the data source time period as changed, so it is updated at the next timer cycle
			updateDataSourceTimePeriod();

			_SyncTimeInProgress = false;
		}
	}


	/**
	 * Set MenuBar visibility
	 * 
	 * @param state - visibility state
	 */
	public void setMenuVisible(boolean state) {
		_TrendCfg.setMenuBarVisible(state);
	}

	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	private static boolean find(String stringToFind, String[] strings) {
		for (String string: strings) {
			// The array must hold no null entries.
			if (string.equals(stringToFind)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set the possibility to the trend to perform functions.
	 * Note that when we say PERFORM we mean PRESS, SETUP,
	 * CHANGE etc. 
	 * 
	 * @param commands - An array of all the enabled(visible) commands
	 */
	public void enableCommands(String[] commands) {
		// Enable File Menu commands
		boolean fileVisible = find("20", commands);
		// Each button is visible only when both its group ID and its own ID are in the list.
		printButton.setVisible(fileVisible && find("26", commands));
		exportButton.setVisible(fileVisible && find("29", commands));

		// Enable Setup Menu commands
		boolean setupVisible = find("21", commands);
		setupGraphButton.setVisible(setupVisible && _TrendCfg.isSetGraphSetupAllowed() && find("32", commands));
		setupTimeButton.setVisible(setupVisible && find("33", commands));
		setupGridButton.setVisible(setupVisible && find("42", commands));
		realTimeButton.setVisible(setupVisible && find("16013", commands));
	} 
}
