package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;

/**
 * Data structure used by the current DTC to represent the DTC's IP mode.
 */
public class DtcServiceMode implements Serializable {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 4807340176327409615L;

    private String name;

    private EMode mode;

    public DtcServiceMode(String name, EMode mode) {
        this.name = name;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public EMode getMode() {
        return mode;
    }

    /**
     * The mode is the only field that can change; the name stays as given to the constructor.
     */
    public void setMode(EMode mode) {
        this.mode = mode;
    }
}
