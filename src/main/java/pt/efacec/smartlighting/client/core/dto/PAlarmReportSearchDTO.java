/*
 * Names the filter properties of an alarm report search through Path.add, with one fixed name per
 * accessor. Because it extends PPageDTO, one instance also carries the inherited paging and
 * ordering names, so a single object describes both the filters and the page request.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PAlarmReportSearchDTO extends PPageDTO {
    public PAlarmReportSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PAlarmReportSearchDTO() {
        super();
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String description() {
        return add("description");
    }

    public String nature() {
        return add("nature");
    }

    public String type() {
        return add("type");
    }

    public String districtId() {
        return add("districtId");
    }

    public String municipalityId() {
        return add("municipalityId");
    }

    /**
     * begin and end are separate property names, and nothing in this class ties one to the other.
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
