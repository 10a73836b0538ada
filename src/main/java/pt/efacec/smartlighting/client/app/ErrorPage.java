/*
 * Error page mounted at "error". It shows any error detail stored in the request cycle's metadata
 * inside a collapsible block. It offers a close link back to the last page recorded in the
 * session, and shows the common header and footer labels. The errorAction argument decides whether
 * the close link becomes a browser history back step. The no-argument constructor gives neither an
 * action nor a message, and errorMessage itself is never shown; the detail comes only from the
 * metadata.
 */
package pt.efacec.smartlighting.client.app;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.SmartLightingApp;
import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.CollapsibleBorder;
import pt.efacec.smartlighting.client.usercontrols.SLSubTitleImage;
import pt.efacec.smartlighting.common.core.service.IManagementService;

/**
 * Error Page.
 *
 */
@MountPath("error")
public class ErrorPage extends BasePage {
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NONE = "none";
	public static final String ACTION_BACK = "back";
	/**
	 * Injected by Wicket's Spring integration; used only to read the support email.
	 */
	@SpringBean
	private IManagementService managementService;

	public ErrorPage() {
		this(null, null);
	}

	public ErrorPage(String errorAction, String errorMessage) {
		setStatelessHint(true);

		add(new ContextImage("logo", "images/logo.png"));
		add(new ContextImage("logoEdp", "images/logoEdp.png"));
		add(new ContextImage("logoEfacec", "images/logoEfacec.png"));
		add(new ContextImage("tclouds", "images/tclouds.png"));

		// Any action other than ACTION_BACK, including null, leaves the close link as a normal
		// server-side link.
		String action = (errorAction != null) ? errorAction : ACTION_NONE;

		add(new SLSubTitleImage("imgTitle", message("page.title")));
		add(new FeedbackPanel("feedback"));

		IModel<String> msg = new Model<String>();
		Label errorDetailMsg = new Label("errorDetailMsg", msg);

		CollapsibleBorder collapsibleBorder = new CollapsibleBorder("errorDetail", Model.of(message("error.hide")),
			Model.of(message("error.show")), true);
		add(collapsibleBorder);

		collapsibleBorder.add(errorDetailMsg);

		// When no detail is stored, the whole collapsible block is hidden rather than shown empty.
		String errorMsg = (String) RequestCycle.get().getMetaData(SmartLightingApp.ERROR_DETAIL);
		if (errorMsg != null) {
			errorDetailMsg.setDefaultModelObject(errorMsg);
		} else {
			collapsibleBorder.setVisible(false);
		}

		SLSession session = SLSession.get();
		// Captured once while the page is built. The link's click and its visibility both look the
		// page up again in the page manager by this id.
		final Integer lastPageId = session.getLasPageId();
		Link<String> buttonClose = new Link<String>("button.close") {
			private static final long serialVersionUID = 2728130008676718518L;

			@Override
			public void onClick() {
				setResponsePage((Page) SLSession.get().getPageManager().getPage(lastPageId));
			}

			// Visible only when an id was recorded and the page manager still returns a page for
			// it, so the link is not offered for a page that can no longer be found.
			@Override
			public boolean isVisible() {
				if ((lastPageId != null) && (SLSession.get().getPageManager().getPage(lastPageId) != null)) {
					return true;
				}

				return false;
			}
		};

		// With ACTION_BACK an onclick handler runs history.back() and returns false, which cancels
		// the link's own navigation in the browser.
		if (action.equals(ACTION_BACK)) {
			AttributeModifier att = new AttributeModifier("onclick",
				new Model<String>("history.back();return false;"));
			buttonClose.add(att);
		}
		add(buttonClose);

		final String supportEmail = managementService.getEmailSuport();
		add(new Label("lblTitleBar", new StringResourceModel("application.name", (Component) null, null, new Object[0])));
		add(new Label("lblFooter", new StringResourceModel("Footer", (Component) null, null, new Object[0])));
		add(new Label("lblVersion", new StringResourceModel("application.name", (Component) null, null, new Object[0]).getString() + " " +
			new StringResourceModel("Version", (Component) null, null, new Object[0]).getString()));
		// The support email is passed as the first parameter of the support.link resource.
		ExternalLink lnkSupport = new ExternalLink("lnkSupport", new StringResourceModel("support.link",
			(Component) null, null, new Object[] { supportEmail }));
		lnkSupport.add(new Label("lblSupport", new StringResourceModel("support.label", (Component) null, null, new Object[0])));
		add(lnkSupport);
	}
}
