/*
 * Names a client's fields and three collections as paths. Each collection pairs a whole-list form
 * via add with an indexed form that wraps prefix.field[index] in the element's path type.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PClientEntity extends PAbstractEntity {

	public PClientEntity() { 
		super();
	}

	public PClientEntity(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String users() {
		return add("users");
	}

	/**
	 * For prefix "c", users(0) roots a PUser at "c.users[0]".
	 */
	public PUser users(final int index) {
		return new PUser(String.format("%s.users[%s]", toString(), index));
	}

	public String dtcs() {
		return add("dtcs");
	}

	public PDtc dtcs(final int index) {
		return new PDtc(String.format("%s.dtcs[%s]", toString(), index));
	}

	public String timers() {
		return add("timers");
	}

	public PServiceStopwatch timers(final int index) {
		return new PServiceStopwatch(String.format("%s.timers[%s]", toString(), index));
	}
}
