package com.vallevia.controlmaestro.module.chart;

import com.vallevia.controlmaestro.studio.type.CMDate;

/**
 * The time scale of a chart: its start, its period (the time it covers) and its window (the time shown
 * at once). An online chart follows the current time and its period is its window. All times in ms.
 */
public class ChartTimeSettings {

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private CMDate start;

	private long period;

	private long window;

	private boolean online;

	/**
	 * Creates the settings of a new chart: online (period 0, as a chart file writes it), showing the last day.
	 */
	public ChartTimeSettings() {
		// Online is set after the offline constructor, so the period stays 0 until setWindow or
		// setOnline copies the window into it.
		this(new CMDate(CMDate.TYPE_RELATIVE, 0, 0), 0, DAY);
		online = true;
	}

	/**
	 * Creates offline settings.
	 * 
	 * @param start
	 *            start of the period.
	 * @param period
	 *            length of the period.
	 * @param window
	 *            length of the window.
	 */
	public ChartTimeSettings(CMDate start, long period, long window) {
		this.start = start;
		this.period = period;
		this.window = window;
	}

	/** @return the start of the period. */
	public CMDate getStart() {
		return start;
	}

	/** @param start the start of the period. */
	public void setStart(CMDate start) {
		this.start = start;
	}

	/** @return the length of the period. */
	public long getPeriod() {
		return period;
	}

	/** @param period the length of the period. */
	public void setPeriod(long period) {
		this.period = period;
	}

	/** @return the length of the window. */
	public long getWindow() {
		return window;
	}

	/** @param window the length of the window; also the period of an online chart. */
	public void setWindow(long window) {
		this.window = window;
		// An online chart keeps its period equal to its window.
		if (online) {
			period = window;
		}
	}

	/** @return true when the chart follows the current time. */
	public boolean isOnline() {
		return online;
	}

	/** @param online true when the chart follows the current time; its period is then its window. */
	public void setOnline(boolean online) {
		this.online = online;
		if (online) {
			// Going offline keeps the last period.
			period = window;
		}
	}

	/** @return the start of the period now, in ms since 1970. */
	public long getStartTimestamp() {
		return start.toTimestamp();
	}

	/** @return the end of the period now, in ms since 1970. */
	public long getEndTimestamp() {
		// For an online chart showing one day this is the start plus 86,400,000 ms.
		return getStartTimestamp() + period;
	}
}
