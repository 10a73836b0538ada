/*
 * Ajax prompt dialog built from a form with a message label and one text input, shown on the
 * client by the showPromptPopup JavaScript function that renderHead loads. A caller invokes show
 * with an AjaxRequestTarget, which refreshes the input and appends the popup call. The popup's
 * confirm callback submits the form, and the form's onSubmit hands off to the subclass's onSubmit,
 * where getInputString reads the entered text. The form's constructor assigns the panel's
 * promptInput field, so the getters depend on the form being built first in the panel constructor.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.request.resource.PackageResourceReference;

import pt.efacec.smartlighting.client.usercontrols.behavior.PromptPopupBehavior;
import pt.efacec.smartlighting.client.utils.Utils;

public abstract class PromptPanel extends Panel {
	private static final long serialVersionUID = 1L;
	private PromptForm form;
	private TextField<String> promptInput;
	private String title;
	private IModel<String> okLabel;
	private IModel<String> cancelLabel;
	
	@Override
	public void renderHead(IHeaderResponse response) {
		// The script is referenced on every render of the panel so that showPromptPopup exists
		// before show appends a call to it.
		response.renderJavaScriptReference(new PackageResourceReference(
				PromptPopupBehavior.class, 
				"PromptPopupBehavior.js"));		
	}

	public PromptPanel(String id, String title, String message,
			String label) {
		this(id, title, message, label,  null, null, false);
	}
	
	public PromptPanel(String id, String title, String message,
			String label,  boolean mandatory) {
		this(id, title, message, label, null, null, mandatory);
	}
	
	public PromptPanel(String id, String title, String message,
			String label,  String okLabel, String cancelLabel) {
		this(id, title, message, label,  okLabel, cancelLabel, false);
	}
	
	@SuppressWarnings("unchecked")
	public PromptPanel(String id, String title, String message,
			String label,  String okLabel, String cancelLabel, boolean mandatory) {
		super(id);
		// The panel needs a markup id because show passes getMarkupId() to the popup script.
		setOutputMarkupId(true);
		form = new PromptForm("promptForm", message, label, mandatory);
		add(form);
		this.title = title;
		
		// When no label text is given, button captions come from the "okLabel" and "cancelLabel"
		// resource keys resolved against this panel. They are only read when show builds the
		// script.
		this.okLabel = okLabel != null ? Model.of(okLabel) : 
							new StringResourceModel("okLabel", this, null);
		this.cancelLabel = cancelLabel != null ? Model.of(cancelLabel) :
							new StringResourceModel("cancelLabel", this, null);
	}
	
	public class PromptForm extends Form<Object> {
		private static final long serialVersionUID = 4934004027876063295L;

		@SuppressWarnings("unchecked")
		public PromptForm(String id, String message, String label, boolean mandatory) {
			super(id);
			
			setOutputMarkupId(true);
			
			add (new Label("promptMessage", message));
			
			// mandatory picks MandatoryTextField instead of a plain TextField. Both start with an
			// empty string model.
			if (mandatory) {
				promptInput = new MandatoryTextField<String>("promptInput", new Model(""));
			}
			else {
				promptInput = new TextField<String>("promptInput", new Model(""));
			}
				
			if (label != null)
				promptInput.setLabel(Model.of(label));
			
			// The input needs a markup id so that target.add(promptInput) in show can repaint it.
			promptInput.setOutputMarkupId(true);
			add (promptInput);
		}

		@Override
		protected void onSubmit() {
			PromptPanel.this.onSubmit();
		}
	}
	
	protected abstract void onSubmit();
	
	public Form<?> getForm() {
		return form;
	}
	
	public TextField<String> getInputField() {
		return promptInput;
	}
	
	public String getInputString() {
		return promptInput.getDefaultModelObjectAsString();
	}
	
	public void show(AjaxRequestTarget target, String value) {
		// A null value clears the field to "" rather than keeping the previous entry.
		if (value != null) {
			promptInput.setDefaultModelObject(value);
		}else  {
			promptInput.setDefaultModelObject("");
		}

		target.add(promptInput);
		// The call passes the panel id, a callback that submits the form by its markup id, null,
		// and then the title and the two button labels. Each of these is run through
		// Utils.escapeSingleQuote because it sits inside a single-quoted JS argument.
		String js = String.format("showPromptPopup('%s', function() { $('#%s').submit(); }, null, '%s', '%s', '%s');", 
				getMarkupId(), form.getMarkupId(), 
				Utils.escapeSingleQuote(title),
				Utils.escapeSingleQuote(okLabel.getObject()),
				Utils.escapeSingleQuote(cancelLabel.getObject()));
		target.appendJavaScript(js);
	}
}
