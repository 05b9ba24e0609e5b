package com.vallevia.controlmaestro.studio.type;

import com.vallevia.controlmaestro.studio.CMPlatform;

import java.util.Calendar;

/**
 * A date that is either absolute (a timestamp) or relative to now: type 1 is a number of days and a
 * number of seconds back from now, type 2 is a number of days back from today at a time of day.
 */
public class CMDate {

	/** Absolute date */
	public static final int TYPE_ABSOLUTE = 0;

	/** Days and seconds back from now */
	public static final int TYPE_RELATIVE = 1;

	/** Days back from today, at a time of day */
	public static final int TYPE_RELATIVE_DATE = 2;

	private final int type;

	private final long timestamp;

	private final int days;

	private final int seconds;

	/**
	 * Creates an absolute date.
	 * 
	 * @param timestamp
	 *            milliseconds since 1970.
	 */
	public CMDate(long timestamp) {
		this.type = TYPE_ABSOLUTE;
		this.timestamp = timestamp;
		this.days = 0;
		this.seconds = 0;
	}

	/**
	 * Creates a relative date.
	 * 
	 * @param type
	 *            1 (days and seconds back) or 2 (days back at a time of day).
	 * @param days
	 *            days back.
	 * @param seconds
	 *            seconds back (type 1) or time of day in seconds (type 2).
	 */
	public CMDate(int type, int days, int seconds) {
		this.type = type;
		this.timestamp = 0;
		this.days = days;
		this.seconds = seconds;
	}

	/** @return 0 absolute, 1 or 2 relative. */
	public int getType() {
		return type;
	}

	/** @return true for an absolute date. */
	public boolean isAbsolute() {
		return type == TYPE_ABSOLUTE;
	}

	/** @return the days back of a relative date. */
	public int getDate() {
		return days;
	}

	/** @return the seconds (back, or of the day) of a relative date. */
	public int getTime() {
		return seconds;
	}

	/**
	 * Returns the time this date stands for now; a time of day is taken in the server's time zone.
	 * 
	 * @return milliseconds since 1970.
	 */
	public long toTimestamp() {
		switch (type) {
		case TYPE_RELATIVE:
			// Example: days 1 and seconds 3600 give now minus 90,000,000 ms, 25 hours back. The
			// long constants keep both products from overflowing int.
			return System.currentTimeMillis() - days * 86400000L - seconds * 1000L;
		case TYPE_RELATIVE_DATE:
			// Fields are taken in the server's time zone, not the client's.
			Calendar calendar = Calendar.getInstance(CMPlatform.getInstance().getConfiguration().getServerTimeZone());
			// The day is moved back first, and the time of day is then set on that day; seconds
			// 30600 sets 08:30:00.
			calendar.add(Calendar.DAY_OF_MONTH, -days);
			calendar.set(Calendar.HOUR_OF_DAY, seconds / 3600);
			calendar.set(Calendar.MINUTE, seconds / 60 % 60);
			calendar.set(Calendar.SECOND, seconds % 60);
			calendar.set(Calendar.MILLISECOND, 0);
			return calendar.getTimeInMillis();
		default:
			// Also reached for an unknown type, which then yields 0 from the relative constructor.
			return timestamp;
		}
	}
}
