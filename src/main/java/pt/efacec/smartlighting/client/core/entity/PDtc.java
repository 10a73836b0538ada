/*
 * Lays out the paths of a dtc record. Flat fields, including foreign ids, come from the inherited
 * add, and six of those ids have a typed link built from toString() plus a suffix. state() adds a
 * PDtcState link without a matching id, and five collections pair a whole-list path with an
 * indexed element path. Types such as PDtcService and PEvent link back here, so a path can cycle,
 * as in "x.services[0].dtc".
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PDtc extends PAbstractEntity {

	public PDtc() { 
		super();
	}

	public PDtc(final String path) {
		super(path);
	}

	public String deleted() {
		return add("deleted");
	}

	public String birthDate() {
		return add("birthDate");
	}

	public String deathDate() {
		return add("deathDate");
	}

	public String rtuuid() {
		return add("rtuuid");
	}

	public String name() {
		return add("name");
	}

	public String secundarySubstation() {
		return add("secundarySubstation");
	}

	public String latitude() {
		return add("latitude");
	}

	public String longitude() {
		return add("longitude");
	}

	public String hasPhotocell() {
		return add("hasPhotocell");
	}

	public String ipAddress() {
		return add("ipAddress");
	}

	/**
	 * Flat id paths like this sit beside the typed links further down; operationalArea(), for
	 * instance, roots a POperationalArea at prefix + ".operationalArea".
	 */
	public String operationalAreaId() {
		return add("operationalAreaId");
	}

	public String clientId() {
		return add("clientId");
	}

	public String districtId() {
		return add("districtId");
	}

	public String municipalityId() {
		return add("municipalityId");
	}

	public String timetableId() {
		return add("timetableId");
	}

	public String profileId() {
		return add("profileId");
	}

	public POperationalArea operationalArea() {
		return new POperationalArea(toString() + ".operationalArea");
	}

	public PClientEntity client() {
		return new PClientEntity(toString() + ".client");
	}

	public PDistrict district() {
		return new PDistrict(toString() + ".district");
	}

	public PMunicipality municipality() {
		return new PMunicipality(toString() + ".municipality");
	}

	public PDtcState state() {
		return new PDtcState(toString() + ".state");
	}

	public PTimetable timetable() {
		return new PTimetable(toString() + ".timetable");
	}

	public PProfile profile() {
		return new PProfile(toString() + ".profile");
	}

	/**
	 * The field is named alarm in the singular here, while PDtcService uses alarms, so paths for
	 * the two differ by that letter.
	 */
	public String alarm() {
		return add("alarm");
	}

	/**
	 * For prefix "x", alarm(3) roots a PAlarm at "x.alarm[3]", with the index written as given.
	 */
	public PAlarm alarm(final int index) {
		return new PAlarm(String.format("%s.alarm[%s]", toString(), index));
	}

	public String events() {
		return add("events");
	}

	public PEvent events(final int index) {
		return new PEvent(String.format("%s.events[%s]", toString(), index));
	}

	public String services() {
		return add("services");
	}

	public PDtcService services(final int index) {
		return new PDtcService(String.format("%s.services[%s]", toString(), index));
	}

	public String specialDays() {
		return add("specialDays");
	}

	public PSpecialDay specialDays(final int index) {
		return new PSpecialDay(String.format("%s.specialDays[%s]", toString(), index));
	}

	public String timers() {
		return add("timers");
	}

	public PServiceStopwatch timers(final int index) {
		return new PServiceStopwatch(String.format("%s.timers[%s]", toString(), index));
	}
}
