/*
 * Adds a single name filter to the paging and ordering names inherited from PPageDTO.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PClientSearchDTO extends PPageDTO {
    public PClientSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PClientSearchDTO() {
        super();
    }

    public String name() {
        return add("name");
    }

}
