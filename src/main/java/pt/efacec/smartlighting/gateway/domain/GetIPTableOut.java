/*
 * Carries a DTC reply holding the IP tables on top of the version, result, time and DTC id
 * inherited from DtcOut. Its toString renders all of these as one brace-wrapped line of name=value
 * pairs.
 */
package pt.efacec.smartlighting.gateway.domain;

import java.util.List;

import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * Represent data sent from the DTC to the interface.
 */
public class GetIPTableOut extends DtcOut {

    /**
     * The alias maps this list to the IPTable name used by the XML-RPC toolkit.
     */
    @XmlRpcAlias("IPTable")
    private List<IPTable> ipTables;

    /**
     * Gets ipTables.
     *
     * @return ipTables
     */
    public List<IPTable> getIpTables() {
        return ipTables;
    }

    /**
     * Sets ipTables.
     *
     * @param ipTables ipTables
     */
    public void setIpTables(List<IPTable> ipTables) {
        this.ipTables = ipTables;
    }

    /**
     * Puts ipTables between version and result, giving "{version=..., ipTables=[...], result=...,
     * time=..., dtcId=...}". A null list appends as the text null, because StringBuilder goes
     * through String.valueOf.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{").append("version=");
        builder.append(getVersion());
        builder.append(", ").append("ipTables=");
        builder.append(ipTables);
        builder.append(", ").append("result=");
        builder.append(getResult());
        builder.append(", ").append("time=");
        builder.append(getTime());
        builder.append(", ").append("dtcId=");
        builder.append(getDtcId());
        builder.append("}");
        return builder.toString();
    }
}
