/*
 * Names the filters of a DTC state search through Path.add and inherits the paging and ordering
 * names from PPageDTO. The area and client filters are independent names; the class does not
 * relate one to another.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PDtcStateSearchDTO extends PPageDTO {
    public PDtcStateSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcStateSearchDTO() {
        super();
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String districtId() {
        return add("districtId");
    }

    public String municipalityId() {
        return add("municipalityId");
    }

    public String operationalAreaId() {
        return add("operationalAreaId");
    }

    public String clientId() {
        return add("clientId");
    }

}
