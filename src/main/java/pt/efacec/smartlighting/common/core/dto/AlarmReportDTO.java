/*
 * Carries one row of an alarm report: the DTC id and name, the alarm nature and type, a
 * description, a service name and a date. An instance can be built empty, from seven values, or
 * from another instance. The copy constructor goes through copy. equals delegates to
 * equalsProperties, which compares all seven fields with Tool.similar. toString renders the fields
 * in declaration order for debugging.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.toolkit.misc.Tool;

public class AlarmReportDTO implements Serializable {

	/**
	 * Serial version UID, in order to be synchronized!
	 */
	private static final long serialVersionUID = 1L;
	protected String dtcId;
	protected String dtcName;
    public String getDtcId() { return this.dtcId; }
    public void setDtcId(String dtcId) { this.dtcId = dtcId; }
    public String getDtcName() { return this.dtcName; }
    public void setDtcName(String dtcName) { this.dtcName = dtcName; }
	protected AlarmNatureLOV nature;
	public AlarmNatureLOV getNature() { return this.nature; }
	public void setNature(AlarmNatureLOV nature) { this.nature = nature; }
	protected AlarmTypeLOV type;
	public AlarmTypeLOV getType() { return this.type; }
	public void setType(AlarmTypeLOV type) { this.type = type; }
	protected String description;
	public String getDescription() { return this.description; }
	public void setDescription(String description) { this.description = description; }
	protected String serviceName;
	public String getServiceName() { return this.serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	protected Date date;
	public Date getDate() { return this.date; }
	public void setDate(Date date) { this.date = date; }

	/**
	 * No argument constructor
	 */
	public AlarmReportDTO() {
	}

	/**
	 * Object based constructor
	 */
	public AlarmReportDTO(AlarmReportDTO dto) {
		// copy ignores null, so new AlarmReportDTO(null) leaves every field null rather than
		// throwing. copy is overridable, so a subclass override runs here.
		copy(dto);
	}

    /**
     * Each argument is assigned with no checks, so null stays null and the Date reference is
     * shared with the caller.
     */
    public AlarmReportDTO(String dtcId,
                          String dtcName,
                          AlarmNatureLOV nature,
                          AlarmTypeLOV type,
                          String description,
                          String serviceName,
                          Date date) {
        this.dtcId = dtcId;
        this.dtcName = dtcName;
        this.nature = nature;
        this.type = type;
        this.description = description;
        this.serviceName = serviceName;
        this.date = date;
    }

    /**
	 * For debugging purposes
	 */
	public String toString() {
		// Null fields print as the text null. For example, a DTO with only dtcId D1 set renders as
		// {dtcId: D1, dtcName: null, nature: null, ...}, and the date uses Date's own toString.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
        sb.append("dtcId")
            .append(": ")
            .append(dtcId);
        sb.append(", ");
        sb.append("dtcName")
            .append(": ")
            .append(dtcName);
        sb.append(", ");
        sb.append("nature")
            .append(": ")
            .append(nature);
        sb.append(", ");
        sb.append("type")
            .append(": ")
            .append(type);
        sb.append(", ");
        sb.append("description")
            .append(": ")
            .append(description);
        sb.append(", ");
        sb.append("serviceName")
            .append(": ")
            .append(serviceName);
        sb.append(", ");
        sb.append("date")
            .append(": ")
            .append(date);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Copy object
	 */
	public void copy(Object o) {
		// A null argument, or one that is not an AlarmReportDTO, is ignored silently and leaves
		// this instance unchanged.
		if ((o != null) && (o instanceof AlarmReportDTO)) {

			AlarmReportDTO dto = (AlarmReportDTO) o;

            setDtcId(dto.getDtcId());
            setDtcName(dto.getDtcName());
			setNature(dto.getNature());
			setType(dto.getType());
            setDescription(dto.getDescription());
            setServiceName(dto.getServiceName());
            // The Date reference is assigned, not cloned, so both DTOs share one Date object and
            // mutating it through either shows in the other.
            setDate(dto.getDate());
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
		else if (o instanceof AlarmReportDTO) {
			AlarmReportDTO dto = (AlarmReportDTO) o;
			return equalsProperties(dto);
		}
		else {
			return false;
		}
	}

	/**
	 * Properties based comparison
	 */
	protected boolean equalsProperties(AlarmReportDTO dto) {

		// Fields are checked in declaration order, and && stops at the first pair that
		// Tool.similar rejects.
		if (   Tool.similar(dtcId, dto.getDtcId())
			&& Tool.similar(dtcName, dto.getDtcName())
			&& Tool.similar(nature, dto.getNature())
		    && Tool.similar(type, dto.getType())
            && Tool.similar(description, dto.getDescription())
            && Tool.similar(serviceName, dto.getServiceName())
            && Tool.similar(date, dto.getDate())
		   ) {

			return true;
		}
		else {

			return false;
		}
	}
}
