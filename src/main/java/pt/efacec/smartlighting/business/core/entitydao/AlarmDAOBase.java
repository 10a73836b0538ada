/*
 * Carries the JPA persistence logic for Alarm entities and the paging frame of the alarm search,
 * using one shared EntityManager. save truncates the text fields, then persists a new alarm or
 * merges an existing one, and flushes. searchAlarms calls the subclass hook
 * buildSearchAlarmsSearchParam for the predicate and sort, builds the query with
 * createQueryForSearchAlarms, and then passes it to the queryForSearchAlarms hook for mapping. A
 * null version marks an alarm that has never been stored, and save, findPersisted and
 * removeByIdAndVersion all rely on it.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.AlarmReportDTO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.QAlarm;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/** Base class that provides implementations for
  * {@link IAlarmDAO} methods.
  */
public abstract class AlarmDAOBase implements IAlarmDAO {

	private static final Log logger = Log.getLogger(AlarmDAOBase.class);

	/**
	 * Injected by the container and shared by every method in this class and its subclasses.
	 */
	@PersistenceContext
	protected EntityManager em;

	/**
	 * Returns the number of deleted rows. The result is 0 when the id is not found or when the
	 * stored version differs from the given one.
	 */
	@Override
	public int removeByIdAndVersion(String id, Integer version){
		Query q = em.createQuery("delete from Alarm e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		return q.executeUpdate();
	}

	@Override
	public void remove(Alarm entity) {
		em.remove(entity);
		// Flushing here makes database errors surface inside this call instead of at commit.
		em.flush();
	}

	@Override
	public Alarm save(Alarm entity) {
		String temp = null;
		temp = entity.getDescription();
		// Text longer than 255 characters is cut to its first 255. For example, a description of
		// 300 characters keeps characters 0 to 254.
		if(temp != null && temp.length() > 255){
			entity.setDescription(temp.substring(0,255));
		}
		temp = entity.getDtcName();
		if(temp != null && temp.length() > 255){
			entity.setDtcName(temp.substring(0,255));
		}
		temp = entity.getServiceName();
		if(temp != null && temp.length() > 255){
			entity.setServiceName(temp.substring(0,255));
		}
		// A null version means the alarm has never been stored. It is persisted, and it gets a
		// random UUID as id if it has none.
		if(entity.getVersion() == null){
			if(entity.getId() == null){
				entity.setId(UUID.randomUUID().toString());
			}
			em.persist(entity);
		}
		else{
			// merge returns a managed copy, and that copy is what gets returned. The object the
			// caller passed in stays unmanaged.
			entity = em.merge(entity);
		}
		em.flush();
		return entity;
	}

	@Override
	public Alarm findPersisted(Alarm entity) {
		// Returns null for an alarm with no version, because there is no stored row to compare
		// against.
		if (entity.getVersion() != null) {
			// The caller's entity is detached first, so that find reads the stored row instead of
			// returning the same in-memory instance. The stored copy is then detached, and the
			// caller's state is merged back into the context.
			em.detach(entity);
			Alarm persisted = em.find(Alarm.class, entity.getId());
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		} else {
			return null;
		}
	}

	@Override
	public Alarm findById(String entityId) {
		return em.find(Alarm.class, entityId);
	}

	@Override
	public List<Alarm> findAll() {
		return new JPAQuery(em).from(QAlarm.alarm).list(QAlarm.alarm);
	}

	@Override
	public void loadDtc(Alarm entity) {
		if (entity != null) {
			entity.setDtc(getDtc(entity.getDtcId()));
		}
	}

	@Override
	public Dtc getDtc(String dtcId) {
		if (dtcId != null) {
			// Only a Dtc whose deleted column is "0" is returned. If no row matches, the result is
			// null.
			return new JPAQuery(em).from(QDtc.dtc).where(QDtc.dtc.id.eq(dtcId).and(QDtc.dtc.deleted.eq("0"))).uniqueResult(QDtc.dtc);
		} else {
			return null;
		}
	}

	@Override
	public List<Alarm> findAllByDtc(String dtcId) {
		// A null dtcId returns the alarms that have no Dtc, not all alarms.
		return new JPAQuery(em).from(QAlarm.alarm).where(dtcId == null ? QAlarm.alarm.dtcId.isNull() : QAlarm.alarm.dtcId.eq(dtcId)).list(QAlarm.alarm);
	}

	@Override
	public void loadService(Alarm entity) {
		if (entity != null) {
			entity.setService(getService(entity.getServiceId()));
		}
	}

	@Override
	public DtcService getService(String dtcServiceId) {
		if (dtcServiceId != null) {
			// Like getDtc, this skips services marked as deleted.
			return new JPAQuery(em).from(QDtcService.dtcService).where(QDtcService.dtcService.id.eq(dtcServiceId).and(QDtcService.dtcService.deleted.eq("0"))).uniqueResult(QDtcService.dtcService);
		} else {
			return null;
		}
	}

	@Override
	public List<Alarm> findAllByService(String dtcServiceId) {
		// A null id selects the alarms that have no service.
		return new JPAQuery(em).from(QAlarm.alarm).where(dtcServiceId == null ? QAlarm.alarm.serviceId.isNull() : QAlarm.alarm.serviceId.eq(dtcServiceId)).list(QAlarm.alarm);
	}

	@Override
	public Page<AlarmReportDTO> searchAlarms(AlarmReportSearchDTO criteria) {
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", "AlarmDAO.searchAlarms", "criteria");
		}
		try {
			SearchParam searchParam = buildSearchAlarmsSearchParam(criteria);
			Page<AlarmReportDTO> page = new Page<AlarmReportDTO>();
			// In count mode only the count is filled in. Results and last are left unset, and no
			// paging or sorting is applied.
			if (criteria.getCountRecords()) {
				JPAQuery queryCount = createQueryForSearchAlarms(criteria);
				if (searchParam.getPredicate() != null) {
					queryCount.where(searchParam.getPredicate());
				}
				page.setCount(queryCount.count());
			} else {
				JPAQuery query = createQueryForSearchAlarms(criteria);
				if (searchParam.getPredicate() != null) {
					query.where(searchParam.getPredicate());
				}
				// A first record of 0 or 1 adds no offset. A larger value is passed as the number
				// of rows to skip.
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1L) {
					query.offset(criteria.getFirstRecord());
				}
				if (criteria.getMaxResult() != null) {
					//fetches 1 extra record to check if it is the last
					query.limit(criteria.getMaxResult() + 1L);
				}
				if (searchParam.getOrderSpecifier() != null) {
					query.orderBy(searchParam.getOrderSpecifier());
				}
				List<AlarmReportDTO> list = queryForSearchAlarms(query);
				if (criteria.getMaxResult() != null) {
					// For example, with maxResult 20, up to 21 rows are fetched. If 21 come back,
					// last is false and the extra row is removed below. If 20 or fewer come back,
					// last is true.
					page.setLast(list.size() <= criteria.getMaxResult());
				} else {
					// Without a maximum, all matching rows are returned in one page.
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
			logger.warn("An error ocurred when executing searchAlarms.", e);
			throw new RuntimeException("An error ocurred when executing searchAlarms.", e);
		}
	}
	
	/**
	 * Both the count query and the page query start from this query. A subclass can override it to
	 * add joins or fixed conditions.
	 */
	protected JPAQuery createQueryForSearchAlarms(AlarmReportSearchDTO criteria){
		return new JPAQuery(em)
		.from(QAlarm.alarm);
	}

	/**
	 * Receives the query with its filter, offset, limit and order already applied, and must return
	 * one DTO per row, in query order. Otherwise the last-row check above fails.
	 */
	protected abstract List<AlarmReportDTO> queryForSearchAlarms(JPAQuery query);
	
    /**
     * The predicate may be null, meaning no filter. The order specifier may also be null, meaning
     * no sort.
     */
    protected abstract SearchParam buildSearchAlarmsSearchParam(AlarmReportSearchDTO criteria);
	

}
