package pt.efacec.smartlighting.gateway.domain;

/**
 * DTC SetIPTable result (second version of the DtcOut protocol).
 */
public class DtcOutV2 extends DtcOut {
}
