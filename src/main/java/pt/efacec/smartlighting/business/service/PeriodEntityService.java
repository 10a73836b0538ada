/*
 * Looks up one Period by its string primary key through the injected EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IPeriodEntityService;
import pt.efacec.smartlighting.common.core.entity.Period;

/**
 * Bean periodEntityService; every public method runs in a transaction.
 */
@Service("periodEntityService")
@Transactional
public class PeriodEntityService implements IPeriodEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public Period findById(String entityId)
	{
		// An id that matches no Period returns null instead of throwing.
		return em.find(Period.class, entityId);
	}
}
