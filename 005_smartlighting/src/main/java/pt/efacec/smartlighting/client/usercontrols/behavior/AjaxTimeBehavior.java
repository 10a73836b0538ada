package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.request.resource.PackageResourceReference;

/**
 * hh:mm mask and watermark (see {@link TimeBehavior}) for a time field that
 * is enabled and disabled by Ajax; a disabled field gets neither.
 */
public class AjaxTimeBehavior extends Behavior {

	private static final long serialVersionUID = 1L;

	@Override
	public void bind(Component component) {
		component.setOutputMarkupId(true);
	}

	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		if (component.isEnabledInHierarchy()) {
			response.renderJavaScriptReference(new PackageResourceReference(TimeBehavior.class, "jquery.watermark.min.js"));
			response.renderJavaScriptReference(new PackageResourceReference(MaskBehavior.class, "jquery.meio.mask.js"));
			response.renderOnDomReadyJavaScript(new StringBuilder("var e = $('#").append(component.getMarkupId()).append("');")
					.append("e.setMask('29:69');")
					.append("e.watermark('hh:mm', {className: 'watermark'});").toString());
		}
	}
}
