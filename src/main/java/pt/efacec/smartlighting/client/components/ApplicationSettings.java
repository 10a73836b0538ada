/*
 * Admin-only page with one form that edits the support e-mail held by the management service. The
 * field starts with the current address and must hold a valid one. Saving writes the address back,
 * refreshes the support link and shows a success message.
 */
package pt.efacec.smartlighting.client.components;

import org.apache.wicket.authroles.authorization.strategies.role.annotations.AuthorizeInstantiation;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.model.Model;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.validation.validator.EmailAddressValidator;

import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.usercontrols.MandatoryTextField;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.common.core.service.IManagementService;

/**
 * Application settings page: the support e-mail shown in the footer of every page.
 */
@AuthorizeInstantiation("ADMIN")
public class ApplicationSettings extends SLBaseFrame {
	private static final long serialVersionUID = 1L;

	@SpringBean
	private IManagementService managementService;

	/**
	 * Builds the title image and the form first, then sets the title bar and renders the
	 * breadcrumbs added by addPageBreadCrumbs.
	 */
	public ApplicationSettings(PageContext pageContext) {
		super(pageContext);
		add(new SLTextContextImage("imgTitle", "title.settings"));
		add(new SettingsForm());
		setTitleBar(message("page.title"));
		renderBreadCrumbs();
	}

	class SettingsForm extends Form<Void> {
		private static final long serialVersionUID = 1L;

		public SettingsForm() {
			super("mainForm");

			final MandatoryTextField<String> txtEmailSupport = new MandatoryTextField<String>("txtEmailSupport",
					new Model<String>(managementService.getEmailSuport()));
			txtEmailSupport.setLabel(Model.of(message("lblEmailSupport")));
			// Wicket calls onSubmit only after every validator passes, so an empty or malformed
			// address never reaches setEmailSuport.
			txtEmailSupport.add(EmailAddressValidator.getInstance());
			add(txtEmailSupport);

			add(new SubmitLink("btnSave") {
				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit() {
					managementService.setEmailSuport(txtEmailSupport.getModelObject());
					// Runs after the save so the link picks up the new address.
					updateEMailSupportLink();
					infoMessage("message.success");
				}
			});
		}
	}

	@Override
	protected void addPageBreadCrumbs() {
		getBreadCrumbs().add(message("breadcrumb.link.settings"));
	}
}
