/*
 * Produces local times as yyyy-MM-dd HH:mm:ss text: now, midnight today, midnight tomorrow or the
 * day after, and the same moment a given number of days ago.
 */
package com.quavemex.util.comparetypes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 比较条件用的时间，格式 yyyy-MM-dd HH:mm:ss，不带引号
 */
public class DateTimeHelper {
	private static String format(Calendar calendar) {
		// A new formatter is built on each call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
	}

	private static Calendar dayBegin(int addDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Time of day is cleared before adding days; Calendar rolls the month and year, e.g. Jan
		// 31 plus 1 gives Feb 1 00:00:00. Milliseconds are kept but not printed.
		calendar.add(Calendar.DAY_OF_MONTH, addDays);
		return calendar;
	}

	public static String getNow() {
		return format(Calendar.getInstance());
	}

	public static String getTodayBegin() {
		return format(dayBegin(0));
	}

	public static String getNextDayBegin() {
		return format(dayBegin(1));
	}

	public static String getNextTwoDayBegin() {
		return format(dayBegin(2));
	}

	/** X天前的此刻 */
	public static String getLastXDays(int days) {
		Calendar calendar = Calendar.getInstance();
		// A negative count moves forward in time.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return format(calendar);
	}
}
