/*
 * Declares a persistence lookup that returns the ServiceStopwatchReport entity matching the given
 * String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;

public interface IServiceStopwatchReportEntityService {
    // Persistence
    ServiceStopwatchReport findById(String id);
}
