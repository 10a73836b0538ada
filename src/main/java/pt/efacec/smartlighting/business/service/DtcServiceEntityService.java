/*
 * Retrieves a single DtcService by its string id through the container-injected EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IDtcServiceEntityService;
import pt.efacec.smartlighting.common.core.entity.DtcService;

/**
 * Registered as dtcServiceEntityService, with a transaction around each public method.
 */
@Service("dtcServiceEntityService")
@Transactional
public class DtcServiceEntityService implements IDtcServiceEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public DtcService findById(String entityId)
	{
		// find gives null when no DtcService row matches the id.
		return em.find(DtcService.class, entityId);
	}
}
