/*
 * Declares a persistence lookup that returns the OperationalArea entity matching a String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.OperationalArea;

public interface IOperationalAreaEntityService {
    // Persistence
    OperationalArea findById(String id);
}
