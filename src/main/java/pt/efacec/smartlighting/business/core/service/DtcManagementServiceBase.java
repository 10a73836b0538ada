/*
 * Exposes DTC management operations as template methods: each public method runs under Spring's
 * @Transactional plus the project's @Safe and @Monitor annotations, may reject a null argument,
 * then delegates to a protected abstract handle method that a subclass implements. Every wrapper
 * translates failures the same way, so callers see an OptimisticLockException as a coded business
 * error, a BusinessException unchanged, and any other exception wrapped in a RuntimeException. The
 * class holds no state besides the shared logger and imposes no call order between operations.
 */
package pt.efacec.smartlighting.business.core.service;

import java.util.List;

import javax.persistence.OptimisticLockException;

import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Monitor;
import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.dto.DtcScheduleDTO;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;

/**
 * @see IDtcManagementService
 */
public abstract class DtcManagementServiceBase implements IDtcManagementService {

    /**
     * Log. 
     */
    private static final Log logger = Log.getLogger(DtcManagementServiceBase.class);

    /**
	 * @see IDtcManagementService#synchronizeDTCsForProfile(java.lang.String) 
	 */
    @Override
    @Safe("USER")
    @Monitor
    @Transactional
    public void synchronizeDTCsForProfile(String profileId) {
    	// The check runs before the handler so a missing profile id fails with the coded
    	// "business.method.null.parameter" error, carrying the method and parameter names as
    	// message arguments, instead of reaching subclass code.
    	if (profileId == null) {
    		throw new BusinessCodedException("business.method.null.parameter", 
    				new Object[]{"DtcManagementService.synchronizeDTCsForProfile", "profileId"});
    	}
    	// Catch clauses are tried in order, so an optimistic-lock conflict is translated before
    	// the broader BusinessException and Exception clauses can see it.
    	try {
    		this.handleSynchronizeDTCsForProfile(profileId);
    	} catch (OptimisticLockException e) {
            // The lock exception is logged only at debug level and is not attached as the cause of
            // the new coded exception, so this log line is the only place its details survive.
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    // Business exceptions are rethrown as they are, so their code and arguments reach the
    	    // caller untouched.
    	    throw e;
    	} catch (Exception exception) {
    		// Anything else, including checked exceptions permitted by the handler's throws
    		// Exception, is wrapped unchecked; for example an IOException from the handler
    		// surfaces as a RuntimeException with this message and the IOException as cause, which
    		// also lets Spring's default rule roll back the transaction.
    		throw new RuntimeException("An error ocurred when executing synchronizeDTCsForProfile.", exception);
    	}
    }

    /**
	 * @see #synchronizeDTCsForProfile(String) 
	 */
	protected abstract void handleSynchronizeDTCsForProfile(String profileId) throws Exception;

    /**
	 * @see IDtcManagementService#synchronizeOneDTC(java.lang.String) 
	 */
    @Override
    @Safe("USER")
    @Monitor
    @Transactional
    public void synchronizeOneDTC(String dtcId) {
    	// Unlike the profile variant, dtcId reaches the handler without a null check, so null
    	// handling is left to the subclass.
    	try {
    		this.handleSynchronizeOneDTC(dtcId);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing synchronizeOneDTC.", exception);
    	}
    }

    /**
	 * @see #synchronizeOneDTC(String) 
	 */
	protected abstract void handleSynchronizeOneDTC(String dtcId) throws Exception;

    @Safe({"USER", "OPERATOR"})
    @Monitor
    @Transactional
    public void synchronizeDTCs(List<String> dtcIds) {
    	// A null list is rejected, but an empty list passes through to the handler unchanged.
    	if (dtcIds == null) {
    		throw new BusinessCodedException("business.method.null.parameter", 
    				new Object[]{"DtcManagementService.synchronizeDTCs", "dtcIds"});
    	}
    	try {
    		this.handleSynchronizeDTCs(dtcIds);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing synchronizeDTCs.", exception);
    	}
    }

    /**
	 * @see #synchronizeDTCs(List) 
	 */
	protected abstract void handleSynchronizeDTCs(List<String> dtcIds) throws Exception;

    /**
	 * @see IDtcManagementService#markDtcAsUpdating(DtcState) 
	 */
    @Override
    @Safe("USER")
    @Monitor
    @Transactional
    public DtcState markDtcAsUpdating(DtcState dtcState) {
    	try {
    		// The DtcState returned to the caller is whatever the handler returns; this wrapper
    		// does not touch it.
    		return this.handleMarkDtcAsUpdating(dtcState);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing markDtcAsUpdating.", exception);
    	}
    }

    /**
	 * @see #markDtcAsUpdating(DtcState) 
	 */
	protected abstract DtcState handleMarkDtcAsUpdating(DtcState dtcState) throws Exception;

    /**
	 * @see IDtcManagementService#markDtcAsUpdated(DtcState) 
	 */
    @Override
    @Safe("USER")
    @Monitor
    @Transactional
    public DtcState markDtcAsUpdated(DtcState dtcState) {
    	try {
    		return this.handleMarkDtcAsUpdated(dtcState);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing markDtcAsUpdated.", exception);
    	}
    }

    /**
	 * @see #markDtcAsUpdated(DtcState) 
	 */
	protected abstract DtcState handleMarkDtcAsUpdated(DtcState dtcState) throws Exception;

    /**
	 * @see IDtcManagementService#markDtcAsFailed(DtcState, SynchronizationErrorLOV) 
	 */
    @Override
    @Safe("USER")
    @Monitor
    @Transactional
    public DtcState markDtcAsFailed(DtcState dtcState, SynchronizationErrorLOV error) {
    	// Both the state and the error value go to the handler without null checks.
    	try {
    		return this.handleMarkDtcAsFailed(dtcState, error);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing markDtcAsFailed.", exception);
    	}
    }

    /**
	 * @see #markDtcAsFailed(DtcState, SynchronizationErrorLOV) 
	 */
	protected abstract DtcState handleMarkDtcAsFailed(DtcState dtcState, SynchronizationErrorLOV error) throws Exception;

    /**
	 * @see IDtcManagementService#sendTimetablesToDTC() 
	 */
    @Override
    @Safe("INTERNAL")
    @Monitor
    @Transactional
    public void sendTimetablesToDTC() {
    	// This operation takes no input and is the only one marked @Safe("INTERNAL"), unlike the
    	// "USER" operations around it.
    	try {
    		this.handleSendTimetablesToDTC();
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing sendTimetablesToDTC.", exception);
    	}
    }

    /**
	 * @see #sendTimetablesToDTC() 
	 */
	protected abstract void handleSendTimetablesToDTC() throws Exception;

    /**
     * The alarm is passed to the handler without a null check, and the saved Alarm is returned
     * exactly as the handler produces it.
     */
    @Safe("USER")
    @Monitor
    @Transactional
    public Alarm saveAlarm(Alarm alarm) {
    	try {
    		return this.handleSaveAlarm(alarm);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing saveAlarm.", exception);
    	}
    }

    /**
	 * @see #saveAlarm(Alarm) 
	 */
	protected abstract Alarm handleSaveAlarm(Alarm alarm) throws Exception;

    /**
     * Even a lookup like this passes through the same transactional wrapper and failure
     * translation as the other operations.
     */
    @Safe("USER")
    @Monitor
    @Transactional
    public Dtc findDtcWithServices(String dtcId) {
    	try {
    		return this.handleFindDtcWithServices(dtcId);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing findDtcWithServices.", exception);
    	}
    }

    /**
	 * @see #findDtcWithServices(String) 
	 */
	protected abstract Dtc handleFindDtcWithServices(String dtcId) throws Exception;

    /**
     * loadEntries is a boxed Boolean passed through unchanged, so a null value reaches the handler
     * and its meaning there is up to the subclass.
     */
    @Safe("USER")
    @Monitor
    @Transactional
    public DtcScheduleDTO findTimetableForDtc(String dtcId, Boolean loadEntries) {
    	try {
    		return this.handleFindTimetableForDtc(dtcId, loadEntries);
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing findTimetableForDtc.", exception);
    	}
    }

    /**
	 * @see #findTimetableForDtc(String, Boolean) 
	 */
	protected abstract DtcScheduleDTO handleFindTimetableForDtc(String dtcId, Boolean loadEntries) throws Exception;

    /**
     * The no-argument form shares its name with the list overload but delegates to a separate
     * abstract handler, so the subclass decides which DTCs it covers.
     */
    @Safe({"USER", "OPERATOR"})
    @Monitor
    @Transactional
    public void synchronizeDTCs() {
    	try {
    		this.handleSynchronizeDTCs();
    	} catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
    	} catch (BusinessException e) {
    	    throw e;
    	} catch (Exception exception) {
    		throw new RuntimeException("An error ocurred when executing synchronizeDTCs.", exception);
    	}
    }

    /**
	 * @see #synchronizeDTCs() 
	 */
	protected abstract void handleSynchronizeDTCs() throws Exception;

}
