/*
 * Lets the user edit a StandardPeriodDTO's start and end dates alongside an EditControlPanel built
 * from the same DTO, and leaves what happens on Ok and Cancel to a subclass. On an Ok submit,
 * formValid requires a start date, rejects a start after the end, writes both dates into the DTO,
 * and then needs editControlPanel.formValid() to pass before the DTO goes to onOk. If Wicket's own
 * validation fails, the container is re-rendered instead.
 */
package pt.efacec.smartlighting.client.components.schedules;

import java.util.Date;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.extensions.markup.html.form.DateTextField;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;

import pt.efacec.smartlighting.client.components.modals.EditControlPanel;
import pt.efacec.smartlighting.client.usercontrols.behavior.AjaxDatePickerBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.DatePickerCopyDateBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.FeedbackMessageBaloonBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.usercontrols.validators.DateDependencyInputValidator;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;

public abstract class EditPeriodPanel extends Panel {

	private static final long serialVersionUID = -8586782910566427753L;
	/**
	 * The caller's own DTO instance: formValid changes it in place, and the same object is handed
	 * to onOk.
	 */
	private StandardPeriodDTO timetableEntry;
	private MainfForm form;
	
	/**
	 * Assigned inside the MainfForm constructor, so it is only set once the form has been built in
	 * the outer constructor.
	 */
	private EditControlPanel editControlPanel;

	public EditPeriodPanel(String id, StandardPeriodDTO period) {
		super(id);
		timetableEntry = period;

		form = new MainfForm();
		form.setOutputMarkupId(true);
		
		add(form);
	}
	
	@Override
	public void renderHead(IHeaderResponse response) {
		super.renderHead(response);
		response.renderCSSReference("css/modal/modal.css");
	}
	
	abstract void onCancel(AjaxRequestTarget target);
	
	abstract void onOk(AjaxRequestTarget target, StandardPeriodDTO period);

	
	class MainfForm extends Form<Object> {
		private static final long serialVersionUID = -5888899081918278765L;

		private DateTextField txtBegin;
		private DateTextField txtEnd;

		public MainfForm() {
			super("mainForm");
			final WebMarkupContainer container = new WebMarkupContainer("container");
			container.setOutputMarkupId(true);
			container.add(new JGrowlBehavior());
			add(container);
			
			// A missing start falls back to the current date, so the begin field never opens
			// empty; the same date also seeds the copy behaviour on txtBegin. The end may stay
			// null.
			Date startDate = timetableEntry.getStart();
			if(startDate==null)
				startDate = new Date();
			txtBegin = new DateTextField("txtBegin", new Model<Date>(startDate), "dd-MM-yyyy");
			Utils.makeMandatory(txtBegin, FeedbackMessageBaloonBehavior.EPosition.LEFT);
			// A blank field becomes a null model object, which is what formValid's null check
			// rejects.
			txtBegin.setConvertEmptyInputStringToNull(true);
			txtBegin.setOutputMarkupId(true);
			
			container.add(txtBegin);

			txtEnd = new DateTextField("txtEnd", new Model<Date>(timetableEntry.getEnd()), "dd-MM-yyyy");
			txtEnd.add(new AjaxDatePickerBehavior(timetableEntry.getEnd()));
			txtEnd.setConvertEmptyInputStringToNull(true);
			txtEnd.setOutputMarkupId(true);
			container.add(txtEnd);
			
			// Needs txtEnd's markup id, so txtEnd has to be created with output markup id enabled
			// before this line.
			txtBegin.add(new DatePickerCopyDateBehavior(txtEnd.getMarkupId(), startDate));
			
			container.add(new DateDependencyInputValidator(txtBegin, txtEnd, true));

			editControlPanel = new EditControlPanel("controlEdit", timetableEntry);
			container.add(editControlPanel);

			add(new AjaxSubmitLink("btnOk") {
				private static final long serialVersionUID = -8310756061249953385L;

				@Override
				public void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// When formValid fails, nothing is added to the target and the window stays
					// open.
					if (formValid()) {
						onOk(target, timetableEntry);
					}
				}

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					// Re-renders the container so the field feedback from the failed validation is
					// shown.
					target.add(container);
				}
			});

			add(new AjaxLink<Object>("btnCancel") {
				private static final long serialVersionUID = 1L;

				public void onClick(AjaxRequestTarget target) {
					onCancel(target);
				}
			});
		}

		/**
		 * Writes the dates into timetableEntry before asking the control panel, so a rejection
		 * there still leaves the new dates in the DTO.
		 */
		private boolean formValid() {
			if (txtBegin.getModelObject() == null) {
				return false;
			}
			// A null end skips the comparison. Since after is strict, begin 10-05-2024 with end
			// 09-05-2024 fails, while the same day for both passes.
			if (txtEnd.getModelObject() != null && ((Date)txtBegin.getModelObject()).after((Date)txtEnd.getModelObject())) {
				return false;
			}
			timetableEntry.setStart(txtBegin.getModelObject());
			timetableEntry.setEnd(txtEnd.getModelObject());
			if(!editControlPanel.formValid())
				return false;
			return true;
		}
	}
}
