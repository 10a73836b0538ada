/*
 * A panel holding a single ContextImage "image", whose path is resolved against the web
 * application's context.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.panel.Panel;

/**
 * A context image, for table cells.
 */
public class ImagePanel extends Panel {

	private static final long serialVersionUID = 1L;

	public ImagePanel(String id, String contextImagePath) {
		super(id);
		add(new ContextImage("image", contextImagePath));
	}
}
