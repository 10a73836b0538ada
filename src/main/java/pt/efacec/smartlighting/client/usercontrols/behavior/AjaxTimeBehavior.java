package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.IHeaderResponse;

/**
 * hh:mm mask and watermark (see {@link TimeBehavior}) for a time field that
 * is enabled and disabled by Ajax; a disabled field gets neither.
 */
public class AjaxTimeBehavior extends TimeBehavior {

	private static final long serialVersionUID = 1L;

	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		// True only when the field and all its parents are enabled. A disabled field gets neither
		// mask nor watermark.
		if (component.isEnabledInHierarchy()) {
			super.renderHead(component, response);
		}
	}
}
