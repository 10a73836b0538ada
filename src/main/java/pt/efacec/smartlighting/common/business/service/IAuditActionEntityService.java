/*
 * Declares a persistence lookup that fetches one AuditAction by String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.AuditAction;

public interface IAuditActionEntityService {
    // Persistence
    AuditAction findById(String id);
}
