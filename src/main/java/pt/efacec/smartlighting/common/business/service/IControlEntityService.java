/*
 * Declares a persistence lookup that fetches one Control by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Control;

public interface IControlEntityService {
    // Persistence
    Control findById(String id);
}
