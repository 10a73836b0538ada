/*
 * Declares a persistence lookup that fetches one Period by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Period;

public interface IPeriodEntityService {
    // Persistence
    Period findById(String id);
}
