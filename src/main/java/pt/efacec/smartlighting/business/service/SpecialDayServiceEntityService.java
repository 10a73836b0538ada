/*
 * Fetches a single SpecialDayService by its key through the injected entity manager. Every public
 * method runs inside a Spring transaction because of the class-level annotation.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.ISpecialDayServiceEntityService;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;

@Service("specialDayServiceEntityService")
@Transactional
public class SpecialDayServiceEntityService implements ISpecialDayServiceEntityService {
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	@Override
	public SpecialDayService findById( String entityId ) {
		// A missing id yields null rather than an exception, so callers must check the result.
		return em.find( SpecialDayService.class, entityId );
	}
}
