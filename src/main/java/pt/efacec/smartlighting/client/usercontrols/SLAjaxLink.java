/*
 * Ajax link whose generated click script first stops the DOM click event from bubbling, so
 * handlers on enclosing elements do not also fire when the link is clicked.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.calldecorator.AjaxPreprocessingCallDecorator;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.model.IModel;

public abstract class SLAjaxLink<T>  extends AjaxLink<T>{
	private static final long serialVersionUID = -2173027964062769072L;

	public SLAjaxLink(String id) {
		super(id);
	}

	public SLAjaxLink(String id, IModel<T> model) {
		super(id, model);
	}
	
	@Override
	protected IAjaxCallDecorator getAjaxCallDecorator() {
		// Wraps the parent's decorator so its decoration is kept, while the stop code is prepended
		// and runs before the Ajax call.
		return new AjaxPreprocessingCallDecorator(super.getAjaxCallDecorator()) {

			private static final long serialVersionUID = -6326188144748902691L;

			@Override
			public CharSequence preDecorateScript(CharSequence script) {
				// Setting cancelBubble is the fallback for browsers whose event object lacks
				// stopPropagation.
				return new StringBuilder("if(event.stopPropagation) {event.stopPropagation();} else {event.cancelBubble = true;}")
						.append(script).toString();
			}
		};
	}
}
