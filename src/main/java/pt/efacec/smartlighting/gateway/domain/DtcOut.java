package pt.efacec.smartlighting.gateway.domain;

import java.util.Date;

/**
 * DTC result common to every call: protocol version, result (an EResult key), DTC time and DTC id.
 */
public class DtcOut {

    private String version;

    /**
     * Raw result text. Nothing here checks that it is a valid EResult key.
     */
    private String result;

    /**
     * Null until set, like the other fields of this class.
     */
    private Date time;

    private String dtcId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getDtcId() {
        return dtcId;
    }

    public void setDtcId(String dtcId) {
        this.dtcId = dtcId;
    }
}
