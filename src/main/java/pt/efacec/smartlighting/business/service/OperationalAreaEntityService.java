/*
 * Retrieves a single OperationalArea by its string id through the container-managed EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IOperationalAreaEntityService;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;

/**
 * Registered under the bean name operationalAreaEntityService, so each call is wrapped in a
 * Spring-managed transaction.
 */
@Service("operationalAreaEntityService")
@Transactional
public class OperationalAreaEntityService implements IOperationalAreaEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public OperationalArea findById(String entityId)
	{
		// Gives null when no OperationalArea matches the id.
		return em.find(OperationalArea.class, entityId);
	}
}
