package mivinix.trend;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.module.chart.ChartLineProfile;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclass.chart.JCValueLabel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.ui.Layer;

import mivinix.historyviewer.HistoryViewerCfg;
import mivinix.util.ZMessage;

/**
 * This class is responsible for data loading from the archive and it is
 * integrated with the TagDataSource class.
 *
 * @see TagDataSource
 */
class DataSourceArray {

  /**
   * Array of the Tag dataSources.
   */
  private TagDataSource[] tagDataSourceArray;
  /**
   * One entry per trend line, keyed by the tag and its line index so that the same tag used twice
   * gets two sources. Emptied by stop.
   */
  private final Map<PropertyReferenceId, TagDataSource> _DataSources;

  /**
   * Reference to the TagDataSource that contains the x axis values of the XY
   * plot.
   */
  TagDataSource _XAxisReferenceSource = null;
  /**
   * Reference to the TrendManager that uses these TagDataSources.
   *
   * @see TrendManager
   */
  private TrendManager _LinkedTrendManager;
  /**
   * Reference to the counter that indicates if all data sources are loaded or
   * not.
   */
  private int _dataSourcesCounter;

  /**
   * Reference to the TrendCfg that holds the configuration parameters.
   *
   * @see TrendCfg
   */
  private TrendCfg _LinkedConfig;

  /**
   * Create the Data Source Array.
   *
   * @param tm reference to the main Trend Manager window.
   */
  DataSourceArray(TrendManager tm) {
    _LinkedTrendManager = tm;
    _LinkedConfig = tm.getTrendCfg();

    _LinkedChart = null;
    _LinkedPlot = null;
    unsolicitedChartID = 0;
    _DataSources = new HashMap<PropertyReferenceId, TagDataSource>();
    // Empty rather than null, so getDataSources can be called before initDataSources.
    tagDataSourceArray = new TagDataSource[0];
  }

  /**
   * Represents a numeric range
   */
  class Range {

    /**
     * Low side of the range
     */
    public double low;
    /**
     * High side of the range
     */
    public double high;
  }

  /**
   * Gets the range of a ChartLineProfile.
   *
   * @param profile ChartLineProfile to get the range.
   *
   * @return the range.
   */
  Range readRange(ChartLineProfile profile) {
    Range range = new Range();
    range.low = profile.getLowLimit();
    range.high = profile.getHighLimit();
    if (profile.isUsingDefaultLimits()) {
      // Default limits are the tag's own low and high limit properties. Each side keeps the
      // profile's limit if its value is in error.
      PropertyReference[] limits = new PropertyReference[]{
        PropertyReference.createReferenceTagLowLimit(profile.getProperty().getParentObjectReference()),
        PropertyReference.createReferenceTagHighLimit(profile.getProperty().getParentObjectReference())};
      if (limits[0] != null && limits[1] != null) {
        PropertyValue[] values = CMPlatform.getInstance().getObjectManager().getPropertyValues(limits);
        if (!values[0].isError()) {
          range.low = values[0].getValueAsReal();
        }
        if (!values[1].isError()) {
          range.high = values[1].getValueAsReal();
        }
      }
    }
    return range;
  }

  /**
   * Initializes the datasources. This method uses the JFreeChart classes and
   * creates the axis needed for display the trend tags.
   *
   * @param linked_chart the chart that will show the data
   */
  void initDataSources(JFreeChart linked_chart) {
    List<ChartLineProfile> tagList = _LinkedConfig.getTagPropertiesList();
    _DataSources.clear();

    // Rebuilt on every call and filled by profile index. The XY X-axis tag also gets an entry
    // here.
    tagDataSourceArray = new TagDataSource[tagList.size()];

    _LinkedChart = linked_chart;
    _LinkedPlot = _LinkedChart.getXYPlot();

    Font font = _LinkedTrendManager.getBaseFont(Font.PLAIN, 0);

    for (int index = 0; index < tagList.size(); index++) {

      ChartLineProfile profile = tagList.get(index);

      // The third argument is true only for XY lines other than the X-axis tag.
      TagDataSource dataSource = new TagDataSource(profile, this,
              _LinkedConfig.isXYType() && index != _LinkedConfig.getXAxisTagIndex(),
              _LinkedConfig.getXAxisType() == HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_TIME);

      tagDataSourceArray[index] = dataSource;

      //set format of value display
      dataSource.setNumberFormat(_LinkedTrendManager.getNumberFormat());

      dataSource.updateStartTimeDelay(_LinkedConfig.getTimeSettings().getStartTimestamp());

      if (!_LinkedConfig.isXYType()) {
        // In time charts, dataset, renderer and axis indexes all match the profile index.
        _LinkedPlot.setDataset(index, dataSource.getTimeDataset());

        // filling patterns 0 and 15 and line type 2 (points only) are drawn without area
        if (profile.getFillingPattern() == 0
                || profile.getFillingPattern() == 15
                || profile.getLineType() == 2) {
          // Without Area
          Color color = profile.getLineColor();

          // Line type 3 is drawn as steps. Types 0, 1 and 2 mean line only, line and shapes, and
          // shapes only.
          if (profile.getLineType() == 3) {
            CustomXYStepRenderer renderer = new CustomXYStepRenderer();
            renderer.setSeriesStroke(0, new BasicStroke(profile.getLineWidth()));

            renderer.setSeriesPaint(0, new Color(color.getRed(), color.getGreen(), color.getBlue(), 255));

            renderer.setErrorStroke(new BasicStroke(
                    profile.getLineWidth() + 1.0f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND, 3,
                    new float[]{3.0f, 2.0f}, 0.0f));

            renderer.setLegendTextFont(0, font);

            _LinkedPlot.setRenderer(index, renderer);

          } else {
            boolean drawLine = profile.getLineType() == 0 || profile.getLineType() == 1;
            boolean drawShape = profile.getLineType() == 2 || profile.getLineType() == 1;

            CustomXYLineAndShapeRenderer renderer = new CustomXYLineAndShapeRenderer(drawLine, drawShape);

            renderer.setSeriesStroke(0, new BasicStroke(profile.getLineWidth()));

            renderer.setSeriesPaint(0, new Color(color.getRed(), color.getGreen(), color.getBlue(), 255));

            renderer.setErrorStroke(new BasicStroke(
                    profile.getLineWidth() + 1.0f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND, 3,
                    new float[]{3.0f, 2.0f}, 0.0f));

            renderer.setLegendTextFont(0, font);

            _LinkedPlot.setRenderer(index, renderer);
          }
        } else {
          // With Area
          Paint patt = null;
          Color color = profile.getLineColor();

          // Patterns 16 and above fill with the plain line colour, at alpha 0xA0 out of 255. Lower
          // patterns get a hatch from TrendUtils.
          if (profile.getFillingPattern() >= 16) {
            patt = new Color(color.getRed(), color.getGreen(), color.getBlue(), 0xA0);
          } else {
            patt = TrendUtils.getPattern(profile.getFillingPattern(), new Color(color.getRed(), color.getGreen(), color.getBlue(), 0xA0));
          }

          // Areas in error are filled with a red pattern, whatever the line colour.
          Paint pattErr = TrendUtils.getPattern(0, new Color(0xFF, 0, 0, 0xA0));

          if (profile.getLineType() == 3) {
            CustomXYStepAreaRenderer renderer = new CustomXYStepAreaRenderer();

            renderer.setOutline(true);

            renderer.setSeriesPaint(0, patt);

            renderer.setSeriesOutlinePaint(0, new Color(color.getRed(), color.getGreen(), color.getBlue(), 255));

            renderer.setSeriesOutlineStroke(0, new BasicStroke(profile.getLineWidth()));

            renderer.setErrorPaint(pattErr);

            renderer.setErrorStroke(new BasicStroke(
                    profile.getLineWidth() + 1.0f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND, 3,
                    new float[]{3.0f, 2.0f}, 0.0f));

            renderer.setLegendTextFont(0, font);

            _LinkedPlot.setRenderer(index, renderer);

          } else {
            CustomXYAreaRenderer renderer = null;
            // renderer type per line type: area and shapes, shapes, or area only
            switch (profile.getLineType()) {
              case 1:
                renderer = new CustomXYAreaRenderer(XYAreaRenderer.AREA_AND_SHAPES);
                break;
              case 2:
                renderer = new CustomXYAreaRenderer(XYAreaRenderer.SHAPES);
                break;
              default:
                renderer = new CustomXYAreaRenderer(XYAreaRenderer.AREA);
                break;
            }
            // set filling color
            if (patt != null) {
              renderer.setSeriesPaint(0, patt);
            }
            renderer.setErrorPaint(pattErr);

            renderer.setErrorStroke(new BasicStroke(
                    profile.getLineWidth() + 1.0f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND, 3,
                    new float[]{3.0f, 2.0f}, 0.0f));

            renderer.setLegendTextFont(0, font);

            renderer.setSeriesOutlineStroke(0, new BasicStroke(profile.getLineWidth()));

            // Only types with a line get the solid outline. Shapes-only areas have none.
            if (profile.getLineType() == 0 || profile.getLineType() == 1) {
              renderer.setOutline(true);
              renderer.setSeriesOutlinePaint(0, new Color(color.getRed(), color.getGreen(), color.getBlue(), 255));
            } else {
              renderer.setOutline(false);
            }

            _LinkedPlot.setRenderer(index, renderer);
          }
        }

        ValueAxis y_axis = null;

        if (profile.isAxisLogarithmic()) {
          y_axis = new LimitedLogAxis(_LinkedConfig.getAxisLabelWithSymbol(index));
        } else {
          y_axis = new LimitedNumberAxis();
          ((NumberAxis) y_axis).setAutoRangeIncludesZero(false);
        }

        // Dataset 0 already uses the primary range axis. Other datasets need their own axis and an
        // explicit mapping to it.
        if (index > 0) {
          _LinkedPlot.setRangeAxis(index, y_axis);
          _LinkedPlot.mapDatasetToRangeAxis(index, index);
        } else {
          _LinkedPlot.setRangeAxis(y_axis);
        }

        AxisLocation location = AxisLocation.TOP_OR_LEFT;
        // Axis location 2 puts the axis at the bottom or right. Any other value puts it at the top
        // or left.
        if (profile.getAxisLocation() == 2) {
          location = AxisLocation.BOTTOM_OR_RIGHT;
        }

        _LinkedPlot.setRangeAxisLocation(index, location);

        y_axis.setAutoRange(false);
        y_axis.setLabel(_LinkedConfig.getYAxisLabelWithUnit(index));
        y_axis.setLabelFont(_LinkedTrendManager.getBaseFont(Font.BOLD, 2));

        // Overwritten by the range from readRange below.
        y_axis.setRange(_LinkedConfig.getTagLowLimit(index), _LinkedConfig.getTagHighLimit(index));
        y_axis.setLabelPaint(profile.getLineColor());
        y_axis.setTickLabelPaint(profile.getLineColor());
        y_axis.setTickLabelFont(_LinkedTrendManager.getBaseFont(Font.PLAIN, 0));

        // set visibility of the axis
        y_axis.setVisible(profile.isAxisVisible());

        Range range = readRange(profile);

        if (y_axis instanceof LimitedAxis) {
          ((LimitedAxis) y_axis).setLimitRange(range.low, range.high);
          ((LimitedAxis) y_axis).setAxisHiddenLabel(profile.isAxisLabelHidden());
        }

        // The axis starts on the limits from readRange, the same ones the LimitedAxis is bounded
        // by.
        y_axis.setRange(range.low, range.high);


        if (profile.getLowControlLimitActive() || profile.getHighControlLimitActive()) {
          // low and high control limits
          double low_value = profile.getLowControlLimitActive() ? profile.getLowControlLimitValue() : _LinkedConfig.getTagLowLimit(index);
          double high_value = profile.getHighControlLimitActive() ? profile.getHighControlLimitValue() : _LinkedConfig.getTagHighLimit(index);

          if (profile.getLowControlLimitActive()) {
            ValueMarker marker = new ValueMarker(low_value);  // lower value mark
            marker.setPaint(profile.getLineColor());
            _LinkedPlot.addRangeMarker(index, marker, Layer.BACKGROUND);
          }

          if (profile.getHighControlLimitActive()) {
            ValueMarker marker = new ValueMarker(high_value); // high value mark
            marker.setPaint(profile.getLineColor());
            _LinkedPlot.addRangeMarker(index, marker, Layer.BACKGROUND);
          }

          // interval mark
          IntervalMarker interval = new IntervalMarker(low_value, high_value, new Color(profile.getLineColor().getRed(), profile.getLineColor().getGreen(), profile.getLineColor().getBlue(), 25));
          _LinkedPlot.addRangeMarker(index, interval, Layer.FOREGROUND);
        }

        if (dataSource.isMinMaxShown()) {
          _LinkedPlot.addRangeMarker(index, dataSource.getMinValueMarker(), Layer.BACKGROUND);
          _LinkedPlot.addRangeMarker(index, dataSource.getMaxValueMarker(), Layer.BACKGROUND);
        }

        if (dataSource.isAverageShown()) {
          _LinkedPlot.addRangeMarker(index, dataSource.getAverageMarker(), Layer.BACKGROUND);
        }
      } else {
        ValueAxis y_axis = null;

        if (profile.isAxisLogarithmic()) {
          y_axis = new LimitedLogAxis(_LinkedConfig.getAxisLabelWithSymbol(index));
        } else {
          y_axis = new LimitedNumberAxis();
          ((NumberAxis) y_axis).setAutoRangeIncludesZero(false);
        }

        y_axis.setAutoRange(false);
        y_axis.setLabel(_LinkedConfig.getAxisLabelWithSymbol(index));
        y_axis.setLabelFont(_LinkedTrendManager.getBaseFont(Font.BOLD, 2));
        y_axis.setLabelPaint(profile.getLineColor());
        y_axis.setTickLabelPaint(profile.getLineColor());
        y_axis.setTickLabelFont(_LinkedTrendManager.getBaseFont(Font.PLAIN, 0));

        Range range = readRange(profile);
        if (y_axis instanceof LimitedAxis) {
          ((LimitedAxis) y_axis).setLimitRange(range.low, range.high);
        }

        y_axis.setRange(range.low, range.high);

        if (index != _LinkedConfig.getXAxisTagIndex()) {
          int remapped_index = index <= _LinkedConfig.getXAxisTagIndex() ? index : index - 1;

          _LinkedPlot.setDataset(remapped_index, dataSource.getXYDataset());

          boolean drawLine = profile.getLineType() == 0 || profile.getLineType() == 1;
          boolean drawShape = profile.getLineType() == 2 || profile.getLineType() == 1;

          XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(drawLine, drawShape);

          renderer.setSeriesStroke(0, new BasicStroke(profile.getLineWidth()));
          renderer.setSeriesPaint(0, profile.getLineColor());

          renderer.setLegendTextFont(0, font);

          _LinkedPlot.setRenderer(remapped_index, renderer);

          _LinkedPlot.setRangeAxis(remapped_index, y_axis);
          _LinkedPlot.mapDatasetToRangeAxis(remapped_index, remapped_index);
        } else {
          // The X-axis tag gets no dataset or renderer. Its axis becomes the shared domain axis,
          // and its source gives the X values.
          _LinkedPlot.setDomainAxis(y_axis);
          _XAxisReferenceSource = dataSource;
        }
      }

      // This is null for the XY X-axis source, which has no renderer.
      XYItemRenderer renderer = _LinkedPlot.getRendererForDataset(_LinkedConfig.isXYType() ? dataSource.getXYDataset() : dataSource.getTimeDataset());

      if (renderer != null) {
        renderer.setBaseItemLabelFont(font);
        renderer.setSeriesItemLabelFont(0, font);
      }

      // The line index is part of the key, so duplicates of the same tag do not replace each
      // other.
      _DataSources.put(new PropertyReferenceId(profile.getProperty(), index), dataSource);
    }
  }

  /**
   * Returns the array itself, not a copy.
   */
  public TagDataSource[] getDataSources() {
    return tagDataSourceArray;
  }

  /**
   * Class to differentiate the PropertyReferences and the indexes of the
   * TagDataSources used on a trend. This class is created because a same Tag
   * may be used on two or more data sources.
   */
  class PropertyReferenceId extends PropertyReference {

    /**
     * Class constructor.
     *
     * @param PropRef reference to the source PropertyReference
     * @param id index of the source PropertyReference
     */
    PropertyReferenceId(PropertyReference PropRef, int id) {
      super(PropRef.getParentObjectReference(), PropRef.getPropertyID(), PropRef.getIndex(), PropRef.getType());
      Id = id;
    }
    /**
     * Index of the data source
     */
    private int Id;

    /**
     * Get the Id.
     *
     * @return the Id.
     */
    int getId() {
      return Id;
    }

    /**
     * hashCode is inherited, so entries for the same tag share a hash and are told apart here by
     * the index.
     */
    @Override
    public boolean equals(Object o) {
      if (o instanceof PropertyReferenceId) {
        return equals((PropertyReferenceId) o);
      }
      return false;
    }

    /**
     * An overload, not an override. Maps reach it only through equals(Object).
     */
    public boolean equals(PropertyReferenceId o) {
      return super.equals(o) && Id == o.getId();
    }
  }

  /**
   * Reference to the chart being used.
   *
   */
  private JFreeChart _LinkedChart;
  private XYPlot _LinkedPlot;
  JCValueLabel[] vls = new JCValueLabel[10];

  /**
   * Get the trend manager that started this Data Source array.
   *
   * @return the LinkedTrendManager
   */
  public TrendManager getTrendManager() {
    return _LinkedTrendManager;
  }

  /**
   * Indicate if the trend being shown is viewing on-line data.
   *
   * @return true if the end value is "now" or the end value is later than the
   * current time.
   */
  boolean isOnline() {
    return _LinkedConfig.isOnline();
  }

  /**
   * Set the number of data sources to be loaded.
   *
   * @param count the number of data sources to be loaded
   */
  public synchronized void setSourceCounter(int count) {
    _dataSourcesCounter = count;
  }

  public synchronized void addSourceCounter(int count) {
    _dataSourcesCounter += count;
  }

  /**
   * Get the number of data sources left to load.
   *
   * @return the number of data sources left to load
   */
  public synchronized int getSourceCounter() {
    return _dataSourcesCounter;
  }

  /**
   * notify that a data source has been loaded.
   */
  public synchronized void decSourceCounter() {
    // The counter never goes below zero, so extra completions after it has reached zero are
    // ignored.
    if (_dataSourcesCounter > 0) {
      _dataSourcesCounter--;
    }
  }

  /**
   * Update the data sources for a new window period.
   *
   * @param startTime The starting Time
   * @param endTime The ending Time
   */
  synchronized void updateWindowPeriod(long startTime, long endTime) {
    // Does nothing before start, after stop, or when no source was built.
    if (!isStarted || _DataSources.isEmpty()) {
      return; // no running
    }

    Date start_time = Calendar.getInstance().getTime();

    // The counter is raised before the sources are told, so each completion reported through
    // windowPeriodUpdateComplete has a count to decrement.
    addSourceCounter(_DataSources.size());
    for (TagDataSource source : _DataSources.values()) {
      source.windowPeriodChanged(startTime, endTime);
    }

    Date stop_time = Calendar.getInstance().getTime();

    double duration = stop_time.getTime() - start_time.getTime();

    // Only loads that take more than one second are logged.
    if (duration > 1000.0) {
      System.out.println(" >>> history load duration: " + (duration / 1000.0) + "s");
    }

  }

  /**
   * indicate if it is safe to run.
   */
  protected boolean isStarted = false;
  boolean isInterruptAvailable = true;
  boolean isCompleteAvailable = true;
  boolean isInterrupted = false;
  private int unsolicitedChartID;

  /**
   * method called when the period data loading has complete.This method handles
   * data loading completion.
   */
  synchronized void windowPeriodUpdateComplete() {
    // to process the simultaneous loading
    while (!isCompleteAvailable) {
      try {
        wait();
      } catch (InterruptedException e) {
      }
    }
    isCompleteAvailable = false;

    // Called once for each source that has finished loading a window period.
    decSourceCounter();

    isCompleteAvailable = true;
    notify();

  }

  public boolean needXYDatasetUpdate = false;
  public long timeXYUpdateStart = 0;
  public long timeXYUpdateEnd = 0;
  public long timeXYDatasetStart = Long.MAX_VALUE;
  public long timeXYDatasetEnd = 0;

  /**
   * check for values loaded and then update the plot.
   */
  void checkForNewCachedValues() {


    if (!isStarted) {
      return;
    }

    // The counter is read before merging, so a source that finished meanwhile still counts as
    // loading for this pass.
    boolean loading_in_progress = (getSourceCounter() != 0);

    long time_spent = 0;

    for (TagDataSource source : _DataSources.values()) {
      time_spent += source.mergeOnlineValuesFromCache();
    }

    // XY datasets are refreshed from online values only when merging online values took under 100
    // ms.
    if (time_spent < 100 && _LinkedConfig.isXYType()) {
      for (TagDataSource source : _DataSources.values()) {
        time_spent += source.updateXYDatasetOnline();
      }
    }

    // Capping at 400 leaves at least 100 ms to be shared among the history merges.
    if (time_spent > 400) {
      time_spent = 400;
    }
    for (TagDataSource source : _DataSources.values()) {
      // Each source gets an equal share of what is left of a 500 ms budget: with 3 sources and 400
      // already spent, each may merge history for (500 - 400) / 3 = 33 ms. The division only runs
      // when the map is not empty.
      time_spent += source.mergeHistoryValuesFromCache(_LinkedTrendManager.getWindowStartTime(), _LinkedTrendManager.getWindowEndTime(), (500 - time_spent) / _DataSources.size());
      loading_in_progress |= source.isLoading();
    }

    _LinkedTrendManager.ShowLoadingStatus(loading_in_progress);

    // While any source is still loading, the chart is only repainted. The XY history datasets are
    // rebuilt once, after loading has finished and the budget was not used up.
    if (loading_in_progress || getSourceCounter() != 0) {
      _LinkedChart.fireChartChanged();
    } else {
      if (time_spent < 500 && _LinkedConfig.isXYType()) {
        for (TagDataSource source : _DataSources.values()) {
          source.updateXYDatasetHistory();
        }
      }
    }

  }

  /**
   * Start reading values from CM.
   */
  void start() {
    // Set first so that the update and check methods stop returning early.
    isStarted = true;
    isCompleteAvailable = true;
    isInterruptAvailable = true;
    
    // Any count left over from an earlier run is dropped.
    setSourceCounter(0);
    for( TagDataSource source : _DataSources.values() ){
      source.start();
    }
    
    // Start the notification from ObjectManager for current value updates
    final PropertyValueEvent[] events = CMPlatform.getInstance().getObjectManager().startNotification(true); 
    
    // The current values from the notification start are sent to the sources on a separate thread,
    // so start returns without waiting for them. Events for properties without a source are
    // skipped.
    new Thread("Chart initialization") {
      @Override
      public void run() {
        for (int i = 0; i < events.length; i++) {
          TagDataSource source = _DataSources.get(events[i].getProperty());
          if (source != null) {
            source.valueChanged(events[i]);
          }
        }    
      }
    }.start();
    
    if (_LinkedConfig.isUnsolicitedChart()) {      
      unsolicitedChartID = CMPlatform.getInstance().getPlatformDAO().getChartDAO().startUnsolicitedChart(
          _LinkedConfig.getSampleRate(), _LinkedConfig.getPropertyReferences());
    }
    
    ZMessage.debug(this, "started tag data sources");
  }

  /**
   * Stop reading values from CM.
   */
  synchronized void stop() {
    // Cleared first so that the window update and cache checks stop working on sources that are
    // being stopped.
    isStarted = false;
    for (TagDataSource source : _DataSources.values()) {
      source.stop();
    }
    _DataSources.clear();

    
    // The config is still read here, so the links are set to null only at the end.
    if (_LinkedConfig.isUnsolicitedChart()) {
      CMPlatform.getInstance().getPlatformDAO().getChartDAO().stopUnsolicitedChart(unsolicitedChartID);
    }
    
    CMPlatform.getInstance().getObjectManager().stopNotification();
    ZMessage.debug(this, "stopped tag data sources");
    // After this the array cannot be used again until the owner builds a new one.
    _LinkedChart = null;
    _LinkedConfig = null;
    _LinkedTrendManager = null;
    _LinkedPlot = null;
  }

  /**
   * Update all datasource markers to indicate the minimun and maximum values.
   */
  public void updateVisibleMinMaxValues(long start_time, long end_time) {
    for (TagDataSource source : _DataSources.values()) {
      source.updateMinMaxMarkers(start_time, end_time);
    }
  }

  /**
   * Update the dummy values of all data sources with the current time.
   */
  public void updateDummyValues() {
    // All sources are stamped with the same moment.
    long now = System.currentTimeMillis();
    for (TagDataSource source : _DataSources.values()) {
      source.updateDummy(now);
    }
  }

  public void updateStartTimeDelays(long current_start_time) {
    for (TagDataSource source : _DataSources.values()) {
      source.updateStartTimeDelay(current_start_time);
    }
  }

  /**
   * Returns the X-axis tag's value at a timestamp, or NaN when the chart is not XY, the reference
   * series is empty or the item has no value. Without interpolation, a timestamp between items
   * takes the later item's value.
   */
  double getXYReferenceValue(long timestamp, boolean interpolate) {
    double result = Double.NaN;

    if (_LinkedConfig.isXYType() && _XAxisReferenceSource != null && _XAxisReferenceSource.getTimeDataset() != null) {
      TimeSeries series = _XAxisReferenceSource.getTimeDataset().getSeries(0);

      if (series.getItemCount() > 0) {
        
        int index = series.getIndex(new FixedMillisecond(timestamp));
        
        // not found: take the insertion point, limited to the last item
        if( index < 0 ){
          // A negative index is the encoded insertion point, so -3 becomes 2, the first item later
          // than the timestamp.
          index = -index-1;
          // Past the last item there is nothing to join, so the last value is used as it stands.
          if( index >= series.getItemCount()){
            index = series.getItemCount()-1;
          } else if( interpolate && index > 0 && series.getValue(index-1) != null && series.getValue(index) != null ){
            // between two items: the value on the line that joins them
            long start = series.getTimePeriod(index-1).getFirstMillisecond();
            // Linear interpolation between the neighbours: a timestamp of 1500 between items at
            // 1000 (value 10) and 2000 (value 30) gives a ratio of 0.5 and a result of 20.
            double ratio = (double) (timestamp - start) / (series.getTimePeriod(index).getFirstMillisecond() - start);
            return series.getValue(index-1).doubleValue() + ratio * (series.getValue(index).doubleValue() - series.getValue(index-1).doubleValue());
          }
        }
        Number value = series.getValue(index); // null: in error with no value before it
        result = value == null ? Double.NaN : value.doubleValue();
      }

    }

    return result;
  }

  public String getHistoryFolder() {
    return _LinkedConfig.getHistoryFolder();
  }

}//eof class DataSourceArray
