/*
 * Names the properties of an alarm report row for code that works through the Path base. Each
 * accessor passes one fixed property name to Path.add and returns the String it gives back. The
 * two constructors forward to Path, one with a starting path expression and one without.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PAlarmReportDTO extends Path {
    public PAlarmReportDTO(String pathExpression) {
        super(pathExpression);
    }

    public PAlarmReportDTO() {
        super();
    }

    public String dtcId() {
        return add("dtcId");
    }

    public String dtcName() {
        return add("dtcName");
    }

    public String nature() {
        return add("nature");
    }

    public String type() {
        return add("type");
    }

    public String description() {
        return add("description");
    }

    public String serviceName() {
        return add("serviceName");
    }

    public String date() {
        return add("date");
    }

}
