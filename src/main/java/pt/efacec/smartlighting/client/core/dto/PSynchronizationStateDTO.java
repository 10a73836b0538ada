/*
 * Names the properties of a synchronization state row through Path.add, one fixed name per
 * accessor. The names are passed exactly as written, so oprationalArea must match that spelling
 * wherever the property is read.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PSynchronizationStateDTO extends Path {
    public PSynchronizationStateDTO(String pathExpression) {
        super(pathExpression);
    }

    public PSynchronizationStateDTO() {
        super();
    }

    public String synchronization() {
        return add("synchronization");
    }

    public String dtc() {
        return add("dtc");
    }

    public String oprationalArea() {
        return add("oprationalArea");
    }

    public String time() {
        return add("time");
    }

    public String status() {
        return add("status");
    }

}
