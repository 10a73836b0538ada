package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.List;

import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Timetable;

/**
 * A DTC to edit and the timetables it may use (those of its operational area).
 **/
public class DtcEditDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Dtc dtc;
	/**
	 * Timetables offered for the DTC. The list is stored as passed, not copied.
	 */
	protected List<Timetable> timetables;

	public Dtc getDtc() {return this.dtc;}
	public void setDtc(Dtc dtc) {this.dtc = dtc;}

	public List<Timetable> getTimetables() {return this.timetables;}
	public void setTimetables(List<Timetable> timetables) {this.timetables = timetables;}
}
