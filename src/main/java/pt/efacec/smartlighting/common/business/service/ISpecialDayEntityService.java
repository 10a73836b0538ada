/*
 * Declares a persistence lookup that fetches one SpecialDay by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.SpecialDay;

public interface ISpecialDayEntityService {
    // Persistence
    SpecialDay findById(String id);
}
