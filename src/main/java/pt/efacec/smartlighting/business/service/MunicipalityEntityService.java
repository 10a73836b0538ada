/*
 * Finds one Municipality by its string primary key through JPA.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IMunicipalityEntityService;
import pt.efacec.smartlighting.common.core.entity.Municipality;

@Service("municipalityEntityService")
@Transactional
public class MunicipalityEntityService implements IMunicipalityEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public Municipality findById(String entityId)
	{
		// An unmatched id yields null; a null id makes find throw IllegalArgumentException.
		return em.find(Municipality.class, entityId);
	}
}
