/*
 * Maps a named service that belongs to a profile and a timetable. Each link is stored as an id
 * column and mirrored by a transient object. The object setters write the matching id, and the id
 * setters drop a mirror whose id changed, so code may link through either side and stay
 * consistent. Optimistic locking uses the version column.
 */
package pt.efacec.smartlighting.common.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "SERVICE")
public class Service extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "SERVICEUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	/**
	 * No length is given, so the provider's default applies. The column must not be null when
	 * flushed.
	 */
	@Column(name = "NAME", nullable = false)
	protected String name;

	@Column(name = "PROFILEUID", length = 36)
	protected String profileId;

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

	public Service() {
	}

	public Service(Service original) {
		copy(original);
	}

	/**
	 * Copies name and both link ids but not id, version or the mirrored objects. The copy holds
	 * links only as ids, and a null original is ignored.
	 */
	public void copy(Service original) {
		if (original == null) {
			return;
		}
		this.name = original.getName();
		this.profileId = original.getProfileId();
		this.timetableId = original.getTimetableId();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public void setProfileId(String profileId) {
		// With profile P1 mirrored, setting "P1" keeps it, while "P2" or null drops it so
		// getProfile cannot return the wrong profile.
		if (profileId == null || !profileId.equals(this.profileId)) {
			this.profile = null;
		}
		this.profileId = profileId;
	}

	public String getTimetableId() {
		return this.timetableId;
	}

	public void setTimetableId(String timetableId) {
		// Uses the same keep-or-drop rule as setProfileId, applied to the timetable mirror.
		if (timetableId == null || !timetableId.equals(this.timetableId)) {
			this.timetable = null;
		}
		this.timetableId = timetableId;
	}

	@Transient
	private Profile profile;

	public Profile getProfile() {
		return this.profile;
	}

	/**
	 * Passing null clears profileId too. A profile whose id is still null also leaves profileId
	 * null.
	 */
	public void setProfile(Profile profile) {
		this.profile = profile;
		if (profile != null) {
			this.profileId = profile.getId();
		} else {
			this.profileId = null;
		}
	}

	@Transient
	private Timetable timetable;

	public Timetable getTimetable() {
		return this.timetable;
	}

	/**
	 * The persisted timetable id follows the object passed in, and becomes null when the object or
	 * its id is null.
	 */
	public void setTimetable(Timetable timetable) {
		this.timetable = timetable;
		if (timetable != null) {
			this.timetableId = timetable.getId();
		} else {
			this.timetableId = null;
		}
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
		sb.append(", profileId: ");
		sb.append(this.profileId);
		sb.append(", timetableId: ");
		sb.append(this.timetableId);
		sb.append("}");
		return sb.toString();
	}

}
