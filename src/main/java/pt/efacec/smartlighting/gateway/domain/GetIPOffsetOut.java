package pt.efacec.smartlighting.gateway.domain;

import java.util.List;

import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * DTC GetIPOffset result.
 */
public class GetIPOffsetOut extends DtcOut {

    /**
     * Status fields come from DtcOut; offsets stays null until set.
     */
    @XmlRpcAlias("IPTableOffset")
    private List<IPTableOffset> offsets;

    /**
     * Gets offsets.
     *
     * @return offsets
     */
    public List<IPTableOffset> getOffsets() {
        return offsets;
    }

    /**
     * Sets offsets.
     *
     * @param offsets offsets
     */
    public void setOffsets(List<IPTableOffset> offsets) {
        this.offsets = offsets;
    }
}
