/*
 * Ajax checkbox column for entities that uses an IdVersion, built from each entity's id and
 * version, as the key in the shared selected set.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.util.Set;

import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

public abstract class SLAjaxEntityCheckBoxColumn<T extends AbstractEntity<String>> extends
		SLAjaxCheckBoxColumn<IdVersion, T> {
	private static final long serialVersionUID = 1L;

	public SLAjaxEntityCheckBoxColumn(Set<IdVersion> selected) {
		super(selected);
	}

	@Override
	public IdVersion storeAs(T elem) {
		return new IdVersion(elem.getId(), elem.getVersion());
	}
}
