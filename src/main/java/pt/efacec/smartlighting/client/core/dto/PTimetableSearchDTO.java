/*
 * Names the filters of a timetable search, name, operationalAreaId and scheduleModelDescription,
 * and inherits its paging and ordering names from PPageDTO.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PTimetableSearchDTO extends PPageDTO {
    public PTimetableSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PTimetableSearchDTO() {
        super();
    }

    public String name() {
        return add("name");
    }

    public String operationalAreaId() {
        return add("operationalAreaId");
    }

    public String scheduleModelDescription() {
        return add("scheduleModelDescription");
    }

}
