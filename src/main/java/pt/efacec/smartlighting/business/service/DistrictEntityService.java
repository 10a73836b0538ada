/*
 * Loads a single District by its string primary key through the injected EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IDistrictEntityService;
import pt.efacec.smartlighting.common.core.entity.District;

/**
 * Published as bean districtEntityService; every public method is transactional.
 */
@Service("districtEntityService")
@Transactional
public class DistrictEntityService implements IDistrictEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	/**
	 * Open to the USER role marker, the same level as the other lookups.
	 */
	@Safe("USER")
	public District findById(String entityId)
	{
		// Unknown ids give null rather than an exception.
		return em.find(District.class, entityId);
	}
}
