package pt.efacec.smartlighting.client.usercontrols.behavior;

import java.util.Date;

/**
 * Date picker that copies the picked date into another date field when
 * that one is empty or earlier (e.g. the end of a period follows its start).
 */
public class DatePickerCopyDateBehavior extends AjaxDatePickerBehavior {

	private static final long serialVersionUID = 1L;

	private String targetMarkupId;

	public DatePickerCopyDateBehavior(String targetMarkupId, Date date) {
		super(date);
		this.targetMarkupId = targetMarkupId;
	}

	@Override
	protected String getOptions() {
		// The target is found by markup id and gets the picked text only when it is empty or
		// earlier. An equal date is left unchanged.
		return super.getOptions() + ", onSelect: function(text) { var t = $('#" + targetMarkupId
				+ "'); var end = t.datepicker('getDate'); if (end == null || end < $(this).datepicker('getDate')) { t.val(text); } }";
	}
}
