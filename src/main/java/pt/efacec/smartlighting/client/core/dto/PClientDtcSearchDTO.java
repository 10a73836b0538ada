/*
 * Names the filters of a search over client and DTC pairings, one Path.add call per property. It
 * inherits its paging and ordering names from PPageDTO, so filter names and page names come from
 * the same object.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PClientDtcSearchDTO extends PPageDTO {
    public PClientDtcSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PClientDtcSearchDTO() {
        super();
    }

    public String clientId() {
        return add("clientId");
    }

    public String districtId() {
        return add("districtId");
    }

    public String municipalityId() {
        return add("municipalityId");
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

}
