/*
 * Names the properties of a power reading: the RTU and service uids, the value, and the when,
 * startDate and endDate time fields. Each name comes from a single Path.add call.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PPowerDTO extends Path {
    public PPowerDTO(String pathExpression) {
        super(pathExpression);
    }

    public PPowerDTO() {
        super();
    }

    public String rtuUid() {
        return add("rtuUid");
    }

    public String serviceUid() {
        return add("serviceUid");
    }

    public String value() {
        return add("value");
    }

    public String when() {
        return add("when");
    }

    public String startDate() {
        return add("startDate");
    }

    public String endDate() {
        return add("endDate");
    }

}
