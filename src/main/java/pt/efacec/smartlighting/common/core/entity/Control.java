/*
 * Persists one row of the CONTROL table: a Boolean target state applied in a given mode at a time
 * of day with an offset, ranked by an order value and tied by key to a special-day service and a
 * period. Each relation is held both as a stored key and as a transient object, and the paired
 * setters keep the key matching the object.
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

import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "CONTROL")
public class Control extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CONTROLUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	/**
	 * The nullable flag only shapes the column definition; setTargetState itself accepts null.
	 */
	@Column(name = "TARGET_STATE", nullable = false)
	protected Boolean targetState;

    /**
     * Stored by the constant's name, so reordering ModeLOV constants is harmless but renaming one
     * makes existing rows fail to load; names must fit the two-character column.
     */
    @Enumerated(EnumType.STRING)
	@Column(name = "MODE", length = 2)
	protected ModeLOV mode;

	/**
	 * Only the time-of-day part is stored, so any date portion of the Date is lost on a round
	 * trip.
	 */
	@Temporal(TemporalType.TIME)
	@Column(name = "TIME")
	protected Date time;

	@Column(name = "OFFSET")
	protected Long offset;

	/**
	 * Field is named order but mapped to column RANK: JPQL queries use order, native SQL uses
	 * RANK.
	 */
	@Column(name = "RANK", nullable = false)
	protected Long order;

	@Column(name = "SPECIAL_DAY_SERVICE", length = 36)
	protected String specialDayServiceId;

	@Column(name = "PERIOD", length = 36)
	protected String periodId;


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

	public Control() {
	}

	public Control(Control original) {
		copy(original);
	}

	/**
	 * Copies the seven stored data fields; id, version and the transient specialDayService and
	 * period stay unset, and a null argument is ignored.
	 */
	public void copy(Control original) {
		if (original == null) {
			return;
		}
		this.targetState = original.getTargetState();
		this.mode = original.getMode();
		this.time = original.getTime();
		this.offset = original.getOffset();
		this.order = original.getOrder();
		this.specialDayServiceId = original.getSpecialDayServiceId();
		this.periodId = original.getPeriodId();
	}


	public Boolean getTargetState() {
		return this.targetState;
	}

	public void setTargetState(Boolean targetState) {
		this.targetState = targetState;
	}

	public ModeLOV getMode() {
		return this.mode;
	}

	public void setMode(ModeLOV mode) {
		this.mode = mode;
	}

	public Date getTime() {
		return this.time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Long getOffset() {
		return this.offset;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public Long getOrder() {
		return this.order;
	}

	public void setOrder(Long order) {
		this.order = order;
	}

	public String getSpecialDayServiceId() {
		return this.specialDayServiceId;
	}

	public void setSpecialDayServiceId(String specialDayServiceId) {
		// A new or null key discards the cached SpecialDayService, e.g. switching the key from
		// "S1" to "S2" makes getSpecialDayService() return null until setSpecialDayService is
		// called again.
		if (specialDayServiceId == null || !specialDayServiceId.equals(this.specialDayServiceId)) {
			this.specialDayService = null;
		}
		this.specialDayServiceId = specialDayServiceId;
	}

	public String getPeriodId() {
		return this.periodId;
	}

	public void setPeriodId(String periodId) {
		if (periodId == null || !periodId.equals(this.periodId)) {
			this.period = null;
		}
		this.periodId = periodId;
	}

	@Transient
	private SpecialDayService specialDayService;

	public SpecialDayService getSpecialDayService() {
		return this.specialDayService;
	}

	public void setSpecialDayService(SpecialDayService specialDayService) {
		this.specialDayService = specialDayService;
		if (specialDayService != null) {
			this.specialDayServiceId = specialDayService.getId();
		} else {
			this.specialDayServiceId = null;
		}
	}

	@Transient
	private Period period;

	public Period getPeriod() {
		return this.period;
	}

	/**
	 * Sets periodId from the object's id; null clears both, mirroring setSpecialDayService.
	 */
	public void setPeriod(Period period) {
		this.period = period;
		if (period != null) {
			this.periodId = period.getId();
		} else {
			this.periodId = null;
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", targetState: ");
		sb.append(this.targetState);
		sb.append(", mode: ");
		sb.append(this.mode);
		sb.append(", time: ");
		sb.append(this.time);
		sb.append(", offset: ");
		sb.append(this.offset);
		sb.append(", order: ");
		sb.append(this.order);
		sb.append(", specialDayServiceId: ");
		sb.append(this.specialDayServiceId);
		sb.append(", periodId: ");
		sb.append(this.periodId);
		sb.append("}");
		return sb.toString();
	}

}
