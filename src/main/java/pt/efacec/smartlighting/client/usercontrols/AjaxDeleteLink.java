package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.calldecorator.AjaxPreprocessingCallDecorator;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;

import pt.efacec.smartlighting.client.utils.Utils;

/**
 * An ajax link that asks for confirmation before
 * executing its action.
 *  
 * @param <T>
 */
public abstract class AjaxDeleteLink<T> extends SLAjaxLink<T> {

	private static final long serialVersionUID = -3060521226131397532L;

	/**
	 * Read each time the confirmation script is built, so a changing model changes the message.
	 */
	IModel<String> confirmationMessage;
	
	/**
	 * Constructor accepting a model.
	 * @param id the component id
	 * @param model the model
	 * @param confirmationMessage
	 */
	public AjaxDeleteLink(String id, IModel<T> model, IModel<String> confirmationMessage) {
		super(id, model);
		this.confirmationMessage = confirmationMessage;
	}
	
	/**
	 * Constructor.
	 * @param id the component id
	 * @param confirmationMessage
	 */
	public AjaxDeleteLink(String id, String confirmationMessage) {
		// Wraps the text in a model and delegates to the constructor that gives the link no model
		// of its own.
		this(id, new Model<String>(confirmationMessage));
	}
	
	/**
	 * Constructor not accepting a model.
	 * @param id the component id
	 * @param confirmationMessage
	 */
	public AjaxDeleteLink(String id, IModel<String> confirmationMessage) {
		super(id);
		this.confirmationMessage = confirmationMessage;
	}
									
	/**
	 * The original Ajax script is placed inside the jConfirm callback, so the request runs only
	 * when r is true.
	 */
	@Override
	protected IAjaxCallDecorator getAjaxCallDecorator() {

		return new AjaxPreprocessingCallDecorator(super
				.getAjaxCallDecorator()) {

			private static final long serialVersionUID = -6326188144748902691L;

			@Override
			public CharSequence preDecorateScript(CharSequence script) {
				// Button labels and title are inserted unescaped between single quotes, so those
				// resource texts must not contain single quotes; the message is escaped.
				ResourceModel cancel = new ResourceModel("button.cancel");
				ResourceModel ok = new ResourceModel("button.ok");
				ResourceModel title = new ResourceModel("confirmation.title");
				return "$.alerts.cancelButton = '&nbsp;"
						+ cancel.getObject()
						+ "&nbsp;';" +
						"$.alerts.okButton = '&nbsp;"
						+ ok.getObject()
						+ "&nbsp;';"
						+ "if(!jConfirm('"
						+ Utils.escapeSingleQuote((String) confirmationMessage.getObject())
						+ "', '"
						+ title.getObject()
						+ "', function(r) { if (r) {"
						+ script
						+ "}})) return false;";
			}
		};
	}
	
}
