/*
 * Fetches one Dtc by its string primary key through JPA.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IDtcEntityService;
import pt.efacec.smartlighting.common.core.entity.Dtc;

@Service("dtcEntityService")
@Transactional
public class DtcEntityService implements IDtcEntityService
{
	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	@Override
	public Dtc findById(String entityId)
	{
		// An id with no match returns null.
		return em.find(Dtc.class, entityId);
	}
}
