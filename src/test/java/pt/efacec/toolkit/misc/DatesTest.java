/*
 * Runs the Dates helpers under Europe/Lisbon, a zone with summer time, and restores the JVM
 * default zone after each test because that default is global state.
 */
package pt.efacec.toolkit.misc;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DatesTest {
	private TimeZone saved;
	private final SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");

	@Before
	public void lisbon() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
		// The formatter was built under the previous default zone, so it is moved to Lisbon here
		// to parse and print local times.
		f.setTimeZone(TimeZone.getDefault());
	}

	@After
	public void restore() {
		TimeZone.setDefault(saved);
	}

	@Test
	public void oneDayStepsKeepMidnightAcrossSummerTime() throws Exception {
		// 25-03-2012 lasts 23 hours in Lisbon and 28-10-2012 lasts 25, so adding or removing a
		// fixed 24 hours would land on 01:00. The expected midnight shows that the steps are
		// calendar days, not fixed durations.
		assertEquals("26-03-2012 00:00:00.000", f.format(Dates.addOneDay(f.parse("25-03-2012 00:00:00.000"))));
		assertEquals("28-10-2012 00:00:00.000", f.format(Dates.removeOneDay(f.parse("29-10-2012 00:00:00.000"))));
	}

	@Test
	public void unitBoundsAndTimeOfDay() throws Exception {
		assertEquals("01-02-2012 00:00:00.000", f.format(Dates.beginOf(f.parse("15-02-2012 13:14:15.016"), Calendar.MONTH)));
		// 2012 is a leap year, so February ends on the 29th.
		assertEquals("29-02-2012 23:59:59.999", f.format(Dates.endOf(f.parse("15-02-2012 13:14:15.016"), Calendar.MONTH)));
		// addTimeToDate puts the 13:14 time of day from its second argument onto the 15-02 date;
		// endOf with MINUTE then fills in 59 seconds and 999 milliseconds.
		assertEquals("15-02-2012 13:14:59.999", f.format(Dates.endOf(
				Dates.addTimeToDate(f.parse("15-02-2012 00:00:00.000"), f.parse("01-01-1970 13:14:00.000")), Calendar.MINUTE)));
		assertEquals("15-02-2012 23:59:59.999", f.format(Dates.endOfDay(f.parse("15-02-2012 13:14:15.016"))));
	}
}
