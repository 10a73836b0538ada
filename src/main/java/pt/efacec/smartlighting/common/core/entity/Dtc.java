/*
 * Persists one row of the DTC table: a named unit with coordinates, an IP address, a deleted
 * marker, birth and death timestamps and keys to its operational area, client, district,
 * municipality, timetable and profile. Each of those six relations is kept as a stored key plus a
 * transient object, with setters that keep the two in step. Further transient holders carry state,
 * alarms, events, services, special days and timers; they have no key column, are never persisted,
 * and are neither copied nor printed by toString(). copy() clones the sixteen stored data fields
 * but not id or version.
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
@Table(name = "DTC")
public class Dtc extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "DTCUID", length = 36)
	private String id;

	/**
	 * Optimistic-locking counter maintained by the JPA provider; neither it nor id is copied by
	 * copy().
	 */
	@Version
	@Column
	private Integer version;

	/**
	 * Every new instance starts with the string "0" so the non-null column is filled before
	 * insert; copy() replaces it with the original's value, which may be null. Compare it with
	 * equals, since the default is a fresh String object rather than the literal itself.
	 */
	@Column(name = "DELETED", nullable = false)
	protected String deleted = new String("0");

	/**
	 * Non-null in the schema but given no default here, so callers must set it before persisting.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "BIRTH_DATE", nullable = false)
	protected Date birthDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DEATH_DATE")
	protected Date deathDate;

	/**
	 * The column is declared unique, so two rows cannot share a value; up to 50 characters.
	 */
	@Column(name = "RTUUID", length = 50, unique = true)
	protected String rtuuid;

	@Column(name = "NAME", length = 100, nullable = false)
	protected String name;

	@Column(name = "SECSUBSTATION", length = 16)
	protected String secundarySubstation;

	@Column(name = "LATITUDE")
	protected Double latitude;

	@Column(name = "LONGITUDE")
	protected Double longitude;

	@Column(name = "HASPHOTOCELL")
	protected Boolean hasPhotocell;

	/**
	 * Non-null and at most 15 characters, which fits a dotted IPv4 text form such as
	 * 192.168.100.200.
	 */
	@Column(name = "IPADDRESS", length = 15, nullable = false)
	protected String ipAddress;

	@Column(name = "OPERATIONAL_AREAUID", length = 36)
	protected String operationalAreaId;

	@Column(name = "CLIENTUID", length = 36)
	protected String clientId;

	@Column(name = "DISTRICTUID", length = 36)
	protected String districtId;

	@Column(name = "MUNICIPALITYUID", length = 36)
	protected String municipalityId;

	@Column(name = "TIMETABLEUID", length = 36)
	protected String timetableId;

	@Column(name = "PROFILEUID", length = 36)
	protected String profileId;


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

	/**
	 * Leaves every field null except deleted, which starts as "0".
	 */
	public Dtc() {
	}

	public Dtc(Dtc original) {
		copy(original);
	}

	/**
	 * Copies every stored column except id and version, replacing the default deleted value; all
	 * transient objects and sets stay null in the copy, so related objects must be set or loaded
	 * again. A null argument returns without changes.
	 */
	public void copy(Dtc original) {
		if (original == null) {
			return;
		}
		this.deleted = original.getDeleted();
		this.birthDate = original.getBirthDate();
		this.deathDate = original.getDeathDate();
		this.rtuuid = original.getRtuuid();
		this.name = original.getName();
		this.secundarySubstation = original.getSecundarySubstation();
		this.latitude = original.getLatitude();
		this.longitude = original.getLongitude();
		this.hasPhotocell = original.getHasPhotocell();
		this.ipAddress = original.getIpAddress();
		this.operationalAreaId = original.getOperationalAreaId();
		this.clientId = original.getClientId();
		this.districtId = original.getDistrictId();
		this.municipalityId = original.getMunicipalityId();
		this.timetableId = original.getTimetableId();
		this.profileId = original.getProfileId();
	}


	public String getDeleted() {
		return this.deleted;
	}

	/**
	 * Accepts any string, including null; nothing here ties it to the "0" default or to deathDate.
	 */
	public void setDeleted(String deleted) {
		this.deleted = deleted;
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

	public String getRtuuid() {
		return this.rtuuid;
	}

	public void setRtuuid(String rtuuid) {
		this.rtuuid = rtuuid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSecundarySubstation() {
		return this.secundarySubstation;
	}

	public void setSecundarySubstation(String secundarySubstation) {
		this.secundarySubstation = secundarySubstation;
	}

	public Double getLatitude() {
		return this.latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return this.longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Boolean getHasPhotocell() {
		return this.hasPhotocell;
	}

	public void setHasPhotocell(Boolean hasPhotocell) {
		this.hasPhotocell = hasPhotocell;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getOperationalAreaId() {
		return this.operationalAreaId;
	}

	public void setOperationalAreaId(String operationalAreaId) {
		// Drops the cached OperationalArea unless the new key equals the current one, e.g. "A" to
		// "A" keeps it while "A" to "B" or to null clears it; the client, district, municipality,
		// timetable and profile key setters below follow the same rule.
		if (operationalAreaId == null || !operationalAreaId.equals(this.operationalAreaId)) {
			this.operationalArea = null;
		}
		this.operationalAreaId = operationalAreaId;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		if (clientId == null || !clientId.equals(this.clientId)) {
			this.client = null;
		}
		this.clientId = clientId;
	}

	public String getDistrictId() {
		return this.districtId;
	}

	public void setDistrictId(String districtId) {
		if (districtId == null || !districtId.equals(this.districtId)) {
			this.district = null;
		}
		this.districtId = districtId;
	}

	public String getMunicipalityId() {
		return this.municipalityId;
	}

	public void setMunicipalityId(String municipalityId) {
		if (municipalityId == null || !municipalityId.equals(this.municipalityId)) {
			this.municipality = null;
		}
		this.municipalityId = municipalityId;
	}

	public String getTimetableId() {
		return this.timetableId;
	}

	public void setTimetableId(String timetableId) {
		if (timetableId == null || !timetableId.equals(this.timetableId)) {
			this.timetable = null;
		}
		this.timetableId = timetableId;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public void setProfileId(String profileId) {
		if (profileId == null || !profileId.equals(this.profileId)) {
			this.profile = null;
		}
		this.profileId = profileId;
	}

	@Transient
	private OperationalArea operationalArea;

	public OperationalArea getOperationalArea() {
		return this.operationalArea;
	}

	/**
	 * Takes the key from the object so the stored key matches it at the time of the call; null
	 * clears both. The object setters for client, district, municipality, timetable and profile
	 * work the same way.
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
	private ClientEntity client;

	public ClientEntity getClient() {
		return this.client;
	}

	public void setClient(ClientEntity client) {
		this.client = client;
		if (client != null) {
			this.clientId = client.getId();
		} else {
			this.clientId = null;
		}
	}

	@Transient
	private District district;

	public District getDistrict() {
		return this.district;
	}

	public void setDistrict(District district) {
		this.district = district;
		if (district != null) {
			this.districtId = district.getId();
		} else {
			this.districtId = null;
		}
	}

	@Transient
	private Municipality municipality;

	public Municipality getMunicipality() {
		return this.municipality;
	}

	public void setMunicipality(Municipality municipality) {
		this.municipality = municipality;
		if (municipality != null) {
			this.municipalityId = municipality.getId();
		} else {
			this.municipalityId = null;
		}
	}

	/**
	 * Held in memory only, with no key column; unlike the relations above, setting it changes no
	 * stored field.
	 */
	@Transient
	private DtcState state;

	public DtcState getState() {
		return this.state;
	}

	public void setState(DtcState state) {
		this.state = state;
	}

	@Transient
	private Timetable timetable;

	public Timetable getTimetable() {
		return this.timetable;
	}

	public void setTimetable(Timetable timetable) {
		this.timetable = timetable;
		if (timetable != null) {
			this.timetableId = timetable.getId();
		} else {
			this.timetableId = null;
		}
	}

	@Transient
	private Profile profile;

	public Profile getProfile() {
		return this.profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
		if (profile != null) {
			this.profileId = profile.getId();
		} else {
			this.profileId = null;
		}
	}

	/**
	 * The transient sets of alarms, events, services, special days and timers start null, keep the
	 * exact set passed in, and are neither persisted nor copied; callers must check for null
	 * before iterating.
	 */
	@Transient
	private Set<Alarm> alarm;

	public Set<Alarm> getAlarm() {
		return this.alarm;
	}

	public void setAlarm(Set<Alarm> alarm) {
		this.alarm = alarm;
	}

	@Transient
	private Set<Event> events;

	public Set<Event> getEvents() {
		return this.events;
	}

	public void setEvents(Set<Event> events) {
		this.events = events;
	}

	@Transient
	private Set<DtcService> services;

	public Set<DtcService> getServices() {
		return this.services;
	}

	public void setServices(Set<DtcService> services) {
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

	@Transient
	private Set<ServiceStopwatch> timers;

	public Set<ServiceStopwatch> getTimers() {
		return this.timers;
	}

	public void setTimers(Set<ServiceStopwatch> timers) {
		this.timers = timers;
	}

	/**
	 * Prints id, version and the stored columns only; transient objects and sets are left out, so
	 * printing does not walk into related entities.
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
		sb.append(", birthDate: ");
		sb.append(this.birthDate);
		sb.append(", deathDate: ");
		sb.append(this.deathDate);
		sb.append(", rtuuid: ");
		sb.append(this.rtuuid);
		sb.append(", name: ");
		sb.append(this.name);
		sb.append(", secundarySubstation: ");
		sb.append(this.secundarySubstation);
		sb.append(", latitude: ");
		sb.append(this.latitude);
		sb.append(", longitude: ");
		sb.append(this.longitude);
		sb.append(", hasPhotocell: ");
		sb.append(this.hasPhotocell);
		sb.append(", ipAddress: ");
		sb.append(this.ipAddress);
		sb.append(", operationalAreaId: ");
		sb.append(this.operationalAreaId);
		sb.append(", clientId: ");
		sb.append(this.clientId);
		sb.append(", districtId: ");
		sb.append(this.districtId);
		sb.append(", municipalityId: ");
		sb.append(this.municipalityId);
		sb.append(", timetableId: ");
		sb.append(this.timetableId);
		sb.append(", profileId: ");
		sb.append(this.profileId);
		sb.append("}");
		return sb.toString();
	}

}
