package pt.efacec.smartlighting.gateway.domain;

/**
 * State of one DTC IP service (an EState key).
 */
public class IPTableState {

    private String name;

    /**
     * Numeric key of the state; 0 until set, because an int cannot be null.
     */
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
