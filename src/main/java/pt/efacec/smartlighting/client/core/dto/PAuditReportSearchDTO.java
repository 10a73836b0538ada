/*
 * Names the filters of an audit report search through Path.add, and inherits the paging and
 * ordering names from PPageDTO. login and username are kept as two distinct property names, and
 * begin and end are unrelated names here.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PAuditReportSearchDTO extends PPageDTO {
    public PAuditReportSearchDTO(String pathExpression) {
        super(pathExpression);
    }

    public PAuditReportSearchDTO() {
        super();
    }

    public String login() {
        return add("login");
    }

    public String username() {
        return add("username");
    }

    public String type() {
        return add("type");
    }

    public String context() {
        return add("context");
    }

    public String begin() {
        return add("begin");
    }

    public String end() {
        return add("end");
    }

}
