package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;

/**
 * Data structure used by the current DTC to represent the DTC's IP offset.
 */
public class DtcServiceOffset implements Serializable {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = -2297156409467563117L;

    private String name;

    /**
     * Boxed, so a null offset is kept as given.
     */
    private Long offset;

    public DtcServiceOffset(String name, Long offset) {
        this.name = name;
        this.offset = offset;
    }
}
