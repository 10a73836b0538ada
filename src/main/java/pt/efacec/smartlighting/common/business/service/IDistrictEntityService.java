/*
 * Declares a persistence lookup that fetches one District by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.District;

public interface IDistrictEntityService {
    // Persistence
    District findById(String id);
}
