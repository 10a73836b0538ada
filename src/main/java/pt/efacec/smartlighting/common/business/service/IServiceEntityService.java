/*
 * Declares a persistence lookup that fetches one Service by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Service;

public interface IServiceEntityService {
    // Persistence
    Service findById(String id);
}
