/*
 * Loads one ApplicationSetting by its string id using the container-managed EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IApplicationSettingEntityService;
import pt.efacec.smartlighting.common.core.entity.ApplicationSetting;

@Service("applicationSettingEntityService")
@Transactional
public class ApplicationSettingEntityService implements IApplicationSettingEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public ApplicationSetting findById(String entityId)
	{
		// Returns null for an unknown id; a null id makes find throw IllegalArgumentException.
		return em.find(ApplicationSetting.class, entityId);
	}
}
