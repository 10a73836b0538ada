/*
 * Names the filters of a DTC transition search and inherits the paging and ordering names from
 * PPageDTO. Filters come by display name (client, profile, service, DTC) as well as by id
 * (district, municipality, operational area, client).
 */
package pt.efacec.smartlighting.client.core.dto;

public class PDtcTransitionSearchDTO extends PPageDTO {
    public PDtcTransitionSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcTransitionSearchDTO() {
        super();
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String clientName() {
        return add("clientName");
    }

    public String profileName() {
        return add("profileName");
    }

    public String districtId() {
        return add("districtId");
    }

    public String municipalityId() {
        return add("municipalityId");
    }

    public String state() {
        return add("state");
    }

    /**
     * begin and end are separate property names with no ordering check here, just as in the other
     * report searches that use this pair.
     */
    public String begin() {
        return add("begin");
    }

    public String end() {
        return add("end");
    }

    public String operationalAreaId() {
        return add("operationalAreaId");
    }

    public String clientId() {
        return add("clientId");
    }

}
