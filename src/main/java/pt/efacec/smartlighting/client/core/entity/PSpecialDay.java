/*
 * Names a special day's fields as paths, links to its PProfile and PDtc, and reaches
 * PSpecialDayService elements through an indexed collection.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PSpecialDay extends PAbstractEntity {

	public PSpecialDay() { 
		super();
	}

	public PSpecialDay(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String day() {
		return add("day");
	}

	public String profileId() {
		return add("profileId");
	}

	public String dtcId() {
		return add("dtcId");
	}

	public PProfile profile() {
		return new PProfile(toString() + ".profile");
	}

	public PDtc dtc() {
		return new PDtc(toString() + ".dtc");
	}

	public String specialDayServices() {
		return add("specialDayServices");
	}

	/**
	 * For prefix "s", specialDayServices(2) gives a PSpecialDayService at
	 * "s.specialDayServices[2]", with the index formatted as given.
	 */
	public PSpecialDayService specialDayServices(final int index) {
		return new PSpecialDayService(String.format("%s.specialDayServices[%s]", toString(), index));
	}
}
