/*
 * An abstract panel, shown in a modal, that creates or edits a special-day service entry: a
 * service chosen by name plus an OFF control and an ON control. Each control can be in solar,
 * manual or photocell mode. setServiceSpecialDay must run before the form is submitted. It loads
 * the special day, creates or loads the entry's model, fills the service list, and builds a period
 * object for the embedded control editor. On OK, formValid copies the chosen name and the period's
 * modes, times and offsets into the entry's two controls. Only when it returns true is the entry
 * passed to the subclass's onOk; cancel goes straight to onCancel.
 */
package pt.efacec.smartlighting.client.components.specialdays;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.components.modals.EditControlPanel;
import pt.efacec.smartlighting.client.model.SpecialDayServiceModel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.behavior.DropDownNullRemove;
import pt.efacec.smartlighting.client.usercontrols.behavior.FeedbackMessageBaloonBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.business.service.ISpecialDayEntityService;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.misc.Converters;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

public abstract class EditServiceSpecialDayPanel extends Panel {

	private static final long serialVersionUID = 1L;

	/**
	 * Both keys and labels are service names, so the name itself is what gets stored.
	 */
	private SLDropDownList<Void> ddlServices;

	/**
	 * Holds either a fresh model for a new entry or a detachable model that reloads an existing
	 * entry by id.
	 */
	private IModel<SpecialDayService> mySpecialDayServiceModel;

	private EditControlPanel editControlPanel;

	/**
	 * Holds OFF/ON mode, time and offset. Built in setServiceSpecialDay, handed to
	 * editControlPanel, and read by formValid to fill the controls.
	 */
	private StandardPeriodDTO standardPeriodDTO;

	@SpringBean
	private ISpecialDayEntityService specialDayEntityService;

	@SpringBean
	private IConfigurationService configurationService;

	public EditServiceSpecialDayPanel(String id) {
		super(id);

		add(new MainForm());

	}

	@Override
	public void renderHead(IHeaderResponse response) {

		super.renderHead(response);

		response.renderCSSReference("css/modal/modal.css");
	}

	class MainForm extends Form<Object> {

		private static final long serialVersionUID = 1L;

		public MainForm() {

			super("mainForm");

			final WebMarkupContainer container = new WebMarkupContainer("container");
			// Needs a markup id so onError can re-render it in the Ajax response.
			container.setOutputMarkupId(true);
			container.add(new JGrowlBehavior());
			add(container);

			// Starts with no choices; setServiceSpecialDay supplies them.
			ddlServices = new SLDropDownList<>("ddlServices", new ArrayList<SLDropDownChoice<Void>>());
			Utils.makeMandatory(ddlServices, FeedbackMessageBaloonBehavior.EPosition.BOTTOM,
					FeedbackMessageBaloonBehavior.EPosition.RIGHT);
			ddlServices.add(new DropDownNullRemove(new ResourceModel("null").getObject()));
			container.add(ddlServices);

			editControlPanel = new EditControlPanel("controlEdit");
			container.add(editControlPanel);

			add(new AjaxSubmitLink("btnOk") {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

					// formValid both checks and writes the model, so onOk always receives an entry
					// already filled from the form.
					if (formValid()) {
						onOk(target, mySpecialDayServiceModel.getObject());
					}
				}

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					// Re-renders the container so feedback for failed validation appears.
					target.add(container);
				}

			});

			add(new AjaxLink<Object>("btnCancel") {

				private static final long serialVersionUID = 1L;

				@Override
				public void onClick(AjaxRequestTarget target) {
					onCancel(target);
				}

			});

		}

	}

	/**
	 * Checks run in order: a selected service, then the control editor, then each mode. Once the
	 * first two pass, the service name is written, and the OFF control may already be written,
	 * before a mode check can still return false.
	 */
	private boolean formValid() {

		if (ddlServices.getModelObject() == null) {
			return false;
		}

		if (!editControlPanel.formValid()) {
			return false;
		}

		SpecialDayService sds = mySpecialDayServiceModel.getObject();

		// Sorted index 0 is treated as OFF and index 1 as ON. Fewer than two controls would make
		// the indexing throw.
		Control[] controls = Utils.sortControls(sds.getControls());
		Control controlOff = controls[0];
		Control controlOn = controls[1];

		sds.setServiceName(ddlServices.getKey());

		// Mapping example: SOLAR becomes CA with the offset kept and time cleared. MANUAL becomes
		// MA with the time kept and offset cleared. PHOTOCELL becomes CE with both cleared. Any
		// other mode, including null, rejects the form.
		if (standardPeriodDTO.getOffMode() == EModeExtended.SOLAR) {
			controlOff.setMode(ModeLOV.CA);
			controlOff.setTime(null);
			controlOff.setOffset(standardPeriodDTO.getOffOffset());
		} else if (standardPeriodDTO.getOffMode() == EModeExtended.MANUAL) {
			controlOff.setMode(ModeLOV.MA);
			controlOff.setTime(standardPeriodDTO.getOffTime());
			controlOff.setOffset(null);
		} else if (standardPeriodDTO.getOffMode() == EModeExtended.PHOTOCELL) {
			controlOff.setMode(ModeLOV.CE);
			controlOff.setTime(null);
			controlOff.setOffset(null);
		} else {
			return false;
		}

		// Same mapping as the OFF control, applied to the ON control with the period's ON values.
		if (standardPeriodDTO.getOnMode() == EModeExtended.SOLAR) {
			controlOn.setMode(ModeLOV.CA);
			controlOn.setTime(null);
			controlOn.setOffset(standardPeriodDTO.getOnOffset());
		} else if (standardPeriodDTO.getOnMode() == EModeExtended.MANUAL) {
			controlOn.setMode(ModeLOV.MA);
			controlOn.setTime(standardPeriodDTO.getOnTime());
			controlOn.setOffset(null);
		} else if (standardPeriodDTO.getOnMode() == EModeExtended.PHOTOCELL) {
			controlOn.setMode(ModeLOV.CE);
			controlOn.setTime(null);
			controlOn.setOffset(null);
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Initialize content
	 * 
	 * @param specialDayId
	 * @param serviceSpecialDayId
	 * @param services
	 */
	public void setServiceSpecialDay(String specialDayId, final String serviceSpecialDayId, List<Service> services) {

		// try to load the day
		final SpecialDay spDay = specialDayEntityService.findById(specialDayId);

		if (spDay == null) {
			throw new BusinessCodedException("error.specialday.not.found");
		}

		// A null id means a new entry, which only needs to know its special day.
		if (serviceSpecialDayId == null) {
			mySpecialDayServiceModel = new SpecialDayServiceModel();
			mySpecialDayServiceModel.getObject().setSpecialDayId(specialDayId);
		} else {
			// An existing entry is fetched by id on first access and again after each detach.
			mySpecialDayServiceModel = new LoadableDetachableModel<SpecialDayService>() {

				private static final long serialVersionUID = 1L;

				@Override
				protected SpecialDayService load() {
					return configurationService.findSpecialDayService(serviceSpecialDayId);
				}
			};
		}

		List<SLDropDownChoice<Void>> choices = Tool.transformCollection(services,
				new Transformer<Service, SLDropDownChoice<Void>>() {
					@Override
					public SLDropDownChoice<Void> transform(Service source) {
						return new SLDropDownChoice<>(source.getName(), source.getName());
					}
				});
		ddlServices.setChoices(choices);
		ddlServices.sortChoices();

		standardPeriodDTO = new StandardPeriodDTO();
		SpecialDayService sds = mySpecialDayServiceModel.getObject();
		// A non-null version marks an entry loaded from storage. Its values seed the list and the
		// period; otherwise defaults are built.
		if (sds.getVersion() != null) {

			// Service
			ddlServices.setKey(sds.getServiceName());

			// Control

			// Sort the controls
			Control[] controls = Utils.sortControls(sds.getControls());

			// First control (OFF)
			Control control = controls[0];

			// Converts the stored mode back to the extended mode the control editor works with.
			standardPeriodDTO.setOffMode(Converters.fromModeLOV(control.getMode()));
			standardPeriodDTO.setOffTime(control.getTime());
			standardPeriodDTO.setOffOffset(control.getOffset());

			// Second control (ON)
			control = controls[1];

			standardPeriodDTO.setOnMode(Converters.fromModeLOV(control.getMode()));
			standardPeriodDTO.setOnTime(control.getTime());
			standardPeriodDTO.setOnOffset(control.getOffset());

		} else {

			// A new entry starts with both ends in the mode converted from CA, the mode formValid
			// writes for SOLAR.
			standardPeriodDTO.setOnMode(Converters.fromModeLOV(ModeLOV.CA));
			standardPeriodDTO.setOffMode(Converters.fromModeLOV(ModeLOV.CA));

			// Creates the two controls formValid fills: order 1 with target state false and order
			// 2 with target state true.
			Set<Control> controls = new HashSet<>();
			Control control = new Control();
			control.setOrder(1L);
			control.setTargetState(false);
			controls.add(control);

			control = new Control();
			control.setOrder(2L);
			control.setTargetState(true);
			controls.add(control);

			sds.setControls(controls);
		}
		// Passed only after the period is filled, so the editor starts from the entry's current or
		// default values.
		editControlPanel.setPeriod(standardPeriodDTO);
	}

	/**
	 * Receives the entry after formValid has written the name and both controls into it.
	 */
	protected abstract void onOk(AjaxRequestTarget target, SpecialDayService newServiceSpecialDay);

	protected abstract void onCancel(AjaxRequestTarget target);
}
