/*
 * Names the properties of an audit report row. Each accessor hands one fixed property name to
 * Path.add and returns its result. The constructors only forward to Path, with or without a
 * starting path expression.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PAuditReportDTO extends Path {
    public PAuditReportDTO(String pathExpression) {
        super(pathExpression);
    }

    public PAuditReportDTO() {
        super();
    }

    public String login() {
        return add("login");
    }

    public String type() {
        return add("type");
    }

    public String context() {
        return add("context");
    }

    public String date() {
        return add("date");
    }

    public String text() {
        return add("text");
    }

    public String description() {
        return add("description");
    }

}
