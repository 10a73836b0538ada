/*
 * Names the filters of a service summary search and inherits the paging and ordering names from
 * PPageDTO. Its date bounds are named beginDate and endDate, not begin and end as in the other
 * report searches, so code shared across searches must use the right pair.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PServiceSummarySearchDTO extends PPageDTO {
    public PServiceSummarySearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PServiceSummarySearchDTO() {
        super();
    }

    public String reportUid() {
        return add("reportUid");
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String beginDate() {
        return add("beginDate");
    }

    public String endDate() {
        return add("endDate");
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

}
