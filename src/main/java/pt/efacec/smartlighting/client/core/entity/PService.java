/*
 * Names a service's fields as paths and links to its PProfile and PTimetable both by id and by
 * typed nested path; PProfile.services(i) returns this type.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PService extends PAbstractEntity {

	public PService() { 
		super();
	}

	public PService(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String profileId() {
		return add("profileId");
	}

	public String timetableId() {
		return add("timetableId");
	}

	public PProfile profile() {
		return new PProfile(toString() + ".profile");
	}

	public PTimetable timetable() {
		return new PTimetable(toString() + ".timetable");
	}
}
