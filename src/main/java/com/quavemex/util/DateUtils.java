/*
 * Formats, trims, pads, shifts and compares date strings. Every call builds its own
 * SimpleDateFormat, using the default locale and time zone, and no formatter is shared between
 * calls or threads.
 */
package com.quavemex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类。服务器与本地日期均为"yyyy-MM-dd HH:mm:ss"格式的字符串。
 */
public class DateUtils {

	/** 完整时间格式 */
	private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** 日期格式 */
	private static final String DAY_PATTERN = "yyyy-MM-dd";

	/**
	 * 当前时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowDate() {
		return getNowDate(FULL_PATTERN);
	}

	/**
	 * 按指定格式返回当前时间
	 */
	public static String getNowDate(String pattern) {
		// A new formatter per call, because SimpleDateFormat keeps internal state while it
		// formats.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 当前日期，格式yyyyMMdd（调用方用Integer.valueOf解析）
	 */
	public static String getDateforint() {
		// Only digits, eight of them, so the result fits in an int when parsed.
		return getNowDate("yyyyMMdd");
	}

	/**
	 * 当前时间，用作文件名（不含空格和冒号）
	 */
	public static String getNowDateForName() {
		return getNowDate("yyyyMMddHHmmss");
	}

	/**
	 * 当前日期，格式yyyy-MM-dd
	 */
	public static String getNowDay() {
		return getNowDate(DAY_PATTERN);
	}

	/**
	 * 显示用：截到分钟，yyyy-MM-dd HH:mm。null显示为空串
	 */
	public static String Sub(String date) {
		if (date == null) {
			return "";
		}
		// A 19-character full timestamp keeps its first 16 characters, dropping the ":ss" part;
		// shorter strings come back unchanged.
		return date.length() > 16 ? date.substring(0, 16) : date;
	}

	/**
	 * 显示用：只保留日期部分，yyyy-MM-dd。null显示为空串
	 */
	public static String SubToDay(String date) {
		if (date == null) {
			return "";
		}
		// Keeps the first 10 characters, the date part of a full timestamp.
		return date.length() > 10 ? date.substring(0, 10) : date;
	}

	/**
	 * 把"2015-5-4"这类日期补齐为yyyy-MM-dd，无法解析时原样返回
	 */
	public static String proDay(String day) {
		if (day == null) {
			return null;
		}
		try {
			// Parsing is lenient and reads only the leading date, so month 5 comes out as 05, any
			// time after the date is dropped, and month 13 rolls into January of the next year.
			Date date = new SimpleDateFormat("yyyy-M-d").parse(day.trim());
			return new SimpleDateFormat(DAY_PATTERN).format(date);
		} catch (ParseException e) {
			// Text that does not parse is returned as passed in, trimming undone.
			return day;
		}
	}

	/**
	 * 日期转为yyyy-MM-dd字符串
	 */
	public static String toDateFormat(Date date) {
		return new SimpleDateFormat(DAY_PATTERN).format(date);
	}

	/**
	 * 返回date之前days天的日期
	 */
	public static Date toDayBefore(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A negative days value moves forward instead; the calendar carries across month and year
		// ends.
		calendar.add(Calendar.DATE, -days);
		return calendar.getTime();
	}

	/**
	 * 比较两个时间（精确到分钟）：date1晚于date2返回1，早于返回-1，相同返回0。
	 * 任一时间为空或无法解析时返回1（无法判断是否到期，按已到期处理）。
	 */
	public static int compare_date(String date1, String date2) {
		// Parses only up to the minutes and ignores trailing text, so seconds never count. For
		// example, 08:31:00 against 08:30:59 returns 1.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			}
			return 0;
		} catch (Exception e) {
			// This also catches the NullPointerException that parse throws for a null string.
			return 1;
		}
	}
}
