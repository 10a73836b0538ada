/*
 * Bundles a profile with the operational areas and timetables offered as choices when it is
 * edited, so the edit form receives both the entity and its option lists in one object.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.List;

import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Timetable;

/**
 * A profile to edit with the operational areas and timetables it may use.
 **/
public class ProfileEditDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Profile profile;
	/**
	 * Lists are stored by reference as given, and a null list stays null rather than becoming
	 * empty.
	 */
	protected List<OperationalArea> operationalAreas;
	protected List<Timetable> timetables;

	public Profile getProfile() {return this.profile;}
	public void setProfile(Profile profile) {this.profile = profile;}

	public List<OperationalArea> getOperationalAreas() {return this.operationalAreas;}
	public void setOperationalAreas(List<OperationalArea> operationalAreas) {this.operationalAreas = operationalAreas;}

	public List<Timetable> getTimetables() {return this.timetables;}
	public void setTimetables(List<Timetable> timetables) {this.timetables = timetables;}
}
