/*
 * JPA entity for a service of a DTC in DTC_SERVICE. It persists a deleted marker, a required name,
 * two nullable flags, birth and death timestamps and the owning DTC's id. The DTC is linked by
 * that plain id column with a transient Dtc object beside it, and setDtc and setDtcId keep the two
 * consistent. Events, alarms and stopwatches are transient sets that JPA neither loads nor saves,
 * and copy takes every persistent field except id and version.
 */
package pt.efacec.smartlighting.common.core.entity;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "DTC_SERVICE")
public class DtcService extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "DTC_SERVICEUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	/**
	 * A new instance starts with "0" in this required column; copy carries over whatever the
	 * original holds.
	 */
	@Column(name = "DELETED", nullable = false)
	protected String deleted = new String("0");

	@Column(name = "NAME", nullable = false)
	protected String name;

	/**
	 * State and mode are Boolean objects, so each has three values: true, false and null for
	 * unset.
	 */
	@Column(name = "STATE")
	protected Boolean state;

	@Column(name = "MODE")
	protected Boolean mode;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, for both the birth and the death
	 * column.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "BIRTH_DATE")
	protected Date birthDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DEATH_DATE")
	protected Date deathDate;

	@Column(name = "DTCUID", length = 36)
	protected String dtcId;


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

	public DtcService() {
	}

	public DtcService(DtcService original) {
		copy(original);
	}

	public void copy(DtcService original) {
		if (original == null) {
			return;
		}
		this.deleted = original.getDeleted();
		this.name = original.getName();
		this.state = original.getState();
		this.mode = original.getMode();
		this.birthDate = original.getBirthDate();
		this.deathDate = original.getDeathDate();
		this.dtcId = original.getDtcId();
	}


	public String getDeleted() {
		return this.deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getState() {
		return this.state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}

	public Boolean getMode() {
		return this.mode;
	}

	public void setMode(Boolean mode) {
		this.mode = mode;
	}

	public Date getBirthDate() {
		return this.birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public Date getDeathDate() {
		return this.deathDate;
	}

	public void setDeathDate(Date deathDate) {
		this.deathDate = deathDate;
	}

	public String getDtcId() {
		return this.dtcId;
	}

	/**
	 * Clears the cached Dtc when the id changes or is null. For example, after Dtc "x" is set,
	 * setDtcId("y") leaves getDtc returning null, while repeating the same id keeps it.
	 */
	public void setDtcId(String dtcId) {
		if (dtcId == null || !dtcId.equals(this.dtcId)) {
			this.dtc = null;
		}
		this.dtcId = dtcId;
	}

	@Transient
	private Dtc dtc;

	public Dtc getDtc() {
		return this.dtc;
	}

	/**
	 * Copies the id from the given Dtc, or clears it for null, so the persisted column follows the
	 * in-memory link.
	 */
	public void setDtc(Dtc dtc) {
		this.dtc = dtc;
		if (dtc != null) {
			this.dtcId = dtc.getId();
		} else {
			this.dtcId = null;
		}
	}

	/**
	 * Not persisted, and each setter stores the given set itself.
	 */
	@Transient
	private Set<Event> events;

	public Set<Event> getEvents() {
		return this.events;
	}

	public void setEvents(Set<Event> events) {
		this.events = events;
	}

	@Transient
	private Set<Alarm> alarms;

	public Set<Alarm> getAlarms() {
		return this.alarms;
	}

	public void setAlarms(Set<Alarm> alarms) {
		this.alarms = alarms;
	}

	@Transient
	private Set<ServiceStopwatch> timers;

	public Set<ServiceStopwatch> getTimers() {
		return this.timers;
	}

	public void setTimers(Set<ServiceStopwatch> timers) {
		this.timers = timers;
	}

	/**
	 * Prints only the persistent fields; the transient Dtc and sets are omitted.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", deleted: ");
		sb.append(this.deleted);
		sb.append(", name: ");
		sb.append(this.name);
		sb.append(", state: ");
		sb.append(this.state);
		sb.append(", mode: ");
		sb.append(this.mode);
		sb.append(", birthDate: ");
		sb.append(this.birthDate);
		sb.append(", deathDate: ");
		sb.append(this.deathDate);
		sb.append(", dtcId: ");
		sb.append(this.dtcId);
		sb.append("}");
		return sb.toString();
	}

}
