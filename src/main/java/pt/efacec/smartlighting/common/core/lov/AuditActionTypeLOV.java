/*
 * Lists audit action types, each keyed by a string equal to its own name, and turns a stored key
 * back into its constant with a linear scan over all fourteen values.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum AuditActionTypeLOV {
    LOGIN("LOGIN"),
    LOGOUT("LOGOUT"),
    SESTIMOUT("SESTIMOUT"),
    LOCK("LOCK"),
    UNLOCK("UNLOCK"),
    RESET("RESET"),
    ADD("ADD"),
    MODIFY("MODIFY"),
    REMOVE("REMOVE"),
    ASSIGN("ASSIGN"),
    UNASSIGN("UNASSIGN"),
    SYNC("SYNC"),
    CHGSTATE("CHGSTATE"),
    CHGMODE("CHGMODE");

    private String key;

    private AuditActionTypeLOV() {
    }

    private AuditActionTypeLOV(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static AuditActionTypeLOV getByValue(String value) {
        for (AuditActionTypeLOV auditActionTypeLOV : EnumSet.allOf(AuditActionTypeLOV.class)) {
            if (auditActionTypeLOV.getKey().equals(value)) {
                return auditActionTypeLOV;
            }
        }
        // Reached for any key not listed, such as null or a name in different case, so callers
        // must handle a null result.
        return null;
    }
}
