/*
 * Looks up a single ServiceStopwatchReport by its string primary key through the JPA
 * EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IServiceStopwatchReportEntityService;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;

@Service("serviceStopwatchReportEntityService")
@Transactional
public class ServiceStopwatchReportEntityService implements IServiceStopwatchReportEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public ServiceStopwatchReport findById(String entityId)
	{
		// Returns null for an unknown id; a null id makes find throw IllegalArgumentException.
		return em.find(ServiceStopwatchReport.class, entityId);
	}
}
