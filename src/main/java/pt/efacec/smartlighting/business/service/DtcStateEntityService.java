/*
 * Looks up one DtcState by its string primary key through the JPA EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IDtcStateEntityService;
import pt.efacec.smartlighting.common.core.entity.DtcState;

@Service("dtcStateEntityService")
@Transactional
public class DtcStateEntityService implements IDtcStateEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Override
	@Safe("USER")
	public DtcState findById(String entityId)
	{
		// Null comes back when the id is unknown.
		return em.find(DtcState.class, entityId);
	}
}
