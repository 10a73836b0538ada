/*
 * Wicket converter between HH:mm text and a Date on the epoch day in UTC. Both directions go
 * through Formats with the same pattern and zone, so a converted time prints back as the text
 * entered.
 */
package pt.efacec.smartlighting.client.utils;

import java.util.Date;
import java.util.Locale;

import org.apache.wicket.util.convert.converter.AbstractConverter;
import org.apache.wicket.util.string.Strings;

/**
 * Converts HH:mm text (UTC, epoch day) to a Date and back.
 */
public class ShortTimeConverter extends AbstractConverter<Date> {

	private static final long serialVersionUID = 1L;

	@Override
	public Date convertToObject(String value, Locale locale) {
		if (Strings.isEmpty(value)) {
			return null;
		}
		Date time = Formats.stringToShortTimeUTC(value);
		// Null here means strict parsing failed, for example on "25:00", or that text was left
		// over after the time.
		if (time == null) {
			throw newConversionException("Cannot parse '" + value + "' as HH:mm", value, locale);
		}
		return time;
	}

	@Override
	public String convertToString(Date value, Locale locale) {
		return Formats.shortTimeUTCToString(value);
	}

	@Override
	protected Class<Date> getTargetType() {
		return Date.class;
	}
}
