package pt.efacec.toolkit.misc;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic on dates, in the default time zone.
 */
public final class Dates {
	/** Calendar fields from the largest to the smallest unit */
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

	private Dates() {
	}

	public static Date addOneDay(Date date) {
		return moveDays(date, 1);
	}

	public static Date removeOneDay(Date date) {
		return moveDays(date, -1);
	}

	public static Date moveDays(Date date, int days) {
		return moveDate(date, Calendar.DAY_OF_MONTH, days);
	}

	/**
	 * Calendar.add rolls over into larger fields: adding one day to a month's last day gives the
	 * first day of the next month.
	 */
	public static Date moveDate(Date date, int calendarField, int amount) {
		Calendar c = calendar(date);
		c.add(calendarField, amount);
		return c.getTime();
	}

	/**
	 * @return the day of date at the hour, minute and second of time
	 */
	public static Date addTimeToDate(Date date, Date time) {
		Calendar c = calendar(date);
		Calendar t = calendar(time);
		c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
		c.set(Calendar.SECOND, t.get(Calendar.SECOND));
		// Milliseconds are zeroed, so the result falls on a whole second.
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * @return the first millisecond of the calendarField unit (e.g. Calendar.MONTH) that holds date
	 */
	public static Date beginOf(Date date, int calendarField) {
		Calendar c = calendar(date);
		boolean smaller = false;
		// Fields after calendarField are reset to their minimum. Example: MONTH on the 15th at
		// 10:20 gives the 1st at 00:00:00.000. A field that is not in FIELDS resets nothing.
		for (int field : FIELDS) {
			if (smaller)
				c.set(field, c.getActualMinimum(field));
			smaller |= field == calendarField;
		}
		return c.getTime();
	}

	/**
	 * @return the last millisecond of the calendarField unit (e.g. Calendar.MINUTE) that holds date
	 */
	public static Date endOf(Date date, int calendarField) {
		Calendar c = calendar(beginOf(date, calendarField));
		// Adds one unit and subtracts 1 ms: for DAY_OF_MONTH this gives 23:59:59.999 of the same
		// day.
		c.add(calendarField, 1);
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}

	public static Date beginOfDay(Date date) {
		return beginOf(date, Calendar.DAY_OF_MONTH);
	}

	public static Date endOfDay(Date date) {
		return endOf(date, Calendar.DAY_OF_MONTH);
	}

	private static Calendar calendar(Date date) {
		// Uses the default time zone and locale, read on each call.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}
}
