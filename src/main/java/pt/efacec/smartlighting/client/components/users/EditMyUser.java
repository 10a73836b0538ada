/*
 * Page where the signed-in user edits his own e-mail and password. Every field except the
 * confirmation writes into one MyUserDTO through property models. The e-mail field starts with the
 * session user's address, and a form validator requires the new password and its confirmation to
 * match. Saving sends the DTO to saveMyUser, puts the returned user into the session and goes
 * back; a BusinessException is shown on the page instead.
 */
package pt.efacec.smartlighting.client.components.users;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.validation.EqualPasswordInputValidator;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.validation.validator.EmailAddressValidator;

import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.core.dto.PMyUserDTO;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.MandatoryTextField;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.common.core.dto.MyUserDTO;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.exception.BusinessException;

/**
 * Page where the signed-in user changes his own e-mail and password.
 */
public class EditMyUser extends SLBaseFrame
{
	private static final long serialVersionUID = 1L;

	@SpringBean
	private IManagementService managementService;

	/**
	 * Backing object for the property models below; it is sent to saveMyUser as a whole.
	 */
	private MyUserDTO myUser = new MyUserDTO();

	public EditMyUser()
	{
		setTitleBar(message("page.title"));
		renderBreadCrumbs();

		add(new MyForm());
	}

	class MyForm extends Form<Object>
	{
		private static final long serialVersionUID = 1L;

		public MyForm()
		{
			super("mainForm");

			// The current session user supplies the read-only name and login labels and the
			// starting e-mail.
			User user = whoAmI();

			add(new SLTextContextImage("imgTitle", "title.users.myuser"));
			add(new Label("lblName", user.getName()));
			add(new Label("lblLogin", user.getLogin()));

			// PMyUserDTO supplies the property path, so the field reads and writes myUser's
			// e-mail.
			MandatoryTextField<String> txtEMail = new MandatoryTextField<String>("txtEMail", new PropertyModel<String>(myUser, new PMyUserDTO().email()));
			// Writing the model object here stores the current e-mail in myUser before any input
			// is made.
			txtEMail.setModelObject(user.getEmail());
			txtEMail.setLabel(Model.of(message("lblEMail")));
			txtEMail.add(EmailAddressValidator.getInstance());
			add(txtEMail);

			// Wicket makes a PasswordTextField required by default, so the old password must be
			// given; the new password and its confirmation are made optional below.
			PasswordTextField txtOldPassword = new PasswordTextField("txtOldPassword", new PropertyModel<String>(myUser, new PMyUserDTO().oldPassword()));
			txtOldPassword.setLabel(Model.of(message("lblOldPassword")));
			add(txtOldPassword);

			PasswordTextField txtNewPassword = new PasswordTextField("txtNewPassword", new PropertyModel<String>(myUser, new PMyUserDTO().newPassword()));
			txtNewPassword.setRequired(false);
			txtNewPassword.setLabel(Model.of(message("lblNewPassword")));
			add(txtNewPassword);

			// Has its own model and never reaches myUser; it exists only for the equality check.
			PasswordTextField txtConfirmPassword = new PasswordTextField("txtConfirmPassword", new Model<String>());
			txtConfirmPassword.setRequired(false);
			txtConfirmPassword.setLabel(Model.of(message("lblConfirmPassword")));
			add(txtConfirmPassword);

			// When the two values differ, validation fails and onSubmit is not called.
			add(new EqualPasswordInputValidator(txtNewPassword, txtConfirmPassword));

			add(new SubmitLink("btnSave")
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit()
				{
					try
					{
						// The session user is replaced with the saved user, so later pages see the
						// new e-mail.
						SLSession.get().setUser(managementService.saveMyUser(myUser));
						// The message is stored on the session so it survives the navigation that
						// goBack causes.
						getSession().info(message("message.success"));
						goBack();
					}
					catch (BusinessException e)
					{
						errorMessage(e);
					}
				}
			});

			// A plain Link does not submit the form, so no validation runs and the values entered
			// are dropped.
			add(new Link<String>("btnCancel")
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick()
				{
					goBack();
				}
			});
		}
	}

	@Override
	protected void addPageBreadCrumbs()
	{
		getBreadCrumbs().add(message("breadcrumb.link.myuser"));
	}
}
