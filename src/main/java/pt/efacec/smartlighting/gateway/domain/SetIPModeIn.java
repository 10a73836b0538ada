package pt.efacec.smartlighting.gateway.domain;

import java.util.Arrays;
import java.util.List;

import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * DTC SetIPMode input.
 */
public class SetIPModeIn {

    /**
     * Shares the alias IPServices with SetIPStateIn, so both inputs carry their service list under
     * one name.
     */
    @XmlRpcAlias("IPServices")
    private List<String> serviceNames;

    /**
     * Starts at zero when the no-argument constructor is used.
     */
    private int mode;

    /**
     * default constructor.
     */
    public SetIPModeIn() {
    }

    /**
     * constructor.
     *
     * @param dtcMode      dtc mode
     * @param serviceNames list of service names
     */
    public SetIPModeIn(int dtcMode, String... serviceNames) {
        this.mode = dtcMode;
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
     * Gets mode.
     *
     * @return mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets mode.
     *
     * @param mode mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
