/*
 * Abstract service base that puts one shared wrapper around each public configuration operation
 * here (profiles, timetables, special days, Dtc assignments, districts and operational areas) and
 * leaves the real work to a protected abstract handle method that a subclass implements. Each
 * public method first rejects null for the parameters it chooses to check, throwing a coded
 * business exception that names the method and the parameter. It then calls its matching handler
 * inside a try. An OptimisticLockException from the handler becomes a coded
 * error.OptimisticLockException, a BusinessException passes through unchanged, and anything else
 * is wrapped in a RuntimeException that names the operation. The only shared state is the static
 * logger, and the methods need no particular call order among themselves.
 */
package pt.efacec.smartlighting.business.core.service;

import javax.persistence.OptimisticLockException;

import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Monitor;
import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.core.dto.ScheduleDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceEditDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO;
import pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;

/**
 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService
 */
public abstract class ConfigurationServiceBase implements IConfigurationService {

	/**
	 * Static logger shared by all instances; in this class it is used only by the optimistic-lock
	 * catch blocks, which pass it the caught exception before replacing it.
	 */
	private static final Log logger = Log.getLogger(ConfigurationServiceBase.class);

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchProfiles(pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO)
	 */
	@Transactional @Monitor @Safe("USER")
	public pt.efacec.toolkit.dao.Page<Profile> searchProfiles(pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO criteria)
	{
		// Null criteria is rejected before the try, so this exception reaches the caller directly
		// and is never wrapped; its arguments are the qualified method name and the parameter
		// name, here ConfigurationService.searchProfiles and criteria, for the message key
		// business.method.null.parameter.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.searchProfiles", "criteria" });
		}
		// Handler failures are sorted by the catch clauses below, tested in order: optimistic lock
		// first, then business exceptions, then everything else; OptimisticLockException must come
		// before the Exception clause, or Java would reject it as unreachable.
		try {
            // The page built by the subclass is passed back unchanged; nothing here checks it for
            // null.
            return this.handleSearchProfiles(criteria);
        } catch (OptimisticLockException e) {
            // A concurrent-modification failure is handed to the logger's debug method and
            // replaced by a coded exception that carries only the key
            // error.OptimisticLockException, without the persistence exception attached; because
            // it is thrown from a catch block, the later catch clauses of this try never see it.
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			// Business exceptions raised by the handler are rethrown as they are, so the caller
			// keeps their own message rather than receiving the generic wrapper below.
			throw e;
        } catch (Exception e) {
            // Any other failure, checked or unchecked, becomes a RuntimeException naming the
            // operation, with the original kept as its cause, so the public method can declare no
            // checked exceptions even though the handler declares throws Exception; with
            // @Transactional left at Spring's default rules, an unchecked exception leaving the
            // method marks the transaction for rollback.
            throw new RuntimeException(
                    "An error ocurred when executing searchProfiles.", e);
        }
	}

	/**
	 * Subclass hook that does the actual search; it is reached only with non-null criteria, and
	 * anything it throws is sorted as described above.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<Profile> handleSearchProfiles(pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#removeProfile(java.lang.String)
	 */
	@Transactional @Monitor @Safe({"OPERATOR"})
	public void removeProfile(String profileId)
	{
		// removeProfile has no null guard, so a null profileId reaches the handler; if that
		// results in a NullPointerException, it is neither an optimistic-lock nor a business
		// exception and therefore comes out wrapped in the RuntimeException below.
		try {
            // Void operation: success is shown only by returning without an exception.
            this.handleRemoveProfile(profileId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException("An error ocurred when executing removeProfile.",
                e);
        }
	}

	/**
	 * Removal hook; unlike the hooks behind guarded methods, it may receive a null id.
	 */
	protected abstract void handleRemoveProfile(String profileId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#getProfileForEdit(java.lang.String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.smartlighting.common.core.dto.ProfileEditDTO getProfileForEdit(final java.lang.String profileId)
	{
		// Same wrapper with no argument validation; the final modifier on profileId only prevents
		// reassignment inside this method.
		try {
            // The edit DTO built by the handler is returned directly, null included.
            return this.handleGetProfileForEdit(profileId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing getProfileForEdit.", e);
        }
	}

	/**
	 * Builds the editing view of one profile from the id exactly as the caller gave it.
	 */
	protected abstract pt.efacec.smartlighting.common.core.dto.ProfileEditDTO handleGetProfileForEdit(String profileId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#saveProfile(pt.efacec.smartlighting.common.core.entity.Profile)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public pt.efacec.smartlighting.common.core.entity.Profile saveProfile(final pt.efacec.smartlighting.common.core.entity.Profile profile)
	{
		// The profile is passed on without a null check; if saving it raises an optimistic-lock
		// conflict, the caller sees only the coded error.OptimisticLockException.
		try {
            // Returns whatever Profile the handler yields, which need not be the instance that was
            // passed in.
            return this.handleSaveProfile(profile);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException("An error ocurred when executing saveProfile.",
                e);
        }
	}

	/**
	 * Persistence hook for saveProfile; declaring throws Exception lets implementations skip local
	 * exception handling, because the wrapper sorts every failure.
	 */
	protected abstract pt.efacec.smartlighting.common.core.entity.Profile handleSaveProfile(pt.efacec.smartlighting.common.core.entity.Profile profile)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#getTimetables(String)
	 */
	@Transactional @Monitor @Safe("USER")
	public java.util.List<Timetable> getTimetables(String operationalAreaId)
	{
		// The operational area id is required; for null, the caller gets
		// business.method.null.parameter with arguments ConfigurationService.getTimetables and
		// operationalAreaId, and the handler is never called.
		if (operationalAreaId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.getTimetables", "operationalAreaId" });
		}
		try {
            // The handler's list is returned directly, so an empty result reaches the caller as it
            // is.
            return this.handleGetTimetables(operationalAreaId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing getTimetables.", e);
        }
	}

	/**
	 * Called only with a non-null operationalAreaId.
	 */
	protected abstract java.util.List<Timetable> handleGetTimetables(String operationalAreaId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchTimetables(pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<ScheduleDTO> searchTimetables(pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO criteria)
	{
		// Only the criteria reference is checked; the fields inside it are left for the handler to
		// interpret.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.searchTimetables", "criteria" });
		}
		try {
            // The page holds ScheduleDTO items rather than Timetable entities, so the shape the
            // handler builds is exactly what callers receive.
            return this.handleSearchTimetables(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing searchTimetables.", e);
        }
	}

	/**
	 * Receives criteria that searchTimetables has already checked for null.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<ScheduleDTO> handleSearchTimetables(TimetableSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#removeTimetable(java.lang.String, java.lang.Long)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public void removeTimetable(String timetableId,
		Long version)
	{
		// Both arguments are required and are checked in order, so with timetableId and version
		// both null only timetableId is reported, because the first throw ends the method before
		// the version check runs.
		if (timetableId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.removeTimetable", "timetableId" });
		} if (version == null) {
			// Reached only when timetableId is present; names version as the missing parameter.
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.removeTimetable", "version" });
		}

		// The id and the expected version go to the handler together; if the removal raises
		// OptimisticLockException, the caller gets error.OptimisticLockException instead.
		try {
            this.handleRemoveTimetable(timetableId, version);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing removeTimetable.", e);
        }
	}

	/**
	 * Receives a non-null id and a non-null version.
	 */
	protected abstract void handleRemoveTimetable(java.lang.String timetableId, java.lang.Long version)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#copyTimetable(java.lang.String, java.lang.String)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public java.lang.String copyTimetable(String timetableId,
		String suffix)
	{
		// Only the source id is checked; suffix is forwarded even when it is null.
		if (timetableId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.copyTimetable", "timetableId" });
		}
		try {
            // Returns the String the handler produces for the copy, without inspecting it.
            return this.handleCopyTimetable(timetableId, suffix);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing copyTimetable.", e);
        }
	}

	/**
	 * Copy hook; it must cope with a null suffix, because copyTimetable does not reject one.
	 */
	protected abstract java.lang.String handleCopyTimetable(String timetableId,
		String suffix)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findTimetableByServiceAndDtc(String,
	 *      String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public Timetable findTimetableByServiceAndDtc(String serviceName, String dtcId)
	{
		// Neither serviceName nor dtcId is checked, so either may be null when the handler runs.
		try {
            // A null Timetable from the handler reaches the caller unchanged; callers must handle
            // it.
            return this.handleFindTimetableByServiceAndDtc(serviceName, dtcId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findTimetableByServiceAndDtc.",
                e);
        }
	}

	/**
	 * Lookup hook behind findTimetableByServiceAndDtc; what it throws is translated by the same
	 * three catch clauses.
	 */
	protected abstract Timetable handleFindTimetableByServiceAndDtc(String serviceName,
		String dtcId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findPeriodsByTimetable(String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public java.util.List<StandardPeriodDTO> findPeriodsByTimetable(String timetableId)
	{
		// A null timetableId is rejected here, so the period lookup never runs without an id.
		if (timetableId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.findPeriodsByTimetable", "timetableId" });
		}
		try {
            // The StandardPeriodDTO list comes straight from the handler.
            return this.handleFindPeriodsByTimetable(timetableId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findPeriodsByTimetable.", e);
        }
	}

	/**
	 * Called only with a non-null timetableId.
	 */
	protected abstract java.util.List<StandardPeriodDTO> handleFindPeriodsByTimetable(String timetableId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#saveTimetable(pt.efacec.smartlighting.common.core.entity.Timetable,
	 *      java.util.List)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public void saveTimetable(Timetable timetable,
		java.util.List<StandardPeriodDTO> periods)
	{
		// Only the periods list is checked: an empty list is not null and passes, while a null
		// timetable is forwarded to the handler unchecked.
		if (periods == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.saveTimetable", "periods" });
		}
		try {
            // The timetable and its periods go to the handler in one call inside this method's
            // transaction, so an unchecked failure while saving either one affects the whole save.
            this.handleSaveTimetable(timetable, periods);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing saveTimetable.", e);
        }
	}

	/**
	 * Receives a non-null, possibly empty periods list and a timetable that may be null.
	 */
	protected abstract void handleSaveTimetable(Timetable timetable,
		java.util.List<StandardPeriodDTO> periods)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchProfileSpecialDays(pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<SpecialDay> searchProfileSpecialDays(
		pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO criteria)
	{
		// The rejection names ConfigurationService.searchProfileSpecialDays and criteria, so the
		// caller can tell which guard failed.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.searchProfileSpecialDays", "criteria" });
		}
		try {
            // The SpecialDay page from the handler is returned without change.
            return this.handleSearchProfileSpecialDays(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchProfileSpecialDays.", e);
        }
	}

	/**
	 * Takes the same ProfileChildSearchDTO type as the profile service and profile Dtc searches
	 * below, each of which has its own hook.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<SpecialDay> handleSearchProfileSpecialDays(
		pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchProfileServices(pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<Service> searchProfileServices(
		pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO criteria)
	{
		// Same criteria guard as the special-day search above, with this method's own name in the
		// arguments.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.searchProfileServices", "criteria" });
		}
		try {
            // Returns the handler's page of Service entities directly.
            return this.handleSearchProfileServices(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchProfileServices.", e);
        }
	}

	/**
	 * Called only with non-null criteria.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<Service> handleSearchProfileServices(
		pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchProfileDTCs(pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<Dtc> searchProfileDTCs(
		pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO criteria)
	{
		// Rejects null criteria and reports searchProfileDTCs as the failing method.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.searchProfileDTCs", "criteria" });
		}
		try {
            // The Dtc page is returned as the handler built it.
            return this.handleSearchProfileDTCs(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchProfileDTCs.", e);
        }
	}

	/**
	 * The third hook fed by ProfileChildSearchDTO; it is called only when criteria is present.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<Dtc> handleSearchProfileDTCs(
		pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#getDtcForEdit(String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.smartlighting.common.core.dto.DtcEditDTO getDtcForEdit(String dtcId)
	{
		// dtcId is not checked, so a null id reaches the handler.
		try {
            return this.handleGetDtcForEdit(dtcId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing getDtcForEdit.", e);
        }
	}

	/**
	 * Builds the Dtc edit DTO from the given id, which may be null.
	 */
	protected abstract pt.efacec.smartlighting.common.core.dto.DtcEditDTO handleGetDtcForEdit(String dtcId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#saveDtcTimetable(String, Long, String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public Long saveDtcTimetable(String dtcId,
		Long version, String timetableId)
	{
		// dtcId is checked first, then version; timetableId is never checked and may be null when
		// the handler runs.
		if (dtcId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.saveDtcTimetable", "dtcId" });
		} if (version == null) {
			// Reached only when dtcId is present, so at most one missing parameter is reported per
			// call.
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.saveDtcTimetable", "version" });
		}
		try {
            // The Long produced by the handler goes back to the caller without change.
            return this.handleSaveDtcTimetable(dtcId, version,
                timetableId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing saveDtcTimetable.", e);
        }
	}

	/**
	 * Receives a non-null dtcId and version and a timetableId that may be null.
	 */
	protected abstract Long handleSaveDtcTimetable(String dtcId,
		Long version, String timetableId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchDtcSpecialDays(pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<SpecialDay> searchDtcSpecialDays(
		pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO criteria)
	{
		// A DtcChildSearchDTO must be present; the rejection names searchDtcSpecialDays.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.searchDtcSpecialDays", "criteria" });
		}
		try {
            // Returns the handler's SpecialDay page as it is.
            return this.handleSearchDtcSpecialDays(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchDtcSpecialDays.", e);
        }
	}

	/**
	 * Called only with non-null criteria.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<SpecialDay> handleSearchDtcSpecialDays(
		pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findTimetablesByOperationArea(String)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public java.util.List<Timetable> findTimetablesByOperationArea(String operationAreaId)
	{
		// operationAreaId has no null guard, unlike the id in getTimetables, so null is forwarded
		// to the handler.
		try {
            // The list of Timetable entities from the handler is returned directly.
            return this.handleFindTimetablesByOperationArea(operationAreaId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findTimetablesByOperationArea.",
                e);
        }
	}

	/**
	 * Hook that may receive a null area id.
	 */
	protected abstract java.util.List<Timetable> handleFindTimetablesByOperationArea(String operationAreaId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findServicesByDtc(String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public java.util.List<Service> findServicesByDtc(String dtcId)
	{
		// No guard on dtcId; a null id is passed through.
		try {
            // Returns the handler's Service list, empty or null as it comes.
            return this.handleFindServicesByDtc(dtcId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findServicesByDtc.", e);
        }
	}

	/**
	 * Lookup hook behind findServicesByDtc.
	 */
	protected abstract java.util.List<Service> handleFindServicesByDtc(String dtcId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#removeSpecialDay(String, Long)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public void removeSpecialDay(String id, Long version)
	{
		// Both id and version must be non-null; id is tested first, so it is the one reported when
		// both are missing.
		if (id == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.removeSpecialDay", "id" });
		} if (version == null) {
			// Reached only when id is present.
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.removeSpecialDay", "version" });
		}
		try {
            // Removal is keyed by id and expected version; an optimistic-lock failure becomes the
            // coded error.
            this.handleRemoveSpecialDay(id, version);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing removeSpecialDay.", e);
        }
	}

	/**
	 * Receives a non-null id and a non-null version.
	 */
	protected abstract void handleRemoveSpecialDay(String id, Long version)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#setServiceTimetable(java.lang.String, java.lang.String)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public void setServiceTimetable(String serviceId, String timetableId)
	{
		// Neither serviceId nor timetableId is checked before the handler call.
		try {
            // Void operation; a failure inside the handler reaches the caller only in one of the
            // three translated forms.
            this.handleSetServiceTimetable(serviceId, timetableId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing setServiceTimetable.", e);
        }
	}

	/**
	 * Hook that links a service to a timetable; it may receive null for either id.
	 */
	protected abstract void handleSetServiceTimetable(String serviceId,
		String timetableId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#unassignDTC(String, Long)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public void unassignDTC(String dtcId, Long dtcVersion)
	{
		// dtcId and dtcVersion are forwarded unchecked, unlike removeSpecialDay, which guards its
		// id and version.
		try {
            // Success is shown only by returning normally.
            this.handleUnassignDTC(dtcId, dtcVersion);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing unassignDTC.", e);
        }
	}

	/**
	 * Hook for unassignDTC; a null version can reach it.
	 */
	protected abstract void handleUnassignDTC(String dtcId, Long dtcVersion)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#assignDTC(String, String)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public void assignDTC(String dtcId,	String profileId)
	{
		// Neither id is validated here before the assignment.
		try {
            // An optimistic-lock conflict raised during the assignment is turned into
            // error.OptimisticLockException.
            this.handleAssignDTC(dtcId, profileId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing assignDTC.", e);
        }
	}

	/**
	 * Assignment hook that receives both ids exactly as given.
	 */
	protected abstract void handleAssignDTC(String dtcId,
		String profileId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#unassignDTCFromClient(String, Long)
	 */
	@Transactional @Monitor @Safe({"OPERATOR"})
	public void unassignDTCFromClient(String dtcId, Long dtcVersion)
	{
		// No parameter checks; both values pass straight to the handler.
		try {
            // Business exceptions from the handler reach the caller unwrapped, anything other than
            // a lock conflict is wrapped.
            this.handleUnassignDTCFromClient(dtcId, dtcVersion);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing unassignDTCFromClient.", e);
        }
	}

	/**
	 * Hook for unassignDTCFromClient, taking the Dtc id and its version.
	 */
	protected abstract void handleUnassignDTCFromClient(String dtcId,
		Long dtcVersion)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#assignDTCToClient(String, String)
	 */
	@Transactional @Monitor @Safe({"OPERATOR"})
	public void assignDTCToClient(String dtcId, String clientId)
	{
		// dtcId and clientId are forwarded without null checks.
		try {
            // The call returns nothing; only the three catch paths report problems.
            this.handleAssignDTCToClient(dtcId, clientId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing assignDTCToClient.", e);
        }
	}

	/**
	 * Hook behind assignDTCToClient.
	 */
	protected abstract void handleAssignDTCToClient(String dtcId,
		String clientId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchSpecialDayService(pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<SpecialDayService> searchSpecialDayService(
		pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO criteria)
	{
		// Criteria is not checked here, unlike most other search methods, so a null
		// SpecialDayServiceSearchDTO reaches the handler.
		try {
            // The page of SpecialDayService entries is returned unchanged.
            return this.handleSearchSpecialDayService(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchSpecialDayService.", e);
        }
	}

	/**
	 * Search hook that may receive null criteria.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<SpecialDayService> handleSearchSpecialDayService(
		pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findSpecialDay(String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public SpecialDay findSpecialDay(String specialDayId)
	{
		// specialDayId is passed on without a null check.
		try {
            // A missing special day comes back as whatever the handler returns, null included.
            return this.handleFindSpecialDay(specialDayId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findSpecialDay.", e);
        }
	}

	/**
	 * Lookup hook behind findSpecialDay.
	 */
	protected abstract SpecialDay handleFindSpecialDay(String specialDayId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#saveSpecialDay(pt.efacec.smartlighting.common.core.entity.SpecialDay)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public SpecialDay saveSpecialDay(SpecialDay specialDay)
	{
		// The SpecialDay is forwarded unchecked; if saving it raises a lock conflict, the caller
		// sees the coded error.
		try {
            // Returns the handler's SpecialDay, which need not be the same instance as the
            // argument.
            return this.handleSaveSpecialDay(specialDay);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing saveSpecialDay.", e);
        }
	}

	/**
	 * Persistence hook for saveSpecialDay.
	 */
	protected abstract SpecialDay handleSaveSpecialDay(SpecialDay specialDay)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findSpecialDayService(String)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public SpecialDayService findSpecialDayService(
		String specialDayServiceId)
	{
		// The id is not validated before the lookup.
		try {
            // The SpecialDayService from the handler is returned directly.
            return this.handleFindSpecialDayService(specialDayServiceId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findSpecialDayService.", e);
        }
	}

	/**
	 * Lookup hook that receives the id as given.
	 */
	protected abstract SpecialDayService handleFindSpecialDayService(String specialDayServiceId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#saveSpecialDayService(pt.efacec.smartlighting.common.core.entity.SpecialDayService)
	 */
	@Transactional @Monitor @Safe({"OPERATOR", "ADMIN"})
	public SpecialDayService saveSpecialDayService(SpecialDayService specialDayService)
	{
		// No null guard; a null entity reaches the handler.
		try {
            // Returns the saved SpecialDayService exactly as the handler produced it.
            return this.handleSaveSpecialDayService(specialDayService);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing saveSpecialDayService.", e);
        }
	}

	/**
	 * Persistence hook for saveSpecialDayService.
	 */
	protected abstract SpecialDayService handleSaveSpecialDayService(SpecialDayService specialDayService)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#removeSpecialDayService(String, Long)
	 */
	@Transactional @Monitor @Safe({"OPERATOR"})
	public void removeSpecialDayService(String id, Long version)
	{
		// Like removeSpecialDay, this requires id and then version, and reports the first one
		// missing.
		if (id == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.removeSpecialDayService", "id" });
		} if (version == null) {
			// Reached only when id is present.
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.removeSpecialDayService", "version" });
		}

		try {
            // The id and the expected version go to the handler together.
            this.handleRemoveSpecialDayService(id, version);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing removeSpecialDayService.", e);
        }
	}

	/**
	 * Receives a non-null id and a non-null version.
	 */
	protected abstract void handleRemoveSpecialDayService(String id,
		Long version)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchAssociatedDtcs(pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<Dtc> searchAssociatedDtcs(
		pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO criteria)
	{
		// DtcAssociationSearchDTO criteria is not checked for null here.
		try {
            // Returns the handler's page of Dtc entities.
            return this.handleSearchAssociatedDtcs(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchAssociatedDtcs.", e);
        }
	}

	/**
	 * Search hook that may receive null criteria.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<Dtc> handleSearchAssociatedDtcs(
		pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchClientAssociatedDtcs(pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<Dtc> searchClientAssociatedDtcs(
		pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO criteria)
	{
		// No guard on the client association criteria.
		try {
            // The Dtc page from the handler is passed back directly.
            return this.handleSearchClientAssociatedDtcs(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchClientAssociatedDtcs.",
                e);
        }
	}

	/**
	 * Hook behind searchClientAssociatedDtcs.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<Dtc> handleSearchClientAssociatedDtcs(
		pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findAllDistricts()
	 */
	@Transactional @Monitor @Safe({"USER"})
	public java.util.List<District> findAllDistricts()
	{
		// Takes no arguments, so the wrapper only translates exceptions.
		try {
            // The District list is returned exactly as the handler built it.
            return this.handleFindAllDistricts();
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing findAllDistricts.", e);
        }
	}

	/**
	 * Hook that loads the districts.
	 */
	protected abstract java.util.List<District> handleFindAllDistricts()
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findMunicipalitiesByDistrict(String)
	 */
	@Transactional @Monitor @Safe
	public java.util.List<Municipality> findMunicipalitiesByDistrict(String districtId)
	{
		// districtId is required; the rejection names findMunicipalitiesByDistrict and districtId.
		if (districtId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.findMunicipalitiesByDistrict", "districtId" });
		}
		try {
            // The Municipality list for the district comes straight from the handler.
            return this.handleFindMunicipalitiesByDistrict(districtId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findMunicipalitiesByDistrict.",
                e);
        }
	}

	/**
	 * Called only with a non-null districtId.
	 */
	protected abstract java.util.List<Municipality> handleFindMunicipalitiesByDistrict(String districtId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#getServiceForEdit(String,
	 *      String)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public ServiceEditDTO getServiceForEdit(String serviceId, String operationalAreaId)
	{
		// Both ids are required; serviceId is tested first, so with both null only serviceId is
		// reported.
		if (serviceId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.getServiceForEdit", "serviceId" });
		} if (operationalAreaId == null) {
			// Reached only when serviceId is present.
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.getServiceForEdit", "operationalAreaId" });
		}
		try {
            // The ServiceEditDTO built from the service and area ids is returned unchanged.
            return this.handleGetServiceForEdit(serviceId, operationalAreaId);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing getServiceForEdit.", e);
        }
	}

	/**
	 * Receives two non-null ids.
	 */
	protected abstract ServiceEditDTO handleGetServiceForEdit(String serviceId,
		String operationalAreaId)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchSpecialDays(pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<SpecialDay> searchSpecialDays(
			pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO criteria)
	{
		// Null criteria is rejected with searchSpecialDays named in the arguments.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ConfigurationService.searchSpecialDays", "criteria" });
		}
		try {
            // Returns the handler's SpecialDay page as it is.
            return this.handleSearchSpecialDays(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchSpecialDays.", e);
        }
	}

	/**
	 * Called only with non-null criteria.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<SpecialDay> handleSearchSpecialDays(SpecialDaySearchDTO criteria)
		throws Exception;

	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#findAllOperationalAreas()
	 */
	@Transactional @Monitor @Safe({"ADMIN"})
	public java.util.List<OperationalArea> findAllOperationalAreas()
	{
		// No arguments to check; only exception translation applies.
		try {
            // Returns the OperationalArea list from the handler.
            return this.handleFindAllOperationalAreas();
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing findAllOperationalAreas.", e);
        }
	}

	/**
	 * Hook that loads all operational areas.
	 */
	protected abstract java.util.List<OperationalArea> handleFindAllOperationalAreas()
		throws Exception;


	/**
	 * @see pt.efacec.smartlighting.common.core.service.IConfigurationService#searchClientDtcs(pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO)
	 */
	@Transactional @Monitor @Safe({"USER"})
	public pt.efacec.toolkit.dao.Page<Dtc> searchClientDtcs(final pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO criteria)
	{
		// criteria is final and unchecked, so null passes to the handler.
		try {
            // The page of client Dtc entities is returned directly.
            return this.handleSearchClientDtcs(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e); throw new BusinessCodedException("error.OptimisticLockException");
		} catch (BusinessException e) {
			throw e;
			} catch (Exception e) {
            throw new RuntimeException(
                "An error ocurred when executing searchClientDtcs.",
                e);
        }
	}

	/**
	 * Search hook behind searchClientDtcs; it may receive null criteria.
	 */
	protected abstract pt.efacec.toolkit.dao.Page<Dtc> handleSearchClientDtcs(pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO criteria)
		throws Exception;
}
