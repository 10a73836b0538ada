/*
 * Turns a component into a time-of-day input. bind records the component's rendered id. renderHead
 * loads a watermark script and a mask script, then on dom ready applies the '29:69' mask and an
 * 'hh:mm' placeholder with the watermark CSS class.
 */
package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.request.resource.PackageResourceReference;

public class TimeBehavior extends Behavior {

	private static final long serialVersionUID = -2801732602680306817L;

	 private String id;
	 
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
		 //watermark do campo
		 response.renderJavaScriptReference(new PackageResourceReference(TimeBehavior.class, "jquery.watermark.min.js"));
		 // The mask plugin is loaded from MaskBehavior's package, not from this class's package.
		 response.renderJavaScriptReference(new PackageResourceReference(MaskBehavior.class, "jquery.meio.mask.js"));

		 StringBuilder sb = new StringBuilder();
		 // Both plugin calls reuse the single jQuery lookup held in e.
		 sb.append("var e = $('#").append(id).append("');")
		 	.append("e.setMask('29:69');")
		 	.append("e.watermark('hh:mm', {className: 'watermark'});")
		 ;
		 response.renderOnDomReadyJavaScript(sb.toString());
	}
}
