/*
 * Declares a persistence lookup that returns one Alarm for a String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Alarm;

public interface IAlarmEntityService {
    // Persistence
    Alarm findById(String id);
}
