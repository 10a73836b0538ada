/*
 * Looks up a User by id through the entity manager. The single method is marked Safe with USER and
 * runs in a transaction.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IUserEntityService;
import pt.efacec.smartlighting.common.core.entity.User;

@Service("userEntityService")
@Transactional
public class UserEntityService implements IUserEntityService {
	@PersistenceContext
	protected EntityManager em;
	
	@Safe("USER")
	@Override
	public User findById(String entityId) {
		// Gives null for an unknown id, and JPA throws IllegalArgumentException for a null id.
		return em.find(User.class, entityId);
	}
}
