/*
 * Looks up one Alarm by its string primary key through the injected JPA EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IAlarmEntityService;
import pt.efacec.smartlighting.common.core.entity.Alarm;

@Service("alarmEntityService")
@Transactional
public class AlarmEntityService implements IAlarmEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public Alarm findById(String entityId)
	{
		// find returns null when no Alarm has this id, so callers must check the result.
		return em.find(Alarm.class, entityId);
	}
}
