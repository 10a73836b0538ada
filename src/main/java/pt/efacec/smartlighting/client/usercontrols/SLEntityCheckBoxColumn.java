/*
 * Non-Ajax entity checkbox column with partner syncing, which keys each row by an IdVersion of the
 * entity's id and version. The second constructor forwards its partners, and they are all
 * registered as ANY partners without a withClass filter.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.util.Set;

import org.apache.wicket.Component;

import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

public class SLEntityCheckBoxColumn<T extends AbstractEntity<String>> extends
		SLCheckBoxColumn<IdVersion, T> {
	private static final long serialVersionUID = 1L;

	public SLEntityCheckBoxColumn(Set<IdVersion> selected) {
		super(selected);
	}

	public SLEntityCheckBoxColumn(Set<IdVersion> selected,  String activeClass, String inactiveClass, Component ...parteners) {
		super(selected, activeClass, inactiveClass, parteners);
	}

	@Override
	public IdVersion storeAs(T elem) {
		return new IdVersion(elem.getId(), elem.getVersion());		
	}
}
