package pt.efacec.smartlighting.business.core.service;

import java.util.Date;

import javax.persistence.OptimisticLockException;

import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Monitor;
import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.core.dto.AlarmReportDTO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportSearchDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummaryDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * Template for the report service. Every public search validates its input, delegates to an
 * abstract handle method, and maps failures to business or runtime exceptions. Subclasses only
 * supply the handle methods; role checks, monitoring and the transaction come from the annotations
 * here.
 */
public abstract class ReportServiceBase implements IReportService
{
	/**
	 * The logger.
	 */
	private static final Log logger = Log.getLogger(ReportServiceBase.class);

	/**
	 * {@inheritDoc}
	 */
	@Safe("USER")
	@Monitor
	@Transactional
    public Page<ServiceSummaryDTO> searchServiceSummary(ServiceSummarySearchDTO criteria)
	{
		// A null criteria object is rejected before the handler runs. The message arguments are
		// the qualified method name and the parameter name.
		if (criteria == null)
			throw new BusinessCodedException("business.method.null.parameter",
				new Object[] { "ReportService.searchServiceSummary", "criteria" });

		// Catch order matters here. The optimistic lock case and business exceptions must be
		// matched before the general Exception clause, or they would be wrapped as plain runtime
		// errors.
		try
		{
			return handleSearchServiceSummary(criteria);
		}
		catch (OptimisticLockException e)
		{
			// The lock failure is only logged at debug level, and the coded exception raised next
			// does not carry it as cause.
			logger.debug(e);
			throw new BusinessCodedException("error.OptimisticLockException");
		}
		catch (BusinessException e)
		{
			// Business exceptions pass through unchanged so their codes reach the caller.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure is wrapped, including checked exceptions the handler may declare,
			// so the public method needs no throws clause.
			throw new RuntimeException("An error ocurred when executing searchServiceSummary.", e);
		}
	}

	/**
	 * Performs the core logic for {@link searchServiceSummary}
	 *
	 * @param criteria the search criteria
	 * @return a page of the results
	 * @throws Exception if an error occurs
	 */
	protected abstract Page<ServiceSummaryDTO> handleSearchServiceSummary(ServiceSummarySearchDTO criteria)
		throws Exception;

	/**
	 * {@inheritDoc}
	 */
	@Safe("USER")
	@Monitor
	@Transactional
    public Page<DtcSyncStateDTO> searchDtcSyncState(DtcSyncStateSearchDTO criteria)
	{
		// Same null check, delegation and exception mapping as searchServiceSummary.
		if (criteria == null)
			throw new BusinessCodedException("business.method.null.parameter",
				new Object[] { "ReportService.searchDtcSyncState", "criteria" });

		try
		{
			return handleSearchDtcSyncState(criteria);
		}
		catch (OptimisticLockException e)
		{
			logger.debug(e);
			throw new BusinessCodedException("error.OptimisticLockException");
		}
		catch (BusinessException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException("An error ocurred when executing searchDtcSyncState.", e);
		}
	}

	/**
	 * Performs the core logic for {@link searchDtcSyncState}
	 *
	 * @param criteria the search criteria
	 * @return a page of the results
	 * @throws Exception if an error occurs
	 */
	protected abstract Page<DtcSyncStateDTO> handleSearchDtcSyncState(DtcSyncStateSearchDTO criteria)
		throws Exception;

	/**
	 * {@inheritDoc}
	 */
	@Safe("USER")
	@Monitor
	@Transactional
    public Page<DtcStateDTO> searchDtcState(DtcStateSearchDTO criteria)
	{
		// Same null check, delegation and exception mapping as searchServiceSummary.
		if (criteria == null)
			throw new BusinessCodedException("business.method.null.parameter",
				new Object[] { "ReportService.searchDtcState", "criteria" });

		try
		{
			return handleSearchDtcState(criteria);
		}
		catch (OptimisticLockException e)
		{
			logger.debug(e);
			throw new BusinessCodedException("error.OptimisticLockException");
		}
		catch (BusinessException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException("An error ocurred when executing searchDtcState.", e);
		}
	}

	/**
	 * Performs the core logic for {@link searchDtcState}
	 *
	 * @param criteria the search criteria
	 * @return a page of the results
	 * @throws Exception if an error occurs
	 */
	protected abstract Page<DtcStateDTO> handleSearchDtcState(DtcStateSearchDTO criteria)
		throws Exception;

	/**
	 * {@inheritDoc}
	 */
	@Safe("USER")
	@Monitor
	@Transactional
    public Page<DtcTransitionDTO> searchDtcTransitions(DtcTransitionSearchDTO criteria)
	{
		// Same null check, delegation and exception mapping as searchServiceSummary.
		if (criteria == null)
			throw new BusinessCodedException("business.method.null.parameter",
				new Object[] { "ReportService.searchDtcTransitions", "criteria" });

		try
		{
			return handleSearchDtcTransitions(criteria);
		}
		catch (OptimisticLockException e)
		{
			logger.debug(e);
			throw new BusinessCodedException("error.OptimisticLockException");
		}
		catch (BusinessException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException("An error ocurred when executing searchDtcTransitions.", e);
		}
	}

	/**
	 * Performs the core logic for {@link searchDtcTransitions}
	 *
	 * @param criteria the search criteria
	 * @return a page of the results
	 * @throws Exception if an error occurs
	 */
	protected abstract Page<DtcTransitionDTO> handleSearchDtcTransitions(DtcTransitionSearchDTO criteria)
		throws Exception;

	/**
	 * {@inheritDoc}
	 */
	@Safe("USER")
	@Monitor
	@Transactional
    public Page<AlarmReportDTO> searchAlarms(AlarmReportSearchDTO criteria)
	{
		// Same null check, delegation and exception mapping as searchServiceSummary.
		if (criteria == null)
			throw new BusinessCodedException("business.method.null.parameter",
				new Object[] { "ReportService.searchAlarms", "criteria" });

		try
		{
			return handleSearchAlarms(criteria);
		}
		catch (OptimisticLockException e)
		{
			logger.debug(e);
			throw new BusinessCodedException("error.OptimisticLockException");
		}
		catch (BusinessException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException("An error ocurred when executing searchAlarms.", e);
		}
	}

	/**
	 * Performs the core logic for {@link searchAlarms}
	 *
	 * @param criteria the search criteria
	 * @return a page of the results
	 * @throws Exception if an error occurs
	 */
	protected abstract Page<AlarmReportDTO> handleSearchAlarms(AlarmReportSearchDTO criteria)
		throws Exception;

	/**
	 * {@inheritDoc}
	 */
	@Safe("ADMIN")
	@Monitor
	@Transactional
    public Page<AuditReportDTO> searchAudit(AuditReportSearchDTO criteria)
	{
		// This follows the same pattern as the other searches, but the method is restricted to the
		// ADMIN role rather than USER.
		if (criteria == null)
			throw new BusinessCodedException("business.method.null.parameter",
				new Object[] { "ReportService.searchAudit", "criteria" });

		try
		{
			return handleSearchAudit(criteria);
		}
		catch (OptimisticLockException e)
		{
			logger.debug(e);
			throw new BusinessCodedException("error.OptimisticLockException");
		}
		catch (BusinessException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException("An error ocurred when executing searchAudit.", e);
		}
	}

	/**
	 * Performs the core logic for {@link searchAudit}
	 *
	 * @param criteria the search criteria
	 * @return a page of the results
	 * @throws Exception if an error occurs
	 */
	protected abstract Page<AuditReportDTO> handleSearchAudit(AuditReportSearchDTO criteria)
		throws Exception;

	/**
	 * {@inheritDoc}
	 */
	@Safe("USER")
	@Monitor
	@Transactional
    public Double fetchClientPower(Date start, Date end)
	{
		// There is no null check here. Start and end are passed to the handler as given, and
		// either may be null.
		try
		{
			return handleFetchClientPower(start, end);
		}
		catch (OptimisticLockException e)
		{
			logger.debug(e);
			throw new BusinessCodedException("error.OptimisticLockException");
		}
		catch (BusinessException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException("An error ocurred when executing fetchClientPower.", e);
		}
	}

	/**
	 * Performs the core logic for {@link fetchClientPower}
	 *
	 * @param start the start date
	 * @param end the end date
	 * @return the total client power
	 * @throws Exception if an error occurs
	 */
	protected abstract Double handleFetchClientPower(Date start, Date end)
		throws Exception;
}
