/*
 * Loads a single Report by its string primary key through the injected EntityManager.
 */
package pt.efacec.smartlighting.business.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.business.service.IReportEntityService;
import pt.efacec.smartlighting.common.core.entity.Report;

/**
 * Registered as reportEntityService; findById runs inside a Spring transaction.
 */
@Service("reportEntityService")
@Transactional
public class ReportEntityService implements IReportEntityService
{

	/** The EntityManager */
	@PersistenceContext
	protected EntityManager em;

	@Safe("USER")
	public Report findById(String entityId)
	{
		// Unknown ids yield null rather than an exception.
		return em.find(Report.class, entityId);
	}
}
