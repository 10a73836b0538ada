/*
 * Names the recordCount and last properties of a result, each through Path.add, with constructors
 * that forward to Path.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PResultDTO extends Path {
    public PResultDTO(String pathExpression) {
        super(pathExpression);
    }

    public PResultDTO() {
        super();
    }

    public String recordCount() {
        return add("recordCount");
    }

    public String last() {
        return add("last");
    }

}
