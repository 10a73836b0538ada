/*
 * Retrieves one ClientEntity by its string primary key through the injected EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IClientEntityEntityService;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;

/**
 * The bean name clientEntityEntityService repeats "Entity" because the entity type itself is named
 * ClientEntity.
 */
@Service("clientEntityEntityService")
@Transactional
public class ClientEntityEntityService implements IClientEntityEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public ClientEntity findById(String entityId)
	{
		// Yields null when the id matches no ClientEntity.
		return em.find(ClientEntity.class, entityId);
	}
}
