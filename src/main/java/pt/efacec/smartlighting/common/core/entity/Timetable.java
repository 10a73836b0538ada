/*
 * JPA entity for one row of TIMETABLE, holding a required name of up to 100 characters and an
 * optional operational area id. The operationalAreaId column is the stored link. The transient
 * operationalArea field caches the linked object, and the two setters keep the two in step. The
 * dtcs, periods, services and profiles sets are transient, so they are filled and read only by
 * callers and never by the persistence mapping.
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
@Table(name = "TIMETABLE")
public class Timetable extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "TIMETABLEUID", length = 36)
	private String id;

	/**
	 * Optimistic-locking counter kept by the JPA provider; an update that carries a stale value
	 * fails.
	 */
	@Version
	@Column
	private Integer version;

	@Column(name = "NAME", length = 100, nullable = false)
	protected String name;

	@Column(name = "OPERATIONAL_AREAUID", length = 36)
	protected String operationalAreaId;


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

	public Timetable() {
	}

	public Timetable(Timetable original) {
		copy(original);
	}

	/**
	 * Copies only name and operationalAreaId. The id, version, cached operationalArea and the four
	 * sets keep their current values, so a copy has a null id until one is set.
	 */
	public void copy(Timetable original) {
		if (original == null) {
			return;
		}
		this.name = original.getName();
		this.operationalAreaId = original.getOperationalAreaId();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOperationalAreaId() {
		return this.operationalAreaId;
	}

	public void setOperationalAreaId(String operationalAreaId) {
		// Drops the cached operationalArea when the new id is null or differs from the stored one.
		// Re-setting the same id keeps it.
		if (operationalAreaId == null || !operationalAreaId.equals(this.operationalAreaId)) {
			this.operationalArea = null;
		}
		this.operationalAreaId = operationalAreaId;
	}

	@Transient
	private OperationalArea operationalArea;

	public OperationalArea getOperationalArea() {
		return this.operationalArea;
	}

	/**
	 * Writes the object and derives the id from it, so a null object also clears the id.
	 */
	public void setOperationalArea(OperationalArea operationalArea) {
		this.operationalArea = operationalArea;
		if (operationalArea != null) {
			this.operationalAreaId = operationalArea.getId();
		} else {
			this.operationalAreaId = null;
		}
	}

	/**
	 * Transient collections below are plain references: the setters store the given set as is, and
	 * each getter returns null until its setter is called.
	 */
	@Transient
	private Set<Dtc> dtcs;

	public Set<Dtc> getDtcs() {
		return this.dtcs;
	}

	public void setDtcs(Set<Dtc> dtcs) {
		this.dtcs = dtcs;
	}

	@Transient
	private Set<Period> periods;

	public Set<Period> getPeriods() {
		return this.periods;
	}

	public void setPeriods(Set<Period> periods) {
		this.periods = periods;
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
	private Set<Profile> profiles;

	public Set<Profile> getProfiles() {
		return this.profiles;
	}

	public void setProfiles(Set<Profile> profiles) {
		this.profiles = profiles;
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
		sb.append(", operationalAreaId: ");
		sb.append(this.operationalAreaId);
		sb.append("}");
		return sb.toString();
	}

}
