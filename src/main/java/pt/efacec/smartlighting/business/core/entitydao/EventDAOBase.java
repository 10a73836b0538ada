package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.core.entity.QEvent;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * Base DAO for Event that subclasses complete with the DTC transition search query, its search
 * parameters and the bulk removal by service. Every write flushes at once, so database errors
 * surface inside the call rather than at commit.
 */
public abstract class EventDAOBase implements IEventDAO {
  /**
   * Used for all log messages in this class.
   */
  private static final Log logger = Log.getLogger(EventDAOBase.class);
  /**
   * JPA Entity Manager
   */
  @PersistenceContext
  protected EntityManager em;

  /**
   * The bulk JPQL delete matches on both id and version. If another writer has changed the row,
   * nothing is removed and 0 is returned, so callers can detect a stale version from the count.
   * The delete skips the persistence context, so managed Event instances are not updated.
   */
  @Override
  public int removeByIdAndVersion(String id, Integer version) {
    // Remove the entity with the given ID that match with the received version
    Query q = em.createQuery("delete from Event e where e.id = :id and e.version = :ver");
    q.setParameter("id", id);
    q.setParameter("ver", version);
    return q.executeUpdate();
  }

  @Override
  public void remove(Event entity) {
    // Remove the instance received as argument
    em.remove(entity);
    // Flushing here makes the delete run now, so constraint failures are raised by this call.
    em.flush();
  }

  @Override
  public Event save(Event entity) {
    // Each string column is cut to its first 255 characters before writing. For example, a
    // 300-character value keeps characters 0 to 254. Null values are left as they are.
    String temp = null;
    // Get the value attribute from the Event
    temp = entity.getValue();
    // Check if the value exceeds the maximum length
    if (temp != null && temp.length() > 255) {
      // Truncate the value to the maximum length
      entity.setValue(temp.substring(0, 255));
    }

    // Get the clientName attribute from the Event
    temp = entity.getClientName();
    // Check if the value exceeds the maximum length
    if (temp != null && temp.length() > 255) {
      // Truncate the value to the maximum length
      entity.setClientName(temp.substring(0, 255));
    }

    // Get the dtcName attribute from the Event
    temp = entity.getDtcName();
    // Check if the value exceeds the maximum length
    if (temp != null && temp.length() > 255) {
      // Truncate the value to the maximum length
      entity.setDtcName(temp.substring(0, 255));
    }

    // Get the serviceName attribute from the Event
    temp = entity.getServiceName();
    // Check if the value exceeds the maximum length
    if (temp != null && temp.length() > 255) {
      // Truncate the value to the maximum length
      entity.setServiceName(temp.substring(0, 255));
    }

    // Get the profileName attribute from the Event
    temp = entity.getProfileName();
    // Check if the value exceeds the maximum length
    if (temp != null && temp.length() > 255) {
      // Truncate the value to the maximum length
      entity.setProfileName(temp.substring(0, 255));
    }
    // Check if the version is null
    if (entity.getVersion() == null) {
      // Check if the ID is null
      if (entity.getId() == null) {
        // Set a random ID on the entity
        entity.setId(UUID.randomUUID().toString());
      }
      // Insert Event on the database
      em.persist(entity);
    } else {
      // Merge the entity into the persistence context
      entity = em.merge(entity);
    }
    // Forcing the flush operation immediately
    em.flush();
    // After merge this is the managed copy, not the argument, so callers must use the returned
    // instance. A null version means a new row, and an id is generated only when none was set.
    return entity;
  }

  /**
   * Detaching first lets find load the database state instead of returning the caller's modified
   * instance. That copy is then detached and the argument merged back. The result is the stored
   * state before the caller's changes, and it is null when the entity has no version yet.
   */
  @Override
  public Event findPersisted(Event entity) {
    // Check if the entity was already persisted
    if (entity.getVersion() != null) {
      // Get a persisted version of the entity received as an argument
      em.detach(entity);
      Event persisted = em.find(Event.class, entity.getId());
      em.detach(persisted);
      em.merge(entity);
      return persisted;
    }
    return null;
  }

  @Override
  public Event findById(String entityId) {
    // Returns null when no Event has this id.
    return em.find(Event.class, entityId);
  }

  @Override
  public List<Event> findAll() {
    return new JPAQuery(em).from(QEvent.event).list(QEvent.event);
  }

  @Override
  public void loadDtc(Event entity) {
    // Check if the Event is not null
    if (entity != null) {
      // Set to the Event the reference to the DTC
      entity.setDtc(getDtc(entity.getDtcId()));
    }
  }

  /**
   * Only DTCs whose deleted flag is "0" are returned, so a soft-deleted DTC yields null. A null id
   * yields null without running a query.
   */
  @Override
  public Dtc getDtc(String dtcId) {
    // Check if the Event relates to a DTC
    if (dtcId != null) {
      // Returns the reference of DTC
      return new JPAQuery(em).from(QDtc.dtc)
          .where(QDtc.dtc.id.eq(dtcId).and(QDtc.dtc.deleted.eq("0"))).uniqueResult(QDtc.dtc);
    }
    return null;
  }

  /**
   * A null dtcId selects events with no DTC, because comparing with eq(null) would match nothing.
   */
  @Override
  public List<Event> findAllByDtc(String dtcId) {
    // Returns all the persisted Events with the DTC entity gived as
    // argument
    return new JPAQuery(em).from(QEvent.event)
        .where(dtcId == null ? QEvent.event.dtcId.isNull() : QEvent.event.dtcId.eq(dtcId))
        .list(QEvent.event);
  }

  @Override
  public void loadDtcService(Event entity) {
    // Check if the Event is not null
    if (entity != null) {
      // Set to the Event the reference to the DtcService
      entity.setDtcService(getDtcService(entity.getDtcServiceId()));
    }
  }

  /**
   * As with getDtc, a soft-deleted DtcService or a null id yields null.
   */
  @Override
  public DtcService getDtcService(String dtcServiceId) {
    // Check if the Event relates to a DtcService
    if (dtcServiceId != null) {
      // Returns the reference of DtcService
      return new JPAQuery(em).from(QDtcService.dtcService)
          .where(QDtcService.dtcService.id.eq(dtcServiceId)
              .and(QDtcService.dtcService.deleted.eq("0"))).uniqueResult(QDtcService.dtcService);
    }
    return null;
  }

  @Override
  public List<Event> findAllByDtcService(String dtcServiceId) {
    // Returns all the persisted Events with the DtcService entity gived as
    // argument
    return new JPAQuery(em)
        .from(QEvent.event)
        .where(
            dtcServiceId == null ? QEvent.event.dtcServiceId.isNull() : QEvent.event.dtcServiceId
                .eq(dtcServiceId)).list(QEvent.event);
  }

  /**
   * BusinessException passes through unchanged. Any other exception is logged and wrapped in a
   * RuntimeException.
   */
  @Override
  public void removeAllForDctService(String serviceUid) {
    try {
      this.handleRemoveAllForDctService(serviceUid);
    } catch (BusinessException ex) {
      throw ex;
    } catch (Exception ex) {
      EventDAOBase.logger.warn("An error ocurred when executing removeAllForDctService.", ex);
      throw new RuntimeException("An error ocurred when executing removeAllForDctService.", ex);
    }

  }

  /**
   * @see removeAllForDctService(String serviceUid)
   */
  protected abstract void handleRemoveAllForDctService(String serviceUid);

  @Override
  public Page<DtcTransitionDTO> searchDtcTransitions(DtcTransitionSearchDTO criteria) {
    // Null criteria is rejected with a coded business error before any query is built.
    if (criteria == null) {
      throw new BusinessCodedException("business.method.null.parameter", new Object[] {
          "EventDAO.searchDtcTransitions", "criteria"});
    }
    try {
      final SearchParam searchParam = this.buildSearchDtcTransitionsSearchParam(criteria);
      final Page<DtcTransitionDTO> page = new Page<DtcTransitionDTO>();
      // A counting request fills only the count and leaves results unset. Otherwise only results
      // and the last flag are set.
      if (criteria.getCountRecords()) {
        JPAQuery queryCount = this.createQueryForSearchDtcTransitions(criteria);
        if (searchParam.getPredicate() != null) {
          queryCount.where(searchParam.getPredicate());
        }
        page.setCount(queryCount.count());
      } else {
        JPAQuery query = this.createQueryForSearchDtcTransitions(criteria);
        if (searchParam.getPredicate() != null) {
          query.where(searchParam.getPredicate());
        }
        // A firstRecord of 0 or 1 reads from the first row. Larger values are passed as the offset
        // unchanged, so 5 skips five rows.
        if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1L) {
          query.offset(criteria.getFirstRecord());
        }
        if (criteria.getMaxResult() != null) {
          // one extra record tells whether there is a next page
          query.limit(criteria.getMaxResult() + 1);
        }
        if (searchParam.getOrderSpecifier() != null) {
          query.orderBy(searchParam.getOrderSpecifier());
        }
        // The list must be modifiable, because the extra probe row is removed from it below.
        List<DtcTransitionDTO> list = this.queryForSearchDtcTransitions(query);
        if (criteria.getMaxResult() != null) {
          // With maxResult 20, a 21-row list means more pages follow and the last row is dropped,
          // while 20 rows or fewer marks the last page.
          page.setLast(list.size() <= criteria.getMaxResult());
        } else {
          page.setLast(true);
        }
        if (page.isLast()) {
          page.setResults(list);
        } else {
          list.remove(list.size() - 1);
          page.setResults(list);
        }
      }
      return page;
    } catch (BusinessException ex) {
      throw ex;
    } catch (Exception ex) {
      EventDAOBase.logger.warn("An error ocurred when executing searchDtcTransitions.", ex);
      throw new RuntimeException("An error ocurred when executing searchDtcTransitions.", ex);
    }
  }

  /**
   * Method to be overridden. Creates a new JPAQuery that returns the queryForSearchDtcTransitions
   * 
   * @return JPAQuery
   */
  protected JPAQuery createQueryForSearchDtcTransitions(DtcTransitionSearchDTO criteria) {
    // Overrides can add joins or a different root, and the count and result queries are both built
    // through this method.
    return new JPAQuery(em).from(QEvent.event);
  }

  /**
   * Method to be overridden. Executes and returns the result of the queryForSearchDtcTransitions
   * (JQPAQuery)
   * 
   * @return List<pt.efacec
   *         .smartlighting.common.core.dto.DtcTransitionDTO>
   */
  protected abstract List<DtcTransitionDTO> queryForSearchDtcTransitions(JPAQuery query);

  /**
   * Method to be overridden.
   * 
   * @param criteria
   * @return pt.efacec.smartlighting.business.misc.SearchParam
   */
  protected abstract SearchParam buildSearchDtcTransitionsSearchParam(DtcTransitionSearchDTO criteria);
}
