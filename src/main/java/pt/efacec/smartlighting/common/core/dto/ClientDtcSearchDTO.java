/*
 * Holds search criteria keyed by client, district and municipality ids plus DTC and service name
 * texts. The class extends PageDTO. copy, equals and toString each combine the five fields here
 * with their PageDTO counterpart. The two name filters start as empty strings rather than null,
 * but the field constructor and copy overwrite them with whatever value is supplied, null
 * included.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

public class ClientDtcSearchDTO extends PageDTO implements Serializable {

	/**
	 * Serial version UID, in order to be synchronized!
	 */
	private static final long serialVersionUID = 1L;
	protected String clientId;
	public String getClientId() { return this.clientId; }
	public void setClientId(String clientId) { this.clientId = clientId; }
	protected String districtId;
	public String getDistrictId() { return this.districtId; }
	public void setDistrictId(String districtId) { this.districtId = districtId; }
	protected String municipalityId;
	public String getMunicipalityId() { return this.municipalityId; }
	public void setMunicipalityId(String municipalityId) { this.municipalityId = municipalityId; }
	/**
	 * Starts as an empty String, so new ClientDtcSearchDTO().getDtcName() returns "" rather than
	 * null. serviceName below follows the same rule.
	 */
	protected String dtcName
            = new String("");
    public String getDtcName() { return this.dtcName; }
    public void setDtcName(String dtcName) { this.dtcName = dtcName; }
	protected String serviceName
            = new String("");
    public String getServiceName() { return this.serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }

	/**
	 * No argument constructor
	 */
	public ClientDtcSearchDTO() {
	}

	/**
	 * Object based constructor
	 */
	public ClientDtcSearchDTO(ClientDtcSearchDTO dto) {
		// With a null argument copy does nothing, so dtcName and serviceName keep their
		// empty-string defaults while the three id filters stay null.
		copy(dto);
	}

    /**
     * Each argument overwrites its field directly, so passing null for dtcName or serviceName
     * replaces the empty-string default with null. Inherited state comes only from the implicit
     * super() call.
     */
    public ClientDtcSearchDTO(String clientId,
                          String districtId,
                          String municipalityId,
                          String dtcName,
                          String serviceName) {
        this.clientId = clientId;
        this.districtId = districtId;
        this.municipalityId = municipalityId;
        this.dtcName = dtcName;
        this.serviceName = serviceName;
    }

    /**
	 * For debugging purposes
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
        sb.append("clientId")
            .append(": ")
            .append(clientId);
        sb.append(", ");
        sb.append("districtId")
            .append(": ")
            .append(districtId);
        sb.append(", ");
        sb.append("municipalityId")
            .append(": ")
            .append(municipalityId);
        sb.append(", ");
        sb.append("dtcName")
            .append(": ")
            .append(dtcName);
        sb.append(", ");
        sb.append("serviceName")
            .append(": ")
            .append(serviceName);
        // Inherited state is printed last, nested after "super:" inside the outer braces.
        sb.append(", super: ").append(super.toString());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Copy object
	 */
	public void copy(Object o) {
		// A null argument, or one of another type, leaves both the inherited state and the five
		// fields untouched.
		if ((o != null) && (o instanceof ClientDtcSearchDTO)) {

			ClientDtcSearchDTO dto = (ClientDtcSearchDTO) o;
			// PageDTO's copy runs before the five fields are set, so the source's inherited state
			// is passed along first.
			super.copy(dto);

            setClientId(dto.getClientId());
            setDistrictId(dto.getDistrictId());
			setMunicipalityId(dto.getMunicipalityId());
            setDtcName(dto.getDtcName());
            setServiceName(dto.getServiceName());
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
		else if (o instanceof ClientDtcSearchDTO) {
			ClientDtcSearchDTO dto = (ClientDtcSearchDTO) o;
			
			// Both the five fields here and PageDTO's equalsProperties must match, and the local
			// check runs first.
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
	protected boolean equalsProperties(ClientDtcSearchDTO dto) {

		// Compares all five fields in declaration order and stops at the first pair that
		// Tool.similar rejects.
		if (   Tool.similar(clientId, dto.getClientId())
			&& Tool.similar(districtId, dto.getDistrictId())
			&& Tool.similar(municipalityId, dto.getMunicipalityId())
            && Tool.similar(dtcName, dto.getDtcName())
            && Tool.similar(serviceName, dto.getServiceName())
		   ) {

			return true;
		}
		else {

			return false;
		}
	}
}
