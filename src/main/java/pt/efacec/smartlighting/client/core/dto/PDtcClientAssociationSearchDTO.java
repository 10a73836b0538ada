/*
 * Names the filters of a DTC and client association search, and gets its paging and ordering names
 * from PPageDTO. Each accessor returns what Path.add gives for its fixed name. notAssociated is
 * only a name here, not a flag value.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PDtcClientAssociationSearchDTO extends PPageDTO {
    public PDtcClientAssociationSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcClientAssociationSearchDTO() {
        super();
    }

    public String clientId() {
        return add("clientId");
    }

    public String name() {
        return add("name");
    }

    public String notAssociated() {
        return add("notAssociated");
    }

    public String districtId() {
        return add("districtId");
    }

    public String municipalityId() {
        return add("municipalityId");
    }

}
