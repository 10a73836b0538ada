package pt.efacec.smartlighting.client.usercontrols.behavior;

import java.util.Calendar;
import java.util.Date;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.request.resource.PackageResourceReference;

/**
 * jQuery UI date picker (dd-mm-yy, i.e. dd-MM-yyyy) on a date text field.
 */
public class DatePickerBehavior extends Behavior {

	private static final long serialVersionUID = 1L;

	@Override
	public void bind(Component component) {
		// The markup id must be rendered so the script can find the field by id.
		component.setOutputMarkupId(true);
	}

	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		response.renderCSSReference(new PackageResourceReference(DatePickerBehavior.class, "jquery-ui.min.css"));
		response.renderJavaScriptReference(new PackageResourceReference(DatePickerBehavior.class, "jquery-ui.min.js"));
		// The picker is set up on every render, including Ajax updates of the field.
		response.renderOnDomReadyJavaScript(new StringBuilder("$('#").append(component.getMarkupId())
				.append("').datepicker({").append(getOptions()).append("});").toString());
	}

	/**
	 * @return the date picker options, as a JavaScript object's members
	 */
	protected String getOptions() {
		// In jQuery UI "yy" is a four-digit year, so this matches the dd-MM-yyyy pattern in
		// Formats.
		return "dateFormat: 'dd-mm-yy'";
	}

	/**
	 * @return a JavaScript Date of the given day, or null
	 */
	protected static String toJavaScript(Date date) {
		if (date == null) {
			return "null";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH is zero-based, as in the JavaScript Date constructor, so March gives
		// month 2. Fields are read in the server's default time zone.
		return String.format("new Date(%d, %d, %d)", c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}
}
