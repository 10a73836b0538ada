/*
 * Loads a single Event by its string id through the injected persistence context.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IEventEntityService;
import pt.efacec.smartlighting.common.core.entity.Event;

/**
 * The Spring bean is named eventEntityService, and its lookup runs inside a class-level
 * transaction.
 */
@Service("eventEntityService")
@Transactional
public class EventEntityService implements IEventEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public Event findById(String entityId)
	{
		// Returns null for an id with no Event.
		return em.find(Event.class, entityId);
	}
}
