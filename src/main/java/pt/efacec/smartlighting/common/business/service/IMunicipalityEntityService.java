/*
 * Declares a persistence lookup that fetches one Municipality by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Municipality;

public interface IMunicipalityEntityService {
    // Persistence
    Municipality findById(String id);
}
