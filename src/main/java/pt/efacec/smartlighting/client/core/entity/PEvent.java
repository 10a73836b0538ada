/*
 * Names an event's fields as paths, including name fields such as clientName and dtcName alongside
 * the dtcId and dtcServiceId paths, which also have typed PDtc and PDtcService links.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PEvent extends PAbstractEntity {

	public PEvent() { 
		super();
	}

	public PEvent(final String path) {
		super(path);
	}

	public String type() {
		return add("type");
	}

	public String value() {
		return add("value");
	}

	public String time() {
		return add("time");
	}

	public String deliveryDate() {
		return add("deliveryDate");
	}

	public String clientName() {
		return add("clientName");
	}

	public String dtcName() {
		return add("dtcName");
	}

	public String serviceName() {
		return add("serviceName");
	}

	public String profileName() {
		return add("profileName");
	}

	public String dtcId() {
		return add("dtcId");
	}

	public String dtcServiceId() {
		return add("dtcServiceId");
	}

	public PDtc dtc() {
		return new PDtc(toString() + ".dtc");
	}

	/**
	 * Roots a PDtcService at prefix + ".dtcService", matching the flat dtcServiceId() path, e.g.
	 * "e.dtcService" for prefix "e".
	 */
	public PDtcService dtcService() {
		return new PDtcService(toString() + ".dtcService");
	}
}
