/*
 * Holds the paging and ordering property names that the search classes extend from, so every one
 * of them also answers firstRecord, maxResult and the other page names. Each accessor returns what
 * Path.add gives for its fixed name.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PPageDTO extends Path {
    public PPageDTO(String pathExpression) {
        super(pathExpression);
    }

    public PPageDTO() {
        super();
    }

    public String firstRecord() {
        return add("firstRecord");
    }

    public String maxResult() {
        return add("maxResult");
    }

    public String countRecords() {
        return add("countRecords");
    }

    public String orderBy() {
        return add("orderBy");
    }

    public String orderAscending() {
        return add("orderAscending");
    }

}
