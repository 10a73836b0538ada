/*
 * Names a period's start, end and timetable fields as paths, links to its PTimetable, and reaches
 * PControl elements through controls(index).
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PPeriod extends PAbstractEntity {

	public PPeriod() { 
		super();
	}

	public PPeriod(final String path) {
		super(path);
	}

	public String start() {
		return add("start");
	}

	public String end() {
		return add("end");
	}

	public String timetableId() {
		return add("timetableId");
	}

	public PTimetable timetable() {
		return new PTimetable(toString() + ".timetable");
	}

	public String controls() {
		return add("controls");
	}

	/**
	 * PControl.period() points back here, so paths can alternate between the two types.
	 */
	public PControl controls(final int index) {
		return new PControl(String.format("%s.controls[%s]", toString(), index));
	}
}
