/*
 * Names an alarm's flat fields through the inherited add and reaches its linked dtc and service as
 * typed path objects, so callers can keep navigating with those types' own accessors.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PAlarm extends PAbstractEntity {

	public PAlarm() { 
		super();
	}

	public PAlarm(final String path) {
		super(path);
	}

	public String nature() {
		return add("nature");
	}

	public String type() {
		return add("type");
	}

	public String description() {
		return add("description");
	}

	public String errorDate() {
		return add("errorDate");
	}

	public String dtcName() {
		return add("dtcName");
	}

	public String serviceName() {
		return add("serviceName");
	}

	public String dtcId() {
		return add("dtcId");
	}

	public String serviceId() {
		return add("serviceId");
	}

	/**
	 * Yields a PDtc rooted at this path plus ".dtc", e.g. "a.dtc" for prefix "a".
	 */
	public PDtc dtc() {
		return new PDtc(toString() + ".dtc");
	}

	public PDtcService service() {
		return new PDtcService(toString() + ".service");
	}
}
