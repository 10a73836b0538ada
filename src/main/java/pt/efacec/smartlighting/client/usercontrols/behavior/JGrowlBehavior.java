/*
 * Collects Wicket feedback messages and turns them into JavaScript calls that show notifications
 * in the browser. On a full render, renderHead loads a stylesheet and script from
 * ConfirmLinkBehavior's package and queues the calls on dom ready. On an Ajax request, respond
 * appends them to the target. Both paths go through renderFeedback, which merges session messages
 * with those from a model created in beforeRender. The static feedbackJsCall groups the messages
 * by level and marks each one rendered so it is not shown twice.
 */
package pt.efacec.smartlighting.client.usercontrols.behavior;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.wicket.Component;
import org.apache.wicket.Session;
import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.FeedbackMessages;
import org.apache.wicket.feedback.FeedbackMessagesModel;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.request.resource.PackageResourceReference;

import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.toolkit.misc.Strings;

/**
 * AjaxBehavior which overloads the wicket feedback panel for the jgrowl library
 *
 */
public class JGrowlBehavior extends AbstractDefaultAjaxBehavior {

	private static final long serialVersionUID = 1L;
	private FeedbackMessagesModel feedbackModel;
	
	@Override
	public void beforeRender(final Component component) {
		super.beforeRender(component);
		
		// Recreated before every render of the host component, so the model follows the component
		// currently rendering.
		this.feedbackModel = new FeedbackMessagesModel(component);
	}
	
	@Override
	protected void respond(AjaxRequestTarget target) {
		final String feedbackMsg = renderFeedback();
		if(!Strings.isEmpty(feedbackMsg)){
			// Nothing is appended when there are no unrendered messages left.
			target.appendJavaScript(feedbackMsg);
		};
	}
		
	@Override
	public void renderHead(final Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		response.renderCSSReference(new PackageResourceReference(ConfirmLinkBehavior.class, "ConfirmLinkBehavior.css"));
		response.renderJavaScriptReference(new PackageResourceReference(ConfirmLinkBehavior.class, "ConfirmLinkBehavior.js"));
		final String feedbackMsg = renderFeedback();
		
		if(!Strings.isEmpty(feedbackMsg)){
			response.renderOnDomReadyJavaScript(feedbackMsg);
		}
	}

	private String renderFeedback(){
		List<FeedbackMessage> allMessages = new ArrayList<FeedbackMessage>();
		
		//current component
		getComponent().getFeedbackMessage();
		//all app for other components in the page
		FeedbackMessages fm2 = Session.get().getFeedbackMessages();
		for(FeedbackMessage message : fm2){
			allMessages.add(message);
		}
		
		//get from the model
		allMessages.addAll(getFeedbackMessages());
		
		// Session messages come first, then the model's; those already marked rendered are skipped
		// by feedbackJsCall.
		return feedbackJsCall(allMessages);
	}
	
	/**
	 * Static entry point for callers outside the behavior: it gathers the component's own message,
	 * if it has one, plus the session messages.
	 */
	public static String feedbackJsCall(final Component component){
		List<FeedbackMessage> allMessages = new ArrayList<FeedbackMessage>();
		//current component
		FeedbackMessage fm  = component.getFeedbackMessage();
		if(fm != null){
			allMessages.add(fm);
		}
		
		//all app for other components in the page
		FeedbackMessages fms = Session.get().getFeedbackMessages();
		for(FeedbackMessage message : fms){
			allMessages.add(message);
		}
		
		return feedbackJsCall(allMessages);
	}
	
	public static String feedbackJsCall(final List<FeedbackMessage> messages){
				
		StringBuilder warn = new StringBuilder();
		StringBuilder info = new StringBuilder();
		StringBuilder fatal = new StringBuilder();
		
		for(FeedbackMessage message : messages){
			// Every message handled here is marked rendered below, including levels that match no
			// branch; those are dropped without output.
			if(!message.isRendered()){
				Serializable serializable = message.getMessage();
				// A null message body becomes an empty item, and the text is markup-escaped before
				// it goes into the HTML list.
				String msg = serializable == null ? "" : org.apache.wicket.util.string.Strings.escapeMarkup(serializable.toString()).toString();
				if(message.getLevel() == FeedbackMessage.INFO){
					info.append("<li>").append(msg);
				}else if(message.getLevel() == FeedbackMessage.WARNING || 
						  message.getLevel() == FeedbackMessage.ERROR){
					warn.append("<li>").append(msg);
				}else if(message.getLevel() == FeedbackMessage.FATAL){
					// Only fatal items are separated with <br>, because they are not wrapped in a
					// list.
					if(fatal.length() > 0){
						fatal.append("<br>");
					}
					fatal.append("<li>").append(msg);
										}
				
				message.markRendered();
			}
		}
		// The output order is fixed: info, then warning and error together, then fatal. For one
		// INFO "Saved" and one ERROR "Bad", the result is notifica(title, '<ul><li>Saved</ul>');
		// followed by avisa(title, '<ul><li>Bad</ul>');.
		StringBuilder js = new StringBuilder();
		if(info.length() > 0){
			js.append(infoJsCall(info.toString()));
		}
		if(warn.length() > 0){
			js.append(warnJsCall(warn.toString()));
		}
		if(fatal.length() > 0){
			js.append(fatalJsCall(fatal.toString()));
		}
		
		return js.toString();
	}
	
	public static String infoJsCall(final String msg){
		return String.format("notifica('%s', '<ul>%s</ul>');", getBundle().getString("title.information"), Utils.escapeSingleQuote(msg));
	}
	
	public static String warnJsCall(final String msg){
		return String.format("avisa('%s', '<ul>%s</ul>');", getBundle().getString("title.warning"), Utils.escapeSingleQuote(msg));
	}
	
	public static String fatalJsCall(final String msg){
		// Unlike the other two calls, this one passes the message first and the title second.
		return String.format("jAlert('%s', '%s');", Utils.escapeSingleQuote(msg), 
				getBundle().getString("title.error"));
	}
	
	private static ResourceBundle getBundle(){
		// Loads a bundle named after this class's full name, in the session locale; a missing
		// title key throws MissingResourceException.
		return ResourceBundle.getBundle(JGrowlBehavior.class.getName(), SLSession.get().getLocale());
	}
	
	private List<FeedbackMessage> getFeedbackMessages(){
		// Returns an empty list until beforeRender has run.
		return feedbackModel == null ? new ArrayList<FeedbackMessage>() : feedbackModel.getObject();
	}
}
