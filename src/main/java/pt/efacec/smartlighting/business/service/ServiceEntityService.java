/*
 * Finds one Service entity by its string primary key through JPA.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IServiceEntityService;

@Service("serviceEntityService")
@Transactional
public class ServiceEntityService implements IServiceEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public pt.efacec.smartlighting.common.core.entity.Service findById(String entityId)
	{
		// Returns null when no Service row has this id.
		return em.find(pt.efacec.smartlighting.common.core.entity.Service.class, entityId);
	}
}
