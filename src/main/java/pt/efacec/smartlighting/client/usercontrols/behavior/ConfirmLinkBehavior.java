package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.request.resource.PackageResourceReference;

import pt.efacec.smartlighting.client.utils.Utils;

/**
 * Asks for confirmation before a link runs its action. The click does
 * nothing while the link has the disabled css class; when a required css
 * class is given, the confirmation is asked only while the link has it.
 * The existing onclick (e.g. of a submit link) runs after the confirmation;
 * without one, the link's href is followed.
 */
public class ConfirmLinkBehavior extends Behavior {

	private static final long serialVersionUID = 1L;

	private String message;
	private String disabledClass;
	private String requiredClass;

	public ConfirmLinkBehavior(String message) {
		this(message, null, null);
	}

	public ConfirmLinkBehavior(String message, String disabledClass) {
		this(message, disabledClass, null);
	}

	public ConfirmLinkBehavior(String message, String disabledClass, String requiredClass) {
		this.message = message;
		this.disabledClass = disabledClass;
		this.requiredClass = requiredClass;
	}

	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		response.renderCSSReference(new PackageResourceReference(ConfirmLinkBehavior.class, "ConfirmLinkBehavior.css"));
		response.renderJavaScriptReference(new PackageResourceReference(ConfirmLinkBehavior.class, "ConfirmLinkBehavior.js"));
	}

	@Override
	public void onComponentTag(Component component, ComponentTag tag) {
		super.onComponentTag(component, tag);
		// A disabled component keeps its tag as rendered, with no confirmation.
		if (!component.isEnabledInHierarchy()) {
			return;
		}
		String action = tag.getAttribute("onclick");
		// Without an onclick, the href is followed only after the user confirms.
		if (action == null) {
			action = "window.location.href=this.href;";
		}
		// The original action is wrapped in a function that confirmAction calls on OK. It is
		// inserted as code, not escaped. Every text argument is escaped for a single-quoted
		// literal, and a null class arrives as ''. The click returns confirmAction's result.
		tag.put("onclick", String.format("return confirmAction(this, '%s', '%s', '%s', '%s', '%s', '%s', function() { %s });",
				Utils.escapeSingleQuote(message),
				Utils.escapeSingleQuote(new ResourceModel("confirmation.title").getObject()),
				Utils.escapeSingleQuote(new ResourceModel("button.ok").getObject()),
				Utils.escapeSingleQuote(new ResourceModel("button.cancel").getObject()),
				Utils.escapeSingleQuote(disabledClass), Utils.escapeSingleQuote(requiredClass), action));
	}
}
