/*
 * A border whose body is shown or hidden by an Ajax toggle link. The collapsed flag is the shared
 * state. A click flips it and repaints the whole border, onConfigure turns it into the body
 * container's visibility, and the link's label reads it to show showLabel while collapsed and
 * hideLabel while expanded.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.border.Border;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * Border whose body can be shown and hidden with a toggle link ("toggle").
 */
public class CollapsibleBorder extends Border {

	private static final long serialVersionUID = 1L;

	private boolean collapsed;

	public CollapsibleBorder(String id, final IModel<String> hideLabel, final IModel<String> showLabel, boolean collapsed) {
		super(id);
		this.collapsed = collapsed;
		// Needed so that target.add can repaint the border by Ajax.
		setOutputMarkupId(true);

		AjaxLink<Void> toggle = new AjaxLink<Void>("toggle") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				CollapsibleBorder.this.collapsed = !CollapsibleBorder.this.collapsed;
				target.add(CollapsibleBorder.this);
			}
		};
		toggle.add(new Label("toggleLabel", new AbstractReadOnlyModel<String>() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getObject() {
				return CollapsibleBorder.this.collapsed ? showLabel.getObject() : hideLabel.getObject();
			}
		}));
		// Added to the border's own markup, not to the body, so the link stays visible while the
		// body is hidden.
		addToBorder(toggle);
	}

	@Override
	protected void onConfigure() {
		super.onConfigure();
		// Runs before each render, so after a toggle the body follows the new flag.
		getBodyContainer().setVisible(!collapsed);
	}
}
