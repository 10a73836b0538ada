/*
 * Shows one service and lets an operator pick the timetable it runs on. The constructor loads the
 * service's edit data for the given service and operational area. If that data is missing, it
 * leaves this page before building anything. Otherwise it builds the form, the title image and the
 * breadcrumbs. The form's save link writes the chosen timetable id back through the configuration
 * service, and both save and cancel end with goBack. The fields serviceId, serviceName and
 * canChange are set once in the constructor, then read by the form's handlers in later requests
 * and by the breadcrumb hook.
 */
package pt.efacec.smartlighting.client.components.services;

import java.util.List;

import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.FeedbackMessageBaloonBehavior;
import pt.efacec.smartlighting.common.core.dto.ServiceEditDTO;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

/**
 * 
 * Page responsible for service editing
 * 
 * 
 */
@MountPath("service/edit")
public class EditService extends SLBaseFrame {

	private static final long serialVersionUID = 1L;

	@SpringBean
	private IConfigurationService configurationService;

	/**
	 * Kept in a field because the save handler runs in a later request and needs it to address the
	 * update.
	 */
	private String serviceId;

	/**
	 * Must be assigned before MainForm is built, since the form's name label reads this field.
	 */
	private String serviceName = null;

	/**
	 * One flag controls both whether the timetable list is enabled and whether the save link is
	 * shown. It stays false unless the constructor finds the user is an operator.
	 */
	private boolean canChange = false;

	/**
	 * Redirect to login
	 */
	public EditService() {
		// The no-argument form never builds the page and sends the request to the login page
		// instead.
		setResponsePage(Login.class);
	}

	public EditService(PageContext pageContext, String operationalAreaId, String clientId, String profileId,
			String serviceId) {

		super(pageContext);

		this.serviceId = serviceId;

		final ServiceEditDTO edit = configurationService.getServiceForEdit(serviceId, operationalAreaId);
		// Throwing a restart exception aborts construction, so nothing below runs. The warning is
		// queued first so the target page can show it. The user returns to the page they came from
		// if one is known, otherwise to the application home page.
		if (edit == null) {
			warnMessage("error.service.not.found");
			if (getFrom() != null) {
				throw new RestartResponseAtInterceptPageException(getFrom().getPage());
			}
			throw new RestartResponseException(getApplication().getHomePage());
		}

		canChange = amIOperador();
		serviceName = edit.getService().getName();

		add(new MainForm(edit));
		add(new SLTextContextImage("imgTitle", "service.edit.title"));

		renderBreadCrumbs();
		setTitleBar(message("page.title"));

	}

	/**
	 * Main form editing
	 * 
	 */
	class MainForm extends Form<Object> {

		private static final long serialVersionUID = -808362404274064438L;

		private SLDropDownList<Void> ddlTimetable;

		public MainForm(ServiceEditDTO edit) {

			super("mainForm");

			add(new Label("dspName", serviceName));
			List<SLDropDownChoice<Void>> choices = Tool.transformCollection(edit.getTimetables(),
					new Transformer<Timetable, SLDropDownChoice<Void>>() {
						@Override
						public SLDropDownChoice<Void> transform(Timetable source) {
							return new SLDropDownChoice<>(source.getId(), source.getName());
						}
					});
			// Choice keys are timetable ids and labels are timetable names. The initial selection
			// is the service's current timetable id.
			ddlTimetable = new SLDropDownList<>("ddlTimetable", edit.getService().getTimetableId(), choices);
			ddlTimetable.add(new FeedbackMessageBaloonBehavior());
			// An empty selection is valid and not required, so the user can submit with no
			// timetable chosen.
			ddlTimetable.setNullValid(true);
			ddlTimetable.setRequired(false);
			ddlTimetable.setEnabled(canChange);

			add(ddlTimetable);

			add(new SubmitLink("btnSave") {

				private static final long serialVersionUID = -5337766282440073577L;

				@Override
				public boolean isVisible() {
					return canChange;
				}

				@Override
				public void onSubmit() {

					// getKey yields the key of the selected choice, which is a timetable id from
					// the list built above.
					configurationService.setServiceTimetable(serviceId, ddlTimetable.getKey());

					goBack();
				}
			});

			add(new Link<String>("btnCancel") {

				private static final long serialVersionUID = 5105646346825992597L;

				@Override
				public void onClick() {
					goBack();
				}
			});

		}

	}

	/**
	 * Adds the service name loaded in the constructor as this page's own breadcrumb.
	 */
	@Override
	protected void addPageBreadCrumbs() {
		getBreadCrumbs().add(serviceName);
	}

}
