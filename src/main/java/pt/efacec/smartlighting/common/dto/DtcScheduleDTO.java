package pt.efacec.smartlighting.common.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The timetables of a DTC: its base timetable and, per service, the specific timetable and special days.
 */
public class DtcScheduleDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private DtcScheduleInfo base;
	/**
	 * Null until set, unlike the lists in the schedule classes, which start empty.
	 */
	private List<DtcScheduleService> services;
	/**
	 * False until set.
	 */
	private boolean unsynchronized;

	public DtcScheduleInfo getBase() {
		return base;
	}

	public void setBase(DtcScheduleInfo base) {
		this.base = base;
	}

	public List<DtcScheduleService> getServices() {
		return services;
	}

	public void setServices(List<DtcScheduleService> services) {
		this.services = services;
	}

	/**
	 * @return true when the DTC's synchronisation state is dirty or in error
	 */
	public boolean getUnsynchronized() {
		return unsynchronized;
	}

	public void setUnsynchronized(boolean unsynchronized) {
		this.unsynchronized = unsynchronized;
	}
}
