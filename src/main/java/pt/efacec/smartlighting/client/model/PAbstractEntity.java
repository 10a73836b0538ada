/*
 * Path builder whose id() and version() append to the shared path and return it; for example, new
 * PAbstractEntity("dtc").id() returns "dtc.id".
 */
package pt.efacec.smartlighting.client.model;

public class PAbstractEntity extends Path {

    public PAbstractEntity() {
    }

    public PAbstractEntity(String s) {
        super(s);
    }

    public String id() {
        return add("id");
    }

    public String version() {
        return add("version");
    }
}
