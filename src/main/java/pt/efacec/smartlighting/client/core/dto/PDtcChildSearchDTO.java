/*
 * Adds a single dtcId filter to the paging and ordering names that PPageDTO supplies.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PDtcChildSearchDTO extends PPageDTO {
    public PDtcChildSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcChildSearchDTO() {
        super();
    }

    public String dtcId() {
        return add("dtcId");
    }

}
