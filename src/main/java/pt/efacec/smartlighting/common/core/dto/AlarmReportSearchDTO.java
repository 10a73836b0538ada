/*
 * Holds the filter criteria for an alarm report search. The criteria are DTC and service names, a
 * description, alarm nature and type, district, municipality, operational area and client ids, and
 * a begin/end date pair. The class extends PageDTO. copy, equals and toString each combine the
 * eleven fields declared here with their PageDTO counterpart, so adding a field means updating all
 * three methods and the field constructor.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.toolkit.misc.Tool;

public class AlarmReportSearchDTO extends PageDTO implements Serializable {

	/**
	 * Serial version UID, in order to be synchronized!
	 */
	private static final long serialVersionUID = 1L;
	protected String dtcName;
    public String getDtcName() { return this.dtcName; }
    public void setDtcName(String dtcName) { this.dtcName = dtcName; }
	protected String serviceName;
    public String getServiceName() { return this.serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	protected String description;
	public String getDescription() { return this.description; }
	public void setDescription(String description) { this.description = description; }
	protected AlarmNatureLOV nature;
	public AlarmNatureLOV getNature() { return this.nature; }
	public void setNature(AlarmNatureLOV nature) { this.nature = nature; }
	protected AlarmTypeLOV type;
	public AlarmTypeLOV getType() { return this.type; }
	public void setType(AlarmTypeLOV type) { this.type = type; }
	protected String districtId;
	public String getDistrictId() { return this.districtId; }
	public void setDistrictId(String districtId) { this.districtId = districtId; }
	protected String municipalityId;
	public String getMunicipalityId() { return this.municipalityId; }
	public void setMunicipalityId(String municipalityId) { this.municipalityId = municipalityId; }
    /**
     * begin and end are stored as given, and nothing here checks that begin precedes end or that
     * either one is set.
     */
    protected Date begin;
    public Date getBegin() { return this.begin; }
    public void setBegin(Date begin) { this.begin = begin; }
	protected Date end;
	public Date getEnd() { return this.end; }
	public void setEnd(Date end) { this.end = end; }
	protected String operationalAreaId;
	public String getOperationalAreaId() { return this.operationalAreaId; }
	public void setOperationalAreaId(String operationalAreaId) { this.operationalAreaId = operationalAreaId; }
	protected String clientId;
	public String getClientId() { return this.clientId; }
	public void setClientId(String clientId) { this.clientId = clientId; }

	/**
	 * No argument constructor
	 */
	public AlarmReportSearchDTO() {
	}

	/**
	 * Object based constructor
	 */
	public AlarmReportSearchDTO(AlarmReportSearchDTO dto) {
		// With a null argument copy does nothing, so every filter stays null and the inherited
		// state keeps whatever PageDTO's no-argument constructor left.
		copy(dto);
	}

    /**
     * Sets only the eleven filters, and inherited state comes solely from the implicit super()
     * call. Arguments are stored without checks, and both Date references are shared with the
     * caller.
     */
    public AlarmReportSearchDTO(String dtcName,
                          String serviceName,
                          String description,
                          AlarmNatureLOV nature,
                          AlarmTypeLOV type,
                          String districtId,
                          String municipalityId,
                          Date begin,
                          Date end,
                          String operationalAreaId,
                          String clientId) {
        this.dtcName = dtcName;
        this.serviceName = serviceName;
        this.description = description;
        this.nature = nature;
        this.type = type;
        this.districtId = districtId;
        this.municipalityId = municipalityId;
        this.begin = begin;
        this.end = end;
        this.operationalAreaId = operationalAreaId;
        this.clientId = clientId;
    }

    /**
	 * For debugging purposes
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
        sb.append("dtcName")
            .append(": ")
            .append(dtcName);
        sb.append(", ");
        sb.append("serviceName")
            .append(": ")
            .append(serviceName);
        sb.append(", ");
        sb.append("description")
            .append(": ")
            .append(description);
        sb.append(", ");
        sb.append("nature")
            .append(": ")
            .append(nature);
        sb.append(", ");
        sb.append("type")
            .append(": ")
            .append(type);
        sb.append(", ");
        sb.append("districtId")
            .append(": ")
            .append(districtId);
        sb.append(", ");
        sb.append("municipalityId")
            .append(": ")
            .append(municipalityId);
        sb.append(", ");
        sb.append("begin")
            .append(": ")
            .append(begin);
        sb.append(", ");
        sb.append("end")
            .append(": ")
            .append(end);
        sb.append(", ");
        sb.append("operationalAreaId")
            .append(": ")
            .append(operationalAreaId);
        sb.append(", ");
        sb.append("clientId")
            .append(": ")
            .append(clientId);
        // The inherited part is nested at the end, for example {dtcName: null, ..., clientId: C1,
        // super: <PageDTO toString>}.
        sb.append(", super: ").append(super.toString());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Copy object
	 */
	public void copy(Object o) {
		// A null argument, or one that is not an AlarmReportSearchDTO, is ignored, so neither the
		// filters nor the inherited state change.
		if ((o != null) && (o instanceof AlarmReportSearchDTO)) {

			AlarmReportSearchDTO dto = (AlarmReportSearchDTO) o;
			// Inherited state is handed to PageDTO's copy before the eleven filters are set.
			super.copy(dto);

			setDtcName(dto.getDtcName());
            setServiceName(dto.getServiceName());
            setDescription(dto.getDescription());
			setNature(dto.getNature());
			setType(dto.getType());
            setDistrictId(dto.getDistrictId());
            setMunicipalityId(dto.getMunicipalityId());
            // The begin and end Date references are shared with the source, not cloned.
            setBegin(dto.getBegin());
            setEnd(dto.getEnd());
            setOperationalAreaId(dto.getOperationalAreaId());
            setClientId(dto.getClientId());
        }
	}

	/**
	 * Object based comparison
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		else if (this == o) {
			return true;
		}
		else if (o instanceof AlarmReportSearchDTO) {
			AlarmReportSearchDTO dto = (AlarmReportSearchDTO) o;
			
			// Both levels must match: the eleven filters here and the inherited properties
			// compared by PageDTO's equalsProperties. The local check runs first and
			// short-circuits the second.
			if (equalsProperties(dto) && super.equalsProperties(dto)) {

				return true;
			}
			else {

				return false;
			}
		}
		else {

			return false;
		}
	}

	/**
	 * Properties based comparison
	 */
	protected boolean equalsProperties(AlarmReportSearchDTO dto) {

		// Tool.similar runs over all eleven filters in declaration order, and the first rejected
		// pair ends the check with false.
		if (   Tool.similar(dtcName, dto.getDtcName())
			&& Tool.similar(serviceName, dto.getServiceName())
            && Tool.similar(description, dto.getDescription())
			&& Tool.similar(nature, dto.getNature())
		    && Tool.similar(type, dto.getType())
            && Tool.similar(districtId, dto.getDistrictId())
            && Tool.similar(municipalityId, dto.getMunicipalityId())
            && Tool.similar(begin, dto.getBegin())
            && Tool.similar(end, dto.getEnd())
            && Tool.similar(operationalAreaId, dto.getOperationalAreaId())
            && Tool.similar(clientId, dto.getClientId())
		   ) {

			return true;
		}
		else {

			return false;
		}
	}
}
