/*
 * Pairs each alarm nature with an integer key and turns a key back into its constant by scanning
 * the constants, giving null when nothing matches.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum AlarmNatureLOV {
    FATAL(0),
    ERROR(1),
    WARNING(2);

    private Integer key;

    private AlarmNatureLOV() {
    }

    private AlarmNatureLOV(Integer key) {
        this.key = key;
    }

    public Integer getKey() {
        return key;
    }

    public static AlarmNatureLOV getByValue(Integer value) {
        for (AlarmNatureLOV auditActionContextLOV : EnumSet.allOf(AlarmNatureLOV.class)) {
            // Integer.equals compares values, not references, so getByValue(1) returns ERROR and a
            // null argument matches nothing.
            if (auditActionContextLOV.getKey().equals(value)) {
                return auditActionContextLOV;
            }
        }
        return null;
    }
}
