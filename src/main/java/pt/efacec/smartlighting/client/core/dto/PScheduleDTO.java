/*
 * Names the properties of a schedule row, id, version, name, and operational area id and name,
 * each returned from Path.add with a fixed name. operationalAreaName sits beside
 * operationalAreaId, so a row can carry the name as well as the id.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PScheduleDTO extends Path {
    public PScheduleDTO(String pathExpression) {
        super(pathExpression);
    }

    public PScheduleDTO() {
        super();
    }

    public String id() {
        return add("id");
    }

    public String version() {
        return add("version");
    }

    public String name() {
        return add("name");
    }

    public String operationalAreaId() {
        return add("operationalAreaId");
    }

    public String operationalAreaName() {
        return add("operationalAreaName");
    }

}
