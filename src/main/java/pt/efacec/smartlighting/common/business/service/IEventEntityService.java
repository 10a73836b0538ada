/*
 * Declares a persistence lookup that fetches one Event by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Event;

public interface IEventEntityService {
    // Persistence
    Event findById(String id);
}
