/*
 * Markup container whose class attribute can be set from code and is written on each render.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.WebMarkupContainer;

public class WebMarkupContainerCss extends WebMarkupContainer {
	private static final long serialVersionUID = 4179872215631562195L;
	
	private String cssClass;
	
	public WebMarkupContainerCss(String id) {
		super(id);
	}
	
	@Override
	protected void onComponentTag(ComponentTag tag) {
		super.onComponentTag(tag);
		// A null cssClass leaves the markup's class as it is. A non-null value replaces the whole
		// attribute rather than appending to it.
		if (cssClass != null) {
			tag.getAttributes().put("class", cssClass);
		}
	}
	
	public String getCssClass() {
		return cssClass;
	}
	
	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}
}
