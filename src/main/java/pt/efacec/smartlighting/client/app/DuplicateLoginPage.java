/*
 * Page shown on a duplicate login. While it is being built it clears the user from the session. It
 * offers a link back to Login and shows the common title bar, footer, version and support labels,
 * all built from string resources.
 */
package pt.efacec.smartlighting.client.app;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.StringResourceModel;

import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;

public class DuplicateLoginPage extends BasePage {
	private static final long serialVersionUID = 1L;

	public DuplicateLoginPage() {
		// we need this to ensure that user is not already there
		add(new ContextImage("logo", "images/logo.png"));
		add(new SLTextContextImage("imgTitle", "title.duplicateloginpage"));
		// Cleared while the page is built, so the session holds no user even if the link is never
		// clicked.
		SLSession.get().setUser(null);

		add(new Link<String>("login") {
			private static final long serialVersionUID = 1L;

			// Sends the user to Login and also invalidates the whole session, not just the user.
			@Override
			public void onClick() {
				setResponsePage(Login.class);
				SLSession.get().invalidate();
			}
		});

		// No component is given, so these keys are not looked up relative to this page.
		add(new Label("lblTitleBar", new StringResourceModel("application.name", (Component) null, null, new Object[0])));
		add(new Label("lblFooter", new StringResourceModel("Footer", (Component) null, null, new Object[0])));
		// The version text is fixed here, when the page is built, by joining the application name
		// and the version string with a space.
		add(new Label("lblVersion", new StringResourceModel("application.name", (Component) null, null, new Object[0]).getString() + " " +
			new StringResourceModel("Version", (Component) null, null, new Object[0]).getString()));
		// The support link takes its address from the support.link resource with no parameters,
		// unlike the error and expired pages, which pass the support email.
		ExternalLink lnkSupport = new ExternalLink("lnkSupport", new StringResourceModel("support.link",
			(Component) null, null, new Object[0]));
		lnkSupport.add(new Label("lblSupport", new StringResourceModel("support.label", (Component) null, null, new Object[0])));
		add(lnkSupport);
	}
}
