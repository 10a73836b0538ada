/*
 * Generic JPA data access for Report entities: saves, removes and lookups that flush immediately,
 * plus the lazily loaded set of stopwatch lines linked by report id. findTimedOut and touch wrap
 * the abstract hooks a subclass implements, passing business exceptions through and logging and
 * wrapping any other failure.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.common.core.entity.QReport;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatchReport;
import pt.efacec.smartlighting.common.core.entity.Report;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;

/**
 * @see pt.efacec.smartlighting.common.core.entity.Report
 */
public abstract class ReportDAOBase implements IReportDAO
{
	
	private static final Log logger = Log.getLogger(ReportDAOBase.class);
	
	@PersistenceContext
	protected EntityManager em;
	
	@Override
	public int removeByIdAndVersion(String id, Integer version)
	{
		// Bulk delete that bypasses the persistence context; returns 0 when the id is absent or
		// the version does not match.
		Query q = em.createQuery("delete from Report e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		
		return q.executeUpdate();
	}
	
	@Override
	public void remove(Report entity)
	{
		em.remove(entity);
		em.flush();
	}
	
	@Override
	public Report save(Report entity)
	{
		// A null version marks a new report, which gets a random UUID id if it has none; otherwise
		// the managed copy returned by merge is what callers must use.
		if (entity.getVersion() == null)
		{
			if (entity.getId() == null)
				entity.setId(UUID.randomUUID().toString());
			em.persist(entity);
		}
		else
			entity = em.merge(entity);
		// Flushing runs the SQL now so errors appear inside save.
		em.flush();
		return entity;
	}
	
	@Override
	public Report findPersisted(Report entity)
	{
		if (entity.getVersion() != null)
		{
			// The incoming entity is detached so em.find loads the stored row, then that row is
			// detached and the caller's state merged back; a null version returns null.
			em.detach(entity);
			Report persisted = em.find(Report.class, entity.getId());
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		}
		return null;
	}
	
	@Override
	public Report findById(String entityId)
	{
		return em.find(Report.class, entityId);
	}
	
	@Override
	public List<Report> findAll()
	{
		return new JPAQuery(em).from(QReport.report).list(QReport.report);
	}
	
	@Override
	public void loadStopwatchReportLines(Report entity)
	{
		// Loads only when the set is still null, leaving any existing set untouched.
		if (entity != null && entity.getStopwatchReportLines() == null)
		{
			entity.setStopwatchReportLines(getStopwatchReportLines(entity.getId()));
		}
	}
	
	@Override
	public Set<ServiceStopwatchReport> getStopwatchReportLines(String reportId)
	{
		if (reportId != null)
		{
			// Lines are matched on reportAccessId; a null report id gives an empty set rather than
			// null.
			return new HashSet<>(new JPAQuery(em).from(QServiceStopwatchReport.serviceStopwatchReport).where(QServiceStopwatchReport.serviceStopwatchReport.reportAccessId.eq(reportId)).list(QServiceStopwatchReport.serviceStopwatchReport));
		}
		else
			return new HashSet<>();
	}
	
	@Override
	public List<Report> findTimedOut(Long elapsed)
	{
		try
		{
			return handleFindTimedOut(elapsed);
		}
		catch (BusinessException be)
		{
			// Business exceptions are rethrown as they are; other failures are logged and wrapped
			// in a RuntimeException.
			throw be;
		}
		catch (Exception e)
		{
			logger.warn("An error ocurred when executing findTimedOut.", e);
			throw new RuntimeException("An error ocurred when executing findTimedOut.", e);
		}
	}
	
	/**
	 * @see pt.efacec.smartlighting.business.core.entitydao.IReportDAO#findTimedOut(Long)
	 */
	protected abstract java.util.List<Report> handleFindTimedOut(Long elapsed);
	
	@Override
	public Boolean touch(String reportUid)
	{
		try
		{
			// Same rethrow-or-wrap handling as findTimedOut around the subclass implementation.
			return handleTouch(reportUid);
		}
		catch (BusinessException be)
		{
			throw be;
		}
		catch (Exception e)
		{
			logger.warn("An error ocurred when executing touch.", e);
			throw new RuntimeException("An error ocurred when executing touch.", e);
		}
	}
	
	/**
	 * @see pt.efacec.smartlighting.business.core.entitydao.IReportDAO#touch(String)
	 */
	protected abstract Boolean handleTouch(String reportUid);
	
}
