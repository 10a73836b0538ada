/*
 * Reads and writes Dtc rows through the injected JPA EntityManager, using Querydsl queries for
 * lookups. The save path cuts oversized strings, then persists or merges the entity depending on
 * its version. The find methods either keep only rows whose deleted column equals "0" or, in the
 * WithDeleted variants, return every row. Load methods fill a Dtc's related objects or child sets
 * from its foreign keys or its own id. Four paged searches share one flow: an abstract subclass
 * hook builds the predicate and ordering first, then overridable hooks build and run the query.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.EntityPath;
import com.mysema.query.types.OrderSpecifier;
import com.mysema.query.types.Predicate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.RtuDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QAlarm;
import pt.efacec.smartlighting.common.core.entity.QClientEntity;
import pt.efacec.smartlighting.common.core.entity.QDistrict;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.core.entity.QDtcState;
import pt.efacec.smartlighting.common.core.entity.QEvent;
import pt.efacec.smartlighting.common.core.entity.QMunicipality;
import pt.efacec.smartlighting.common.core.entity.QOperationalArea;
import pt.efacec.smartlighting.common.core.entity.QProfile;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.QSpecialDay;
import pt.efacec.smartlighting.common.core.entity.QTimetable;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * Abstract base for the Dtc DAO. A subclass must supply the four SearchParam builders and
 * handleFindClientIdsNotInOperationalArea. The protected createQueryFor and queryFor hooks can be
 * overridden to add joins or change the projection.
 */
public abstract class DtcDAOBase
		implements IDtcDAO {

	/**
	 * Used only in the search and lookup catch blocks, to log unexpected exceptions before they
	 * are wrapped.
	 */
	private static final Log logger = Log.getLogger(DtcDAOBase.class);

	/**
	 * Container-injected context shared by every method. Entities returned from it stay managed
	 * until it is cleared or closed, or until they are detached.
	 */
	@PersistenceContext
	protected EntityManager em;

	/**
	 * Bulk JPQL delete that needs both the id and the version to match. It returns the row count:
	 * 0 when the row is gone or its version has changed since it was read, 1 when it matched. As a
	 * bulk operation it does not touch instances already managed by em.
	 */
	@Override
	public int removeByIdAndVersion(String id, Integer version) {
		Query q = em.createQuery("delete from Dtc e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		return q.executeUpdate();
	}

	/**
	 * em.remove needs a managed entity. The flush sends the delete right away, so constraint
	 * failures surface from this call and not at commit.
	 */
	@Override
	public void remove(Dtc entity) {
		em.remove(entity);
		em.flush();
	}

	/**
	 * Cuts string fields to their fixed maximum lengths, then writes the entity. A null version
	 * means new: the entity gets a random UUID id if it has none and is persisted. Otherwise it is
	 * merged, and callers must keep the returned instance, because merge returns a managed copy.
	 * Example: a 120-character name is stored as its first 100 characters.
	 */
	@Override
	public Dtc save(Dtc entity) {

		// One scratch variable is reused for each length check. A null field is left untouched.
		String temp = null;

		temp = entity.getDeleted();
		if (temp != null && temp.length() > 255)
			entity.setDeleted(temp.substring(0, 255));

		temp = entity.getRtuuid();
		if (temp != null && temp.length() > 50)
			entity.setRtuuid(temp.substring(0, 50));

		temp = entity.getName();
		if (temp != null && temp.length() > 100)
			entity.setName(temp.substring(0, 100));

		temp = entity.getSecundarySubstation();
		if (temp != null && temp.length() > 16)
			entity.setSecundarySubstation(temp.substring(0, 16));

		temp = entity.getIpAddress();
		if (temp != null && temp.length() > 15)
			entity.setIpAddress(temp.substring(0, 15));

		// Version is the new-or-existing switch, not the id, so a caller may preset an id on a new
		// entity and it is kept.
		if (entity.getVersion() == null) {
			if (entity.getId() == null) {
				// Produces the 36-character textual UUID form, for example 8-4-4-4-12 hex groups.
				entity.setId(UUID.randomUUID()
						.toString());
			}
			em.persist(entity);
		} else {
			// Reassigned so the method returns the managed copy and not the detached argument.
			entity = em.merge(entity);
		}

		// Flushing here runs the insert or update now, so optimistic-lock or constraint errors are
		// thrown by save itself.
		em.flush();
		return entity;
	}

	/**
	 * Returns a detached snapshot of the stored row next to the caller's modified copy, or null
	 * for an entity never saved (null version). The caller's entity is detached first, so em.find
	 * reads the row from the database instead of returning the same cached instance. The snapshot
	 * is then detached so later changes do not touch it, and the caller's state is merged back
	 * into the context.
	 */
	@Override
	public Dtc findPersisted(Dtc entity) {
		if (entity.getVersion() != null) {
			em.detach(entity);
			Dtc persisted = em.find(Dtc.class, entity.getId());
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		}
		return null;
	}

	@Override
	public Dtc findById(String entityId) {
		return em.find(Dtc.class, entityId);
	}

	/**
	 * Keeps only rows whose deleted column equals "0".
	 */
	@Override
	public List<Dtc> findAll() {
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(QDtc.dtc.deleted.eq("0"))
				.list(QDtc.dtc);
	}

	/**
	 * Same as findAll but without the deleted filter.
	 */
	@Override
	public List<Dtc> findAllWithDeleted() {
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.list(QDtc.dtc);
	}

	/**
	 * No deleted filter. uniqueResult gives null on no match and throws if more than one row
	 * shares the rtuuid.
	 */
	@Override
	public Dtc findByRtuuid(String rtuuid) {

		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(QDtc.dtc.rtuuid.eq(rtuuid))
				.uniqueResult(QDtc.dtc);
	}

	/**
	 * Despite the method name, it matches the name column, limited to rows with deleted "0". More
	 * than one such row makes uniqueResult throw.
	 */
	@Override
	public Dtc findByTag(String name) {

		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(QDtc.dtc.name.eq(name)
						.and(QDtc.dtc.deleted.eq("0")))
				.uniqueResult(QDtc.dtc);
	}

	/**
	 * Replaces the relation from the stored foreign key. It becomes null when the key is null or
	 * no row matches. A null entity is ignored.
	 */
	@Override
	public void loadOperationalArea(Dtc entity) {
		if (entity != null) {
			entity.setOperationalArea(getOperationalArea(entity.getOperationalAreaId()));
		}
	}

	@Override
	public OperationalArea getOperationalArea(String operationalAreaId) {
		// Skips the query for a null id and returns null directly.
		if (operationalAreaId != null) {
			return new JPAQuery(em)
					.from(QOperationalArea.operationalArea)
					.where(QOperationalArea.operationalArea.id.eq(operationalAreaId))
					.uniqueResult(QOperationalArea.operationalArea);
		}
		return null;
	}

	@Override
	public List<Dtc> findAllByOperationalArea(String operationalAreaId) {

		// A null id selects Dtcs with no operational area through isNull, instead of comparing the
		// column with null.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where((operationalAreaId == null ? QDtc.dtc.operationalAreaId.isNull()
						: QDtc.dtc.operationalAreaId.eq(operationalAreaId))
								.and(QDtc.dtc.deleted.eq("0")))
				.list(QDtc.dtc);
	}

	@Override
	public List<Dtc> findAllWithDeletedByOperationalArea(String operationalAreaId) {

		// Same null-to-isNull rule as findAllByOperationalArea, keeping rows with any deleted
		// value.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(operationalAreaId == null ? QDtc.dtc.operationalAreaId.isNull()
						: QDtc.dtc.operationalAreaId.eq(operationalAreaId))
				.list(QDtc.dtc);
	}

	@Override
	public void loadClient(Dtc entity) {
		if (entity != null) {
			entity.setClient(getClient(entity.getClientId()));
		}
	}

	@Override
	public ClientEntity getClient(String clientEntityId) {
		if (clientEntityId != null) {
			return new JPAQuery(em)
					.from(QClientEntity.clientEntity)
					.where(QClientEntity.clientEntity.id.eq(clientEntityId))
					.uniqueResult(QClientEntity.clientEntity);
		}
		return null;
	}

	@Override
	public List<Dtc> findAllByClient(String clientEntityId) {

		// Client variant: a null id means Dtcs without a client. Only deleted "0" rows are kept.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where((clientEntityId == null ? QDtc.dtc.clientId.isNull()
						: QDtc.dtc.clientId.eq(clientEntityId))
								.and(QDtc.dtc.deleted.eq("0")))
				.list(QDtc.dtc);
	}

	@Override
	public List<Dtc> findAllWithDeletedByClient(String clientEntityId) {

		// Client variant including rows with any deleted value.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(clientEntityId == null ? QDtc.dtc.clientId.isNull()
						: QDtc.dtc.clientId.eq(clientEntityId))
				.list(QDtc.dtc);
	}

	@Override
	public void loadDistrict(Dtc entity) {
		if (entity != null) {
			entity.setDistrict(getDistrict(entity.getDistrictId()));
		}
	}

	@Override
	public District getDistrict(String districtId) {
		if (districtId != null) {
			return new JPAQuery(em)
					.from(QDistrict.district)
					.where(QDistrict.district.id.eq(districtId))
					.uniqueResult(QDistrict.district);
		}
		return null;
	}

	@Override
	public List<Dtc> findAllByDistrict(String districtId) {

		// A null districtId lists Dtcs that have no district.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where((districtId == null ? QDtc.dtc.districtId.isNull()
						: QDtc.dtc.districtId.eq(districtId))
								.and(QDtc.dtc.deleted.eq("0")))
				.list(QDtc.dtc);
	}

	@Override
	public List<Dtc> findAllWithDeletedByDistrict(String districtId) {

		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(districtId == null ? QDtc.dtc.districtId.isNull()
						: QDtc.dtc.districtId.eq(districtId))
				.list(QDtc.dtc);
	}

	@Override
	public void loadMunicipality(Dtc entity) {
		if (entity != null) {
			entity.setMunicipality(getMunicipality(entity.getMunicipalityId()));
		}
	}

	@Override
	public Municipality getMunicipality(String municipalityId) {
		if (municipalityId != null) {
			return new JPAQuery(em)
					.from(QMunicipality.municipality)
					.where(QMunicipality.municipality.id.eq(municipalityId))
					.uniqueResult(QMunicipality.municipality);
		}
		return null;
	}

	@Override
	public List<Dtc> findAllByMunicipality(String municipalityId) {

		// A null municipalityId lists Dtcs that have no municipality.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where((municipalityId == null ? QDtc.dtc.municipalityId.isNull()
						: QDtc.dtc.municipalityId.eq(municipalityId))
								.and(QDtc.dtc.deleted.eq("0")))
				.list(QDtc.dtc);
	}

	@Override
	public List<Dtc> findAllWithDeletedByMunicipality(String municipalityId) {

		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(municipalityId == null ? QDtc.dtc.municipalityId.isNull()
						: QDtc.dtc.municipalityId.eq(municipalityId))
				.list(QDtc.dtc);
	}

	@Override
	public void loadState(Dtc entity) {
		if (entity != null) {
			entity.setState(getState(entity.getId()));
		}
	}

	@Override
	public DtcState getState(String dtcStateId) {
		if (dtcStateId != null) {
			return new JPAQuery(em)
					.from(QDtcState.dtcState)
					.where(QDtcState.dtcState.id.eq(dtcStateId))
					.uniqueResult(QDtcState.dtcState);
		}
		return null;
	}

	@Override
	public void loadTimetable(Dtc entity) {
		if (entity != null) {
			entity.setTimetable(getTimetable(entity.getTimetableId()));
		}
	}

	@Override
	public Timetable getTimetable(String timetableId) {
		if (timetableId != null) {
			return new JPAQuery(em)
					.from(QTimetable.timetable)
					.where(QTimetable.timetable.id.eq(timetableId))
					.uniqueResult(QTimetable.timetable);
		}
		return null;
	}

	@Override
	public List<Dtc> findAllByTimetable(String timetableId) {

		// A null timetableId lists Dtcs with no timetable.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where((timetableId == null ? QDtc.dtc.timetableId.isNull()
						: QDtc.dtc.timetableId.eq(timetableId))
								.and(QDtc.dtc.deleted.eq("0")))
				.list(QDtc.dtc);
	}

	@Override
	public List<Dtc> findAllWithDeletedByTimetable(String timetableId) {

		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(timetableId == null ? QDtc.dtc.timetableId.isNull()
						: QDtc.dtc.timetableId.eq(timetableId))
				.list(QDtc.dtc);
	}

	@Override
	public void loadProfile(Dtc entity) {
		if (entity != null) {
			entity.setProfile(getProfile(entity.getProfileId()));
		}
	}

	@Override
	public Profile getProfile(String profileId) {
		if (profileId != null) {
			return new JPAQuery(em)
					.from(QProfile.profile)
					.where(QProfile.profile.id.eq(profileId))
					.uniqueResult(QProfile.profile);
		}
		return null;
	}

	@Override
	public List<Dtc> findAllByProfile(String profileId) {

		// A null profileId lists Dtcs with no profile.
		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where((profileId == null ? QDtc.dtc.profileId.isNull()
						: QDtc.dtc.profileId.eq(profileId))
								.and(QDtc.dtc.deleted.eq("0")))
				.list(QDtc.dtc);
	}

	@Override
	public List<Dtc> findAllWithDeletedByProfile(String profileId) {

		return new JPAQuery(em)
				.from(QDtc.dtc)
				.where(profileId == null ? QDtc.dtc.profileId.isNull()
						: QDtc.dtc.profileId.eq(profileId))
				.list(QDtc.dtc);
	}

	@Override
	public void loadAlarm(Dtc entity) {
		if (entity != null && entity.getAlarm() == null) {
			entity.setAlarm(getAlarm(entity.getId()));
		}
	}

	@Override
	public Set<Alarm> getAlarm(String dtcId) {
		if (dtcId != null) {
			// The query list is copied into a new HashSet, so entries that are equal by
			// Alarm.equals collapse into one. A null id gives an empty set, never null.
			return new HashSet<>(new JPAQuery(em)
					.from(QAlarm.alarm)
					.where(QAlarm.alarm.dtcId.eq(dtcId))
					.list(QAlarm.alarm));
		}
		return new HashSet<>();
	}

	@Override
	public void loadEvents(Dtc entity) {
		if (entity != null && entity.getEvents() == null) {
			entity.setEvents(getEvents(entity.getId()));
		}
	}

	@Override
	public Set<Event> getEvents(String dtcId) {
		if (dtcId != null) {
			return new HashSet<>(new JPAQuery(em)
					.from(QEvent.event)
					.where(QEvent.event.dtcId.eq(dtcId))
					.list(QEvent.event));
		}
		return new HashSet<>();
	}

	@Override
	public void loadServices(Dtc entity) {
		if (entity != null && entity.getServices() == null) {
			entity.setServices(getServices(entity.getId()));
		}
	}

	@Override
	public Set<DtcService> getServices(String dtcId) {
		if (dtcId != null) {
			// Unlike alarms, events, special days and timers, services are also filtered to
			// deleted "0".
			return new HashSet<>(new JPAQuery(em)
					.from(QDtcService.dtcService)
					.where(QDtcService.dtcService.dtcId.eq(dtcId)
							.and(QDtcService.dtcService.deleted.eq("0")))
					.list(QDtcService.dtcService));
		}
		return new HashSet<>();
	}

	@Override
	public void loadSpecialDays(Dtc entity) {
		if (entity != null && entity.getSpecialDays() == null) {
			entity.setSpecialDays(getSpecialDays(entity.getId()));
		}
	}

	@Override
	public Set<SpecialDay> getSpecialDays(String dtcId) {
		if (dtcId != null) {
			return new HashSet<>(new JPAQuery(em)
					.from(QSpecialDay.specialDay)
					.where(QSpecialDay.specialDay.dtcId.eq(dtcId))
					.list(QSpecialDay.specialDay));
		}
		return new HashSet<>();
	}

	@Override
	public void loadTimers(Dtc entity) {
		if (entity != null && entity.getTimers() == null) {
			entity.setTimers(getTimers(entity.getId()));
		}
	}

	@Override
	public Set<ServiceStopwatch> getTimers(String dtcId) {
		if (dtcId != null) {
			return new HashSet<>(new JPAQuery(em)
					.from(QServiceStopwatch.serviceStopwatch)
					.where(QServiceStopwatch.serviceStopwatch.dtcId.eq(dtcId))
					.list(QServiceStopwatch.serviceStopwatch));
		}
		return new HashSet<>();
	}

	/**
	 * Paged search. In count mode, only the count is set on the page. Otherwise the page gets
	 * results and a last flag. Offset is applied only when firstRecord is above 1, so null, 0 and
	 * 1 all start at the first row; firstRecord 20 skips 20 rows. One row more than maxResult is
	 * fetched to detect a further page. BusinessExceptions pass through unchanged; any other
	 * exception is logged and wrapped in a RuntimeException.
	 */
	@Override
	public Page<Dtc> search(ProfileChildSearchDTO criteria) {
		// Only this search rejects a null criteria up front, with a coded business error.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", "DtcDAO.search", "criteria");
		}

		try {
			// Built once, before any query, and used by both the count and the list branch.
			SearchParam searchParam = buildSearchSearchParam(criteria);

			Page<Dtc> page = new Page<>();

			if (criteria.getCountRecords()) {
				JPAQuery queryCount = createQueryForSearch(criteria);
				if (searchParam.getPredicate() != null) {
					queryCount.where(searchParam.getPredicate());
				}

				// The count ignores paging and ordering and uses only the base query plus the
				// predicate.
				page.setCount(queryCount.count());
			} else {

				// Applies criteria here
				JPAQuery query = createQueryForSearch(criteria);

				// Applies search parameter here
				if (searchParam.getPredicate() != null) {
					query.where(searchParam.getPredicate());
				}

				// Applies pagination properties here
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
					query.offset(criteria.getFirstRecord());
				}
				if (criteria.getMaxResult() != null) {
					// Example: with maxResult 10 the query asks for 11 rows. Getting 11 back
					// proves a next page exists.
					query.limit(criteria.getMaxResult() + 1);
				}

				// Applies sorting properties here
				if (searchParam.getOrderSpecifier() != null) {
					query.orderBy(searchParam.getOrderSpecifier());
				}

				// Get the list according to the search parameters
				List<Dtc> list = queryForSearch(query);

				// Removes extra record
				if (criteria.getMaxResult() != null) {

					// Seven rows for maxResult 10 marks the last page. Eleven rows marks it not
					// last.
					if (list.size() > criteria.getMaxResult()) {
						page.setLast(false);
					} else {
						page.setLast(true);
					}
				} else {
					page.setLast(true);
				}

				if (!page.isLast()) {
					// Drops the probe row so the page holds at most maxResult results.
					list.remove(list.size() - 1);
				}

				page.setResults(list);
			}

			return page;
		} catch (BusinessException e) {
			// Coded business errors from the hooks reach the caller without being wrapped.
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing search.", e);
			throw new RuntimeException("An error ocurred when executing search.", e);
		}
	}

	/**
	 * Default base query over all Dtc rows. It ignores criteria, with no deleted filter or joins,
	 * so every restriction must come from the SearchParam predicate or an override.
	 */
	protected JPAQuery createQueryForSearch(ProfileChildSearchDTO criteria) {
		return new JPAQuery(em)
				.from(QDtc.dtc);
	}

	/**
	 * search may remove the last element of this list, so an override must return a modifiable
	 * list.
	 */
	protected List<Dtc> queryForSearch(JPAQuery query) {
		return query.list(QDtc.dtc);
	}

	/**
	 * The result must not be null, since search calls getPredicate on it directly. A null
	 * predicate or order specifier inside it is simply skipped.
	 */
	protected abstract SearchParam buildSearchSearchParam(ProfileChildSearchDTO criteria);



	/**
	 * Same flow as search, but operationalAreaId is required and passed to both hooks. A null
	 * criteria is not rejected up front and fails inside the try, surfacing as the wrapping
	 * RuntimeException.
	 */
	@Override
	public Page<Dtc> searchAssociated(DtcAssociationSearchDTO criteria, String operationalAreaId) {
		if (operationalAreaId == null) {
			throw new BusinessCodedException("business.method.null.parameter", "DtcDAO.searchAssociated", "operationalAreaId");
		}

		try {
			SearchParam searchParam = buildSearchAssociatedSearchParam(criteria, operationalAreaId);

			Page<Dtc> page = new Page<>();

			if (criteria.getCountRecords()) {
				JPAQuery queryCount = createQueryForSearchAssociated(criteria, operationalAreaId);
				if (searchParam.getPredicate() != null) {
					queryCount.where(searchParam.getPredicate());
				}

				page.setCount(queryCount.count());
			} else {

				// Applies criteria here
				JPAQuery query = createQueryForSearchAssociated(criteria, operationalAreaId);

				// Applies search parameter here
				if (searchParam.getPredicate() != null) {
					query.where(searchParam.getPredicate());
				}

				// Applies pagination properties here
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
					query.offset(criteria.getFirstRecord());
				}
				if (criteria.getMaxResult() != null) {
					query.limit(criteria.getMaxResult() + 1);
				}

				// Applies sorting properties here
				if (searchParam.getOrderSpecifier() != null) {
					query.orderBy(searchParam.getOrderSpecifier());
				}

				// Get the list according to the search parameters
				List<Dtc> list = queryForSearchAssociated(query);

				// Removes extra record
				if (criteria.getMaxResult() != null) {

					if (list.size() > criteria.getMaxResult()) {
						page.setLast(false);
					} else {
						page.setLast(true);
					}
				} else {
					page.setLast(true);
				}

				if (!page.isLast()) {
					list.remove(list.size() - 1);
				}

				page.setResults(list);
			}

			return page;
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing searchAssociated.", e);
			throw new RuntimeException("An error ocurred when executing searchAssociated.", e);
		}
	}

	/**
	 * Default ignores both arguments. An operational-area restriction has to come from the
	 * predicate hook or an override.
	 */
	protected JPAQuery createQueryForSearchAssociated(DtcAssociationSearchDTO criteria, String operationalAreaId) {
		return new JPAQuery(em)
				.from(QDtc.dtc);
	}

	/**
	 * Must return a modifiable list, because the probe row may be removed from it.
	 */
	protected List<Dtc> queryForSearchAssociated(JPAQuery query) {
		return query.list(QDtc.dtc);
	}

	/**
	 * Must return a non-null SearchParam that carries the operational-area restriction, unless the
	 * query hook is overridden to add it.
	 */
	protected abstract SearchParam buildSearchAssociatedSearchParam(DtcAssociationSearchDTO criteria, String operationalAreaId);



	/**
	 * Client-association variant of the paged search. operationalAreaId is mandatory, and paging
	 * and probe-row handling match search.
	 */
	@Override
	public Page<Dtc> searchAssociatedForClient(DtcClientAssociationSearchDTO criteria, String operationalAreaId) {
		if (operationalAreaId == null) {
			throw new BusinessCodedException("business.method.null.parameter", "DtcDAO.searchAssociatedForClient",
					"operationalAreaId");
		}

		try {
			SearchParam searchParam = buildSearchAssociatedForClientSearchParam(criteria, operationalAreaId);

			Page<Dtc> page = new Page<>();

			if (criteria.getCountRecords()) {
				JPAQuery queryCount = createQueryForSearchAssociatedForClient(criteria, operationalAreaId);
				if (searchParam.getPredicate() != null) {
					queryCount.where(searchParam.getPredicate());
				}

				page.setCount(queryCount.count());
			}
			else {

				// Applies criteria here
				JPAQuery query = createQueryForSearchAssociatedForClient(criteria, operationalAreaId);

				// Applies search parameter here
				if (searchParam.getPredicate() != null) {
					query.where(searchParam.getPredicate());
				}

				// Applies pagination properties here
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
					query.offset(criteria.getFirstRecord());
				}
				if (criteria.getMaxResult() != null) {
					query.limit(criteria.getMaxResult() + 1);
				}

				// Applies sorting properties here
				if (searchParam.getOrderSpecifier() != null) {
					query.orderBy(searchParam.getOrderSpecifier());
				}

				// Get the list according to the search parameters
				List<Dtc> list = queryForSearchAssociatedForClient(query);

				// Removes extra record
				if (criteria.getMaxResult() != null) {

					if (list.size() > criteria.getMaxResult()) {
						page.setLast(false);
					} else {
						page.setLast(true);
					}
				} else {
					page.setLast(true);
				}

				if (!page.isLast()) {
					list.remove(list.size() - 1);
				}

				page.setResults(list);
			}

			return page;
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing searchAssociatedForClient.", e);
			throw new RuntimeException("An error ocurred when executing searchAssociatedForClient.", e);
		}
	}

	/**
	 * Default base query with no filter. Both arguments are left to overrides or the predicate
	 * hook.
	 */
	protected JPAQuery createQueryForSearchAssociatedForClient(DtcClientAssociationSearchDTO criteria,
			String operationalAreaId) {
		return new JPAQuery(em)
				.from(QDtc.dtc);
	}

	/**
	 * The probe-row removal needs a modifiable list here as well.
	 */
	protected List<Dtc> queryForSearchAssociatedForClient(JPAQuery query) {
		return query.list(QDtc.dtc);
	}

	/**
	 * Must not return null. Its predicate and order are applied only when non-null.
	 */
	protected abstract SearchParam buildSearchAssociatedForClientSearchParam(DtcClientAssociationSearchDTO criteria,
			String operationalAreaId);



	/**
	 * Client paged search with no argument checks: a null operationalAreaId goes straight to the
	 * hooks, and a null criteria fails inside the try and is wrapped.
	 */
	@Override
	public Page<Dtc> searchForClient(ClientDtcSearchDTO criteria, String operationalAreaId) {
		try {
			SearchParam searchParam = buildSearchForClientSearchParam(criteria, operationalAreaId);

			Page<Dtc> page = new Page<>();

			if (criteria.getCountRecords()) {
				JPAQuery queryCount = createQueryForSearchForClient(criteria, operationalAreaId);
				if (searchParam.getPredicate() != null) {
					queryCount.where(searchParam.getPredicate());
				}

				page.setCount(queryCount.count());
			} else {

				// Applies criteria here
				JPAQuery query = createQueryForSearchForClient(criteria, operationalAreaId);

				// Applies search parameter here
				if (searchParam.getPredicate() != null) {
					query.where(searchParam.getPredicate());
				}

				// Applies pagination properties here
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
					query.offset(criteria.getFirstRecord());
				}
				if (criteria.getMaxResult() != null) {
					query.limit(criteria.getMaxResult() + 1);
				}

				// Applies sorting properties here
				if (searchParam.getOrderSpecifier() != null) {
					query.orderBy(searchParam.getOrderSpecifier());
				}

				// Get the list according to the search parameters
				List<Dtc> list = queryForSearchForClient(query);

				// Removes extra record
				if (criteria.getMaxResult() != null) {

					if (list.size() > criteria.getMaxResult()) {
						page.setLast(false);
					} else {
						page.setLast(true);
					}
				} else {
					page.setLast(true);
				}

				if (!page.isLast()) {
					list.remove(list.size() - 1);
				}

				page.setResults(list);
			}

			return page;
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing searchForClient.", e);
			throw new RuntimeException("An error ocurred when executing searchForClient.", e);
		}
	}

	/**
	 * Default base query over every Dtc row. The hooks decide how operationalAreaId is used.
	 */
	protected JPAQuery createQueryForSearchForClient(ClientDtcSearchDTO criteria, String operationalAreaId) {
		return new JPAQuery(em)
				.from(QDtc.dtc);
	}

	/**
	 * The returned list must allow removal of its last element.
	 */
	protected List<Dtc> queryForSearchForClient(JPAQuery query) {
		return query.list(QDtc.dtc);
	}

	/**
	 * Must return a non-null SearchParam, even when operationalAreaId is null.
	 */
	protected abstract SearchParam buildSearchForClientSearchParam(ClientDtcSearchDTO criteria,
			String operationalAreaId);


	/**
	 * Rejects a null id with a coded error, then delegates to the subclass. Non-business failures
	 * are logged and wrapped in a RuntimeException.
	 */
	@Override
	public List<String> findClientIdsNotInOperationalArea(String operationalAreaId) {
		if (operationalAreaId == null) {
			throw new BusinessCodedException("business.method.null.parameter", "DtcDAO.findClientIdsNotInOperationalArea",
					"operationalAreaId");
		}

		try {
			return handleFindClientIdsNotInOperationalArea(operationalAreaId);
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing findClientIdsNotInOperationalArea.", e);
			throw new RuntimeException("An error ocurred when executing findClientIdsNotInOperationalArea.", e);
		}
	}

	/**
	 * Receives a non-null operationalAreaId. Its BusinessExceptions reach the caller unchanged.
	 */
	protected abstract List<String> handleFindClientIdsNotInOperationalArea(String operationalAreaId);

	/**
	 * Copies 13 scalar and foreign-key fields. The id, version, deleted, timetableId, profileId
	 * and the loaded relations and sets are not carried over. A null entity maps to null.
	 */
	@Override
	public RtuDTO toRtuDTO(Dtc entity) {

		if (entity == null) {
			return null;
		}

		RtuDTO bean = new RtuDTO();
		bean.setBirthDate(entity.getBirthDate());
		bean.setDeathDate(entity.getDeathDate());
		bean.setRtuuid(entity.getRtuuid());
		bean.setName(entity.getName());
		bean.setSecundarySubstation(entity.getSecundarySubstation());
		bean.setLatitude(entity.getLatitude());
		bean.setLongitude(entity.getLongitude());
		bean.setHasPhotocell(entity.getHasPhotocell());
		bean.setIpAddress(entity.getIpAddress());
		bean.setOperationalAreaId(entity.getOperationalAreaId());
		bean.setClientId(entity.getClientId());
		bean.setDistrictId(entity.getDistrictId());
		bean.setMunicipalityId(entity.getMunicipalityId());
		return bean;
	}

	@Override
	public List<RtuDTO> toRtuDTOCollection(List<Dtc> entities) {
		// A null input list throws on iteration. Null elements become null DTOs, and order is
		// kept.
		List<RtuDTO> list = new ArrayList<>();
		for (Dtc entity : entities) {
			list.add(toRtuDTO(entity));
		}
		return list;
	}

	/**
	 * Builds a fresh Dtc from the same 13 fields. No id or version comes from the DTO, and a null
	 * bean yields null.
	 */
	@Override
	public Dtc fromRtuDTO(RtuDTO bean) {

		if (bean == null) {
			return null;
		}

		Dtc entity = new Dtc();
		entity.setBirthDate(bean.getBirthDate());
		entity.setDeathDate(bean.getDeathDate());
		entity.setRtuuid(bean.getRtuuid());
		entity.setName(bean.getName());
		entity.setSecundarySubstation(bean.getSecundarySubstation());
		entity.setLatitude(bean.getLatitude());
		entity.setLongitude(bean.getLongitude());
		entity.setHasPhotocell(bean.getHasPhotocell());
		entity.setIpAddress(bean.getIpAddress());
		entity.setOperationalAreaId(bean.getOperationalAreaId());
		entity.setClientId(bean.getClientId());
		entity.setDistrictId(bean.getDistrictId());
		entity.setMunicipalityId(bean.getMunicipalityId());
		return entity;
	}

	@Override
	public List<Dtc> fromRtuDTOCollection(List<RtuDTO> beans) {
		// Keeps input order. A null element yields a null entity, and a null list throws on
		// iteration.
		List<Dtc> list = new ArrayList<>();
		for (RtuDTO bean : beans) {
			list.add(fromRtuDTO(bean));
		}
		return list;
	}

}
