package pt.efacec.smartlighting.gateway.domain;

import java.util.List;

import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * DTC GetIPState result.
 */
public class GetIPStateOut extends DtcOut {

    /**
     * Status fields come from DtcOut; states stays null until set.
     */
    @XmlRpcAlias("IPState")
    private List<IPTableState> states;

    /**
     * Gets states.
     *
     * @return states
     */
    public List<IPTableState> getStates() {
        return states;
    }

    /**
     * Sets states.
     *
     * @param states states
     */
    public void setStates(List<IPTableState> states) {
        this.states = states;
    }
}
