/*
 * Holds one timetable period: a start date, an optional end, and off and on settings, each made of
 * a mode, a time and an offset. Copying through the copy constructor or copy() shares the same
 * Date objects with the source. equals compares all eight fields with Tool.similar, while
 * compareTo orders by start alone. Two periods with equal starts therefore compare as 0 even when
 * other fields differ.
 */
package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import pt.efacec.toolkit.misc.Tool;

public class StandardPeriodDTO implements Comparable<StandardPeriodDTO>, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Day-level pattern used for start and end in toString.
	 */
	public static final String DATE_FORMAT = "dd-MM-yyyy";
	/**
	 * Hour-and-minute pattern used for offTime and onTime in toString.
	 */
	public static final String SHORT_TIME_FORMAT = "HH:mm";

	protected Date start;
	/**
	 * A null end leaves the period open-ended, and DtcServiceTimeTable's overlap checks treat it
	 * as unbounded.
	 */
	protected Date end;
	protected EModeExtended offMode;
	protected Date offTime;
	protected Long offOffset;
	protected EModeExtended onMode;
	protected Date onTime;
	protected Long onOffset;

	/**
	 * @return the start
	 */
	public Date getStart() {
		return start;
	}

	/**
	 * @param start the start to set
	 */
	public void setStart(Date start) {
		this.start = start;
	}

	/**
	 * @return the end
	 */
	public Date getEnd() {
		return end;
	}

	/**
	 * @param end the end to set
	 */
	public void setEnd(Date end) {
		this.end = end;
	}

	/**
	 * @return the onMode
	 */
	public EModeExtended getOnMode() {
		return onMode;
	}

	/**
	 * @param onMode the onMode to set
	 */
	public void setOnMode(EModeExtended onMode) {
		this.onMode = onMode;
	}

	/**
	 * @return the onTime
	 */
	public Date getOnTime() {
		return onTime;
	}

	/**
	 * @param onTime the onTime to set
	 */
	public void setOnTime(Date onTime) {
		this.onTime = onTime;
	}

	/**
	 * @return the onOffset
	 */
	public Long getOnOffset() {
		return onOffset;
	}

	/**
	 * @param onOffset the onOffset to set
	 */
	public void setOnOffset(Long onOffset) {
		this.onOffset = onOffset;
	}

	/**
	 * @return the offMode
	 */
	public EModeExtended getOffMode() {
		return offMode;
	}

	/**
	 * @param offMode the offMode to set
	 */
	public void setOffMode(EModeExtended offMode) {
		this.offMode = offMode;
	}

	/**
	 * @return the offTime
	 */
	public Date getOffTime() {
		return offTime;
	}

	/**
	 * @param offTime the offTime to set
	 */
	public void setOffTime(Date offTime) {
		this.offTime = offTime;
	}

	/**
	 * @return the offOffset
	 */
	public Long getOffOffset() {
		return offOffset;
	}

	/**
	 * @param offOffset the offOffset to set
	 */
	public void setOffOffset(Long offOffset) {
		this.offOffset = offOffset;
	}

	/*
	 * Constructors
	 */

	public StandardPeriodDTO() {	
	}

	public StandardPeriodDTO(StandardPeriodDTO dto) {
		copy(dto);
	}

	public StandardPeriodDTO(Date start, Date end, EModeExtended offMode, Date offTime, Long offOffset, EModeExtended onMode, Date onTime, Long onOffset) {
		this.start = start;
		this.end = end;
		this.onMode = onMode;
		this.onTime = onTime;
		this.onOffset = onOffset;
		this.offMode = offMode;
		this.offTime = offTime;
		this.offOffset = offOffset;
	}

	/*
	 * Operations
	 */

	@Override
	public String toString() {
		// SimpleDateFormat is not thread-safe, so formatters are built per call rather than
		// shared; start and end follow the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		SimpleDateFormat hm = new SimpleDateFormat(SHORT_TIME_FORMAT);
		// With UTC, a Date of 3,600,000 ms prints as 01:00 on any host, unlike start and end.
		hm.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		StringBuilder sb = new StringBuilder();
		sb.append("{start=");
		sb.append(start != null ? sdf.format(start) : "null");
		sb.append(", end=");
		sb.append(end != null ? sdf.format(end) : "null");
		sb.append(", offMode=");
		sb.append(offMode);
		sb.append(", offTime=");
		sb.append(offTime != null ? hm.format(offTime) : "null");
		sb.append(", offOffset=");
		sb.append(offOffset);
		sb.append(", onMode=");
		sb.append(onMode);
		sb.append(", onTime=");
		sb.append(onTime != null ? hm.format(onTime) : "null");
		sb.append(", onOffset=");
		sb.append(onOffset);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Null or any other type is ignored and leaves the fields unchanged; otherwise all eight
	 * fields take the source's references.
	 */
	public void copy(Object o) {
		if (o != null && (o instanceof StandardPeriodDTO)) {
			StandardPeriodDTO dto = (StandardPeriodDTO) o;
			setStart(dto.getStart());
			setEnd(dto.getEnd());
			setOnMode(dto.getOnMode());
			setOnTime(dto.getOnTime());
			setOnOffset(dto.getOnOffset());
			setOffMode(dto.getOffMode());
			setOffTime(dto.getOffTime());
			setOffOffset(dto.getOffOffset());
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		if (o instanceof StandardPeriodDTO) {
			StandardPeriodDTO dto = (StandardPeriodDTO) o;
			return equalsProperties(dto);
		}
		return false;
	}

	/**
	 * True only when all eight field pairs pass Tool.similar.
	 */
	protected boolean equalsProperties(StandardPeriodDTO dto) {
		if ( 	Tool.similar(start, dto.getStart()) &&
				Tool.similar(end, dto.getEnd()) &&
				Tool.similar(onMode, dto.getOnMode()) &&
				Tool.similar(onTime, dto.getOnTime()) &&
				Tool.similar(onOffset, dto.getOnOffset()) &&
				Tool.similar(offMode, dto.getOffMode()) &&
				Tool.similar(offTime, dto.getOffTime()) &&
				Tool.similar(offOffset, dto.getOffOffset()))
		return true;
		return false;
	}

	@Override
	public int compareTo(StandardPeriodDTO o) {
		// Both starts must be non-null, or a NullPointerException is thrown.
		return start.compareTo(o.getStart());
	}
}
