/*
 * Builds the sign-in page: a form that checks the typed login and password against the management
 * service, and a prompt panel, opened by an Ajax link, that asks for an e-mail and requests a
 * password reset. On success the user is stored in a session that is first made persistent, and
 * the browser then goes back to the page that sent it to log in, or else home. On failure a second
 * service query decides whether the locked or the invalid message is shown. All visible texts come
 * from message keys.
 */
package pt.efacec.smartlighting.client.components;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.RequiredTextField;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.model.Model;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.app.BasePage;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.PromptPanel;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.exception.BusinessException;

/**
 * Login page (application home page): signs the user in and sends a new password to a forgotten one.
 */
public class Login extends BasePage {
	private static final long serialVersionUID = 1L;

	@SpringBean
	private IManagementService managementService;

	public Login() {
		add(new ContextImage("logo", "images/logo.png"));
		add(new ContextImage("logoEdp", "images/logoEdp.png"));
		add(new ContextImage("logoEfacec", "images/logoEfacec.png"));
		add(new ContextImage("tclouds", "images/tclouds.png"));
		add(new SLTextContextImage("imgTitle", "title.loginpage"));

		add(new LoginForm());

		final String label = message("lblEMail");
		// The panel's onSubmit takes the text typed into its one field; a BusinessException from
		// resetPassword is shown as a page error instead of propagating.
		final PromptPanel recoverPanel = new PromptPanel("recoverPanel", message("recover.title"), message("recover.message"), label, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit() {
				try {
					managementService.resetPassword(getInputString());
					infoMessage("recover.success");
				} catch (BusinessException e) {
					errorMessage(e);
				}
			}
		};
		add(recoverPanel);

		// As an Ajax link, a click runs only onClick, which passes its request target on to the
		// panel.
		add(new AjaxLink<Void>("lnkRecover") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				recoverPanel.show(target, null);
			}
		});

		add(new Label("lblTitleBar", message("application.name") + " - " + message("page.title")));
		add(new Label("lblFooter", message("Footer")));
		add(new Label("lblVersion", message("application.name") + " " + message("Version")));
		// The support URL is built from a message template filled with the support e-mail, fetched
		// from the service each time a Login page is built.
		ExternalLink lnkSupport = new ExternalLink("lnkSupport", message("support.link", managementService.getEmailSuport()));
		lnkSupport.add(new Label("lblSupport", message("support.label")));
		add(lnkSupport);
	}

	class LoginForm extends Form<Void> {
		private static final long serialVersionUID = 1L;

		private RequiredTextField<String> txtLogin;
		private PasswordTextField txtPassword;

		public LoginForm() {
			super("loginForm");

			// A RequiredTextField makes validation reject an empty login before onSubmit runs, and
			// its label names the field in that validation message.
			txtLogin = new RequiredTextField<String>("txtLogin", new Model<String>());
			txtLogin.setLabel(Model.of(message("lblLogin")));
			add(txtLogin);

			txtPassword = new PasswordTextField("txtPassword", new Model<String>());
			txtPassword.setLabel(Model.of(message("lblPassword")));
			add(txtPassword);

			SubmitLink btnLogin = new SubmitLink("btnLogin");
			add(btnLogin);
			// With a default button, pressing Enter in either field submits the form through
			// btnLogin.
			setDefaultButton(btnLogin);
		}

		@Override
		protected void onSubmit() {
			// onSubmit runs only after validation has passed, so the login is not empty here.
			String login = txtLogin.getModelObject();
			User user = managementService.authenticate(login, txtPassword.getModelObject());
			// A null user means the credentials did not match. The lock state is asked for
			// separately, so a locked account gets its own message instead of the invalid-login
			// one.
			if (user == null) {
				errorMessage(isLocked(login) ? "error.login.locked" : "error.login.invalid");
				return;
			}

			SLSession session = SLSession.get();
			// bind() makes the temporary Wicket session persistent, so the user set next is kept
			// across later requests.
			session.bind();
			session.setUser(user);
			// continueToOriginalDestination redirects and returns true only when the page was
			// reached by an intercept; otherwise the user goes home.
			if (!continueToOriginalDestination()) {
				goHome();
			}
		}

		private boolean isLocked(String login) {
			// Boolean.FALSE.equals treats a null answer as not locked, so only an explicit FALSE
			// shows the locked message.
			return Boolean.FALSE.equals(managementService.checkUserUnlocked(login));
		}
	}
}
