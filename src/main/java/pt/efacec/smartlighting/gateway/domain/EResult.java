/*
 * Defines three result codes, each carrying a string key, with a reverse lookup from a key string
 * back to its constant.
 */
package pt.efacec.smartlighting.gateway.domain;

import java.util.EnumSet;

/**
 * DTC Status.
 */
public enum EResult {
    OK("OK"),
    VERSION_MISMATCH("VERSION_MISMATCH"),
    PARAM_ERROR("PARAM_ERROR");

    private String key;

    private EResult(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

    /**
     * Scans every constant in declaration order; a null or unmatched code returns null rather than
     * throwing.
     */
    public static EResult getByKey(String code) {
        EnumSet<EResult> results = EnumSet.allOf(EResult.class);
        for (EResult elem : results) {
            if (elem.key().equals(code)) {
                return elem;
            }
        }
        return null;
    }
}
