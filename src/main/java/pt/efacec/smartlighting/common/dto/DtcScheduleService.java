/*
 * Serializable holder for one service's part of a DTC schedule: the service name, a
 * DtcScheduleInfo for its specific timetable, and a list of special-day periods that starts as an
 * empty ArrayList rather than null.
 */
package pt.efacec.smartlighting.common.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.toolkit.misc.Tool;

/**
 * The schedule of one DTC service: its specific timetable and its special days (empty when not loaded). Sorted by service name.
 */
public class DtcScheduleService implements Serializable, Comparable<DtcScheduleService> {

	private static final long serialVersionUID = 1L;

	private String serviceName;
	private DtcScheduleInfo specific;
	private List<StandardPeriodDTO> specialDays = new ArrayList<StandardPeriodDTO>();

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public DtcScheduleInfo getSpecific() {
		return specific;
	}

	public void setSpecific(DtcScheduleInfo specific) {
		this.specific = specific;
	}

	public List<StandardPeriodDTO> getSpecialDays() {
		return specialDays;
	}

	public void setSpecialDays(List<StandardPeriodDTO> specialDays) {
		this.specialDays = specialDays;
	}

	/**
	 * Orders only by serviceName, passing this object's name and the other object's name to
	 * Tool.compareTo; the timetable and the special days play no part.
	 */
	@Override
	public int compareTo(DtcScheduleService o) {
		return Tool.compareTo(serviceName, o.getServiceName());
	}
}
