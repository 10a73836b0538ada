/*
 * Holds one summary row that pairs a DTC's id and name with a service, a Boolean state and a Long
 * time, as a mutable serializable bean. Its constructors either leave every field null, take all
 * five values at once, or clone another instance through copy. copy and equalsProperties walk the
 * same five fields in the same order, and equalsProperties compares each pair with Tool.similar.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

public class ServiceSummaryDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected  String dtcId;
	protected  String dtcName;
	protected  String service;
	protected  Boolean state;
	protected  Long time;


	public String getDtcId() {
		return dtcId;
	}
	
	public void setDtcId(String dtcId) {
		this.dtcId = dtcId;
	}

	
	public String getDtcName() {
		return dtcName;
	}
	
	public void setDtcName(String dtcName) {
		this.dtcName = dtcName;
	}

	
	public String getService() {
		return service;
	}
	
	public void setService(String service) {
		this.service = service;
	}

	
	public Boolean getState() {
		return state;
	}
	
	public void setState(Boolean state) {
		this.state = state;
	}

	
	public Long getTime() {
		return time;
	}
	
	public void setTime(Long time) {
		this.time = time;
	}
	
	
	public ServiceSummaryDTO(){};
	
	/**
	 * Delegates to copy, so a null dto gives an instance whose fields all stay null instead of
	 * throwing.
	 */
	public ServiceSummaryDTO(ServiceSummaryDTO dto){
		copy(dto);
	}

public ServiceSummaryDTO(String dtcId, String dtcName, String service, Boolean state, Long time) 
				{	
							this.dtcId = dtcId;					
							this.dtcName = dtcName;					
							this.service = service;					
							this.state = state;					
							this.time = time;
						}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("dtcId").append(": ").append(dtcId);
						sb.append(", ");
					sb.append("dtcName").append(": ").append(dtcName);
						sb.append(", ");
					sb.append("service").append(": ").append(service);
						sb.append(", ");
					sb.append("state").append(": ").append(state);
						sb.append(", ");
					sb.append("time").append(": ").append(time);
					sb.append("}");

		return sb.toString();
	}

	/**
	 * Does nothing when o is null or not a ServiceSummaryDTO, so the current values stay.
	 * Otherwise it overwrites all five fields through the setters, which means a subclass that
	 * overrides a setter sees these calls.
	 */
	public void copy(Object o) {
		if (o == null || ! (o instanceof ServiceSummaryDTO)) return;
		ServiceSummaryDTO dto = (ServiceSummaryDTO)o;
	
			setDtcId(dto.getDtcId());						
			setDtcName(dto.getDtcName());						
			setService(dto.getService());						
			setState(dto.getState());						
			setTime(dto.getTime());		
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		// An instance of any subclass also passes this check and is then compared on these five
		// fields only.
		if (o instanceof ServiceSummaryDTO) {
			ServiceSummaryDTO dto = (ServiceSummaryDTO)o;
			return equalsProperties(dto);
		}
		return false;
	}

	/**
	 * Returns true only when every field pair is similar; the && chain stops at the first pair
	 * that is not.
	 */
	protected boolean equalsProperties(ServiceSummaryDTO dto) {
		if (Tool.similar(dtcId, dto.getDtcId()) &&
					Tool.similar(dtcName, dto.getDtcName()) &&
					Tool.similar(service, dto.getService()) &&
					Tool.similar(state, dto.getState()) &&
					Tool.similar(time, dto.getTime()))
			return true;
		return false;
	}
}
