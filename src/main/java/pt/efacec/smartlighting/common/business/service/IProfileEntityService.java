/*
 * Declares a persistence lookup that fetches one Profile by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Profile;

public interface IProfileEntityService {
    // Persistence
    Profile findById(String id);
}
