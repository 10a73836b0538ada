/*
 * Names the filters of a DTC synchronization state search through Path.add, adding them on top of
 * the paging and ordering names inherited from PPageDTO. state is a plain property name here; its
 * allowed values are not checked.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PDtcSyncStateSearchDTO extends PPageDTO {
    public PDtcSyncStateSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcSyncStateSearchDTO() {
        super();
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String state() {
        return add("state");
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
