/*
 * Names the properties of a DTC transition row, one Path.add call per fixed name. It holds both
 * names and ids, so dtcId and dtcName are separate properties. The constructors forward to Path.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PDtcTransitionDTO extends Path {
    public PDtcTransitionDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcTransitionDTO() {
        super();
    }

    public String dtcId() {
        return add("dtcId");
    }

    public String clientName() {
        return add("clientName");
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String profileName() {
        return add("profileName");
    }

    public String date() {
        return add("date");
    }

    public String state() {
        return add("state");
    }

}
