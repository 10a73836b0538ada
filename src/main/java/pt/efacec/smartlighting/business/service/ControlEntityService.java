/*
 * Finds one Control by its string id through the JPA persistence context.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IControlEntityService;
import pt.efacec.smartlighting.common.core.entity.Control;

@Service("controlEntityService")
@Transactional
public class ControlEntityService implements IControlEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public Control findById(String entityId)
	{
		// Null is returned when no Control has this id.
		return em.find(Control.class, entityId);
	}
}
