/*
 * Names a dtc service's fields as paths and links back to a PDtc through dtc(). Each of its
 * events, alarms and timers collections is paired with an indexed element path.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PDtcService extends PAbstractEntity {

	public PDtcService() { 
		super();
	}

	public PDtcService(final String path) {
		super(path);
	}

	public String deleted() {
		return add("deleted");
	}

	public String name() {
		return add("name");
	}

	public String state() {
		return add("state");
	}

	public String mode() {
		return add("mode");
	}

	public String birthDate() {
		return add("birthDate");
	}

	public String deathDate() {
		return add("deathDate");
	}

	public String dtcId() {
		return add("dtcId");
	}

	/**
	 * Mirrors PDtc.services(i), so a chain like "x.services[0].dtc" comes back to the PDtc path
	 * type.
	 */
	public PDtc dtc() {
		return new PDtc(toString() + ".dtc");
	}

	public String events() {
		return add("events");
	}

	public PEvent events(final int index) {
		return new PEvent(String.format("%s.events[%s]", toString(), index));
	}

	public String alarms() {
		return add("alarms");
	}

	/**
	 * With prefix "s", alarms(2) gives a PAlarm rooted at "s.alarms[2]".
	 */
	public PAlarm alarms(final int index) {
		return new PAlarm(String.format("%s.alarms[%s]", toString(), index));
	}

	public String timers() {
		return add("timers");
	}

	public PServiceStopwatch timers(final int index) {
		return new PServiceStopwatch(String.format("%s.timers[%s]", toString(), index));
	}
}
