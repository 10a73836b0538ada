/*
 * Panel holding an Ajax link with id "link" and a "name" label inside it. A click passes the
 * AjaxRequestTarget to the abstract onClick, and getLink and getLabel expose both components.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;

public abstract class AjaxLinkPanel extends Panel {

	private static final long serialVersionUID = 327661416991241155L;

	protected AjaxLink<String> link;
	
	protected Label label;

	public abstract void onClick(AjaxRequestTarget target);

	public AjaxLinkPanel(String id, String label) {
		this(id, label, null);
	}

	public AjaxLinkPanel(String id, String text, String sclass) {
		super(id);

		setOutputMarkupId(true);

		link = new AjaxLink<String>("link") {

			private static final long serialVersionUID = 8011613269704601449L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				AjaxLinkPanel.this.onClick(target);
			}
		};

		// With a null class, as the two-argument constructor passes, no class attribute is added
		// and the markup's own class stays.
		if (sclass != null) {
			link.add(new AttributeModifier("class", new Model<String>(sclass)));
		}
		
		add(link);

		label = new Label("name", text);
		link.add(label);
	}

	public AjaxLink<String> getLink() {
		return link;
	}
	
	public Label getLabel() {
		return label;
	}
}
