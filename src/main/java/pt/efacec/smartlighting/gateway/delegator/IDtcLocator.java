/*
 * Resolves which IDtc to use for a given timezone key.
 */
package pt.efacec.smartlighting.gateway.delegator;

public interface IDtcLocator {

    IDtc getDtc(String timezoneKey);
}
