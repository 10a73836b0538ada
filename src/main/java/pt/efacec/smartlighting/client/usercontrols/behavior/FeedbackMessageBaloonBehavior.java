package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.request.resource.PackageResourceReference;
import org.apache.wicket.util.string.Strings;

import pt.efacec.smartlighting.client.usercontrols.PromptPanel;
import pt.efacec.smartlighting.client.utils.Utils;

/**
 * Shows the feedback message of a component (e.g. a validation error) in a
 * balloon next to it and marks the component with the css class "error".
 * The message is marked rendered, so the page's JGrowlBehavior does not
 * repeat it; the message of a field of a PromptPanel, hidden when the page
 * shows again, is left to the page's notification.
 */
public class FeedbackMessageBaloonBehavior extends Behavior {

	private static final long serialVersionUID = 1L;

	/**
	 * Each value is the position name passed to the balloon script.
	 */
	public enum EPosition {
		LEFT("left"),
		RIGHT("right"),
		TOP("top"),
		BOTTOM("bottom");

		private String position;

		private EPosition(String position) {
			this.position = position;
		}

		public String value() {
			return position;
		}
	}

	private EPosition[] positions;
	private String message;

	/**
	 * With no positions, the script's default placement is used.
	 */
	public FeedbackMessageBaloonBehavior(EPosition... positions) {
		this.positions = positions;
	}

	@Override
	public void bind(Component component) {
		component.setOutputMarkupId(true);
	}

	@Override
	public void onConfigure(Component component) {
		super.onConfigure(component);
		// The message is recomputed on every configure. It is marked rendered so the page
		// notification does not show it twice. Fields inside a PromptPanel are skipped.
		FeedbackMessage feedback = component.getFeedbackMessage();
		message = null;
		if (feedback != null && feedback.getMessage() != null && component.findParent(PromptPanel.class) == null) {
			message = feedback.getMessage().toString();
			feedback.markRendered();
		}
	}

	@Override
	public void onComponentTag(Component component, ComponentTag tag) {
		super.onComponentTag(component, tag);
		if (message != null) {
			// Appended with a space, so existing classes are kept.
			tag.append("class", "error", " ");
		}
	}

	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		if (message != null) {
			// The balloon script lives in HintBehavior's package.
			response.renderJavaScriptReference(new PackageResourceReference(HintBehavior.class, "jquery.bt.min.js"));
			StringBuilder sb = new StringBuilder("$('#").append(component.getMarkupId()).append("').bt(\"")
					.append(Utils.escapeSingleQuote(Strings.escapeMarkup(message).toString())).append("\", {");
			if (positions != null && positions.length > 0) {
				sb.append("positions: [");
				for (int i = 0; i < positions.length; i++) {
					sb.append(i > 0 ? ", '" : "'").append(positions[i].value()).append("'");
				}
				sb.append("], ");
			}
			sb.append("hoverIntentOpts: {interval: 300}, shrinkToFit: true, fill: '#FFCCCC', strokeStyle: '#CC7A7A'});");
			response.renderOnDomReadyJavaScript(sb.toString());
		}
	}

	@Override
	public void detach(Component component) {
		super.detach(component);
		// Cleared after the request, so a stale message cannot mark a later render.
		message = null;
	}
}
