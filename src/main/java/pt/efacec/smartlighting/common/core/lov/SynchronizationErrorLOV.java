/*
 * Codes synchronization failure causes as the string keys "0" and "1";
 * IDtcManagementService.markDtcAsFailed takes one of these constants.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum SynchronizationErrorLOV {
    UNKNOWN("0"),
    GATEWAY_CONNECTION("1");

    private String key;

    private SynchronizationErrorLOV() {
    }

    private SynchronizationErrorLOV(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static SynchronizationErrorLOV getByValue(String value) {
        for (SynchronizationErrorLOV synchronizationErrorLOV : EnumSet.allOf(SynchronizationErrorLOV.class)) {
            // The match is exact, so an unlisted code such as "2" falls through to null rather
            // than to UNKNOWN.
            if (synchronizationErrorLOV.getKey().equals(value)) {
                return synchronizationErrorLOV;
            }
        }
        return null;
    }
}
