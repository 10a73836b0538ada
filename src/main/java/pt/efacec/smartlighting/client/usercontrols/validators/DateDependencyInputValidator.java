package pt.efacec.smartlighting.client.usercontrols.validators;

import java.util.Date;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.validation.AbstractFormValidator;

/**
 * Checks that an end date is not before a begin date (an empty date is not
 * checked). Added to a component inside a form, it registers itself with
 * that form, since only a form's own validators run.
 */
public class DateDependencyInputValidator extends AbstractFormValidator {

	private static final long serialVersionUID = 1L;

	private FormComponent<Date> begin;
	private FormComponent<Date> end;
	private boolean allowEqual;

	/**
	 * @param allowEqual whether the end may be the same as the begin
	 */
	public DateDependencyInputValidator(FormComponent<Date> begin, FormComponent<Date> end, boolean allowEqual) {
		this.begin = begin;
		this.end = end;
		this.allowEqual = allowEqual;
	}

	@Override
	public void bind(Component component) {
		super.bind(component);
		if (!(component instanceof Form)) {
			// The component must sit inside a form, otherwise findParent returns null. A form's
			// own validators are the only ones run.
			component.findParent(Form.class).add(this);
		}
	}

	@Override
	public FormComponent<?>[] getDependentFormComponents() {
		// Listing both fields makes the form skip this check while either of them is invalid.
		return new FormComponent<?>[] { begin, end };
	}

	@Override
	public void validate(Form<?> form) {
		Date b = begin.getConvertedInput();
		Date e = end.getConvertedInput();
		// With allowEqual, only an earlier end fails. Without it, an equal end fails too.
		if (b != null && e != null && (allowEqual ? e.before(b) : !e.after(b))) {
			// The error is reported on the end field.
			error(end);
		}
	}
}
