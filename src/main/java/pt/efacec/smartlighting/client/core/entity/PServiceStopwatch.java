/*
 * Names the fields of a service stopwatch as paths: time span and state values, display names, and
 * six foreign ids. Each id is paired with a typed link built from toString() plus a suffix.
 * Several types reach this one through their timers(index) accessors.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PServiceStopwatch extends PAbstractEntity {

	public PServiceStopwatch() { 
		super();
	}

	public PServiceStopwatch(final String path) {
		super(path);
	}

	public String beginDate() {
		return add("beginDate");
	}

	public String endDate() {
		return add("endDate");
	}

	public String minutes() {
		return add("minutes");
	}

	public String running() {
		return add("running");
	}

	public String state() {
		return add("state");
	}

	public String dtcName() {
		return add("dtcName");
	}

	public String serviceName() {
		return add("serviceName");
	}

	public String power() {
		return add("power");
	}

	public String operationalAreaId() {
		return add("operationalAreaId");
	}

	public String clientId() {
		return add("clientId");
	}

	public String serviceId() {
		return add("serviceId");
	}

	public String districtId() {
		return add("districtId");
	}

	public String municipalityId() {
		return add("municipalityId");
	}

	public String dtcId() {
		return add("dtcId");
	}

	public POperationalArea operationalArea() {
		return new POperationalArea(toString() + ".operationalArea");
	}

	public PClientEntity client() {
		return new PClientEntity(toString() + ".client");
	}

	/**
	 * The link is called service, yet it returns a PDtcService path rooted at prefix + ".service".
	 */
	public PDtcService service() {
		return new PDtcService(toString() + ".service");
	}

	public PDistrict district() {
		return new PDistrict(toString() + ".district");
	}

	public PMunicipality municipality() {
		return new PMunicipality(toString() + ".municipality");
	}

	/**
	 * With prefix "t", dtc() roots a PDtc at "t.dtc", paired with the flat dtcId() path.
	 */
	public PDtc dtc() {
		return new PDtc(toString() + ".dtc");
	}
}
