/*
 * Names the id and name properties of a service. PRtuDTO.services(int) returns this type for its
 * indexed list paths.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PServiceDTO extends Path {
    public PServiceDTO(String pathExpression) {
        super(pathExpression);
    }

    public PServiceDTO() {
        super();
    }

    public String id() {
        return add("id");
    }

    public String name() {
        return add("name");
    }

}
