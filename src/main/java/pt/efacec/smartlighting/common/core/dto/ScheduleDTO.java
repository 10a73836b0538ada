/*
 * Flat, serializable row for the schedule list. It carries a timetable's identity, name and
 * operational-area data as plain values, with no reference to the entities themselves.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

/**
 * A timetable row of the schedule list; operationalAreaName holds the template description for a template.
 **/
public class ScheduleDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	/**
	 * A Long, whereas the entities here report their version as an Integer.
	 */
	protected Long version;
	protected String name;
	protected String operationalAreaId;
	protected String operationalAreaName;

	public String getId() {return this.id;}
	public void setId(String id) {this.id = id;}

	public Long getVersion() {return this.version;}
	public void setVersion(Long version) {this.version = version;}

	public String getName() {return this.name;}
	public void setName(String name) {this.name = name;}

	public String getOperationalAreaId() {return this.operationalAreaId;}
	public void setOperationalAreaId(String operationalAreaId) {this.operationalAreaId = operationalAreaId;}

	public String getOperationalAreaName() {return this.operationalAreaName;}
	public void setOperationalAreaName(String operationalAreaName) {this.operationalAreaName = operationalAreaName;}

	/**
	 * The only constructor, so an instance cannot be made without all five values, given in field
	 * order.
	 */
	public ScheduleDTO(String id, Long version, String name, String operationalAreaId, String operationalAreaName) {
		this.id = id;
		this.version = version;
		this.name = name;
		this.operationalAreaId = operationalAreaId;
		this.operationalAreaName = operationalAreaName;
	}
}
