/*
 * Gives the name and value field paths of an application setting, each formed by the inherited add
 * from this object's own path.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PApplicationSetting extends PAbstractEntity {

	public PApplicationSetting() { 
		super();
	}

	public PApplicationSetting(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String value() {
		return add("value");
	}
}
