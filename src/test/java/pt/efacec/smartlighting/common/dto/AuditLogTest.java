/*
 * Round-trips AuditLog through its stored text. stringify writes the fields as key=value pairs,
 * and the five-argument constructor, given only that text, parses them back. The values include
 * backslashes, semicolons, an equals sign, a newline, non-ASCII letters and an empty string, so
 * the escaping is exercised. The second test cuts the text short, as a length-limited column
 * would.
 */
package pt.efacec.smartlighting.common.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

public class AuditLogTest {

	private static AuditLog parse(String text) {
		return new AuditLog(text, null, null, null, null);
	}

	@Test
	public void storedTextReadsBackAsTheLogThatWroteIt() {
		AuditLog log = new AuditLog("SPECIAL_DAY_DTC_MODIFY");
		log.setLogin("ana\\");
		log.setName("a;b=c\\;d");
		log.setOldName("");
		log.setEmail("x@y.pt");
		log.setDate(new Timestamp(1356994800123L));
		log.setOldDate(new Date(0L));
		log.setDtc("PT 1\nlinha 2 São João");
		log.setOperationalArea(";");
		log.setMode(false);

		AuditLog back = parse(log.stringify());

		assertEquals("SPECIAL_DAY_DTC_MODIFY", back.getCode());
		assertEquals("ana\\", back.getLogin());
		assertEquals("a;b=c\\;d", back.getName());
		assertEquals("", back.getOldName());
		assertEquals("x@y.pt", back.getEmail());
		// The Timestamp's 123 milliseconds survive, so the text keeps full millisecond precision.
		assertEquals(1356994800123L, back.getDate().getTime());
		assertEquals(0L, back.getOldDate().getTime());
		assertEquals("PT 1\nlinha 2 São João", back.getDtc());
		assertEquals(";", back.getOperationalArea());
		assertEquals(Boolean.FALSE, back.getMode());
		assertNull(back.getProfile());
		// Writing the parsed log again gives exactly the same text.
		assertEquals(log.stringify(), back.stringify());
		// message parameters {0}..{15} in AuditLog.KEYS order; unset ones print empty
		Object[] elements = back.elements();
		assertEquals("a;b=c\\;d", elements[1]);
		assertEquals("", elements[8]);
		assertEquals(Boolean.FALSE, elements[14]);
	}

	@Test
	public void textCutByTheColumnLimitStillReadsBack() {
		AuditLog log = new AuditLog("USER_MODIFY");
		log.setLogin("joe");
		log.setDate(new Date(5000L));
		log.setName("x\\;y");
		String text = log.stringify();

		// indexOf("date=") + 9 keeps "date=" and only four characters of its value. The date is
		// therefore read as null, while login and name, which were written before it, still parse.
		AuditLog cutInDate = parse(text.substring(0, text.indexOf("date=") + 9));
		assertEquals("joe", cutInDate.getLogin());
		assertEquals("x\\;y", cutInDate.getName());
		assertNull(cutInDate.getDate());

		AuditLog cutInEscape = parse(text.substring(0, text.indexOf("name=") + 9));
		assertEquals("USER_MODIFY", cutInEscape.getCode());
		// The cut four characters into the escaped name falls inside an escape. The name keeps
		// what was decoded before the cut, x and one backslash, and the code still parses.
		assertEquals("x\\", cutInEscape.getName());
	}
}
