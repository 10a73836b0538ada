/*
 * Pairs each alarm type with an integer key, 0 to 2, and maps a key back to its constant,
 * returning null for an unknown or null key.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum AlarmTypeLOV {
    COMM(0),
    SYNC_TABLE(1),
    SYNC_OFFSET(2);

    private Integer key;

    private AlarmTypeLOV() {
    }

    private AlarmTypeLOV(Integer key) {
        this.key = key;
    }

    public Integer getKey() {
        return key;
    }

    public static AlarmTypeLOV getByValue(Integer value) {
        for (AlarmTypeLOV auditActionContextLOV : EnumSet.allOf(AlarmTypeLOV.class)) {
            // Compares values, not identity, so getByValue(2) returns SYNC_OFFSET.
            if (auditActionContextLOV.getKey().equals(value)) {
                return auditActionContextLOV;
            }
        }
        return null;
    }
}
