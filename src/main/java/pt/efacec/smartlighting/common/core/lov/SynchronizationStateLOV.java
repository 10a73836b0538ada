/*
 * Names four synchronization states keyed by the strings "0" to "3" and turns a stored key back
 * into its constant by a linear scan.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum SynchronizationStateLOV {
    UPDATED("0"),
    DIRTY("1"),
    PENDING("2"),
    ERROR("3");

    private String key;

    private SynchronizationStateLOV() {
    }

    private SynchronizationStateLOV(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static SynchronizationStateLOV getByValue(String value) {
        for (SynchronizationStateLOV synchronizationStateLOV : EnumSet.allOf(SynchronizationStateLOV.class)) {
            if (synchronizationStateLOV.getKey().equals(value)) {
                return synchronizationStateLOV;
            }
        }
        // An unknown or null key gives null, not ERROR, so each caller picks its own fallback.
        return null;
    }
}
