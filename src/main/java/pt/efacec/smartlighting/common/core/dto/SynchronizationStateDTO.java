/*
 * Records one synchronization entry: a DTC, its operational area, a time, and two
 * SynchronizationStateLOV values held in synchronization and status. The bean is mutable and
 * serializable. copy and equalsProperties cover all five fields in the same order, and
 * equalsProperties compares each pair with Tool.similar. It extends no other DTO, so nothing
 * beyond these fields takes part in copying or equality.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.toolkit.misc.Tool;

public class SynchronizationStateDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * synchronization and status share a type but are set, copied and compared independently;
	 * nothing here ties one value to the other.
	 */
	protected  SynchronizationStateLOV synchronization;
	protected  String dtc;
	protected  String oprationalArea;
	/**
	 * time is held by reference: the constructor, setter and copy store the caller's Date, so a
	 * copy and its source share the same object.
	 */
	protected  Date time;
	protected  SynchronizationStateLOV status;


	public SynchronizationStateLOV getSynchronization() {
		return synchronization;
	}
	
	public void setSynchronization(SynchronizationStateLOV synchronization) {
		this.synchronization = synchronization;
	}

	
	public String getDtc() {
		return dtc;
	}
	
	public void setDtc(String dtc) {
		this.dtc = dtc;
	}

	
	public String getOprationalArea() {
		return oprationalArea;
	}
	
	public void setOprationalArea(String oprationalArea) {
		this.oprationalArea = oprationalArea;
	}

	
	public Date getTime() {
		return time;
	}
	
	public void setTime(Date time) {
		this.time = time;
	}

	
	public SynchronizationStateLOV getStatus() {
		return status;
	}
	
	public void setStatus(SynchronizationStateLOV status) {
		this.status = status;
	}
	
	
	public SynchronizationStateDTO(){};
	
	/**
	 * If dto is null, copy returns before touching any field, so all five fields stay null.
	 */
	public SynchronizationStateDTO(SynchronizationStateDTO dto){
		copy(dto);
	}

public SynchronizationStateDTO(SynchronizationStateLOV synchronization, String dtc, String oprationalArea, Date time, SynchronizationStateLOV status) 
				{	
							this.synchronization = synchronization;					
							this.dtc = dtc;					
							this.oprationalArea = oprationalArea;					
							this.time = time;					
							this.status = status;
						}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("synchronization").append(": ").append(synchronization);
						sb.append(", ");
					sb.append("dtc").append(": ").append(dtc);
						sb.append(", ");
					sb.append("oprationalArea").append(": ").append(oprationalArea);
						sb.append(", ");
					// The Date prints through Date.toString, which uses the JVM's default time
					// zone.
					sb.append("time").append(": ").append(time);
						sb.append(", ");
					sb.append("status").append(": ").append(status);
					sb.append("}");

		return sb.toString();
	}

	/**
	 * The copy constructor calls this method, so a subclass that overrides it changes what that
	 * constructor does.
	 */
	public void copy(Object o) {
		if (o == null || ! (o instanceof SynchronizationStateDTO)) return;
		SynchronizationStateDTO dto = (SynchronizationStateDTO)o;
	
			setSynchronization(dto.getSynchronization());						
			setDtc(dto.getDtc());						
			setOprationalArea(dto.getOprationalArea());						
			setTime(dto.getTime());						
			setStatus(dto.getStatus());		
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		// An instance of any subclass also passes this check and is compared on these five fields
		// only.
		if (o instanceof SynchronizationStateDTO) {
			SynchronizationStateDTO dto = (SynchronizationStateDTO)o;
			return equalsProperties(dto);
		}
		return false;
	}

	/**
	 * Returns true only when all five field pairs are similar; evaluation stops at the first pair
	 * that is not.
	 */
	protected boolean equalsProperties(SynchronizationStateDTO dto) {
		if (Tool.similar(synchronization, dto.getSynchronization()) &&
					Tool.similar(dtc, dto.getDtc()) &&
					Tool.similar(oprationalArea, dto.getOprationalArea()) &&
					Tool.similar(time, dto.getTime()) &&
					Tool.similar(status, dto.getStatus()))
			return true;
		return false;
	}
}
