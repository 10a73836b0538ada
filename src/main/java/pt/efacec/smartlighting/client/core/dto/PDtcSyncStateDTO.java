/*
 * Names the properties of a DTC synchronization state row, one fixed name per accessor passed to
 * Path.add. error and state are separate names, and the class does not link them.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PDtcSyncStateDTO extends Path {
    public PDtcSyncStateDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcSyncStateDTO() {
        super();
    }

    public String state() {
        return add("state");
    }

    public String dtcId() {
        return add("dtcId");
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String operationalArea() {
        return add("operationalArea");
    }

    public String date() {
        return add("date");
    }

    public String error() {
        return add("error");
    }

}
