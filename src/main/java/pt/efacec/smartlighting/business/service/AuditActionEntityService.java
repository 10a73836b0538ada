/*
 * Fetches a single AuditAction by its string primary key via JPA.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IAuditActionEntityService;
import pt.efacec.smartlighting.common.core.entity.AuditAction;

/**
 * Spring exposes this class under the bean name auditActionEntityService, and each lookup runs
 * inside a transaction.
 */
@Service("auditActionEntityService")
@Transactional
public class AuditActionEntityService implements IAuditActionEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public AuditAction findById(String entityId)
	{
		// No matching row yields null, not an exception.
		return em.find(AuditAction.class, entityId);
	}
}
