/*
 * Provides JPA persistence for SpecialDay entities through one injected EntityManager: saving with
 * name truncation and generated ids, deletes, lookups, loading of a day's profile, DTC and service
 * set, and three paged searches. Each search builds its query from an overridable create hook. It
 * applies the predicate and ordering from an abstract build method that concrete subclasses
 * supply, then runs the query through an overridable list hook. Writes flush at once, so database
 * errors surface inside the call rather than at commit.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QProfile;
import pt.efacec.smartlighting.common.core.entity.QSpecialDay;
import pt.efacec.smartlighting.common.core.entity.QSpecialDayService;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

public abstract class SpecialDayDAOBase implements ISpecialDayDAO {
  /** Local logging instance. */
  private static final Log logger = Log.getLogger(SpecialDayDAOBase.class);
  
  /**
   * Container-injected persistence context used by every method here and by subclasses.
   */
  @PersistenceContext
  protected EntityManager em;

  /**
   * Bulk JPQL delete matching both id and version, so a stale version deletes nothing. It returns
   * the affected row count, e.g. 1 on a match and 0 when the id is missing or the version differs.
   * As a bulk statement it does not update instances already loaded in the persistence context.
   */
  @Override
  public int removeByIdAndVersion(String id, Integer version) {
    Query q = em.createQuery("delete from SpecialDay e where e.id = :id and e.version = :ver");
    q.setParameter("id", id);
    q.setParameter("ver", version);
    return q.executeUpdate();
  }

  /**
   * em.remove needs the entity to be managed in the current persistence context; the flush sends
   * the delete now.
   */
  @Override
  public void remove(SpecialDay entity) {
    em.remove(entity);
    em.flush();
  }

  @Override
  public SpecialDay save(SpecialDay entity) {
    String temp = null;
    temp = entity.getName();
    // Names longer than 100 characters keep only their first 100, e.g. a 130-character name loses
    // its last 30.
    if (temp != null && temp.length() > 100) {
      entity.setName(temp.substring(0, 100));
    }
    // A null version marks a new entity, which gets a random UUID id if it has none and is
    // persisted. Otherwise merge copies its state onto a managed instance, and that instance, not
    // the argument, is returned.
    if (entity.getVersion() == null) {
      if (entity.getId() == null) {
        entity.setId(java.util.UUID.randomUUID().toString());
      }
      em.persist(entity);
    }
    else {
      entity = em.merge(entity);
    }
    em.flush();
    return entity;
  }

  /**
   * Returns the stored state of an already saved entity as a detached copy, and null for a new one
   * (null version). The argument is detached first so em.find reads the stored row instead of
   * returning the same modified instance. That copy is detached so later flushes cannot change it,
   * and merge then puts the caller's state back into the persistence context.
   */
  @Override
  public SpecialDay findPersisted(SpecialDay entity) {
    if (entity.getVersion() != null) {
      em.detach(entity);
      SpecialDay persisted = em.find(SpecialDay.class, entity.getId());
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
  public SpecialDay findById(String entityId) {
    return em.find(SpecialDay.class, entityId);
  }

  @Override
  public List<SpecialDay> findAll() {
    return new JPAQuery(em).from(QSpecialDay.specialDay).list(QSpecialDay.specialDay);
  }

  @Override
  public void loadProfile(SpecialDay entity) {
    if (entity != null) {
      // Looks the profile up again on every call; a null profile id sets it to null.
      entity.setProfile(getProfile(entity.getProfileId()));
    }
  }

  @Override
  public Profile getProfile(String profileId) {
    // A null id skips the query; otherwise uniqueResult gives the matching profile or null when
    // none exists.
    if (profileId != null) {
      return new JPAQuery(em).from(QProfile.profile).where(QProfile.profile.id.eq(profileId)).uniqueResult(QProfile.profile);
    } else {
      return null;
    }
  }

  @Override
  public List<SpecialDay> findAllByProfile(String profileId) {
    // A null profile id becomes an IS NULL test, so it selects special days without a profile.
    return new JPAQuery(em).from(QSpecialDay.specialDay).where(profileId == null ? QSpecialDay.specialDay.profileId.isNull() : QSpecialDay.specialDay.profileId.eq(profileId)).list(QSpecialDay.specialDay);
  }

  @Override
  public void loadDtc(SpecialDay entity) {
    if (entity != null) {
      entity.setDtc(getDtc(entity.getDtcId()));
    }
  }

  @Override
  public Dtc getDtc(String dtcId) {
    if (dtcId != null) {
      // Only DTCs whose deleted field equals "0" match, so any other value comes back as null,
      // just like a missing DTC.
      return new JPAQuery(em).from(QDtc.dtc).where(QDtc.dtc.id.eq(dtcId).and(QDtc.dtc.deleted.eq("0"))).uniqueResult(QDtc.dtc);
    } else {
      return null;
    }
  }

  @Override
  public List<SpecialDay> findAllByDtc(String dtcId) {
    // As in findAllByProfile, a null DTC id finds special days without a DTC.
    return new JPAQuery(em).from(QSpecialDay.specialDay).where(dtcId == null ? QSpecialDay.specialDay.dtcId.isNull() : QSpecialDay.specialDay.dtcId.eq(dtcId)).list(QSpecialDay.specialDay);
  }

  @Override
  public void loadSpecialDayServices(SpecialDay entity) {
    // Queries only while the set is still null, so a set already on the entity is kept.
    if (entity != null && entity.getSpecialDayServices() == null) {
      entity.setSpecialDayServices(getSpecialDayServices(entity.getId()));
    }
  }

  @Override
  public Set<SpecialDayService> getSpecialDayServices(String specialDayId) {
    if (specialDayId != null) {
      // The result is copied into a new HashSet; a null id gives an empty set rather than null.
      return new java.util.HashSet<>(new JPAQuery(em).from(QSpecialDayService.specialDayService).where(QSpecialDayService.specialDayService.specialDayId.eq(specialDayId)).list(QSpecialDayService.specialDayService));
    } else {
      return new java.util.HashSet<>();
    }
  }

  @Override
  public Page<SpecialDay> search(SpecialDaySearchDTO criteria, List<String> profileIds, List<String> dtcIds) {
    // With countRecords true, only the page count is set and results stay unset; otherwise one
    // page of rows is fetched.
    try {
      final SearchParam searchParam = buildSearchSearchParam(criteria, profileIds, dtcIds);
      final Page<SpecialDay> page = new Page();
      if (criteria.getCountRecords()) {
        final JPAQuery queryCount = createQueryForSearch(criteria, profileIds, dtcIds);
        if (searchParam.getPredicate() != null) {
          queryCount.where(searchParam.getPredicate());
        }
        page.setCount(queryCount.count());
      }
      else {
        final JPAQuery query = createQueryForSearch(criteria, profileIds, dtcIds);
        if (searchParam.getPredicate() != null) {
          query.where(searchParam.getPredicate());
        }
        // Offset counts rows to skip and is applied only above 1, so firstRecord null, 0 or 1 all
        // start at the first row, while 20 skips 20 rows.
        if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
          query.offset(criteria.getFirstRecord());
        }
        if (criteria.getMaxResult() != null) {
          // Fetching maxResult + 1 rows shows whether another page exists. With maxResult 10 and
          // 11 rows back, last is false and the eleventh row is dropped below, leaving 10. With 7
          // rows back, last is true and all 7 stay.
          query.limit(criteria.getMaxResult() + 1);
        }
        if (searchParam.getOrderSpecifier() != null) {
          query.orderBy(searchParam.getOrderSpecifier());
        }

        final List<SpecialDay> list = queryForSearch(query);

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
    }catch(BusinessException e) {
      throw e;
    } catch (Exception e) {
      logger.warn("An error ocurred when executing search.", e);
      throw new RuntimeException("An error ocurred when executing search.", e);
    }
  }

  /**
   * Both search modes start from this hook, so count and page queries cover the same rows; the
   * default reads the special day root alone.
   */
  protected JPAQuery createQueryForSearch(final SpecialDaySearchDTO criteria, List<String> profileIds, List<String> dtcIds) {
    return new JPAQuery(em).from(QSpecialDay.specialDay);
  }

  protected List<SpecialDay> queryForSearch(final JPAQuery query) {
    return query.list(QSpecialDay.specialDay);
  }

  /**
   * Subclasses supply predicate and ordering; when either is null, that part is not applied.
   */
  protected abstract SearchParam buildSearchSearchParam(final SpecialDaySearchDTO criteria, List<String> profileIds, List<String> dtcIds);

  @Override
  public Page<SpecialDay> searchForProfile(ProfileChildSearchDTO criteria) {
    // A null criteria is rejected with a coded business exception whose arguments name this method
    // and the parameter.
    if (criteria == null) {
      throw new BusinessCodedException("business.method.null.parameter", new Object[] { "SpecialDayDAO.searchForProfile", "criteria" });
    }
    try {
      // Same count-or-page flow as search, through the profile-specific build, create and list
      // hooks.
      final SearchParam searchParam = buildSearchForProfileSearchParam(criteria);
      final Page<SpecialDay> page = new Page();
      if (criteria.getCountRecords()) {
        final JPAQuery queryCount = createQueryForSearchForProfile(criteria);
        if (searchParam.getPredicate() != null) {
          queryCount.where(searchParam.getPredicate());
        }
        page.setCount(queryCount.count());
      }
      else {
        final JPAQuery query = createQueryForSearchForProfile(criteria);
        if (searchParam.getPredicate() != null) {
          query.where(searchParam.getPredicate());
        }
        if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
          query.offset(criteria.getFirstRecord());
        }
        if (criteria.getMaxResult() != null) {
          query.limit(criteria.getMaxResult() + 1);
        }
        if (searchParam.getOrderSpecifier() != null) {
          query.orderBy(searchParam.getOrderSpecifier());
        }

        final List<SpecialDay> list = queryForSearchForProfile(query);

        if (criteria.getMaxResult() != null) {
          page.setLast(list.size() <= criteria.getMaxResult());
        }
        else {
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
      logger.warn("An error ocurred when executing searchForProfile.", e);
      throw new RuntimeException("An error ocurred when executing searchForProfile.", e);
    }
  }

  protected JPAQuery createQueryForSearchForProfile(final ProfileChildSearchDTO criteria) {
    return new JPAQuery(em).from(QSpecialDay.specialDay);
  }

  protected List<SpecialDay> queryForSearchForProfile(final JPAQuery query) {
    return query.list(QSpecialDay.specialDay);
  }

  protected abstract SearchParam buildSearchForProfileSearchParam(final ProfileChildSearchDTO criteria);

  @Override
  public Page<SpecialDay> searchForDtc(DtcChildSearchDTO criteria) {
    try {
      // Same count-or-page flow as search, through the DTC-specific hooks.
      final SearchParam searchParam = buildSearchForDtcSearchParam(criteria);
      final Page<SpecialDay> page = new Page();
      if (criteria.getCountRecords()) {
        final JPAQuery queryCount = createQueryForSearchForDtc(criteria);
        if (searchParam.getPredicate() != null) {
          queryCount.where(searchParam.getPredicate());
        }
        page.setCount(queryCount.count());
      }
      else {
        final JPAQuery query = createQueryForSearchForDtc(criteria);
        if (searchParam.getPredicate() != null) {
          query.where(searchParam.getPredicate());
        }
        if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
          query.offset(criteria.getFirstRecord());
        }
        if (criteria.getMaxResult() != null) {
          query.limit(criteria.getMaxResult() + 1);
        }
        if (searchParam.getOrderSpecifier() != null) {
          query.orderBy(searchParam.getOrderSpecifier());
        }

        final List<SpecialDay> list = queryForSearchForDtc(query);

        if (criteria.getMaxResult() != null) {
          page.setLast(list.size() <= criteria.getMaxResult());
        }
        else {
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
      logger.warn("An error ocurred when executing searchForDtc.", e);
      throw new RuntimeException("An error ocurred when executing searchForDtc.", e);
    }
  }

  protected JPAQuery createQueryForSearchForDtc(final DtcChildSearchDTO criteria) {
    return new JPAQuery(em).from(QSpecialDay.specialDay);
  }

  protected List<SpecialDay> queryForSearchForDtc(final JPAQuery query) {
    return query.list(QSpecialDay.specialDay);
  }

  /**
   * Subclasses map DTC child criteria to a predicate and ordering.
   */
  protected abstract SearchParam buildSearchForDtcSearchParam(final DtcChildSearchDTO criteria);
}
