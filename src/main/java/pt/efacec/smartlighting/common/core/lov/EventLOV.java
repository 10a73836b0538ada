/*
 * Maps event kinds to the string keys "1" and "2"; getByValue matches the string exactly, so " 1",
 * "01" or null all give null.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum EventLOV {
    STATE("1"),
    MODE("2");

    private String key;

    private EventLOV() {
    }

    private EventLOV(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static EventLOV getByValue(String value) {
        for (EventLOV eventLOV : EnumSet.allOf(EventLOV.class)) {
            if (eventLOV.getKey().equals(value)) {
                return eventLOV;
            }
        }
        return null;
    }
}
