/*
 * Provides JPA persistence for SpecialDayService entities, the services of a special day,
 * following the same save, delete, lookup and paged-search flow as the special day DAO. Saves cut
 * the service name to 255 characters, give new entities a UUID id and flush at once. Lookups fetch
 * a service's special day and its set of controls. SpecialDayServiceDAO extends this class,
 * running save and remove here before asking the DTC management service to synchronize the special
 * day's profile or DTC.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.QControl;
import pt.efacec.smartlighting.common.core.entity.QSpecialDay;
import pt.efacec.smartlighting.common.core.entity.QSpecialDayService;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

public abstract class SpecialDayServiceDAOBase implements ISpecialDayServiceDAO {

  /**
   * Local logging instance.
   */
  private static final Log logger = Log.getLogger(SpecialDayServiceDAOBase.class);

  @PersistenceContext
  protected EntityManager em;

  /**
   * Bulk delete guarded by version: it returns 1 when id and version both match and 0 otherwise,
   * and it does not update the persistence context.
   */
  @Override
  public int removeByIdAndVersion(String id, Integer version) {
    Query q = em.createQuery("delete from SpecialDayService e where e.id = :id and e.version = :ver");
    q.setParameter("id", id);
    q.setParameter("ver", version);
    return q.executeUpdate();
  }

  @Override
  public void remove(SpecialDayService entity) {
    em.remove(entity);
    em.flush();
  }

  @Override
  public SpecialDayService save(SpecialDayService entity) {
    String temp = null;
    temp = entity.getServiceName();
    // Service names over 255 characters keep only their first 255.
    if (temp != null && temp.length() > 255) {
      entity.setServiceName(temp.substring(0, 255));
    }
    // A null version means new: the id gets a random UUID only when absent, then the entity is
    // persisted. Otherwise the managed copy from merge is returned.
    if (entity.getVersion() == null) {
      if (entity.getId() == null) {
        entity.setId(java.util.UUID.randomUUID().toString());
      }
      em.persist(entity);
    } else {
      entity = em.merge(entity);
    }
    em.flush();
    return entity;
  }

  /**
   * Gives the stored state of a saved entity as a detached copy, and null for a new one. The
   * argument is detached before the find so the stored row is read rather than the modified
   * instance, then it is merged back.
   */
  @Override
  public SpecialDayService findPersisted(SpecialDayService entity) {
    if (entity.getVersion() != null) {
      em.detach(entity);
      SpecialDayService persisted = em.find(SpecialDayService.class, entity.getId());
      em.detach(persisted);
      em.merge(entity);
      return persisted;
    }
    return null;
  }

  /**
   * Returns the persisted entity with the specified <b>id</b>, or null if there is none.
   *
   * @param entityId entity id
   */
  @Override
  public SpecialDayService findById(String entityId) {
    return em.find(SpecialDayService.class, entityId);
  }

  @Override
  public List<SpecialDayService> findAll() {
    return new JPAQuery(em).from(QSpecialDayService.specialDayService).list(QSpecialDayService.specialDayService);
  }

  /**
   * Matches on both service name and special day id; uniqueResult yields null when nothing
   * matches.
   */
  @Override
  public SpecialDayService findByNameAndSpecialDay(String serviceName, String specialDayId) {
    return new JPAQuery(em).from(QSpecialDayService.specialDayService).where(QSpecialDayService.specialDayService.serviceName.eq(serviceName).and(QSpecialDayService.specialDayService.specialDayId.eq(specialDayId)))
            .uniqueResult(QSpecialDayService.specialDayService);
  }

  @Override
  public void loadSpecialDay(SpecialDayService entity) {
    if (entity != null) {
      entity.setSpecialDay(getSpecialDay(entity.getSpecialDayId()));
    }
  }

  @Override
  public SpecialDay getSpecialDay(String specialDayId) {
    if (specialDayId != null) {
      return new JPAQuery(em).from(QSpecialDay.specialDay).where(QSpecialDay.specialDay.id.eq(specialDayId)).uniqueResult(QSpecialDay.specialDay);
    } else {
      return null;
    }
  }

  @Override
  public List<SpecialDayService> findAllBySpecialDay(String specialDayId) {
    // A null special day id becomes an IS NULL test, matching services without a special day.
    return new JPAQuery(em).from(QSpecialDayService.specialDayService).where(specialDayId == null ? QSpecialDayService.specialDayService.specialDayId.isNull() : QSpecialDayService.specialDayService.specialDayId.eq(specialDayId)).list(QSpecialDayService.specialDayService);
  }

  @Override
  public void loadControls(SpecialDayService entity) {
    // Queries only while the set is null, keeping any set already on the entity.
    if (entity != null && entity.getControls() == null) {
      entity.setControls(getControls(entity.getId()));
    }
  }

  @Override
  public Set<Control> getControls(String specialDayServiceId) {
    if (specialDayServiceId != null) {
      // Result copied into a new HashSet; a null id gives an empty set.
      return new java.util.HashSet<>(new JPAQuery(em).from(QControl.control).where(QControl.control.specialDayServiceId.eq(specialDayServiceId)).list(QControl.control));
    } else {
      return new java.util.HashSet<>();
    }
  }

  @Override
  public Page<SpecialDayService> search(SpecialDayServiceSearchDTO criteria) {
    // Count mode sets only the count. Page mode fetches maxResult + 1 rows, e.g. 6 for maxResult
    // 5. It marks the page last when at most 5 come back and otherwise drops the sixth.
    try {
      final SearchParam searchParam = buildSearchSearchParam(criteria);
      final Page<SpecialDayService> page = new Page();
      if (criteria.getCountRecords()) {
        final JPAQuery queryCount = createQueryForSearch(criteria);
        if (searchParam.getPredicate() != null) {
          queryCount.where(searchParam.getPredicate());
        }
        page.setCount(queryCount.count());
      } else {
        final JPAQuery query = createQueryForSearch(criteria);
        if (searchParam.getPredicate() != null) {
          query.where(searchParam.getPredicate());
        }
        // firstRecord null, 0 or 1 leaves the offset unset, so the page starts at the first row.
        if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
          query.offset(criteria.getFirstRecord());
        }
        if (criteria.getMaxResult() != null) {
          query.limit(criteria.getMaxResult() + 1);
        }
        if (searchParam.getOrderSpecifier() != null) {
          query.orderBy(searchParam.getOrderSpecifier());
        }

        final List<SpecialDayService> list = queryForSearch(query);

        if (criteria.getMaxResult() != null) {
          page.setLast(list.size() <= criteria.getMaxResult());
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
      // Business exceptions propagate as they are; others are logged and wrapped in a
      // RuntimeException.
      throw e;
    } catch (Exception e) {
      logger.warn("An error ocurred when executing search.", e);
      throw new RuntimeException("An error ocurred when executing search.", e);
    }
  }

  /**
   * Overridable start of both the count and page queries; the default reads the service root
   * alone.
   */
  protected JPAQuery createQueryForSearch(final SpecialDayServiceSearchDTO criteria) {
    return new JPAQuery(em).from(QSpecialDayService.specialDayService);
  }

  protected List<SpecialDayService> queryForSearch(final JPAQuery query) {
    return query.list(QSpecialDayService.specialDayService);
  }

  /**
   * SpecialDayServiceDAO filters by the criteria's special day id and orders by service name when
   * asked.
   */
  protected abstract SearchParam buildSearchSearchParam(final SpecialDayServiceSearchDTO criteria);
}
