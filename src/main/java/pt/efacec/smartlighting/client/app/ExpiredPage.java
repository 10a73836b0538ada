/*
 * Page mounted at security/expired. It offers a link to the Login page and shows the common title
 * bar, footer, version and support labels. The support email, read from the management service, is
 * passed into the support link resource.
 */
package pt.efacec.smartlighting.client.app;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.common.core.service.IManagementService;

@MountPath("security/expired")
public class ExpiredPage extends BasePage {
	private static final long serialVersionUID = 1L;
	/**
	 * Injected by Wicket's Spring integration before this constructor's body runs, so it is ready
	 * when read below.
	 */
	@SpringBean
	private IManagementService managementService;

	public ExpiredPage() {
		setStatelessHint(true);

		add(new ContextImage("logo", "images/logo.png"));
		add(new ContextImage("logoEdp", "images/logoEdp.png"));
		add(new ContextImage("logoEfacec", "images/logoEfacec.png"));
		add(new ContextImage("tclouds", "images/tclouds.png"));
		add(new SLTextContextImage("imgTitle", "title.expiredpage"));

		add(new Link<String>("login") {
			private static final long serialVersionUID = 1L;

			// Unlike the duplicate-login page, only the response page is set here; the session is
			// not invalidated.
			@Override
			public void onClick() {
				setResponsePage(Login.class);
			}
		});

		final String supportEmail = managementService.getEmailSuport();
		add(new Label("lblTitleBar", new StringResourceModel("application.name", (Component) null, null, new Object[0])));
		add(new Label("lblFooter", new StringResourceModel("Footer", (Component) null, null, new Object[0])));
		// Resolved to a fixed string now, joining the application name and the version text with a
		// space.
		add(new Label("lblVersion", new StringResourceModel("application.name", (Component) null, null, new Object[0]).getString() + " " +
			new StringResourceModel("Version", (Component) null, null, new Object[0]).getString()));
		// The support email fills the first parameter of the support.link resource.
		ExternalLink lnkSupport = new ExternalLink("lnkSupport", new StringResourceModel("support.link",
			(Component) null, null, new Object[] { supportEmail }));
		lnkSupport.add(new Label("lblSupport", new StringResourceModel("support.label", (Component) null, null, new Object[0])));
		add(lnkSupport);
	}

}
