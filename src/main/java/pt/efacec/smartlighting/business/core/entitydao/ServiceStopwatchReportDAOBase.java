/*
 * Provides JPA data access for ServiceStopwatchReport entities through the injected EntityManager.
 * The direct operations are delete by id and version, save, lookup and report-access loading.
 * clear, search and addOrCreate act as templates whose real work comes from abstract hooks that
 * subclasses implement. These templates let BusinessException pass through unchanged and log and
 * wrap any other exception in a RuntimeException. search gets its predicate and ordering from
 * buildSearchSearchParam, applies them to the query from createQueryForSearch, and runs it either
 * as a count or through queryForSearch as a page.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ServiceSummaryDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.QReport;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatchReport;
import pt.efacec.smartlighting.common.core.entity.Report;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * ServiceStopwatchReport Data Access Object (DAO) Base.
 */
public abstract class ServiceStopwatchReportDAOBase implements IServiceStopwatchReportDAO
{
	private static final Log logger = Log.getLogger(ServiceStopwatchReportDAOBase.class);

	
	/**
	 * The container injects this EntityManager, and it is protected so that subclass hooks issue
	 * their queries through the same persistence context.
	 */
	@PersistenceContext
	protected EntityManager em;


    /**
     * {@inheritDoc}
     */
	public int removeByIdAndVersion(String id, Integer version)
	{
		// Both id and version must match, so the method returns 0 when the row is gone or another
		// writer has already bumped its version.
		Query q = em.createQuery("delete from ServiceStopwatchReport e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		return q.executeUpdate();
	}
	

	/**
	 * {@inheritDoc}.
	 */
	public void remove(ServiceStopwatchReport entity)
	{
		em.remove(entity);
		// Flushing sends the delete now, so constraint violations are raised inside this call
		// rather than at commit.
		em.flush();
	}

	
	/**
	 * {@inheritDoc}.
	 */
	public ServiceStopwatchReport save(ServiceStopwatchReport entity)
	{
		// Each of the three text fields is cut to its first 255 characters before writing, so a
		// 300-character dtcName is stored as characters 0 to 254.
		String temp = null;
		temp=entity.getDtcId();
		if (temp != null && temp.length() > 255)
			entity.setDtcId(temp.substring(0, 255));
		temp=entity.getDtcName();
		if (temp != null && temp.length() > 255)
			entity.setDtcName(temp.substring(0, 255));
		temp=entity.getServiceName();
		if (temp != null && temp.length() > 255)
			entity.setServiceName(temp.substring(0, 255));
		// A null version marks an entity that has never been stored: it gets a random UUID id if
		// it has none and is persisted. Otherwise merge returns a managed copy, which is why
		// entity is reassigned and returned.
		if (entity.getVersion() == null) {
			if (entity.getId() == null)
				entity.setId(UUID.randomUUID().toString());
			em.persist(entity);
		} else {
			entity = em.merge(entity);
		}
		em.flush();
		return entity;
	}

	
	/**
	 * {@inheritDoc}.
	 */
	public ServiceStopwatchReport findPersisted(ServiceStopwatchReport entity)
	{
		// The caller's entity is detached so that find loads a fresh copy of the stored row
		// instead of returning the same instance. That copy is detached so it stays unchanged, and
		// the caller's entity is merged back so its pending edits are kept. Entities never saved,
		// with a null version, give null.
		if (entity.getVersion() != null) {
			em.detach(entity);
			ServiceStopwatchReport persisted = em.find(ServiceStopwatchReport.class, entity.getId());
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		}
		return null;
	}
	
	
	/**
	 * {@inheritDoc}.
	 */
	public ServiceStopwatchReport findById(String entityId)
	{
		return em.find(ServiceStopwatchReport.class, entityId);
	}
	

	/**
	 * {@inheritDoc}.
	 */
	public List<ServiceStopwatchReport> findAll()
	{
		// This loads every row without paging.
		return new JPAQuery(em).from(QServiceStopwatchReport.serviceStopwatchReport).list(QServiceStopwatchReport.serviceStopwatchReport);
	}
	

	/**
	 * {@inheritDoc}.
	 */
	public void loadReportAccess(ServiceStopwatchReport entity)
	{
		if (entity!= null) {
			// Resolves reportAccessId into its Report; a null id leaves the report access set to
			// null.
			entity.setReportAccess(getReportAccess(entity.getReportAccessId()));
		}
	}

	/**
	 * {@inheritDoc}.
	 */
	public Report getReportAccess(String reportId)
	{
		if (reportId != null)
			return new JPAQuery(em).from(QReport.report)
			.where(QReport.report.id.eq(reportId))
			.uniqueResult(QReport.report);
		return null;
	}

	/**
	 * {@inheritDoc}.
	 */
	public List<ServiceStopwatchReport> findAllByReportAccess(String reportId)
	{
		// A null reportId selects the rows that have no report access, not every row.
		return new JPAQuery(em).from(QServiceStopwatchReport.serviceStopwatchReport)
				.where(reportId == null ? QServiceStopwatchReport.serviceStopwatchReport.reportAccessId.isNull() : QServiceStopwatchReport.serviceStopwatchReport.reportAccessId.eq(reportId))
				.list(QServiceStopwatchReport.serviceStopwatchReport);
	}

	/**
	 * {@inheritDoc}.
	 */
	public void clear(String reportUid)
	{
		try {
			handleClear(reportUid);
		}
		catch (BusinessException e) {
			// Coded business errors reach the caller as they are; only unexpected exceptions are
			// logged and wrapped.
			throw e;
		}
		catch (Exception e) {
			logger.warn("An error ocurred when executing clear.", e);
			throw new RuntimeException("An error ocurred when executing clear.", e);
		}		
	}


	/**
	 * Performs the actual work of clear(), which wraps it with
	 * error handling.
	 */
	protected abstract void handleClear(String reportUid);

	
	/**
	 * {@inheritDoc}.
	 */
	public Page<ServiceSummaryDTO> search(ServiceSummarySearchDTO criteria)
	{
		if (criteria == null) {
			// This check sits outside the try, so the coded exception is thrown directly rather
			// than wrapped.
			throw new BusinessCodedException("business.method.null.parameter", "ServiceStopwatchReportDAO.search", "criteria");
		}
		
		try {
			SearchParam searchParam = buildSearchSearchParam(criteria);			
			Page<ServiceSummaryDTO> page = new Page<ServiceSummaryDTO>();
			// In count mode the page carries only the count and no results or last flag.
			if (criteria.getCountRecords()) {
				JPAQuery queryCount = createQueryForSearch(criteria);
				if (searchParam.getPredicate() != null) {
					queryCount.where(searchParam.getPredicate());
				}
				page.setCount(queryCount.count());				
			} else {
				JPAQuery query = createQueryForSearch(criteria);
				if (searchParam.getPredicate() != null) {
					query.where(searchParam.getPredicate());
				}								
				// A firstRecord of null, 0 or 1 starts at the first row; otherwise that many rows
				// are skipped.
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
					query.offset(criteria.getFirstRecord());
				}
				if (criteria.getMaxResult() != null) {
					// One extra row is fetched to detect a further page: maxResult 10 gives limit
					// 11, and 11 returned rows mean the page is not last.
					query.limit(criteria.getMaxResult() + 1);
				}				
				if (searchParam.getOrderSpecifier() != null) {
					query.orderBy(searchParam.getOrderSpecifier());
				}
				List<ServiceSummaryDTO> list = queryForSearch(query);
				if (criteria.getMaxResult() != null) {
					page.setLast(list.size() <= criteria.getMaxResult());
				} else {
					page.setLast(true);
				}				
				if (!page.isLast()) {
					// Drops the extra probe row so the page holds at most maxResult entries.
					list.remove(list.size()-1);
				}
				page.setResults(list);
			}
			return page;
		}
		catch (BusinessException e) {
			throw e;
		}
		catch (Exception e) {
			logger.warn("An error ocurred when executing search.", e);
			throw new RuntimeException("An error ocurred when executing search.", e);
		}					
	}

	/**
	 * Creates the base query used by the search method; subclasses
	 * may override it to build a modified query.
	 */
	protected JPAQuery createQueryForSearch(ServiceSummarySearchDTO criteria)
	{
		return new JPAQuery(em).from(QServiceStopwatchReport.serviceStopwatchReport);
	}

	/**
	 * Runs the prepared search query and returns its results.
	 */
	protected abstract List<ServiceSummaryDTO> queryForSearch(JPAQuery jpaQuery);

	/**
	 * Builds the predicate and ordering used by the search method.
	 */
	protected abstract SearchParam buildSearchSearchParam(ServiceSummarySearchDTO criteria);
	
	
	/**
	 * {@inheritDoc}.
	 */
	public void addOrCreate(String reportId, String dtcId, String dtcName, String serviceName, Boolean state, Long minutes)
	{
		// Every argument is required; they are checked in order and the exception names the first
		// null one.
		if (reportId == null) {
			throw new BusinessCodedException("business.method.null.parameter", "ServiceStopwatchReportDAO.addOrCreate", "reportId");
		}
		if (dtcId == null) {
			throw new BusinessCodedException("business.method.null.parameter", "ServiceStopwatchReportDAO.addOrCreate", "dtcId");
		}
		if (dtcName == null) {
			throw new BusinessCodedException("business.method.null.parameter", "ServiceStopwatchReportDAO.addOrCreate", "dtcName");
		}
		if (serviceName == null) {
			throw new BusinessCodedException("business.method.null.parameter", "ServiceStopwatchReportDAO.addOrCreate", "serviceName");
		}
		if (state == null) {
			throw new BusinessCodedException("business.method.null.parameter", "ServiceStopwatchReportDAO.addOrCreate", "state");
		}
		if (minutes == null) {
			throw new BusinessCodedException("business.method.null.parameter", "ServiceStopwatchReportDAO.addOrCreate", "minutes");
		}
		
		try {
			handleAddOrCreate(reportId, dtcId, dtcName, serviceName, state, minutes);
		}
		catch (BusinessException e) {
			throw e;
		}
		catch (Exception e) {
			logger.warn("An error ocurred when executing addOrCreate.", e);
			throw new RuntimeException("An error ocurred when executing addOrCreate.", e);
		}
	}

	/**
	 * Performs the actual work of addOrCreate(), which validates the
	 * parameters and wraps it with error handling.
	 */
	protected abstract void handleAddOrCreate(String reportId, String dtcId, String dtcName, String serviceName, Boolean state, Long minutes);

}
