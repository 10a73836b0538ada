/*
 * Holds three modes keyed by the strings "1" to "3"; getByValue compares strings exactly, in
 * declaration order, and returns null when no key matches.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum ModeLOV {
    CA("1"),
    MA("2"),
    CE("3");

    private String key;

    private ModeLOV() {
    }

    private ModeLOV(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static ModeLOV getByValue(String value) {
        for (ModeLOV modeLOV : EnumSet.allOf(ModeLOV.class)) {
            if (modeLOV.getKey().equals(value)) {
                return modeLOV;
            }
        }
        return null;
    }
}
