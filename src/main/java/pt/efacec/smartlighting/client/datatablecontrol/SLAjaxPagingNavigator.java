/*
 * Ajax pager that, on each render, queues a package JavaScript template filled with its own markup
 * id to run when the DOM is ready, and puts images inside its first, previous, next and last links
 * the first time it renders.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.markup.html.navigation.paging.AjaxPagingNavigator;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.navigation.paging.IPageable;
import org.apache.wicket.markup.html.navigation.paging.IPagingLabelProvider;
import org.apache.wicket.util.template.PackageTextTemplate;

import pt.efacec.smartlighting.client.utils.AsIsTextTemplateDecorator;

public class SLAjaxPagingNavigator extends AjaxPagingNavigator {

	private static final long serialVersionUID = 7944116138511420000L;

	public SLAjaxPagingNavigator(String id, IPageable pageable, IPagingLabelProvider labelProvider) {
		super(id, pageable, labelProvider);
		add(new Behavior() {
			private static final long serialVersionUID = 1L;

			public void bind(org.apache.wicket.Component component) {

				// The markup id must be written to the page, or the id passed to the script would
				// point at no element.
				component.setOutputMarkupId(true);
			};

			@Override
			public void renderHead(Component component, IHeaderResponse response) {
				super.renderHead(component, response);

				String id = component.getMarkupId();

				// The template resource sits beside this class and receives only the id parameter.
				PackageTextTemplate jsTemplate = new PackageTextTemplate(SLAjaxPagingNavigator.class, "SLAjaxPagingNavigator.tpl");

				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("id", id);

				AsIsTextTemplateDecorator decorator = new AsIsTextTemplateDecorator(jsTemplate);
				String js = decorator.asString(parameters);

				response.renderOnDomReadyJavaScript(js);
			}

		});

	}

	/**
	 * @see org.apache.wicket.Component#onBeforeRender()
	 */
	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();

		// onBeforeRender runs on every render, so this check keeps the images from being added a
		// second time under the same ids, which Wicket would reject.
		if (get("first:firstImg") == null) {
			((MarkupContainer) get("first")).add(new ContextImage("firstImg", "images/primeiro.png"));
			((MarkupContainer) get("prev")).add(new ContextImage("prevImg", "images/anterior.png"));
			((MarkupContainer) get("next")).add(new ContextImage("nextImg", "images/seguinte.png"));
			((MarkupContainer) get("last")).add(new ContextImage("lastImg", "images/ultimo.png"));
		}
	}

}
