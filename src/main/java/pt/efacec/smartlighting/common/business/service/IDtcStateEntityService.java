/*
 * Declares a persistence lookup that fetches one DtcState by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.DtcState;

public interface IDtcStateEntityService {
    // Persistence
    DtcState findById(String id);
}
