/*
 * Lists audit action contexts whose string keys equal their own constant names, and turns a stored
 * key back into its constant by scanning in declaration order.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum AuditActionContextLOV {
    LOG("LOG"),
    USR("USR"),
    CLI("CLI"),
    PRF("PRF"),
    SPD("SPD"),
    DTC("DTC"),
    SCH("SCH");

    private String key;

    private AuditActionContextLOV() {
    }

    private AuditActionContextLOV(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static AuditActionContextLOV getByValue(String value) {
        for (AuditActionContextLOV auditActionContextLOV : EnumSet.allOf(AuditActionContextLOV.class)) {
            // The match is exact and case-sensitive: "USR" resolves to USR, while "usr" or null
            // falls through to null.
            if (auditActionContextLOV.getKey().equals(value)) {
                return auditActionContextLOV;
            }
        }
        return null;
    }
}
