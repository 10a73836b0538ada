/*
 * Names the properties of an RTU, covering identity, location, photocell, address, ownership by
 * area and client, region, and the birthDate and deathDate lifespan. It also keeps a list of
 * ServiceDTO values. Scalar properties each go through one Path.add call with a fixed name.
 * services appears three ways: the data field with its getter and setter, services() naming the
 * whole property, and services(int) building an indexed PServiceDTO path.
 */
package pt.efacec.smartlighting.client.core.dto;

import java.util.List;

import pt.efacec.smartlighting.client.model.Path;
import pt.efacec.smartlighting.common.core.dto.ServiceDTO;

public class PRtuDTO extends Path {
    public PRtuDTO(String pathExpression) {
        super(pathExpression);
    }

    public PRtuDTO() {
        super();
    }

    public String rtuuid() {
        return add("rtuuid");
    }

    public String name() {
        return add("name");
    }

    public String secundarySubstation() {
        return add("secundarySubstation");
    }

    public String latitude() {
        return add("latitude");
    }

    public String longitude() {
        return add("longitude");
    }

    public String hasPhotocell() {
        return add("hasPhotocell");
    }

    public String ipAddress() {
        return add("ipAddress");
    }

    public String operationalAreaId() {
        return add("operationalAreaId");
    }

    public String clientId() {
        return add("clientId");
    }

    public String districtId() {
        return add("districtId");
    }

    public String municipalityId() {
        return add("municipalityId");
    }

    public String birthDate() {
        return add("birthDate");
    }

    public String deathDate() {
        return add("deathDate");
    }

    /**
     * Null until setServices is called; getServices returns that same reference and does not copy
     * it.
     */
    protected List<ServiceDTO> services;

    public List<ServiceDTO> getServices() {
        return services;
    }

    public void setServices(List<ServiceDTO> services) {
        this.services = services;
    }

    public String services() {
        return add("services");
    }

    /**
     * If toString() gives "r", then services(1) yields PServiceDTO("r.services[1]"). The index is
     * not checked against the list size.
     */
    public PServiceDTO services(int index) {
        return new PServiceDTO(String.format("%s.services[%s]", toString(), index));
    }

}
