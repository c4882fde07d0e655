/*
 * Formats and parses times for display in the device's default time zone with Chinese locale
 * formatting. The string overloads parse first and return the input unchanged when it is not a
 * number or a date. Every relative text comes from gap, which compares a millisecond time with
 * now.
 */
package com.almefen.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date texts of the old screens ("刚刚", "5分钟前", "今天 12:00", ...). */
public class PrettyDateFormat {

	private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

	private static String fmt(String pattern, Date d) {
		// A new SimpleDateFormat is made on each call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}

	/** yyyy-MM-dd HH:mm:ss of a time in milliseconds. */
	public static String format2DateTimeString(long millis) {
		return fmt("yyyy-MM-dd HH:mm:ss", new Date(millis));
	}

	public static String format2Date(Long millis) {
		return fmt("yyyy-MM-dd", new Date(millis));
	}

	public static String format3Date(long millis) {
		return fmt("MM月dd日 HH:mm", new Date(millis));
	}

	public static String format2MinuteSecond(long millis) {
		return fmt("mm:ss", new Date(millis));
	}

	public static String getDate(Date d) {
		return fmt("yyyy-MM-dd", d);
	}

	public static String getDate2All(Date d) {
		return fmt("yyyyMMddHHmmss", d);
	}

	/**
	 * Today's times use todayPattern ("##" is replaced by "今天"), other days otherPattern.
	 */
	public static String format(long millis, String todayPattern, String otherPattern) {
		Date d = new Date(millis);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		Calendar now = Calendar.getInstance();
		// Compares the same year and day of year in the local calendar, so just after midnight
		// yesterday's times no longer count as today.
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
			// The quotes make the formatter print the word literally; e.g. "## HH:mm" becomes
			// "'今天' HH:mm".
			return fmt(todayPattern.replace("##", "'今天'"), d);
		}
		return fmt(otherPattern, d);
	}

	public static String format(String millis, String todayPattern, String otherPattern) {
		try {
			return format(Long.parseLong(millis), todayPattern, otherPattern);
		} catch (Exception e) {
			return millis;
		}
	}

	/** "刚刚", "n分钟前", "n小时前", "n天前" or the date, for a time in seconds. */
	public static String getDistanceTime(long seconds) {
		return gap(seconds * 1000L, System.currentTimeMillis());
	}

	public static String getDistanceTime(String seconds) {
		try {
			return getDistanceTime(Long.parseLong(seconds));
		} catch (Exception e) {
			return seconds;
		}
	}

	/** The gap between a "yyyy-MM-dd HH:mm[:ss]" time (or seconds) and now, as text. */
	public static String getTimeGap(String time, Date now) {
		if (time == null) {
			return "";
		}
		long t;
		try {
			// Nine to eleven digits are read as seconds and twelve or more as milliseconds; a date
			// text longer than 16 characters must carry seconds.
			if (time.matches("\\d{9,11}")) {
				t = Long.parseLong(time) * 1000L;
			} else if (time.matches("\\d{12,}")) {
				t = Long.parseLong(time);
			} else {
				String p = time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
				t = new SimpleDateFormat(p, Locale.CHINA).parse(time).getTime();
			}
		} catch (Exception e) {
			return time;
		}
		return gap(t, now.getTime());
	}

	private static String gap(long t, long now) {
		// A future time gives a negative gap and so "刚刚". Units truncate, e.g. 2.5 hours gives
		// "2小时前", and a gap of 30 days or more gives the date.
		long d = now - t;
		if (d < MINUTE) return "刚刚";
		if (d < HOUR) return d / MINUTE + "分钟前";
		if (d < DAY) return d / HOUR + "小时前";
		if (d < 30 * DAY) return d / DAY + "天前";
		return fmt("yyyy-MM-dd", new Date(t));
	}
}
