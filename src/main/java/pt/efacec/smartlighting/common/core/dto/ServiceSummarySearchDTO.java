/*
 * Carries paged search criteria for service summaries on top of whatever PageDTO holds: a report
 * uid, DTC and service names, a begin and end date, a Boolean state, and district and municipality
 * ids. copy, equals and toString each handle these eight fields and also reach the PageDTO part
 * through super, so paging data is copied, compared and printed along with the criteria. The class
 * only stores the criteria and applies no filtering itself.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.toolkit.misc.Tool;

public class ServiceSummarySearchDTO extends PageDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected  String reportUid;
	protected  String dtcName;
	protected  String serviceName;
	/**
	 * beginDate and endDate are stored as given, and nothing here checks that beginDate comes
	 * before endDate. The constructor, setters and copy keep the caller's Date object rather than
	 * a clone, so later changes to that Date show through.
	 */
	protected  Date beginDate;
	protected  Date endDate;
	protected  Boolean state;
	protected  String districtId;
	protected  String municipalityId;


	public String getReportUid() {
		return reportUid;
	}
	
	public void setReportUid(String reportUid) {
		this.reportUid = reportUid;
	}

	
	public String getDtcName() {
		return dtcName;
	}
	
	public void setDtcName(String dtcName) {
		this.dtcName = dtcName;
	}

	
	public String getServiceName() {
		return serviceName;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	
	public Date getBeginDate() {
		return beginDate;
	}
	
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	
	public Date getEndDate() {
		return endDate;
	}
	
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	
	public Boolean getState() {
		return state;
	}
	
	public void setState(Boolean state) {
		this.state = state;
	}

	
	public String getDistrictId() {
		return districtId;
	}
	
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	
	public String getMunicipalityId() {
		return municipalityId;
	}
	
	public void setMunicipalityId(String municipalityId) {
		this.municipalityId = municipalityId;
	}
	
	
	public ServiceSummarySearchDTO(){};
	
	/**
	 * The implicit PageDTO constructor runs first, then copy fills both the paging part and the
	 * criteria from dto. A null dto leaves everything as the constructors set it.
	 */
	public ServiceSummarySearchDTO(ServiceSummarySearchDTO dto){
		copy(dto);
	}

/**
 * Sets only the eight criteria; the paging part keeps what PageDTO's constructor gave it.
 */
public ServiceSummarySearchDTO(String reportUid, String dtcName, String serviceName, Date beginDate, Date endDate, Boolean state, String districtId, String municipalityId) 
				{	
							this.reportUid = reportUid;					
							this.dtcName = dtcName;					
							this.serviceName = serviceName;					
							this.beginDate = beginDate;					
							this.endDate = endDate;					
							this.state = state;					
							this.districtId = districtId;					
							this.municipalityId = municipalityId;
						}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("reportUid").append(": ").append(reportUid);
						sb.append(", ");
					sb.append("dtcName").append(": ").append(dtcName);
						sb.append(", ");
					sb.append("serviceName").append(": ").append(serviceName);
						sb.append(", ");
					sb.append("beginDate").append(": ").append(beginDate);
						sb.append(", ");
					sb.append("endDate").append(": ").append(endDate);
						sb.append(", ");
					sb.append("state").append(": ").append(state);
						sb.append(", ");
					sb.append("districtId").append(": ").append(districtId);
						sb.append(", ");
					sb.append("municipalityId").append(": ").append(municipalityId);
		
		// Nests PageDTO's own text inside the braces, e.g. {reportUid: r1, ..., municipalityId:
		// null, super: <PageDTO text>}.
		sb.append(", super: ").append(super.toString());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void copy(Object o) {
		if (o == null || ! (o instanceof ServiceSummarySearchDTO)) return;
		ServiceSummarySearchDTO dto = (ServiceSummarySearchDTO)o;

		// Copies the PageDTO part first and then the eight criteria below.
		super.copy(dto);
	
			setReportUid(dto.getReportUid());						
			setDtcName(dto.getDtcName());						
			setServiceName(dto.getServiceName());						
			setBeginDate(dto.getBeginDate());						
			setEndDate(dto.getEndDate());						
			setState(dto.getState());						
			setDistrictId(dto.getDistrictId());						
			setMunicipalityId(dto.getMunicipalityId());		
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (o instanceof ServiceSummarySearchDTO) {
			ServiceSummarySearchDTO dto = (ServiceSummarySearchDTO)o;
			// Because dto is typed ServiceSummarySearchDTO, equalsProperties(dto) resolves to this
			// class's version below, while super.equalsProperties compares the PageDTO part. Both
			// must hold for a true result.
			return equalsProperties(dto) && super.equalsProperties(dto);
				}
		return false;
	}

	/**
	 * Returns true only when all eight criteria are similar; the paging part is checked separately
	 * by equals.
	 */
	protected boolean equalsProperties(ServiceSummarySearchDTO dto) {
		if (Tool.similar(reportUid, dto.getReportUid()) &&
					Tool.similar(dtcName, dto.getDtcName()) &&
					Tool.similar(serviceName, dto.getServiceName()) &&
					Tool.similar(beginDate, dto.getBeginDate()) &&
					Tool.similar(endDate, dto.getEndDate()) &&
					Tool.similar(state, dto.getState()) &&
					Tool.similar(districtId, dto.getDistrictId()) &&
					Tool.similar(municipalityId, dto.getMunicipalityId()))
			return true;
		return false;
	}
}
