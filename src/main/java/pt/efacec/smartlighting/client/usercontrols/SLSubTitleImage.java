/*
 * Image served from the application's subtitle image resource, with the text passed as the "val"
 * page parameter. setSubtitle swaps in new parameters so the same component can show different
 * text.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.markup.html.image.Image;

import pt.efacec.smartlighting.SmartLightingApp;
import pt.efacec.smartlighting.client.utils.Utils;

public class SLSubTitleImage extends Image{
	private static final long serialVersionUID = 1L;

	public SLSubTitleImage(String id, String msg) {
		super(id, SmartLightingApp.IMG_SUB_TITLE_REF, Utils.parameters("val", msg));		
	}

	public void setSubtitle(String subtitle) {
		setImageResourceReference(SmartLightingApp.IMG_SUB_TITLE_REF, Utils.parameters("val", subtitle));
	}	
}
