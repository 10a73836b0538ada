package pt.efacec.smartlighting.client.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.wicket.Component;
import org.apache.wicket.Session;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.behavior.FeedbackMessageBaloonBehavior;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.util.Context;

/**
 * Helpers shared by the client pages.
 */
public final class Utils {

	private Utils() {
	}

	/** Marks a form component as mandatory (css class "mandatory"). */
	private static class MandatoryMarker extends AttributeAppender {
		private static final long serialVersionUID = 1L;

		MandatoryMarker() {
			// The class is appended after existing classes, separated by a space.
			super("class", Model.of("mandatory"), " ");
		}
	}

	/**
	 * Escapes a text to be embedded in a JavaScript string literal.
	 */
	public static String escapeSingleQuote(String text) {
		if (text == null) {
			return "";
		}
		// Backslashes go first so the escapes added later are not doubled. Both quote kinds are
		// escaped, so either literal style works. CR is dropped and LF becomes \n. Null gives an
		// empty string.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\r", "").replace("\n", "\\n");
	}

	public static PageParameters parameters(String name, Object value) {
		return new PageParameters().add(name, value);
	}

	/**
	 * Fills the service context with the user and the locale of the current
	 * web session; leaves it untouched when no session is bound to the thread.
	 */
	public static void populateContext(Context ctx) {
		// Without a session, for example in a background thread, the context keeps its previous
		// values.
		if (Session.exists()) {
			SLSession session = SLSession.getSLSession();
			ctx.setUser(session.getUser());
			Locale locale = session.getLocale();
			ctx.setLanguage(locale.getLanguage());
			ctx.setCountry(locale.getCountry());
			ctx.setSessionId(session.getId());
		}
	}

	/**
	 * One option per enum value: key = name, display = resource prefix + value.
	 */
	public static <E extends Enum<E>> List<SLDropDownChoice<E>> enumComboOptions(Component component,
			String resourcePrefix, EnumSet<E> values) {
		List<SLDropDownChoice<E>> options = new ArrayList<SLDropDownChoice<E>>();
		for (E value : values) {
			// The display key is the prefix plus the value's toString, which is its name unless
			// overridden.
			options.add(new SLDropDownChoice<E>(value.name(), component.getString(resourcePrefix + value), value));
		}
		return options;
	}

	/**
	 * Makes the component required, marks it and shows its validation
	 * message in a balloon. Calling it again changes nothing.
	 */
	public static void makeMandatory(FormComponent<?> fc, FeedbackMessageBaloonBehavior.EPosition... positions) {
		fc.setRequired(true);
		// Both behaviours are looked up by type, so repeated calls add nothing twice.
		if (fc.getBehaviors(MandatoryMarker.class).isEmpty()) {
			fc.add(new MandatoryMarker());
		}
		if (fc.getBehaviors(FeedbackMessageBaloonBehavior.class).isEmpty()) {
			fc.add(new FeedbackMessageBaloonBehavior(positions));
		}
	}

	public static void removeMandatory(FormComponent<?> fc) {
		fc.setRequired(false);
		// Only the marker goes; the required flag is cleared above and the balloon behaviour
		// stays.
		for (MandatoryMarker marker : fc.getBehaviors(MandatoryMarker.class)) {
			fc.remove(marker);
		}
	}

	/**
	 * Sets the label of the form component from the resource named after its
	 * id, looked up relative to the resource holder.
	 */
	public static void setLabel(Component resourceHolder, FormComponent<?> fc) {
		// The resource key is the component id, looked up relative to the holder, not the field.
		fc.setLabel(new StringResourceModel(fc.getId(), resourceHolder, null));
	}

	/**
	 * @return the controls by order: [0] OFF, [1] ON
	 */
	public static Control[] sortControls(Set<Control> controls) {
		// Sorted by getOrder. The [0] OFF, [1] ON layout holds only when OFF has the lower order.
		Control[] sorted = controls.toArray(new Control[controls.size()]);
		Arrays.sort(sorted, new Comparator<Control>() {
			@Override
			public int compare(Control c1, Control c2) {
				return c1.getOrder().compareTo(c2.getOrder());
			}
		});
		return sorted;
	}

	/**
	 * @return the services by name, at least two positions (missing ones are null)
	 */
	public static DtcService[] sortDtcServices(Set<DtcService> services) {
		List<DtcService> sorted = services != null ? new ArrayList<DtcService>(services) : new ArrayList<DtcService>();
		Collections.sort(sorted, new Comparator<DtcService>() {
			@Override
			public int compare(DtcService s1, DtcService s2) {
				return s1.getName().compareTo(s2.getName());
			}
		});
		// The array has at least two slots. List.toArray nulls the slot after the last element, so
		// one service gives [s, null], and an empty or null set gives two nulls.
		DtcService[] result = new DtcService[Math.max(2, sorted.size())];
		return sorted.toArray(result);
	}

	/**
	 * Text of the OFF and the ON control of a period, e.g. "SOLAR (+10) / 18:30".
	 */
	public static String stringifyPeriod(StandardPeriodDTO period, Map<String, StringResourceModel> modeNames,
			StringResourceModel onLabel, StringResourceModel offLabel, String separator) {
		return stringifyControl(offLabel, period.getOffMode(), period.getOffTime(), period.getOffOffset(), modeNames)
				+ separator
				+ stringifyControl(onLabel, period.getOnMode(), period.getOnTime(), period.getOnOffset(), modeNames);
	}

	private static String stringifyControl(StringResourceModel label, EModeExtended mode, Date time, Long offset,
			Map<String, StringResourceModel> modeNames) {
		StringBuilder sb = new StringBuilder();
		if (label != null) {
			sb.append(label.getObject()).append(" ");
		}
		// MANUAL shows the UTC time. Other modes show their name, looked up by enum name.
		if (mode == EModeExtended.MANUAL) {
			sb.append(Formats.shortTimeUTCToString(time));
		} else {
			sb.append(modeNames.get(mode.name()).getObject());
		}
		// A null or zero offset is omitted. A positive one gets "+"; a negative one keeps its own
		// "-".
		if (offset != null && offset != 0) {
			sb.append(" (").append(offset > 0 ? "+" : "").append(offset).append(")");
		}
		return sb.toString();
	}

	/**
	 * Decimal degrees to degrees, minutes and seconds, e.g. 41°09'02.43" N 8°36'40.56" W.
	 */
	public static String getDMScoordinatesFromDD(Double latitude, Double longitude) {
		// Both values are unboxed, so null coordinates throw NullPointerException.
		return toDMS(latitude, "N", "S") + " " + toDMS(longitude, "E", "W");
	}

	private static String toDMS(double degrees, String positive, String negative) {
		// Rounds once to hundredths of an arc second (3600 × 100 per degree), so seconds never
		// print as 60.00. For example, 41.150675 gives 14814243, which splits into 41°, 09' and
		// 02.43". Locale.US keeps the decimal point.
		long hundredths = Math.round(Math.abs(degrees) * 360000);
		return String.format(Locale.US, "%d\u00b0%02d'%05.2f\" %s", hundredths / 360000, hundredths / 6000 % 60,
				hundredths % 6000 / 100.0, degrees < 0 ? negative : positive);
	}
}
