package pt.efacec.smartlighting.gateway.domain;

import java.util.List;

import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * DTC GetIPMode result.
 */
public class GetIPModeOut extends DtcOut {

    /**
     * Status fields come from DtcOut; modes stays null until set.
     */
    @XmlRpcAlias("IPTableMode")
    private List<IPTableMode> modes;

    /**
     * Gets modes.
     *
     * @return modes
     */
    public List<IPTableMode> getModes() {
        return modes;
    }

    /**
     * Sets modes.
     *
     * @param modes modes
     */
    public void setModes(List<IPTableMode> modes) {
        this.modes = modes;
    }
}
