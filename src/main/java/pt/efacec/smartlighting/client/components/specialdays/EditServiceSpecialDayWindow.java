/*
 * A fixed-size modal window that hosts EditServiceSpecialDayPanel. Each call to
 * setServiceSpecialDay builds a new panel, sets it as content and initializes it. The panel's OK
 * and cancel are routed to this window's onOk and onCancel, after which the window closes.
 * Subclasses must supply onOk; onCancel is optional.
 */
package pt.efacec.smartlighting.client.components.specialdays;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;

import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;

/**
 * Window used for creating a new Special Day service Content is {@link EditServiceSpecialDayPanel}
 * 
 *
 */
public abstract class EditServiceSpecialDayWindow extends ModalWindow {

	private static final long serialVersionUID = 1L;

	public EditServiceSpecialDayWindow(String id) {

		super(id);
		// Initial size in pixels, 390 wide by 234 high.
		setInitialWidth(390);
		setInitialHeight(234);
		setCssClassName("w_silver");

	}

	/**
	 * Sets the internal component content
	 * 
	 * @param specialDayId
	 * @param serviceSpecialDay
	 * @param services
	 */
	public void setServiceSpecialDay(String specialDayId, String serviceSpecialDay, List<Service> services) {

		// The panel must use the window's content id to be accepted as its content.
		EditServiceSpecialDayPanel content = new EditServiceSpecialDayPanel(getContentId()) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void onCancel(AjaxRequestTarget target) {
				// The subclass hook runs before the window closes.
				EditServiceSpecialDayWindow.this.onCancel(target);
				EditServiceSpecialDayWindow.this.close(target);
			}

			@Override
			protected void onOk(AjaxRequestTarget target, SpecialDayService newServiceSpecialDay) {
				EditServiceSpecialDayWindow.this.onOk(target, newServiceSpecialDay);
				EditServiceSpecialDayWindow.this.close(target);
			}
		};
		// Content is set before initialization. If loading fails, the exception reaches the caller
		// after the new panel is already the window's content.
		setContent(content);
		// Initialize content
		content.setServiceSpecialDay(specialDayId, serviceSpecialDay, services);
	}

	protected abstract void onOk(AjaxRequestTarget target, SpecialDayService newServiceSpecialDay);

	/**
	 * Does nothing by default; the window still closes on cancel.
	 */
	protected void onCancel(AjaxRequestTarget target) {
	}

}
