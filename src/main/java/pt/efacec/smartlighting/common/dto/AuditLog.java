package pt.efacec.smartlighting.common.dto;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The details of an audited action, kept as text in AuditAction.text.
 * <p>
 * Text form ({@link #stringify()}): the code, then one {@code ;key=value} per property that is set, in the order of {@link #KEYS};
 * '\' and ';' are escaped with '\'. Dates are written {@value #DATE_FORMAT}, the mode as true/false.
 */
public class AuditLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Property names, in the order of {@link #elements()}. */
	public static final String[] KEYS = { "login", "name", "oldName", "email", "oldEmail", "date", "oldDate", "dtc", "profile",
			"oldProfile", "operationalArea", "schedule", "oldSchedule", "service", "mode", "ipAddress" };
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	private String code;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private DateFormat dateFormat;
	private String trueText;
	private String falseText;
	private String nullText;

	/**
	 * stringify() calls replace on the code, so a null code throws NullPointerException there.
	 */
	public AuditLog(String code) {
		this.code = code;
	}

	/**
	 * Rebuilds the log from its {@link #stringify()} text. The other parameters only change how {@link #elements()} renders the values;
	 * null keeps the default (dates and the mode as they are, a missing value as "").
	 */
	public AuditLog(String text, DateFormat dateFormat, String trueText, String falseText, String nullText) {
		this.dateFormat = dateFormat;
		this.trueText = trueText;
		this.falseText = falseText;
		this.nullText = nullText;
		StringBuilder part = new StringBuilder();
		// Runs one step past the end with a ';' sentinel so the last part is parsed too. Example:
		// X;name=a\;b gives the code X and the name a;b.
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : ';';
			// A backslash takes the next character literally. A backslash as the last character is
			// dropped.
			if (c == '\\' && i + 1 < text.length()) {
				part.append(text.charAt(++i));
			} else if (c == ';') {
				parse(part.toString());
				part.setLength(0);
			} else if (c != '\\') {
				part.append(c);
			}
		}
	}

	private void parse(String part) {
		// The first part is always the code, even when it holds '='. An empty text gives an empty
		// code.
		if (code == null) {
			code = part;
			return;
		}
		// Split at the first '=', so a value may itself hold '='; parts without one are skipped.
		int eq = part.indexOf('=');
		if (eq < 0)
			return;
		// Keys not in KEYS are kept here but are never written back or rendered.
		String key = part.substring(0, eq);
		String value = part.substring(eq + 1);
		if ("mode".equals(key)) {
			// Anything but "true", ignoring case, reads back as false.
			values.put(key, Boolean.valueOf(value));
		} else if ("date".equals(key) || "oldDate".equals(key)) {
			try {
				// The Z offset written by stringify lets the same instant be read back in any time
				// zone.
				values.put(key, new SimpleDateFormat(DATE_FORMAT).parse(value));
			} catch (ParseException e) {
				// cut off by the text column's size limit
			}
		} else {
			values.put(key, value);
		}
	}

	/**
	 * @return the text form, read back by the parsing constructor
	 */
	public String stringify() {
		StringBuilder sb = new StringBuilder(escape(code));
		// Unset keys are left out. Only keys in KEYS are written, in that order.
		for (String key : KEYS) {
			Object value = values.get(key);
			if (value instanceof Date)
				value = new SimpleDateFormat(DATE_FORMAT).format((Date) value);
			if (value != null)
				sb.append(';').append(key).append('=').append(escape(value.toString()));
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace(";", "\\;");
	}

	/**
	 * @return the values of all properties in the order of {@link #KEYS}, as message parameters {0}..{15}
	 */
	public Object[] elements() {
		// Index i holds the value of KEYS[i]. The mode is replaced only when both trueText and
		// falseText are given.
		Object[] elements = new Object[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			Object value = values.get(KEYS[i]);
			if (value == null)
				value = nullText != null ? nullText : "";
			else if (value instanceof Date && dateFormat != null)
				value = dateFormat.format((Date) value);
			else if (value instanceof Boolean && trueText != null && falseText != null)
				value = (Boolean) value ? trueText : falseText;
			elements[i] = value;
		}
		return elements;
	}

	public String getCode() {return code;}

	public String getLogin() {return (String) values.get("login");}
	public void setLogin(String login) {values.put("login", login);}

	public String getName() {return (String) values.get("name");}
	public void setName(String name) {values.put("name", name);}

	public String getOldName() {return (String) values.get("oldName");}
	public void setOldName(String oldName) {values.put("oldName", oldName);}

	public String getEmail() {return (String) values.get("email");}
	public void setEmail(String email) {values.put("email", email);}

	public void setOldEmail(String oldEmail) {values.put("oldEmail", oldEmail);}

	public Date getDate() {return (Date) values.get("date");}
	public void setDate(Date date) {values.put("date", date);}

	public Date getOldDate() {return (Date) values.get("oldDate");}
	public void setOldDate(Date oldDate) {values.put("oldDate", oldDate);}

	public String getDtc() {return (String) values.get("dtc");}
	public void setDtc(String dtc) {values.put("dtc", dtc);}

	public String getProfile() {return (String) values.get("profile");}
	public void setProfile(String profile) {values.put("profile", profile);}

	public void setOldProfile(String oldProfile) {values.put("oldProfile", oldProfile);}

	public String getOperationalArea() {return (String) values.get("operationalArea");}
	public void setOperationalArea(String operationalArea) {values.put("operationalArea", operationalArea);}

	public void setSchedule(String schedule) {values.put("schedule", schedule);}

	public void setOldSchedule(String oldSchedule) {values.put("oldSchedule", oldSchedule);}

	public void setService(String service) {values.put("service", service);}

	/**
	 * @return the DTC service's mode (true = automatic) for DTC_CHGMODE, its state (true = on) for DTC_CHGSTATE
	 */
	public Boolean getMode() {return (Boolean) values.get("mode");}
	/**
	 * Autoboxed, so once set the mode is never null; getMode() returns null only while it is
	 * unset.
	 */
	public void setMode(boolean mode) {values.put("mode", mode);}

	public void setIpAddress(String ipAddress) {values.put("ipAddress", ipAddress);}
}
