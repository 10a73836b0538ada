/*
 * Pairs a profile service with the timetables it may be assigned while editing, so the form
 * receives the entity and its option list in one object. Both are stored by reference, null
 * included.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.List;

import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.Timetable;

/**
 * A profile service to edit and the timetables it may use.
 **/
public class ServiceEditDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Service service;
	protected List<Timetable> timetables;

	public Service getService() {return this.service;}
	public void setService(Service service) {this.service = service;}

	public List<Timetable> getTimetables() {return this.timetables;}
	public void setTimetables(List<Timetable> timetables) {this.timetables = timetables;}
}
