/*
 * Builds a modal dialog that edits a trend's time settings: online or history, the start of a
 * history, its period, and the window shown. The constructor copies the configuration's settings
 * into spinners and radio buttons, and the history checkbox enables or disables the history
 * controls through a listener. On OK, onOk validates the window and period, turns the selected
 * start mode into a CMDate, and hands new ChartTimeSettings to the trend manager before disposing.
 * Afterwards, isOkPressed tells the caller whether the settings were applied.
 */
package mivinix.trend;

import com.vallevia.controlmaestro.module.chart.ChartTimeSettings;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.Popup;
import com.vallevia.controlmaestro.studio.type.CMDate;
import com.vallevia.ui.SmartDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

import mivinix.util.ResourceHandler;

/**
 * Time setup: on-line, or history from a start (absolute, days and hours
 * back, or days back at a time of day) over a period; and the window shown.
 * OK applies the settings through {@link TrendManager#setTimeSettings}.
 */
public class TimeSetDialog extends SmartDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Milliseconds in a day (24 * 3600 * 1000); also the largest unit of DurationFields, and onOk
	 * caps the window at 24 of these.
	 */
	private static final long DAY = 86400000L;

	private final TrendManager trendManager;

	private final ResourceHandler trendRh;

	private final JCheckBox history;

	private final JRadioButton absolute;

	private final JRadioButton relative;

	private final JSpinner startDate = new JSpinner(new SpinnerDateModel());

	private final JSpinner daysBack = number(0, 9999);

	private final JSpinner hoursBack = number(0, 9999);

	private final JSpinner dateDaysBack = number(0, 9999);

	private final JSpinner timeOfDay = new JSpinner(new SpinnerDateModel());

	private final DurationFields period;

	private final DurationFields window;

	private boolean okPressed;

	/**
	 * The days, hours, minutes and seconds of a duration.
	 */
	private class DurationFields extends JPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * Millisecond size of each field, in step with fields by index: day, hour, minute, second.
		 */
		private final long[] units = { DAY, 3600000L, 60000L, 1000L };

		private final JSpinner[] fields = new JSpinner[4];

		DurationFields(long millis) {
			String[] names = { "DAY", "HOUR", "MINUTES", "SECONDS" };
			for (int i = 0; i < 4; i++) {
				fields[i] = number(0, i == 0 ? 9999 : i == 1 ? 23 : 59);
				// Days are the whole quotient; each smaller field is the remainder below the next
				// larger unit divided by its own unit, e.g. 90061000 ms gives 1 day, 3661000 %
				// 3600000 / 3600000 = 1 hour, 61000 / 60000 = 1 minute, 1000 / 1000 = 1 second.
				fields[i].setValue((int) (i == 0 ? millis / DAY : millis % units[i - 1] / units[i]));
				add(fields[i]);
				add(new JLabel(trendRh.getResourceString(names[i])));
			}
		}

		long getMillis() {
			long millis = 0;
			for (int i = 0; i < 4; i++) {
				// The Integer unboxes and is multiplied by a long unit, so the sum is computed in
				// long.
				millis += (Integer) fields[i].getValue() * units[i];
			}
			return millis;
		}

		/**
		 * Swing does not pass a container's enabled state on to its children, so the spinners are
		 * set one by one.
		 */
		@Override
		public void setEnabled(boolean enabled) {
			for (JSpinner field : fields) {
				field.setEnabled(enabled);
			}
		}
	}

	/**
	 * @param parent the parent frame.
	 * @param trendCfg the configuration, whose time settings are shown.
	 * @param tm the trend the settings are applied to.
	 */
	public TimeSetDialog(Frame parent, TrendCfg trendCfg, TrendManager tm) {
		super(parent, true);
		trendManager = tm;
		trendRh = tm.getPrivateRh();
		setTitle(trendRh.getResourceString("TIME_SET_DEF"));
		ChartTimeSettings settings = trendCfg.getTimeSettings();
		CMDate start = settings.getStart();

		history = new JCheckBox(trendRh.getResourceString("HIS_PERIOD"), !settings.isOnline());
		absolute = new JRadioButton(trendRh.getResourceString("ABSOLUTE"), start.getType() == CMDate.TYPE_ABSOLUTE);
		relative = new JRadioButton(trendRh.getResourceString("RELATIVE"), start.getType() == CMDate.TYPE_RELATIVE);
		JRadioButton relativeDate = new JRadioButton(trendRh.getResourceString("RELATIVE_DATE"), start.getType() == CMDate.TYPE_RELATIVE_DATE);
		ButtonGroup group = new ButtonGroup();
		group.add(absolute);
		group.add(relative);
		group.add(relativeDate);

		startDate.setEditor(new JSpinner.DateEditor(startDate, CMPlatform.getInstance().getConfiguration()
				.getServerDateFormat() + " HH:mm:ss"));
		// Every start type fills this spinner with the stored start as a timestamp, so switching
		// to absolute shows a date.
		startDate.setValue(new Date(start.toTimestamp()));
		timeOfDay.setEditor(new JSpinner.DateEditor(timeOfDay, "HH:mm:ss"));
		if (start.getType() == CMDate.TYPE_RELATIVE) {
			daysBack.setValue(start.getDate());
			// The stored time is in seconds and is shown as whole hours; for example, 9000 s shows
			// 2, and the remaining 30 minutes are dropped.
			hoursBack.setValue(start.getTime() / 3600);
		} else if (start.getType() == CMDate.TYPE_RELATIVE_DATE) {
			dateDaysBack.setValue(start.getDate());
			// The stored seconds of the day are placed on today's date in the system zone only so
			// the date spinner has a value; onOk reads back just the time of day.
			timeOfDay.setValue(Date.from(LocalDate.now().atTime(LocalTime.ofSecondOfDay(start.getTime()))
					.atZone(ZoneId.systemDefault()).toInstant()));
		}
		period = new DurationFields(settings.getPeriod());
		window = new DurationFields(settings.getWindow());

		JPanel relativeRow = row(daysBack, "DAYS_BACK", hoursBack, "HOURS_BACK");
		JPanel relativeDateRow = row(dateDaysBack, "DAYS_BACK", timeOfDay, "START_AT");
		Component[] historyComponents = { period, absolute, startDate, relative, relativeRow, relativeDate,
				relativeDateRow };
		// The listener keeps the history controls in step with the checkbox, and the direct call
		// that follows sets their first state.
		history.addItemListener(e -> enable(historyComponents));
		enable(historyComponents);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createFormPanel(null, new Component[] { history, period,
				new JLabel(trendRh.getResourceString("START")), null, absolute, startDate, relative, relativeRow,
				relativeDate, relativeDateRow, new JLabel(trendRh.getResourceString("WINDOW_TIME")), window }),
				BorderLayout.CENTER);
		// OK runs onOk, while Cancel only disposes, which leaves okPressed false and the trend
		// unchanged.
		panel.add(TrendUtils.createOkCancelPanel(this, tm.getAllRh(), e -> onOk()), BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Enable the period and start of a history when history is chosen. */
	private void enable(Component[] historyComponents) {
		for (Component component : historyComponents) {
			component.setEnabled(history.isSelected());
		}
	}

	private static JSpinner number(int min, int max) {
		return new JSpinner(new SpinnerNumberModel(min, min, max, 1));
	}

	/** @return the fields, each followed by the label of its key. */
	private JPanel row(JSpinner first, String firstKey, JSpinner second, String secondKey) {
		// setEnabled is overridden so that enable() reaches both spinners of the row.
		JPanel row = new JPanel() {

			private static final long serialVersionUID = 1L;

			@Override
			public void setEnabled(boolean enabled) {
				first.setEnabled(enabled);
				second.setEnabled(enabled);
			}
		};
		row.add(first);
		row.add(new JLabel(trendRh.getResourceString(firstKey)));
		row.add(second);
		row.add(new JLabel(trendRh.getResourceString(secondKey)));
		return row;
	}

	/**
	 * Check the settings (a window, not longer than 24 days nor than the
	 * period of a history) and apply them.
	 */
	private void onOk() {
		long windowMillis = window.getMillis();
		long periodMillis = period.getMillis();
		String error = null;
		// Checks run in order and only the first failure is shown; the period checks apply only to
		// a history. 24 * DAY is 2073600000 ms, computed in long.
		if (windowMillis == 0) {
			error = "VLD_WINDOW_MSG";
		} else if (windowMillis > 24 * DAY) {
			error = "VLD_WINDOW_MSG2";
		} else if (history.isSelected() && periodMillis == 0) {
			error = "VLD_HISTORY_MSG";
		} else if (history.isSelected() && windowMillis > periodMillis) {
			error = "VLD_WIN2TOTAL_MSG";
		}
		if (error != null) {
			Popup.showWarning(this, trendRh.getResourceString(error));
			return;
		}
		CMDate start;
		if (absolute.isSelected()) {
			start = new CMDate(((Date) startDate.getValue()).getTime());
		} else if (relative.isSelected()) {
			start = new CMDate(CMDate.TYPE_RELATIVE, (Integer) daysBack.getValue(), (Integer) hoursBack.getValue() * 3600);
		} else {
			start = new CMDate(CMDate.TYPE_RELATIVE_DATE, (Integer) dateDaysBack.getValue(), LocalTime.ofInstant(
					((Date) timeOfDay.getValue()).toInstant(), ZoneId.systemDefault()).toSecondOfDay());
		}
		// An online trend gets its window length as its period.
		ChartTimeSettings settings = new ChartTimeSettings(start, history.isSelected() ? periodMillis
				: windowMillis, windowMillis);
		settings.setOnline(!history.isSelected());
		trendManager.setTimeSettings(settings);
		// The flag is set before dispose, so a caller checking it after the modal dialog returns
		// sees true.
		okPressed = true;
		dispose();
	}

	/**
	 * @return true if the dialog was closed with OK.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}
}
