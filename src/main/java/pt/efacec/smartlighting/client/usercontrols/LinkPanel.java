package pt.efacec.smartlighting.client.usercontrols;

/**
 * A link showing a text, for table cells and labels.
 */
public abstract class LinkPanel extends ActionPanel<Void> {

	private static final long serialVersionUID = 1L;

	public LinkPanel(String id, String label) {
		// The link has no model. Subclasses supply the action in onClick.
		super(id, null, label);
	}

	@Override
	public abstract void onClick();
}
