/*
 * Retrieves one ServiceStopwatch by its string id through the container-injected EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IServiceStopwatchEntityService;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

/**
 * Exposed as bean serviceStopwatchEntityService, with a transaction wrapped around each public
 * method.
 */
@Service("serviceStopwatchEntityService")
@Transactional
public class ServiceStopwatchEntityService implements IServiceStopwatchEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public ServiceStopwatch findById(String entityId)
	{
		// find yields null when the id matches no ServiceStopwatch.
		return em.find(ServiceStopwatch.class, entityId);
	}
}
