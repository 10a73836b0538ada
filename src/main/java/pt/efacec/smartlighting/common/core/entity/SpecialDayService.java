/*
 * JPA entity for one row of SPECIAL_DAY_SERVICE, which ties a service name to a special day by the
 * day's id. The specialDayId column is the stored link. The transient specialDay field caches the
 * linked object, and the two setters keep the two in step. The controls set is transient too, so
 * it is neither loaded nor saved with the row.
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
@Table(name = "SPECIAL_DAY_SERVICE")
public class SpecialDayService extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "SPECIAL_DAY_SERVICEUID", length = 36)
	private String id;

	/**
	 * Optimistic-locking counter kept by the JPA provider; an update that carries a stale value
	 * fails.
	 */
	@Version
	@Column
	private Integer version;

	@Column(name = "SERVICE_NAME", nullable = false)
	protected String serviceName;

	@Column(name = "SPECIAL_DAYUID", length = 36)
	protected String specialDayId;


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

	public SpecialDayService() {
	}

	public SpecialDayService(SpecialDayService original) {
		copy(original);
	}

	/**
	 * Copies only serviceName and specialDayId. The id, version, specialDay and controls keep
	 * their current values, so an entity built by the copy constructor has a null id until one is
	 * set.
	 */
	public void copy(SpecialDayService original) {
		if (original == null) {
			return;
		}
		this.serviceName = original.getServiceName();
		this.specialDayId = original.getSpecialDayId();
	}


	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getSpecialDayId() {
		return this.specialDayId;
	}

	public void setSpecialDayId(String specialDayId) {
		// Keeps the cached specialDay only when the new id equals the current one. With "a"
		// stored, setSpecialDayId("a") keeps the object, while "b" or null drops it.
		if (specialDayId == null || !specialDayId.equals(this.specialDayId)) {
			this.specialDay = null;
		}
		this.specialDayId = specialDayId;
	}

	@Transient
	private SpecialDay specialDay;

	public SpecialDay getSpecialDay() {
		return this.specialDay;
	}

	/**
	 * Sets the object and the id together: the id is taken from the object's getId(), or becomes
	 * null when the object is null.
	 */
	public void setSpecialDay(SpecialDay specialDay) {
		this.specialDay = specialDay;
		if (specialDay != null) {
			this.specialDayId = specialDay.getId();
		} else {
			this.specialDayId = null;
		}
	}

	@Transient
	private Set<Control> controls;

	public Set<Control> getControls() {
		return this.controls;
	}

	public void setControls(Set<Control> controls) {
		this.controls = controls;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", serviceName: ");
		sb.append(this.serviceName);
		sb.append(", specialDayId: ");
		sb.append(this.specialDayId);
		sb.append("}");
		return sb.toString();
	}

}
