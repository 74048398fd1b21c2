package com.tellevel.tellevel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换. Times are milliseconds in the device's time zone; a text that does not parse gives 0.
 */
public class MyTime {

	/** Now, in milliseconds. */
	public static long geTime() {
		return System.currentTimeMillis();
	}

	/** "yyyy-MM-dd" (a day) to the milliseconds of its midnight. */
	public static long geTime(String date) {
		return parse("yyyy-MM-dd", date);
	}

	/** "yyyy年MM月dd日 HH:mm" (the text of AppendSugerActivity's date field) to milliseconds. */
	public static long getDateTimeHour(String time) {
		return parse("yyyy年MM月dd日 HH:mm", time);
	}

	/** Milliseconds to "yyyy-MM-dd HH:mm". */
	public static String getDateTimeHour(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** Milliseconds to "yyyy-MM-dd". */
	public static String getDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** Milliseconds to "yyyy-MM-dd HH:mm:ss". */
	public static String getDateTime(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	private static long parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
