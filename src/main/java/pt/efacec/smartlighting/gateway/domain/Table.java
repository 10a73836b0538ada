package pt.efacec.smartlighting.gateway.domain;

import pt.efacec.toolkit.xmlrpc.XmlRpcAlias;

/**
 * Data sent to the DTC.
 */
public class Table {

    /**
     * No constructor sets anything, so every int field starts at 0 and every String at null until
     * its setter runs.
     */
    private int entry;

    /**
     * Kept as a String, so nothing here checks its format.
     */
    private String date;

    /**
     * The times off and on are Strings while their modes and offsets are ints; each side has three
     * fields that belong together.
     */
    private String off;

    /**
     * The four mode and offset fields carry snake_case aliases, while entry, date, off and on have
     * none.
     */
    @XmlRpcAlias("turn_off_mode")
    private int turnOffMode;

    @XmlRpcAlias("turn_off_offset")
    private int turnOffOffset;

    private String on;

    @XmlRpcAlias("turn_on_mode")
    private int turnOnMode;

    @XmlRpcAlias("turn_on_offset")
    private int turnOnOffset;

    /**
     * Gets entry.
     *
     * @return entry
     */
    public int getEntry() {
        return entry;
    }

    /**
     * Sets entry.
     *
     * @param entry entry
     */
    public void setEntry(int entry) {
        this.entry = entry;
    }

    /**
     * Gets date.
     *
     * @return date
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets date.
     *
     * @param dateTime date
     */
    public void setDate(String dateTime) {
        this.date = dateTime;
    }

    /**
     * Gets off.
     *
     * @return off
     */
    public String getOff() {
        return off;
    }

    /**
     * Sets off.
     *
     * @param off off
     */
    public void setOff(String off) {
        this.off = off;
    }

    /**
     * Gets turnOffMode.
     *
     * @return turnOffMode
     */
    public int getTurnOffMode() {
        return turnOffMode;
    }

    /**
     * Sets turnOffMode.
     *
     * @param turnOffMode turnOffMode
     */
    public void setTurnOffMode(int turnOffMode) {
        this.turnOffMode = turnOffMode;
    }

    /**
     * Gets turnOffOffset.
     *
     * @return turnOffOffset
     */
    public int getTurnOffOffset() {
        return turnOffOffset;
    }

    /**
     * Sets turnOffOffset.
     *
     * @param turnOffOffset turnOffOffset
     */
    public void setTurnOffOffset(int turnOffOffset) {
        this.turnOffOffset = turnOffOffset;
    }

    /**
     * Gets on.
     *
     * @return on
     */
    public String getOn() {
        return on;
    }

    /**
     * Sets on.
     *
     * @param on on
     */
    public void setOn(String on) {
        this.on = on;
    }

    /**
     * Gets turnOnMode.
     *
     * @return turnOnMode
     */
    public int getTurnOnMode() {
        return turnOnMode;
    }

    /**
     * Sets turnOnMode.
     *
     * @param turnOnMode turnOnMode
     */
    public void setTurnOnMode(int turnOnMode) {
        this.turnOnMode = turnOnMode;
    }

    /**
     * Gets turnOnOffset.
     *
     * @return turnOnOffset
     */
    public int getTurnOnOffset() {
        return turnOnOffset;
    }

    /**
     * Sets turnOnOffset.
     *
     * @param turnOnOffset turnOnOffset
     */
    public void setTurnOnOffset(int turnOnOffset) {
        this.turnOnOffset = turnOnOffset;
    }


    @Override
    public String toString() {
        // Prints every field in declaration order; an unset table gives "{entry=0, date=null,
        // off=null, turnOffMode=0, turnOffOffset=0, on=null, turnOnMode=0, turnOnOffset=0}". A new
        // field must be added here by hand to appear.
        StringBuilder builder = new StringBuilder();
        builder.append("{").append("entry=");
        builder.append(entry);
        builder.append(", ").append("date=");
        builder.append(date);
        builder.append(", ").append("off=");
        builder.append(off);
        builder.append(", ").append("turnOffMode=");
        builder.append(turnOffMode);
        builder.append(", ").append("turnOffOffset=");
        builder.append(turnOffOffset);
        builder.append(", ").append("on=");
        builder.append(on);
        builder.append(", ").append("turnOnMode=");
        builder.append(turnOnMode);
        builder.append(", ").append("turnOnOffset=");
        builder.append(turnOnOffset);
        builder.append("}");
        return builder.toString();
    }
}
