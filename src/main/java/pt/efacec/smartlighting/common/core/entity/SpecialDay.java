/*
 * Maps a named special day on one calendar date, linked to a profile and to a dtc by id columns.
 * Each link has a transient mirror object kept consistent by paired setters: setProfile and setDtc
 * write the id, while setProfileId and setDtcId drop a mirror whose id changed. The set of
 * SpecialDayService entries is a transient holder that this mapping never persists.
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
@Table(name = "SPECIAL_DAY")
public class SpecialDay extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "SPECIAL_DAYUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	@Column(name = "NAME", length = 100, nullable = false)
	protected String name;

	/**
	 * TemporalType.DATE stores only the date, so any time of day on day is lost after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DAY")
	protected Date day;

	@Column(name = "PROFILEUID", length = 36)
	protected String profileId;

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

	public SpecialDay() {
	}

	public SpecialDay(SpecialDay original) {
		copy(original);
	}

	/**
	 * Copies name, day and both link ids without id, version, mirrors or the service set. The Date
	 * is shared, so mutating it in place affects both entities, and a null original is ignored.
	 */
	public void copy(SpecialDay original) {
		if (original == null) {
			return;
		}
		this.name = original.getName();
		this.day = original.getDay();
		this.profileId = original.getProfileId();
		this.dtcId = original.getDtcId();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDay() {
		return this.day;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public void setProfileId(String profileId) {
		// Keeps the profile mirror only for an unchanged id. "P1" with P1 mirrored keeps it, while
		// "P2" or null clears it.
		if (profileId == null || !profileId.equals(this.profileId)) {
			this.profile = null;
		}
		this.profileId = profileId;
	}

	public String getDtcId() {
		return this.dtcId;
	}

	public void setDtcId(String dtcId) {
		// Uses the same rule for the dtc: any new id or null drops the mirrored Dtc.
		if (dtcId == null || !dtcId.equals(this.dtcId)) {
			this.dtc = null;
		}
		this.dtcId = dtcId;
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

	@Transient
	private Dtc dtc;

	public Dtc getDtc() {
		return this.dtc;
	}

	/**
	 * The object's id becomes dtcId, and a null dtc clears dtcId, unlinking the stored row too.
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
	private Set<SpecialDayService> specialDayServices;

	public Set<SpecialDayService> getSpecialDayServices() {
		return this.specialDayServices;
	}

	public void setSpecialDayServices(Set<SpecialDayService> specialDayServices) {
		this.specialDayServices = specialDayServices;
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
		sb.append(", day: ");
		sb.append(this.day);
		sb.append(", profileId: ");
		sb.append(this.profileId);
		sb.append(", dtcId: ");
		sb.append(this.dtcId);
		sb.append("}");
		return sb.toString();
	}

}
