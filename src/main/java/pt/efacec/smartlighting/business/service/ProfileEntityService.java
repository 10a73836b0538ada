/*
 * Fetches one Profile by its string id through the JPA persistence context.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IProfileEntityService;
import pt.efacec.smartlighting.common.core.entity.Profile;

@Service("profileEntityService")
@Transactional
public class ProfileEntityService implements IProfileEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public Profile findById(String entityId)
	{
		// Returns null when no Profile has the given id.
		return em.find(Profile.class, entityId);
	}
}
