/*
 * Edits the off and on settings of a StandardPeriodDTO through two matching sets of controls, each
 * a mode radio group with a time field and an offset field. The chosen ModeLOV decides which field
 * of the pair is enabled: MA enables the time, CA enables the offset and CE disables both, through
 * turnOffChoice and turnOnChoice. setPeriod loads a DTO into the controls and stores it. formValid
 * later checks the selections and writes them back into that same stored DTO, so setPeriod with a
 * non-null period must come first. Radio changes go to the server by AJAX, which re-renders the
 * affected fields.
 */
package pt.efacec.smartlighting.client.components.modals;

import java.util.Date;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormChoiceComponentUpdatingBehavior;
import org.apache.wicket.extensions.markup.html.form.DateTextField;
import org.apache.wicket.markup.html.form.Radio;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.convert.IConverter;
import org.apache.wicket.validation.validator.RangeValidator;

import pt.efacec.smartlighting.client.usercontrols.behavior.AjaxTimeBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.FeedbackMessageBaloonBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.utils.ShortTimeConverter;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.misc.Converters;

public class EditControlPanel extends Panel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by both time fields, whose getConverter overrides return it whatever type is
	 * requested.
	 */
	private IConverter<Date> timeConverter = new ShortTimeConverter();
	
	private RadioGroup<ModeLOV> rdgModeOFF;
	
	private Radio<ModeLOV> rdOFFSolar;
	
	private Radio<ModeLOV> rdOFFManual;
	
	private Radio<ModeLOV> rdOFFCell;
	
	private DateTextField txtTimeOFF;
	
	private TextField<Long> txtOffsetOFF;
	
	private RadioGroup<ModeLOV> rdgModeON;
	
	private Radio<ModeLOV> rdONSolar;
	
	private Radio<ModeLOV> rdONManual;
	
	private Radio<ModeLOV> rdONCell;

	private DateTextField txtTimeON;
	
	private TextField<Long> txtOffsetON;
	
	/**
	 * Set by setPeriod and changed in place by formValid.
	 */
	private StandardPeriodDTO standardPeriodDTO;
	
	public EditControlPanel(String id) {
		this(id, null);
	}

	public EditControlPanel(String id, StandardPeriodDTO period) {
		super(id);
		
		add(new JGrowlBehavior());
		
		{
			// Starts on CA, and the on group below repeats the same three-value choice.
			rdgModeOFF = new RadioGroup<ModeLOV>("rdgModeOFF", new Model<ModeLOV>(ModeLOV.CA));
			rdgModeOFF.setRequired(true);
			{
				rdOFFSolar = new Radio<ModeLOV>("rdOFFSolar", new Model<ModeLOV>(ModeLOV.CA));
				// Markup ids let AJAX responses find and replace these components in the page.
				rdOFFSolar.setOutputMarkupId(true);
				rdgModeOFF.add(rdOFFSolar);

				rdOFFManual = new Radio<ModeLOV>("rdOFFManual", new Model<ModeLOV>(ModeLOV.MA));
				rdOFFManual.setOutputMarkupId(true);
				rdgModeOFF.add(rdOFFManual);

				rdOFFCell = new Radio<ModeLOV>("rdOFFCell", new Model<ModeLOV>(ModeLOV.CE));
				rdOFFCell.setOutputMarkupId(true);
				rdgModeOFF.add(rdOFFCell);
				
				rdgModeOFF.setModelObject(ModeLOV.CA);
			}
			rdgModeOFF.setOutputMarkupId(true);
			
			// Fires when a radio is picked: it first enables or disables the off fields for the
			// new mode, then adds both fields to the target so the browser shows their new state.
			rdgModeOFF.add(new AjaxFormChoiceComponentUpdatingBehavior() {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onUpdate(AjaxRequestTarget target) {

					turnOffChoice(rdgModeOFF.getModelObject());
					
					target.add(txtOffsetOFF);
					target.add(txtTimeOFF);
				}
			});
			
			add(rdgModeOFF);
		}
		
		{
			txtTimeOFF = new DateTextField("txtTimeOFF", new Model<Date>()) {

				private static final long serialVersionUID = 1L;

				@SuppressWarnings("unchecked")
				@Override
				public <C> IConverter<C> getConverter(Class<C> type) {
					return (IConverter<C>) timeConverter;
				}
			
				@Override
				public boolean isRequired() {
					// Required only while enabled, and turnOffChoice enables the time only for MA,
					// so a blank time under CA or CE passes validation.
					return isEnabled();
				}
			};
			txtTimeOFF.add(new AjaxTimeBehavior());
			// Blank input becomes a null model rather than a conversion error, and formValid
			// rejects a null time under MA.
			txtTimeOFF.setConvertEmptyInputStringToNull(true);
			txtTimeOFF.setOutputMarkupId(true);
			txtTimeOFF.add(new FeedbackMessageBaloonBehavior());
			
			Utils.setLabel(this, txtTimeOFF);

			add(txtTimeOFF);
		}
		
		{
			txtOffsetOFF = new TextField<Long>("txtOffsetOFF", new Model<Long>(), Long.class);
			// Offsets outside -60 to 60 fail validation: 75 is rejected, while -60 and 60 pass.
			// Blank input gives null.
			txtOffsetOFF.add(new RangeValidator<Long>(-60L, 60L));
			txtOffsetOFF.setConvertEmptyInputStringToNull(true);
			txtOffsetOFF.setOutputMarkupId(true);
			
			add(txtOffsetOFF);
		}
		
		{
			rdgModeON = new RadioGroup<ModeLOV>("rdgModeON", new Model<ModeLOV>(ModeLOV.CA));
			rdgModeON.setRequired(true);
			{
				rdONSolar = new Radio<ModeLOV>("rdONSolar", new Model<ModeLOV>(ModeLOV.CA));
				rdONSolar.setOutputMarkupId(true);
				rdgModeON.add(rdONSolar);

				rdONManual = new Radio<ModeLOV>("rdONManual", new Model<ModeLOV>(ModeLOV.MA));
				rdONManual.setOutputMarkupId(true);
				rdgModeON.add(rdONManual);

				rdONCell = new Radio<ModeLOV>("rdONCell", new Model<ModeLOV>(ModeLOV.CE));
				rdONCell.setOutputMarkupId(true);
				rdgModeON.add(rdONCell);
			}
			rdgModeON.setOutputMarkupId(true);
			
			rdgModeON.add(new AjaxFormChoiceComponentUpdatingBehavior() {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onUpdate(AjaxRequestTarget target) {

					// Works like the off group: updates which on fields are enabled, then
					// re-renders both of them.
					turnOnChoice(rdgModeON.getModelObject());
					
					target.add(txtOffsetON);
					target.add(txtTimeON);
				}
			});
			
			add(rdgModeON);
			
		}
		
		{
			txtTimeON = new DateTextField("txtTimeON", new Model<Date>()) {

				private static final long serialVersionUID = 1L;

				@SuppressWarnings("unchecked")
				@Override
				public <C> IConverter<C> getConverter(Class<C> type) {
					return (IConverter<C>) timeConverter;
				}
			
				@Override
				public boolean isRequired() {
					return isEnabled();
				}
			};
			txtTimeON.add(new AjaxTimeBehavior());
			txtTimeON.setConvertEmptyInputStringToNull(true);
			txtTimeON.setOutputMarkupId(true);
			txtTimeON.add(new FeedbackMessageBaloonBehavior());
			
			Utils.setLabel(this, txtTimeON);

			add(txtTimeON);
		}
		
		{
			txtOffsetON = new TextField<Long>("txtOffsetON", new Model<Long>(), Long.class);
			txtOffsetON.add(new RangeValidator<Long>(-60L, 60L));
			txtOffsetON.setConvertEmptyInputStringToNull(true);
			txtOffsetON.setOutputMarkupId(true);
			
			add(txtOffsetON);
		}
		
		// Runs only after every component exists, because setPeriod touches all of them.
		setPeriod(period);
	}

	/**
	 * Stores the period even when it is null, and a null period leaves every control as it is.
	 */
	public void setPeriod(StandardPeriodDTO period) {
		
		this.standardPeriodDTO = period;
		
		if (period != null) {
			// Whether offMode is set decides the path. If it is set, both the off and the on
			// values are copied from the DTO, and the on mode is converted without its own null
			// check. If it is not set, both groups fall back to CA.
			if (period.getOffMode() != null) {
		
				ModeLOV mode = Converters.toModeLOV(period.getOffMode());
				rdgModeOFF.setModelObject(mode);
				// Enablement is applied here so the loaded fields match the selected radio before
				// any AJAX change.
				turnOffChoice(mode);
				
				txtTimeOFF.setModelObject(period.getOffTime());
				txtOffsetOFF.setModelObject(period.getOffOffset());

				mode = Converters.toModeLOV(period.getOnMode());
				rdgModeON.setModelObject(mode);
				turnOnChoice(mode);
				
				txtTimeON.setModelObject(period.getOnTime());
				txtOffsetON.setModelObject(period.getOnOffset());
			} else {
				rdgModeON.setModelObject(ModeLOV.CA);
				turnOffChoice(ModeLOV.CA);
				rdgModeOFF.setModelObject(ModeLOV.CA);
				turnOnChoice(ModeLOV.CA);
			}
		}
	}

	private void turnOffChoice(ModeLOV mode) {
		
		// A switch on a null enum would throw, so a null mode leaves both fields as they are.
		if (mode != null) {
			switch (mode) {
			
				case MA: {
					txtOffsetOFF.setEnabled(false);
					txtTimeOFF.setEnabled(true);
					break;
				}
	
				case CA: {
					txtOffsetOFF.setEnabled(true);
					txtTimeOFF.setEnabled(false);
					break;
				}
	
				case CE: {
					txtOffsetOFF.setEnabled(false);
					txtTimeOFF.setEnabled(false);
					break;
				}
			}
		}
	}

	private void turnOnChoice(ModeLOV mode) {

		if (mode != null) {
			switch (mode) {
				
				case MA: {
					txtOffsetON.setEnabled(false);
					txtTimeON.setEnabled(true);
					break;
				}
	
				case CA: {
					txtOffsetON.setEnabled(true);
					txtTimeON.setEnabled(false);
					break;
				}
	
				case CE: {
					txtOffsetON.setEnabled(false);
					txtTimeON.setEnabled(false);
					break;
				}
			}
		}
	}

	/**
	 * Besides checking, this writes the selections into the stored DTO, so a true result means the
	 * DTO has been updated.
	 */
	public boolean formValid() {

		if (rdgModeOFF.getModelObject() == null)
			return false;
		
		if (rdgModeON.getModelObject() == null)
			return false;

		else if (rdgModeOFF.getModelObject() == ModeLOV.MA && txtTimeOFF.getModelObject() == null)
			return false;
		
		else if (rdgModeON.getModelObject() == ModeLOV.MA && txtTimeON.getModelObject() == null)
			return false;
		
		else {
			// Each mode keeps only its own value and clears the other. CA keeps the offset with a
			// null time, MA keeps the time with a null offset, and CE clears both. For example,
			// off set to MA with a time stores that time and a null offset, even if the disabled
			// offset field still holds a number.
			if (rdgModeOFF.getModelObject() == ModeLOV.CA) {
				standardPeriodDTO.setOffMode(Converters.fromModeLOV(ModeLOV.CA));
				standardPeriodDTO.setOffTime(null);
				standardPeriodDTO.setOffOffset(txtOffsetOFF.getModelObject());
			} else if (rdgModeOFF.getModelObject() == ModeLOV.MA) {
				standardPeriodDTO.setOffMode(Converters.fromModeLOV(ModeLOV.MA));
				standardPeriodDTO.setOffTime(txtTimeOFF.getModelObject());
				standardPeriodDTO.setOffOffset(null);
			} else if (rdgModeOFF.getModelObject() == ModeLOV.CE) {
				standardPeriodDTO.setOffMode(Converters.fromModeLOV(ModeLOV.CE));
				standardPeriodDTO.setOffTime(null);
				standardPeriodDTO.setOffOffset(null);
			} else
				return false;
			
			// The on half follows the same rules as the off half, reading from the on fields.
			if (rdgModeON.getModelObject() == ModeLOV.CA) {
				standardPeriodDTO.setOnMode(Converters.fromModeLOV(ModeLOV.CA));
				standardPeriodDTO.setOnTime(null);
				standardPeriodDTO.setOnOffset(txtOffsetON.getModelObject());
			} else if (rdgModeON.getModelObject() == ModeLOV.MA) {
				standardPeriodDTO.setOnMode(Converters.fromModeLOV(ModeLOV.MA));
				standardPeriodDTO.setOnTime(txtTimeON.getModelObject());
				standardPeriodDTO.setOnOffset(null);
			} else if (rdgModeON.getModelObject() == ModeLOV.CE) {
				standardPeriodDTO.setOnMode(Converters.fromModeLOV(ModeLOV.CE));
				standardPeriodDTO.setOnTime(null);
				standardPeriodDTO.setOnOffset(null);
			} else
				return false;
		}
		
		// Reached only after both halves have been written to the DTO.
		return true;
	}
	
}
