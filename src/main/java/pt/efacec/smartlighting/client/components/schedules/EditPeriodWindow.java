/*
 * Modal dialog that builds a new EditPeriodPanel around the given period each time show is called.
 * The panel's Ok and Cancel first run this window's hooks and then close the window. Subclasses
 * must implement onOk, and onCancel does nothing unless overridden.
 */
package pt.efacec.smartlighting.client.components.schedules;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;

import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;

public abstract class EditPeriodWindow extends ModalWindow {
	
	private static final long serialVersionUID = -4522775507289616175L;
	

	public EditPeriodWindow(String id) {
		super(id);
	
		setInitialWidth(390);
		setInitialHeight(234);
		setCssClassName("w_silver");
	}
	
	/**
	 * Replacing the content on every call means each opening edits only the period passed in.
	 */
	public void show(AjaxRequestTarget target, StandardPeriodDTO period) {
		EditPeriodPanel editPeriodPanel = new EditPeriodPanel(getContentId(), period) {
			
			private static final long serialVersionUID = -7399616406390458283L;

			@Override
			void onCancel(AjaxRequestTarget target) {
				EditPeriodWindow.this.onCancel(target);
				// The hook runs before closing, so it can still add components to the same target.
				EditPeriodWindow.this.close(target);
			}

			@Override
			void onOk(AjaxRequestTarget target,	StandardPeriodDTO timetableEntry) {
				EditPeriodWindow.this.onOk(target, timetableEntry);
				EditPeriodWindow.this.close(target);
			}		
		};
		setContent(editPeriodPanel);
		super.show(target);
	}
	
	public void onCancel(AjaxRequestTarget target) { }
	
	public abstract void onOk(AjaxRequestTarget target, StandardPeriodDTO timetableEntry);	
}
