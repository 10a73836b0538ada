package pt.efacec.smartlighting.client.utils;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Text formats of dates, times and numbers shown and read by the client.
 */
public final class Formats {

	private static final String DATE = "dd-MM-yyyy";
	private static final String SHORT_TIME = "HH:mm";
	private static final String SHORT_DATE_TIME = "dd-MM-yyyy HH:mm";
	private static final String DATE_TIME = "dd-MM-yyyy HH:mm:ss";
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private Formats() {
	}

	public static String dateToString(Date date) {
		return format(date, DATE, null);
	}

	/**
	 * @return the date, or null when the text is null or not a valid dd-MM-yyyy date
	 */
	public static Date stringToDate(String text) {
		return parse(text, DATE, null);
	}

	/**
	 * @return the HH:mm time of the epoch day in UTC, or null when the text is null or not a valid time
	 */
	public static Date stringToShortTimeUTC(String text) {
		// There is no date part, so the time falls on the epoch day in UTC.
		return parse(text, SHORT_TIME, UTC);
	}

	public static String shortTimeUTCToString(Date time) {
		return format(time, SHORT_TIME, UTC);
	}

	public static String dateTimeToString(Date date) {
		return format(date, DATE_TIME, null);
	}

	public static String shortDateTimeToString(Date date) {
		return format(date, SHORT_DATE_TIME, null);
	}

	public static String decimalToString(Double value) {
		// Grouping and decimal separators follow the JVM default locale.
		return value == null ? "" : new DecimalFormat("#,##0.00").format(value);
	}

	/**
	 * @param minutes a duration in minutes
	 * @return the duration as days, hours and minutes, e.g. "2d 03h 15m"
	 */
	public static String decomposeDateFromMinutes(Long minutes) {
		if (minutes == null) {
			return "";
		}
		// For example, 3075 minutes gives 2d (3075/1440), 03h (195/60) and 15m (3075%60). Negative
		// input gives negative parts.
		return String.format("%dd %02dh %02dm", minutes / 1440, (minutes % 1440) / 60, minutes % 60);
	}

	private static String format(Date date, String pattern, TimeZone timeZone) {
		if (date == null) {
			return "";
		}
		// A new format is built on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		if (timeZone != null) {
			sdf.setTimeZone(timeZone);
		}
		return sdf.format(date);
	}

	private static Date parse(String text, String pattern, TimeZone timeZone) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects impossible values, such as day 31 of February, instead of
		// rolling them over.
		sdf.setLenient(false);
		if (timeZone != null) {
			sdf.setTimeZone(timeZone);
		}
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(text.trim(), pos);
		// The whole trimmed text must be consumed, so trailing characters fail. Empty text
		// consumes nothing, and parse yields null.
		return pos.getIndex() == text.trim().length() ? date : null;
	}
}
