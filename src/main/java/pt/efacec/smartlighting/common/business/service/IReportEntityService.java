/*
 * Declares a persistence lookup that fetches one Report by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Report;

public interface IReportEntityService {
    // Persistence
    Report findById(String id);
}
