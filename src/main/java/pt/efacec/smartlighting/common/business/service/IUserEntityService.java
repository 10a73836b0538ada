/*
 * Declares a persistence lookup that fetches one User by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.User;

public interface IUserEntityService {
    // Persistence
    User findById(String id);
}
