package pt.efacec.smartlighting.client.usercontrols;

import java.util.Set;

/**
 * Check box model that keeps the key of a row in a selection set while checked.
 *
 * @param <K> type of the key
 */
public class CheckBoxColumnModel<K> extends SelectItemUsingCheckboxModel<K> {

	private static final long serialVersionUID = 1L;

	/**
	 * Only passes through. Key and set handling live in the superclass.
	 */
	public CheckBoxColumnModel(K key, Set<K> selected) {
		super(key, selected);
	}
}
