/*
 * Tracks a named service at an IP address with its current state and mode plus a saved baseline of
 * each, so callers can tell whether either changed since the last save. Setters change only the
 * current value, except that a baseline still at NONE adopts the new value. The dirty checks
 * compare current against baseline, save copies current into baseline, and reset copies baseline
 * back into current.
 */
package pt.efacec.smartlighting.client.components.dtc;

import java.io.Serializable;

import pt.efacec.smartlighting.common.domain.EMode;
import pt.efacec.smartlighting.common.domain.EState;

public class DtcService implements Serializable {

    private static final long serialVersionUID = -1936760383823196841L;

    private String ip;
    private String name;
    private EState state;
    private EState oldState;
    private EMode mode;
    private EMode oldMode;

    public DtcService(String ip, String name, EState state, EMode mode) {
        this.ip = ip;
        this.name = name;
        this.oldState = state;
        this.oldMode = mode;
        this.state = state;
        this.mode = mode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EState getState() {
        return state;
    }

    public void setState(EState state) {
        this.state = state;

        // A service created with NONE and then given state S ends with both fields at S, so the
        // first real value loaded is not reported as dirty.
        if(EState.NONE.equals(this.oldState)){
            this.oldState = state;
        }
    }

    public EMode getMode() {
        return mode;
    }

    public void setMode(EMode mode) {
        this.mode = mode;

        if(EMode.NONE.equals(this.oldMode)){
            this.oldMode = mode;
        }
    }

    public boolean isStateDirty(){
        return !this.state.equals(this.oldState);
    }

    public boolean isModeDirty(){
        return !this.mode.equals(this.oldMode);
    }

    public void saveState(){
        this.oldState = this.state;
    }

    public void resetState(){
        this.state = this.oldState;
    }

    public void saveMode(){
        this.oldMode = this.mode;
    }

    public void resetMode(){
        this.mode = this.oldMode;
    }

}
