package pt.efacec.smartlighting.common.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;

/**
 * A timetable (id and name, both null when there is none) and its periods (empty when not loaded).
 */
public class DtcScheduleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private List<StandardPeriodDTO> entries = new ArrayList<StandardPeriodDTO>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<StandardPeriodDTO> getEntries() {
		return entries;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to it show here. A null argument
	 * replaces the empty default.
	 */
	public void setEntries(List<StandardPeriodDTO> entries) {
		this.entries = entries;
	}
}
