/*
 * Adds a single name filter to the paging and ordering names inherited from PPageDTO.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PProfileSearchDTO extends PPageDTO {
    public PProfileSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PProfileSearchDTO() {
        super();
    }

    public String name() {
        return add("name");
    }

}
