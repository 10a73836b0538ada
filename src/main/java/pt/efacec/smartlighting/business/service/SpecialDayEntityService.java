/*
 * Loads one SpecialDay by primary key through JPA. The class-level transaction wraps each call,
 * and the lookup is tagged by the Safe annotation with USER.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.ISpecialDayEntityService;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;

@Service("specialDayEntityService")
@Transactional
public class SpecialDayEntityService implements ISpecialDayEntityService {
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	@Override
	public SpecialDay findById( String entityId ) {
		// Returns null when no row has this id.
		return em.find( SpecialDay.class, entityId );
	}
}
