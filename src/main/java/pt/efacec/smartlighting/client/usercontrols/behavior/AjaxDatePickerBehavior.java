package pt.efacec.smartlighting.client.usercontrols.behavior;

import java.util.Date;

/**
 * Date picker for fields rendered by Ajax (e.g. in a modal window), opening
 * on a default date while the field is empty.
 */
public class AjaxDatePickerBehavior extends DatePickerBehavior {

	private static final long serialVersionUID = 1L;

	private Date defaultDate;

	public AjaxDatePickerBehavior(Date defaultDate) {
		this.defaultDate = defaultDate;
	}

	@Override
	protected String getOptions() {
		// Adds defaultDate after the inherited options. It applies while the field is empty.
		return super.getOptions() + ", defaultDate: " + toJavaScript(defaultDate);
	}
}
