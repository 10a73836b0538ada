/*
 * Names the filters of a DTC association search, and inherits paging and ordering from PPageDTO.
 * notAssociated is returned as a String property name like every other accessor; it is not a
 * boolean value, and its meaning is left to whoever reads it.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PDtcAssociationSearchDTO extends PPageDTO {
    public PDtcAssociationSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcAssociationSearchDTO() {
        super();
    }

    public String profileId() {
        return add("profileId");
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
