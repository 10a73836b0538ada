/*
 * Declares a persistence lookup that returns the ServiceStopwatch entity matching a String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

public interface IServiceStopwatchEntityService {
    // Persistence
    ServiceStopwatch findById(String id);
}
