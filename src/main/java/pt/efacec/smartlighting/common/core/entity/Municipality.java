/*
 * Maps a municipality row to a JPA entity holding a name and the id of its district, with
 * optimistic locking through the version column. The district link is stored only as the
 * DISTRICTUID column. The District object beside it is transient and kept in step by the two
 * setters: setDistrict writes the object's id into the column field, and setDistrictId drops a
 * cached District whose id no longer matches. The Dtc and timer sets are plain transient holders
 * that this mapping never writes.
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
@Table(name = "MUNICIPALITY")
public class Municipality extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "MUNICIPALITYUID", length = 36)
	private String id;

	/**
	 * The JPA provider bumps and checks this value on each update, so writing a row loaded with an
	 * older version fails instead of silently overwriting it.
	 */
	@Version
	@Column
	private Integer version;

	@Column(name = "NAME", length = 100, nullable = false)
	protected String name;

	@Column(name = "DISTRICTUID", length = 36)
	protected String districtId;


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

	public Municipality() {
	}

	public Municipality(Municipality original) {
		copy(original);
	}

	/**
	 * Copies only the persisted data columns. Id, version, the transient District and both sets
	 * keep their current values, and a null original leaves this entity unchanged.
	 */
	public void copy(Municipality original) {
		if (original == null) {
			return;
		}
		this.name = original.getName();
		this.districtId = original.getDistrictId();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistrictId() {
		return this.districtId;
	}

	public void setDistrictId(String districtId) {
		// Keeps the cached District only when the id stays the same. With district D1 cached,
		// setting "D1" keeps it, while setting "D2" or null clears it, so getDistrict never
		// returns a stale object.
		if (districtId == null || !districtId.equals(this.districtId)) {
			this.district = null;
		}
		this.districtId = districtId;
	}

	@Transient
	private District district;

	public District getDistrict() {
		return this.district;
	}

	/**
	 * Passing null clears the column id as well, so unlinking the object also unlinks the
	 * persisted district.
	 */
	public void setDistrict(District district) {
		this.district = district;
		if (district != null) {
			this.districtId = district.getId();
		} else {
			this.districtId = null;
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
	private Set<ServiceStopwatch> timers;

	public Set<ServiceStopwatch> getTimers() {
		return this.timers;
	}

	public void setTimers(Set<ServiceStopwatch> timers) {
		this.timers = timers;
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
		sb.append(", districtId: ");
		sb.append(this.districtId);
		sb.append("}");
		return sb.toString();
	}

}
