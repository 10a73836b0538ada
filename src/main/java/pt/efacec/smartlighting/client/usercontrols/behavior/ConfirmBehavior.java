package pt.efacec.smartlighting.client.usercontrols.behavior;

/**
 * Asks for confirmation before a component's click action runs; does
 * nothing while the component has the disabled css class.
 */
public class ConfirmBehavior extends ConfirmLinkBehavior {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes no required class, so every enabled click is confirmed unless disabled.
	 */
	public ConfirmBehavior(String message, String disabledClass) {
		super(message, disabledClass);
	}
}
