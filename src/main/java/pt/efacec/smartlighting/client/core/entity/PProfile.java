/*
 * Names a profile's fields as paths, with typed links to its operational area and timetable, and
 * three indexed collections: dtcs, services and specialDays.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PProfile extends PAbstractEntity {

	public PProfile() { 
		super();
	}

	public PProfile(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String description() {
		return add("description");
	}

	public String operationalAreaId() {
		return add("operationalAreaId");
	}

	public String timetableId() {
		return add("timetableId");
	}

	public POperationalArea operationalArea() {
		return new POperationalArea(toString() + ".operationalArea");
	}

	public PTimetable timetable() {
		return new PTimetable(toString() + ".timetable");
	}

	public String dtcs() {
		return add("dtcs");
	}

	public PDtc dtcs(final int index) {
		return new PDtc(String.format("%s.dtcs[%s]", toString(), index));
	}

	public String services() {
		return add("services");
	}

	/**
	 * Returns PService, not PDtcService as PDtc.services(i) does, so the same field name leads to
	 * different path types in the two places.
	 */
	public PService services(final int index) {
		return new PService(String.format("%s.services[%s]", toString(), index));
	}

	public String specialDays() {
		return add("specialDays");
	}

	/**
	 * For prefix "p", specialDays(0) gives a PSpecialDay at "p.specialDays[0]".
	 */
	public PSpecialDay specialDays(final int index) {
		return new PSpecialDay(String.format("%s.specialDays[%s]", toString(), index));
	}
}
