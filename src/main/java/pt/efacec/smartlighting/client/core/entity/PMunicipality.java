/*
 * Names a municipality's fields as paths, links up to its PDistrict and down into indexed dtcs and
 * timers elements; PDistrict.municipalities(i) leads back here.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PMunicipality extends PAbstractEntity {

	public PMunicipality() { 
		super();
	}

	public PMunicipality(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String districtId() {
		return add("districtId");
	}

	public PDistrict district() {
		return new PDistrict(toString() + ".district");
	}

	public String dtcs() {
		return add("dtcs");
	}

	/**
	 * For prefix "m", dtcs(0) yields a PDtc at "m.dtcs[0]".
	 */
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
