package pt.efacec.smartlighting.client.usercontrols;

import java.util.Set;

import org.apache.wicket.extensions.model.AbstractCheckBoxModel;

/**
 * Check box model that keeps the key of a row in a selection set while checked.
 *
 * @param <K> type of the key
 */
public class CheckBoxColumnModel<K> extends AbstractCheckBoxModel {

	private static final long serialVersionUID = 1L;

	private final K key;
	private final Set<K> selected;

	public CheckBoxColumnModel(K key, Set<K> selected) {
		this.key = key;
		this.selected = selected;
	}

	@Override
	public boolean isSelected() {
		return selected.contains(key);
	}

	@Override
	public void select() {
		selected.add(key);
	}

	@Override
	public void unselect() {
		selected.remove(key);
	}
}
