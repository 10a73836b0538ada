package pt.efacec.smartlighting.client.usercontrols.behavior;

/**
 * Asks for confirmation before a (Ajax) submit link submits its form; does
 * nothing while the link has the disabled css class, which the check box
 * columns toggle in the browser.
 */
public class ConfirmSubmitLinkBehavior extends ConfirmLinkBehavior {

	private static final long serialVersionUID = 1L;

	/**
	 * No required class is given, so confirmation is asked whenever the link lacks the disabled
	 * class.
	 */
	public ConfirmSubmitLinkBehavior(String message, String disabledClass) {
		super(message, disabledClass);
	}
}
