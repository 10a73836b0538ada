/*
 * Persists one alarm row in the ALARM table through JPA, holding its nature, type, description,
 * error timestamp and the name and key of the related Dtc and DtcService. Each related object is
 * carried twice: as a stored 36-character key column and as a transient object reference that is
 * never persisted. The id setters drop a cached object when the key changes, and the object
 * setters rewrite the key from the object, so the two stay consistent whichever is called last.
 * The copy constructor and copy() duplicate only the stored data columns.
 */
package pt.efacec.smartlighting.common.core.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "ALARM")
public class Alarm extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ALARMUID", length = 36)
	private String id;

	/**
	 * Optimistic-locking counter maintained by the JPA provider; copy() carries over neither it
	 * nor the id.
	 */
	@Version
	@Column
	private Integer version;

    /**
     * Stored as the enum constant's ordinal, so reordering or inserting constants in
     * AlarmNatureLOV changes the meaning of rows already saved; the same holds for type below.
     */
    @Enumerated(EnumType.ORDINAL)
	@Column(name = "NATURE", length = 3)
	protected AlarmNatureLOV nature;

    @Enumerated(EnumType.ORDINAL)
	@Column(name = "TYPE", length = 11)
	protected AlarmTypeLOV type;

	@Column(name = "DESCRIPTION")
	protected String description;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ERROR_DATE")
	protected Date errorDate;

	@Column(name = "DTC_NAME")
	protected String dtcName;

	@Column(name = "SERVICE_NAME")
	protected String serviceName;

	@Column(name = "DTCUID", length = 36)
	protected String dtcId;

	@Column(name = "DTC_SERVICEUID", length = 36)
	protected String serviceId;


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

	public Alarm() {
	}

	public Alarm(Alarm original) {
		copy(original);
	}

	/**
	 * Copies every stored field except id and version; the transient dtc and service references
	 * stay null, so callers that need them must set or load them again by key. A null argument
	 * leaves this instance untouched.
	 */
	public void copy(Alarm original) {
		if (original == null) {
			return;
		}
		this.nature = original.getNature();
		this.type = original.getType();
		this.description = original.getDescription();
		this.errorDate = original.getErrorDate();
		this.dtcName = original.getDtcName();
		this.serviceName = original.getServiceName();
		this.dtcId = original.getDtcId();
		this.serviceId = original.getServiceId();
	}


	public AlarmNatureLOV getNature() {
		return this.nature;
	}

	public void setNature(AlarmNatureLOV nature) {
		this.nature = nature;
	}

	public AlarmTypeLOV getType() {
		return this.type;
	}

	public void setType(AlarmTypeLOV type) {
		this.type = type;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getErrorDate() {
		return this.errorDate;
	}

	public void setErrorDate(Date errorDate) {
		this.errorDate = errorDate;
	}

	public String getDtcName() {
		return this.dtcName;
	}

	public void setDtcName(String dtcName) {
		this.dtcName = dtcName;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getDtcId() {
		return this.dtcId;
	}

	public void setDtcId(String dtcId) {
		// Keeps the cached Dtc only if the new key equals the current one: with dtcId "A" and a
		// Dtc loaded, setDtcId("A") keeps it, while setDtcId("B") or null discards it so getDtc()
		// cannot return an object for a different key.
		if (dtcId == null || !dtcId.equals(this.dtcId)) {
			this.dtc = null;
		}
		this.dtcId = dtcId;
	}

	public String getServiceId() {
		return this.serviceId;
	}

	public void setServiceId(String serviceId) {
		if (serviceId == null || !serviceId.equals(this.serviceId)) {
			this.service = null;
		}
		this.serviceId = serviceId;
	}

	/**
	 * Not persisted; only set through setDtc, and kept afterwards only while dtcId stays
	 * unchanged.
	 */
	@Transient
	private Dtc dtc;

	public Dtc getDtc() {
		return this.dtc;
	}

	/**
	 * Takes the key from the object, so passing null clears both the reference and dtcId.
	 */
	public void setDtc(Dtc dtc) {
		this.dtc = dtc;
		if (dtc != null) {
			this.dtcId = dtc.getId();
		} else {
			this.dtcId = null;
		}
	}

	@Transient
	private DtcService service;

	public DtcService getService() {
		return this.service;
	}

	public void setService(DtcService service) {
		this.service = service;
		if (service != null) {
			this.serviceId = service.getId();
		} else {
			this.serviceId = null;
		}
	}

	/**
	 * Lists id, version and the stored columns only; the transient dtc and service objects are
	 * left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", nature: ");
		sb.append(this.nature);
		sb.append(", type: ");
		sb.append(this.type);
		sb.append(", description: ");
		sb.append(this.description);
		sb.append(", errorDate: ");
		sb.append(this.errorDate);
		sb.append(", dtcName: ");
		sb.append(this.dtcName);
		sb.append(", serviceName: ");
		sb.append(this.serviceName);
		sb.append(", dtcId: ");
		sb.append(this.dtcId);
		sb.append(", serviceId: ");
		sb.append(this.serviceId);
		sb.append("}");
		return sb.toString();
	}

}
