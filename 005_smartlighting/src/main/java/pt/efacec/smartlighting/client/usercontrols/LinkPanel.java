package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;

/**
 * A link showing a text, for table cells and labels.
 */
public abstract class LinkPanel extends Panel {

	private static final long serialVersionUID = 1L;

	public LinkPanel(String id, String label) {
		super(id);

		Link<Void> link = new Link<Void>("link") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick() {
				LinkPanel.this.onClick();
			}
		};
		link.add(new Label("name", label));
		add(link);
	}

	public abstract void onClick();
}
