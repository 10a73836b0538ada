/*
 * Checkbox model tied to membership of one item in a shared set. The box shows as checked when the
 * set contains the item, and checking or unchecking adds or removes the item directly in the
 * caller's set. Equality follows the set's own rules.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.util.Set;

import org.apache.wicket.extensions.model.AbstractCheckBoxModel;

public class SelectItemUsingCheckboxModel<T> extends AbstractCheckBoxModel {
	private static final long serialVersionUID = -6656329323508363795L;
	
    private final T item;
    private Set<T> selection;
    
    public SelectItemUsingCheckboxModel(T item, Set<T> selection) {
            this.item = item;
            // The set is kept by reference, so changes are visible to its owner and to every other
            // model sharing it.
            this.selection = selection;
    }
    
    @Override
    public boolean isSelected() {
        return selection.contains(item);
    }
    
    @Override
    public void select() {
        selection.add(item);
    }
    
    @Override
    public void unselect() {
        selection.remove(item);
    }
}
