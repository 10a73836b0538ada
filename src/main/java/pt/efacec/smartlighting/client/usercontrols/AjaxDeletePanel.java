/*
 * Panel wrapping a confirming delete link with CSS class "remover" and a "name" label. A confirmed
 * click hands the Ajax target to the abstract onClick.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;

public abstract class AjaxDeletePanel extends Panel {

	private static final long serialVersionUID = -2984167959545329623L;

	/**
	 * This initializer runs after super(id) and before the constructor body, so the link already
	 * exists when the constructor adds it; the fixed Portuguese text is its confirmation message.
	 */
	protected AjaxDeleteLink<String> link = new AjaxDeleteLink<String>("link", 
			new Model<String>("O registo ser\u00e1 eliminado.<br>Deseja continuar?")) {

		private static final long serialVersionUID = 8161234984285317930L;

		@Override
		public void onClick(AjaxRequestTarget target) {
			AjaxDeletePanel.this.onClick(target);
		}
	};

	public AjaxDeletePanel(String id, String label) {
		super(id);

		link.add(new AttributeModifier("class", new Model<String>("remover")));
		add(link);

		setOutputMarkupId(true);
		
		link.add(new Label("name", label));
	}

	public abstract void onClick(AjaxRequestTarget target);
}
