/*
 * Declares a persistence lookup that returns the SpecialDayService entity matching a String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.SpecialDayService;

public interface ISpecialDayServiceEntityService {
    // Persistence
    SpecialDayService findById(String id);
}
