/*
 * Names the properties of a DTC state row, each through one Path.add call with a fixed name. Both
 * constructors forward to Path, so the starting path expression is optional.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PDtcStateDTO extends Path {
    public PDtcStateDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcStateDTO() {
        super();
    }

    public String dtcId() {
        return add("dtcId");
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String date() {
        return add("date");
    }

    public String state() {
        return add("state");
    }

    public String mode() {
        return add("mode");
    }

}
