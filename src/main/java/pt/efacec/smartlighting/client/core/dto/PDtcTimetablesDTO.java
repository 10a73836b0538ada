/*
 * Names the dtc, service, state and time properties of a DTC timetable row, each returned from
 * Path.add with a fixed name.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PDtcTimetablesDTO extends Path {
    public PDtcTimetablesDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcTimetablesDTO() {
        super();
    }

    public String dtc() {
        return add("dtc");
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
