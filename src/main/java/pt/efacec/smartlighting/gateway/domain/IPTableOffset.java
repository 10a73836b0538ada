/*
 * Data holder pairing the name of one DTC IP service with its offset.
 */
package pt.efacec.smartlighting.gateway.domain;

/**
 * Offset of one DTC IP service.
 */
public class IPTableOffset {

    private String name;

    /**
     * Primitive int, so an offset that was never set reads as 0.
     */
    private int offset;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
