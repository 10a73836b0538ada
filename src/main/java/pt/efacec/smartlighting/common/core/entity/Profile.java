/*
 * Maps a named profile with an optional description that belongs to an operational area and to a
 * timetable. Each link is stored as an id column and mirrored by a transient object. The object
 * setters (setOperationalArea, setTimetable) write the matching id field, while the id setters
 * drop a mirrored object whose id no longer matches, so the persisted id is always the source of
 * truth. The dtc, service and special-day sets are transient holders that this mapping never
 * writes.
 */
package pt.efacec.smartlighting.common.core.entity;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "PROFILE")
public class Profile extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "PROFILEUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	@Column(name = "NAME", length = 100, nullable = false)
	protected String name;

	/**
	 * No length is given, so the column takes the provider's default length, unlike NAME's 100.
	 */
	@Column(name = "DESCRIPTION")
	protected String description;

	@Column(name = "OPERATIONAL_AREAUID", length = 36)
	protected String operationalAreaId;

	@Column(name = "TIMETABLEUID", length = 36)
	protected String timetableId;


	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Profile() {
	}

	public Profile(Profile original) {
		copy(original);
	}

	/**
	 * Copies name, description and both link ids but never id, version or any transient object or
	 * set. A copy therefore carries the links only as ids, and a null original is ignored.
	 */
	public void copy(Profile original) {
		if (original == null) {
			return;
		}
		this.name = original.getName();
		this.description = original.getDescription();
		this.operationalAreaId = original.getOperationalAreaId();
		this.timetableId = original.getTimetableId();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOperationalAreaId() {
		return this.operationalAreaId;
	}

	public void setOperationalAreaId(String operationalAreaId) {
		// With area A1 mirrored, setting "A1" keeps the object, while "A2" or null clears it, so
		// getOperationalArea never disagrees with the stored id.
		if (operationalAreaId == null || !operationalAreaId.equals(this.operationalAreaId)) {
			this.operationalArea = null;
		}
		this.operationalAreaId = operationalAreaId;
	}

	public String getTimetableId() {
		return this.timetableId;
	}

	public void setTimetableId(String timetableId) {
		// Follows the same rule for the timetable: an unchanged id keeps the mirror, and any other
		// value, including null, clears it.
		if (timetableId == null || !timetableId.equals(this.timetableId)) {
			this.timetable = null;
		}
		this.timetableId = timetableId;
	}

	@Transient
	private OperationalArea operationalArea;

	public OperationalArea getOperationalArea() {
		return this.operationalArea;
	}

	/**
	 * Whatever the caller passes decides the stored id. A null area nulls operationalAreaId, so
	 * unlinking the object also unlinks the row.
	 */
	public void setOperationalArea(OperationalArea operationalArea) {
		this.operationalArea = operationalArea;
		if (operationalArea != null) {
			this.operationalAreaId = operationalArea.getId();
		} else {
			this.operationalAreaId = null;
		}
	}

	@Transient
	private Timetable timetable;

	public Timetable getTimetable() {
		return this.timetable;
	}

	/**
	 * An object whose id is null also leaves timetableId null, even though an object is now
	 * mirrored.
	 */
	public void setTimetable(Timetable timetable) {
		this.timetable = timetable;
		if (timetable != null) {
			this.timetableId = timetable.getId();
		} else {
			this.timetableId = null;
		}
	}

	@Transient
	private Set<Dtc> dtcs;

	public Set<Dtc> getDtcs() {
		return this.dtcs;
	}

	public void setDtcs(Set<Dtc> dtcs) {
		this.dtcs = dtcs;
	}

	@Transient
	private Set<Service> services;

	public Set<Service> getServices() {
		return this.services;
	}

	public void setServices(Set<Service> services) {
		this.services = services;
	}

	@Transient
	private Set<SpecialDay> specialDays;

	public Set<SpecialDay> getSpecialDays() {
		return this.specialDays;
	}

	public void setSpecialDays(Set<SpecialDay> specialDays) {
		this.specialDays = specialDays;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", name: ");
		sb.append(this.name);
		sb.append(", description: ");
		sb.append(this.description);
		sb.append(", operationalAreaId: ");
		sb.append(this.operationalAreaId);
		sb.append(", timetableId: ");
		sb.append(this.timetableId);
		sb.append("}");
		return sb.toString();
	}

}
