/*
 * Declares a persistence lookup that fetches one Dtc by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.Dtc;

public interface IDtcEntityService {
    // Persistence
    Dtc findById(String id);
}
