/*
 * Names a district's fields and its dtcs, municipalities and timers collections as paths. The
 * indexed forms wrap prefix.field[index] in the element type, so navigation can continue into a
 * single element.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PDistrict extends PAbstractEntity {

	public PDistrict() { 
		super();
	}

	public PDistrict(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String dtcs() {
		return add("dtcs");
	}

	public PDtc dtcs(final int index) {
		return new PDtc(String.format("%s.dtcs[%s]", toString(), index));
	}

	public String municipalities() {
		return add("municipalities");
	}

	public PMunicipality municipalities(final int index) {
		return new PMunicipality(String.format("%s.municipalities[%s]", toString(), index));
	}

	public String timers() {
		return add("timers");
	}

	/**
	 * With prefix "d", timers(1) gives a PServiceStopwatch at "d.timers[1]".
	 */
	public PServiceStopwatch timers(final int index) {
		return new PServiceStopwatch(String.format("%s.timers[%s]", toString(), index));
	}
}
