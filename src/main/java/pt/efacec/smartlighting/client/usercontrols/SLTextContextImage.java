/*
 * Context-relative image whose URL is app/imgstatic with the given path appended, as given, as the
 * id query parameter.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.markup.html.image.ContextImage;

public class SLTextContextImage extends ContextImage {
	private static final long serialVersionUID = 1L;

	public SLTextContextImage(String id, String path) {
		super(id, "app/imgstatic?id=" + path);
	}
}
