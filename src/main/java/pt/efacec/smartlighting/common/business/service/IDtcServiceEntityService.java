/*
 * Declares a persistence lookup that fetches one DtcService by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.DtcService;

public interface IDtcServiceEntityService {
    // Persistence
    DtcService findById(String id);
}
