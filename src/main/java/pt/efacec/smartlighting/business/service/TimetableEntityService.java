/*
 * Resolves a Timetable from its identifier using JPA find within a Spring-managed transaction, and
 * is exposed as the bean named timetableEntityService.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.ITimetableEntityService;
import pt.efacec.smartlighting.common.core.entity.Timetable;

@Service("timetableEntityService")
@Transactional
public class TimetableEntityService implements ITimetableEntityService {
	/**
	 * Injected by the container. With the default transaction scope, a returned entity stays
	 * managed only until the call's transaction ends.
	 */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	@Override
	public Timetable findById( String entityId ) {
		return em.find( Timetable.class, entityId );
	}
}
