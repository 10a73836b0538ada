/*
 * Declares the DTC control operations: reading and writing the IP table, IP mode and IP state, and
 * reading IP offsets, each taking a Date timestamp first. Writes return DtcOut, or DtcOutV2 for
 * tables. Reads return result types that extend DtcOut.
 */
package pt.efacec.smartlighting.gateway.delegator;

import java.util.Date;
import java.util.List;

import pt.efacec.smartlighting.gateway.domain.DtcOut;
import pt.efacec.smartlighting.gateway.domain.DtcOutV2;
import pt.efacec.smartlighting.gateway.domain.GetIPModeOut;
import pt.efacec.smartlighting.gateway.domain.GetIPOffsetOut;
import pt.efacec.smartlighting.gateway.domain.GetIPStateOut;
import pt.efacec.smartlighting.gateway.domain.GetIPTableOut;
import pt.efacec.smartlighting.gateway.domain.IPTable;
import pt.efacec.smartlighting.gateway.domain.SetIPModeIn;
import pt.efacec.smartlighting.gateway.domain.SetIPStateIn;
import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * Service exposed for DTC control elements.
 */
@XmlRpcAlias("DTC")
public interface IDtc {

    /**
     * Only the table write carries a version, a validate flag, credentials and a serial number.
     */
    DtcOutV2 setIPTable(Date timestamp, String version, boolean validate, List<IPTable> tables,
                        String username, String password, String serialNo);

    GetIPTableOut getIPTable(Date timestamp);

    /**
     * The varargs lets one call carry several mode requests, each naming its own services.
     */
    DtcOut setIPMode(Date timestamp, SetIPModeIn... in);

    GetIPModeOut getIPMode(Date timestamp);

    DtcOut setIPState(Date timestamp, SetIPStateIn... in);

    GetIPStateOut getIPState(Date timestamp);

    GetIPOffsetOut getIPOffset(Date timestamp);
}
