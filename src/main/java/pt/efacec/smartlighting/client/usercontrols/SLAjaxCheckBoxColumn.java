/*
 * Ajax checkbox column that binds each row's checkbox to a caller-supplied set through a key that
 * the subclass computes with storeAs, so selection is tracked by key and not by row object.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.util.HashSet;
import java.util.Set;

import org.apache.wicket.model.IModel;

public abstract class SLAjaxCheckBoxColumn<K, T> extends AjaxCheckBoxColumn<T> {
	private static final long serialVersionUID = 1L;
	private Set<K> selected = new HashSet<K>();

	public SLAjaxCheckBoxColumn(Set<K> selected) {
		super();
		// The caller's set is kept by reference, so the caller and every row model share the same
		// instance.
		this.selected = selected;
	}
	
	@Override
	protected IModel<Boolean> newCheckBoxModel(IModel<T> rowModel) {
		return new CheckBoxColumnModel<K>(storeAs(rowModel.getObject()), selected);		
	}
	
	public abstract K storeAs(T elem);
}
