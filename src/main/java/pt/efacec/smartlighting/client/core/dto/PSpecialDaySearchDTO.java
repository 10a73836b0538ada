/*
 * Adds a single name filter to the paging and ordering names that PPageDTO provides.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PSpecialDaySearchDTO extends PPageDTO {
    public PSpecialDaySearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PSpecialDaySearchDTO() {
        super();
    }

    public String name() {
        return add("name");
    }

}
