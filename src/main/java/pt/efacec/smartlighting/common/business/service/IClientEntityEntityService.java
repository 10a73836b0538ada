/*
 * Declares a persistence lookup that fetches one ClientEntity by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.ClientEntity;

public interface IClientEntityEntityService {
    // Persistence
    ClientEntity findById(String id);
}
