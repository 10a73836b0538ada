/*
 * Names the properties of a service summary row, dtcId, dtcName, service, state and time, each
 * through a single Path.add call.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PServiceSummaryDTO extends Path {
    public PServiceSummaryDTO(String pathExpression) {
        super(pathExpression);
    }

    public PServiceSummaryDTO() {
        super();
    }

    public String dtcId() {
        return add("dtcId");
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String service() {
        return add("service");
    }

    public String state() {
        return add("state");
    }

    public String time() {
        return add("time");
    }

}
