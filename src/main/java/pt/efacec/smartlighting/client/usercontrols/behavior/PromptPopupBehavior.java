/*
 * Links a component to a popup dialog. The constructors settle the popup id, the title, the
 * JavaScript for the OK and cancel actions, and the button labels. bind makes the host render its
 * id. renderHead loads the behavior's CSS and script, fills the PromptPopupBehavior.tpl template
 * with those values and the host id, and runs the result on dom ready.
 */
package pt.efacec.smartlighting.client.usercontrols.behavior;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.request.resource.PackageResourceReference;
import org.apache.wicket.util.template.PackageTextTemplate;

import pt.efacec.smartlighting.client.utils.AsIsTextTemplateDecorator;

public class PromptPopupBehavior extends Behavior {

	private static final long serialVersionUID = -2801732602680306817L;

	private String popupId;
	private String okFunction;
	private String cancelFunction;
	private String dialogTitle;
	private String okLabel;
	private String cancelLabel;
	
	public PromptPopupBehavior(WebMarkupContainer popupPanel, String dialogTitle, Form<?> form) {
		// Both markup ids are read at construction; the OK action submits the form found by its
		// id, and the cancel action stays null.
		this(popupPanel.getMarkupId(), dialogTitle, String.format("function() { $('#%s').submit(); }", form.getMarkupId()), null, null, null);
	}
	
	public PromptPopupBehavior(String popupId, String dialogTitle, String okFunction, String cancelFunction) {
		this(popupId, dialogTitle, okFunction, cancelFunction, null, null);
	}
	
	public PromptPopupBehavior(String popupId, String dialogTitle, String okFunction, String cancelFunction, String okLabel, String cancelLabel) {
		this.popupId = popupId;
		this.okFunction = okFunction;
		this.cancelFunction = cancelFunction;
		this.dialogTitle = dialogTitle;
		// A missing label is resolved now, from the dialog.ok or dialog.cancel resource key with
		// no component, so it uses the locale in effect at construction rather than at render.
		this.okLabel = okLabel == null ? new StringResourceModel("dialog.ok", (Component) null, null, new Object[0]).getObject() : okLabel; 
		this.cancelLabel = cancelLabel == null ? new StringResourceModel("dialog.cancel", (Component) null, null, new Object[0]).getObject() : cancelLabel;
	}
	
	@Override
	public void bind(Component component) {
		 component.setOutputMarkupId(true);
	}

	/* (non-Javadoc)
	 * @see org.apache.wicket.behavior.Behavior#renderHead(org.apache.wicket.Component, org.apache.wicket.markup.html.IHeaderResponse)
	 */
	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		 response.renderCSSReference(new PackageResourceReference(PromptPopupBehavior.class, "PromptPopupBehavior.css"));
		 response.renderJavaScriptReference(new PackageResourceReference(PromptPopupBehavior.class, "PromptPopupBehavior.js"));
		 
		final PackageTextTemplate jsTemplate = new PackageTextTemplate(PromptPopupBehavior.class, "PromptPopupBehavior.tpl");
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("id", component.getMarkupId());
		parameters.put("dialogId", popupId);
		// String.valueOf turns a null function into the text "null" in the filled template.
		parameters.put("okFunction", String.valueOf(okFunction));
		parameters.put("cancelFunction", String.valueOf(cancelFunction));
		parameters.put("dialogTitle", dialogTitle);
		parameters.put("okLabel", okLabel);
		parameters.put("cancelLabel", cancelLabel);
		 
		// The template is wrapped in AsIsTextTemplateDecorator, and the map above supplies its
		// variables.
		String js = new AsIsTextTemplateDecorator(jsTemplate).asString(parameters);
		response.renderOnDomReadyJavaScript(js);
	}
	
}
