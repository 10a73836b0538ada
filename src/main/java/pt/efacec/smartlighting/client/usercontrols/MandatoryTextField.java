/*
 * A text field that passes itself to Utils.makeMandatory when it is built; what that sets is
 * decided there.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.IModel;

import pt.efacec.smartlighting.client.utils.Utils;

/**
 * A required text field, marked as mandatory.
 */
public class MandatoryTextField<T> extends TextField<T> {

	private static final long serialVersionUID = 1L;

	public MandatoryTextField(String id, IModel<T> model) {
		super(id, model);
		Utils.makeMandatory(this);
	}
}
