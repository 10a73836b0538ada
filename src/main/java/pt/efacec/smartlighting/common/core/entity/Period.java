/*
 * Maps a date range that belongs to a timetable. The range is stored as two DATE columns, and the
 * timetable as an id column mirrored by a transient Timetable object. setTimetable copies the
 * object's id into the column field, and setTimetableId drops a cached Timetable once the id
 * differs. The transient set of controls is a plain holder filled elsewhere. Neither date setter
 * orders, checks or copies its value.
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
@Table(name = "PERIOD")
public class Period extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "PERIODUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	/**
	 * TemporalType.DATE persists only the calendar date. Any time of day set on start or end is
	 * lost when the row is reloaded.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "START_DATE")
	protected Date start;

	@Temporal(TemporalType.DATE)
	@Column(name = "END_DATE")
	protected Date end;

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

	public Period() {
	}

	public Period(Period original) {
		copy(original);
	}

	/**
	 * Copies start, end and timetable id but not id or version. The Date objects are shared by
	 * reference, so mutating one entity's Date in place changes the other's too.
	 */
	public void copy(Period original) {
		if (original == null) {
			return;
		}
		this.start = original.getStart();
		this.end = original.getEnd();
		this.timetableId = original.getTimetableId();
	}


	public Date getStart() {
		return this.start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return this.end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public String getTimetableId() {
		return this.timetableId;
	}

	public void setTimetableId(String timetableId) {
		// A new or null id clears the cached Timetable. Setting the same id keeps it, so an object
		// and id set in either order stay consistent.
		if (timetableId == null || !timetableId.equals(this.timetableId)) {
			this.timetable = null;
		}
		this.timetableId = timetableId;
	}

	@Transient
	private Timetable timetable;

	public Timetable getTimetable() {
		return this.timetable;
	}

	/**
	 * The object's id becomes the persisted timetable id. Passing null clears both.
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


		sb.append(", start: ");
		sb.append(this.start);
		sb.append(", end: ");
		sb.append(this.end);
		sb.append(", timetableId: ");
		sb.append(this.timetableId);
		sb.append("}");
		return sb.toString();
	}

}
