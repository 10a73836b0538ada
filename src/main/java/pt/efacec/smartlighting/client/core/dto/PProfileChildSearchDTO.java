/*
 * Adds a single profileId filter to the paging and ordering names inherited from PPageDTO.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PProfileChildSearchDTO extends PPageDTO {
    public PProfileChildSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PProfileChildSearchDTO() {
        super();
    }

    public String profileId() {
        return add("profileId");
    }

}
