/*
 * Image served from the application's title image resource, with msg passed as the "val" page
 * parameter. The text is fixed at construction.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.markup.html.image.Image;

import pt.efacec.smartlighting.SmartLightingApp;
import pt.efacec.smartlighting.client.utils.Utils;

public class SLTitleImage extends Image{
	private static final long serialVersionUID = 1L;

	public SLTitleImage(String id, String msg) {
		super(id, SmartLightingApp.IMG_TITLE_REF, Utils.parameters("val", msg));		
	}
}
