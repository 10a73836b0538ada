/*
 * Checks how DtcServiceTimeTable.addEntry merges a new period into the ones it already holds. A
 * period lying inside another cuts it into the days before and the days after, and the entries
 * come back ordered by start date. StandardPeriodDTO.DATE_FORMAT is used both to parse the input
 * and to print the results.
 */
package pt.efacec.smartlighting.common.domain;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DtcServiceTimeTableTest {
	private final SimpleDateFormat sdf = new SimpleDateFormat(StandardPeriodDTO.DATE_FORMAT);

	private StandardPeriodDTO period(String start, String end) throws Exception {
		// Only start and end are set; the other six constructor arguments are null.
		return new StandardPeriodDTO(sdf.parse(start), sdf.parse(end), null, null, null, null, null, null);
	}

	/** "start/end " per entry; an open-ended period has no end */
	private String periods(DtcServiceTimeTable table) {
		StringBuilder sb = new StringBuilder();
		for (StandardPeriodDTO p : table.getEntries())
			sb.append(sdf.format(p.getStart())).append('/').append(p.getEnd() == null ? "" : sdf.format(p.getEnd())).append(' ');
		return sb.toString();
	}

	@Test
	public void periodInsideAnotherSplitsItAtAdjacentDays() throws Exception {
		DtcServiceTimeTable table = new DtcServiceTimeTable("S");
		table.addEntry(period("01-08-2012", "31-08-2012"));
		table.addEntry(period("07-08-2012", "07-08-2012"));
		// Adding 07-08 inside 01-08..31-08 leaves 01-08..06-08 before it and 08-08..31-08 after
		// it.
		assertEquals("01-08-2012/06-08-2012 07-08-2012/07-08-2012 08-08-2012/31-08-2012 ", periods(table));
	}

	@Test
	public void laterPeriodsKeepTheirDatesAndOrder() throws Exception {
		DtcServiceTimeTable table = new DtcServiceTimeTable("S");
		table.addEntry(period("01-01-2030", "31-01-2030"));
		table.addEntry(new StandardPeriodDTO(sdf.parse("01-03-2030"), null, null, null, null, null, null, null));
		table.addEntry(period("10-01-2030", "10-01-2030"));
		table.addEntry(period("15-02-2030", "15-02-2030"));
		// Only the January period is cut, by 10-01. The 15-02 period and the open-ended 01-03
		// period are untouched, and they come out in date order even though 01-03 was added
		// second.
		assertEquals("01-01-2030/09-01-2030 10-01-2030/10-01-2030 11-01-2030/31-01-2030 15-02-2030/15-02-2030 01-03-2030/ ",
				periods(table));
	}
}
