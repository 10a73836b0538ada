package pt.efacec.smartlighting.gateway.domain;

import java.util.Arrays;
import java.util.List;

import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * DTC SetIPState input.
 */
public class SetIPStateIn {

    /**
     * Shares the alias IPServices with SetIPModeIn, so both inputs carry their service list under
     * one name.
     */
    @XmlRpcAlias("IPServices")
    private List<String> serviceNames;

    /**
     * Starts at zero when the no-argument constructor is used.
     */
    private int state;

    /**
     * default constructor.
     */
    public SetIPStateIn() {
    }

    /**
     * constructor.
     *
     * @param dtcState     dtc state
     * @param serviceNames list of service names
     */
    public SetIPStateIn(int dtcState, String... serviceNames) {
        this.state = dtcState;
        // Arrays.asList gives a fixed-size view of the varargs array: add or remove throws, no
        // names gives an empty list, an explicit null array throws.
        this.serviceNames = Arrays.asList(serviceNames);
    }

    /**
     * Gets serviceNames.
     *
     * @return serviceNames
     */
    public List<String> getServiceNames() {
        return serviceNames;
    }

    /**
     * Sets serviceNames.
     *
     * @param serviceNames serviceNames
     */
    public void setServiceNames(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    /**
     * Gets state.
     *
     * @return state
     */
    public int getState() {
        return state;
    }

    /**
     * Sets state.
     *
     * @param state state
     */
    public void setState(int state) {
        this.state = state;
    }
}
