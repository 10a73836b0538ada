/*
 * Declares a persistence lookup that fetches one Timetable by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Timetable;

public interface ITimetableEntityService {
    // Persistence
    Timetable findById(String id);
}
