/*
 * Adds a single specialDayId filter to the paging and ordering names inherited from PPageDTO.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PSpecialDayServiceSearchDTO extends PPageDTO {
    public PSpecialDayServiceSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PSpecialDayServiceSearchDTO() {
        super();
    }

    public String specialDayId() {
        return add("specialDayId");
    }

}
