/*
 * Names the fields of a dtc state record as paths, with typed links only for dtc and submiter; the
 * other related ids stay flat.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PDtcState extends PAbstractEntity {

	public PDtcState() { 
		super();
	}

	public PDtcState(final String path) {
		super(path);
	}

	public String state() {
		return add("state");
	}

	public String operationTime() {
		return add("operationTime");
	}

	public String lastChange() {
		return add("lastChange");
	}

	public String errorType() {
		return add("errorType");
	}

	public String dtcName() {
		return add("dtcName");
	}

	public String operationalAreaId() {
		return add("operationalAreaId");
	}

	/**
	 * Unlike in the other types, operationalArea() here returns a flat field path from add, not a
	 * POperationalArea, so it cannot be navigated further.
	 */
	public String operationalArea() {
		return add("operationalArea");
	}

	public String districtId() {
		return add("districtId");
	}

	public String municipalityId() {
		return add("municipalityId");
	}

	public String clientId() {
		return add("clientId");
	}

	public String submiterId() {
		return add("submiterId");
	}

	public PDtc dtc() {
		return new PDtc(toString() + ".dtc");
	}

	public PUser submiter() {
		return new PUser(toString() + ".submiter");
	}
}
