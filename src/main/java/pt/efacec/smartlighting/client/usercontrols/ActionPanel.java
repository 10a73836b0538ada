/*
 * Panel that shows a text label with id "name" inside a link with id "link". A non-null page class
 * gives a bookmarkable link to that page with the given parameters. Otherwise the link is a plain
 * one whose click calls this panel's onClick. Both constructors finish through build.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.Page;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

public class ActionPanel<T> extends Panel {

	private static final long serialVersionUID = 3792941327161039935L;

	protected Link<T> link;
	
	protected Label label;

	/**
	 * Default used by plain links only: a panel built without a page class must override this, or
	 * a click throws UnsupportedOperationException.
	 */
	public void onClick() {
		throw new UnsupportedOperationException("ActionPanel "
				+ getClass() + " does not support onClick()");
	}

	public ActionPanel(String id, IModel<T> entryModel, String label) {
		super(id, entryModel);

		link = new Link<T>("link") {

			private static final long serialVersionUID = 1861539119760800775L;

			@Override
			public void onClick() {
				ActionPanel.this.onClick();
			}

		};

		build(link, label);
	}

	public <C extends Page> ActionPanel(String id, IModel<T> entryModel,
			String label, Class<C> clazz, PageParameters parameters) {
		super(id, entryModel);

		if (clazz != null) {
			link = new BookmarkablePageLink<T>("link", clazz, parameters);
		} else {
			link = new Link<T>("link") {

				private static final long serialVersionUID = 1861539119760800775L;

				@Override
				public void onClick() {
					ActionPanel.this.onClick();
				}

			};
		}

		build(link, label);
	}
	
	private void build(Link<T> link, String label) {
		add(link);
		
		this.label = new Label("name", label);
		link.add(this.label);
	}
}
