/*
 * Shows placeholder text inside a component through the jQuery watermark plugin. bind records the
 * component's rendered id. renderHead loads the plugin and queues a dom-ready call that passes the
 * message and the watermark CSS class.
 */
package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.request.resource.PackageResourceReference;

public class WatermarkBehavior extends Behavior {

	private static final long serialVersionUID = -2801732602680306817L;
	
	private String id;
	private String msg;
	
	public WatermarkBehavior(String msg) {
		this.msg = msg;
	}
	
	@Override
	public void bind(Component component) {
		 component.setOutputMarkupId(true);
		 this.id = component.getMarkupId();
	}
	
	/* (non-Javadoc)
	 * @see org.apache.wicket.behavior.Behavior#renderHead(org.apache.wicket.Component, org.apache.wicket.markup.html.IHeaderResponse)
	 */
	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		response.renderJavaScriptReference(new PackageResourceReference(WatermarkBehavior.class, "jquery.watermark.min.js"));
		// For msg "Name" and id "n", this yields $("#n").watermark('Name', {className:
		// 'watermark'}).
		response.renderOnDomReadyJavaScript(new StringBuilder("$(\"#").append(id).append("\").watermark('").
										append(msg).append("', {className: 'watermark'})").toString());

	}

}
