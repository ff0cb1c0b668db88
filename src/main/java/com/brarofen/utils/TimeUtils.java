package com.brarofen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds as date text.
 */
public class TimeUtils {

	/**
	 * The pattern of getDate, e.g. 2015-03-08.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	public static String getDate(long millis) {
		return getDate(millis, DATE_PATTERN);
	}

	/**
	 * Formats with the caller's SimpleDateFormat pattern.
	 */
	public static String getDate(long millis, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(new Date(millis));
	}
}
