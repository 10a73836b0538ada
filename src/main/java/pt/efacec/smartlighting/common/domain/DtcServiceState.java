package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;

/**
 * Data structure used by the current DTC to represent the DTCâ€™s IP state.
 */
public class DtcServiceState implements Serializable {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = -1936760383823196841L;

    /**
     * Both fields are in the serialized form, so renaming or retyping them breaks reading older
     * streams despite the fixed UID.
     */
    private String name;

    private EState state;

    /**
     * Stores both arguments as given, with no null check, so either field may be null.
     */
    public DtcServiceState(String name, EState state) {
        this.name = name;
        this.state = state;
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
    }
}
