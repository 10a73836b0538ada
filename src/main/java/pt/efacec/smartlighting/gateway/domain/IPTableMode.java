package pt.efacec.smartlighting.gateway.domain;

/**
 * Mode of one DTC IP service (an EMode key).
 */
public class IPTableMode {

    private String name;

    /**
     * Numeric key of the mode; 0 until set, because an int cannot be null.
     */
    private int mode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
