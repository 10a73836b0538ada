/*
 * Provides the JPA and Querydsl persistence for timetables that the concrete timetable DAO
 * extends, all through one injected EntityManager. Saving assigns ids and chooses persist or merge
 * by whether the version is null, then flushes at once; removal works either on a managed entity
 * or by a bulk delete matched on id and version. The load methods fill a timetable's DTCs,
 * periods, services, profiles and operational area from separate queries keyed by id, skipping
 * collections already set. search and exists wrap the abstract buildSearchSearchParam and
 * handleExists hooks, passing BusinessException through and wrapping other failures in
 * RuntimeException.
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

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QOperationalArea;
import pt.efacec.smartlighting.common.core.entity.QPeriod;
import pt.efacec.smartlighting.common.core.entity.QProfile;
import pt.efacec.smartlighting.common.core.entity.QService;
import pt.efacec.smartlighting.common.core.entity.QTimetable;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * @see pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO
 */
public abstract class TimetableDAOBase
        implements ITimetableDAO
{
    /**
     * Used only to log failures of search and exists before they are rethrown.
     */
    private static final Log logger = Log.getLogger(TimetableDAOBase.class);

    /**
     * Injected by the container and shared with subclasses, which build their own queries on it.
     */
    @PersistenceContext
    protected EntityManager em;

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#removeByIdAndVersion
     * (java.lang.String, java.lang.Integer)
     */
    @Override
    public int removeByIdAndVersion(String id, Integer version)
    {
        // Bulk JPQL delete: it bypasses the persistence context, so an already loaded managed
        // Timetable is not marked removed, and the returned count is 0 when the id is unknown or
        // the stored version differs from the given one.
        Query q = em.createQuery("delete from Timetable e where e.id = :id and e.version = :ver");
        q.setParameter("id", id);
        q.setParameter("ver", version);
        return q.executeUpdate();
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#remove(pt.efacec
     * .smartlighting.common.core.entity.Timetable)
     */
    @Override
    public void remove(Timetable entity)
    {
        // em.remove accepts only a managed entity, so a detached one must be reloaded or merged
        // first; the flush sends the delete immediately so database errors surface in this call.
        em.remove(entity);
        em.flush();
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#save(pt.efacec
     * .smartlighting.common.core.entity.Timetable)
     */
    @Override
    public Timetable save(Timetable entity)
    {
        // truncate name to 100 characters
        String temp = null;
        // Example: a 120-character name is cut to its first 100 characters; null or shorter names
        // are left as they are.
        temp = entity.getName();
        if(temp != null && temp.length() > 100)
            entity.setName(temp.substring(0, 100));

        // A null version marks a new timetable: a missing id gets a random UUID string and the
        // argument itself becomes managed. Otherwise merge copies the state onto a managed
        // instance, and that instance, not the argument, is returned, so callers must use the
        // return value.
        if(entity.getVersion() == null)
        {
            if(entity.getId() == null)
                entity.setId(UUID.randomUUID().toString());
            em.persist(entity);
        }
        else
            entity = em.merge(entity);

        // Flushing writes the insert or update now, so constraint or version conflicts fail here
        // and later queries in the same transaction, such as the synchronization in TimetableDAO,
        // read the new state.
        em.flush();

        return entity;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#findPersisted
     * (pt.efacec.smartlighting.common.core.entity.Timetable)
     */
    @Override
    public Timetable findPersisted(Timetable entity)
    {
        // Gives the stored state of an existing timetable beside the caller's changed copy: the
        // caller's object is detached so find loads the entity again instead of returning that
        // same instance, the loaded copy is detached so it stays unchanged, and merge copies the
        // caller's state back into the persistence context. merge's managed result is not kept, so
        // the argument itself stays detached. A null version gives null.
        if(entity.getVersion() != null)
        {
            em.detach(entity);
            Timetable persisted = em.find(Timetable.class, entity.getId());
            em.detach(persisted);
            em.merge(entity);
            return persisted;
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#findById(java
     * .lang.String)
     */
    @Override
    public Timetable findById(String entityId)
    {
        return em.find(Timetable.class, entityId);
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#findAll()
     */
    @Override
    public List<Timetable> findAll()
    {
        // Loads every timetable with no filter.
        return new JPAQuery(em).from(QTimetable.timetable).list(QTimetable.timetable);
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#loadOperationalArea
     * (pt.efacec.smartlighting.common.core.entity.Timetable)
     */
    @Override
    public void loadOperationalArea(Timetable entity)
    {
        // A null entity is ignored; a null operational area id sets the area to null.
        if(entity != null)
        {
            entity.setOperationalArea(getOperationalArea(entity.getOperationalAreaId()));
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#getOperationalArea
     * (java.lang.String)
     */
    @Override
    public OperationalArea getOperationalArea(String operationalAreaId)
    {
        if(operationalAreaId != null)
        {
            // uniqueResult gives null when no area has this id.
            return new JPAQuery(em).from(QOperationalArea.operationalArea).where(QOperationalArea.operationalArea.id.eq(operationalAreaId)).uniqueResult(QOperationalArea.operationalArea);
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#findAllByOperationalArea
     * (java.lang.String)
     */
    @Override
    public List<Timetable> findAllByOperationalArea(String operationalAreaId)
    {
        // A null id selects timetables with no operational area rather than all timetables.
        return new JPAQuery(em).from(QTimetable.timetable)
                .where(operationalAreaId == null ?
                        QTimetable.timetable.operationalAreaId.isNull()
                        : QTimetable.timetable.operationalAreaId.eq(operationalAreaId))
                .list(QTimetable.timetable);
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#loadDtcs(pt.efacec
     * .smartlighting.common.core.entity.Timetable)
     */
    @Override
    public void loadDtcs(Timetable entity)
    {
        // Fills the DTCs only while they are still null, so a set already loaded or assigned is
        // kept and no query runs; the other load methods follow the same rule.
        if(entity != null && entity.getDtcs() == null)
            entity.setDtcs(getDtcs(entity.getId()));
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#getDtcs(java.lang
     * .String)
     */
    @Override
    public Set<Dtc> getDtcs(String timetableId)
    {
        if(timetableId != null)
        {
            // Only DTCs whose deleted flag is "0" are returned, copied into a new HashSet; a null
            // timetable id gives an empty set without querying.
            return new HashSet<Dtc>((new JPAQuery(em)).from(QDtc.dtc)
                    .where(QDtc.dtc.timetableId.eq(timetableId).and(QDtc.dtc.deleted.eq("0")))
                    .list(QDtc.dtc));
        }

        return new HashSet<Dtc>();
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#loadPeriods(pt.efacec
     * .smartlighting.common.core.entity.Timetable)
     */
    @Override
    public void loadPeriods(Timetable entity)
    {
        if(entity != null && entity.getPeriods() == null)
            entity.setPeriods(getPeriods(entity.getId()));
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#getPeriods(java.lang
     * .String)
     */
    @Override
    public Set<Period> getPeriods(String timetableId)
    {
        if(timetableId != null)
        {
            // Unlike getDtcs, periods, services and profiles are not filtered on any deleted flag.
            return new HashSet<Period>((new JPAQuery(em)).from(QPeriod.period)
                    .where(QPeriod.period.timetableId.eq(timetableId))
                    .list(QPeriod.period));
        }

        return new HashSet<Period>();
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#loadServices(pt.efacec
     * .smartlighting.common.core.entity.Timetable)
     */
    @Override
    public void loadServices(Timetable entity)
    {
        if(entity != null && entity.getServices() == null)
            entity.setServices(getServices(entity.getId()));
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#getServices(java.lang
     * .String)
     */
    @Override
    public Set<Service> getServices(String timetableId)
    {
        if(timetableId != null)
        {
            return new HashSet<Service>((new JPAQuery(em)).from(QService.service)
                    .where(QService.service.timetableId.eq(timetableId))
                    .list(QService.service));
        }

        return new HashSet<Service>();
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#loadProfiles(pt.efacec
     * .smartlighting.common.core.entity.Timetable)
     */
    @Override
    public void loadProfiles(Timetable entity)
    {
        if(entity != null && entity.getProfiles() == null)
            entity.setProfiles(getProfiles(entity.getId()));
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#getProfiles(java.lang
     * .String)
     */
    @Override
    public Set<Profile> getProfiles(String timetableId)
    {
        if(timetableId != null)
        {
            return new HashSet<Profile>((new JPAQuery(em)).from(QProfile.profile)
                    .where(QProfile.profile.timetableId.eq(timetableId))
                    .list(QProfile.profile));
        }

        return new HashSet<Profile>();
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#search(pt.efacec
     * .smartlighting.common.core.dto.TimetableSearchDTO, java.lang.String, java.lang.String)
     */
    @Override
    public Page<Timetable> search(final TimetableSearchDTO criteria,
                                  String clientId,
                                  String operationalAreaId)
    {
        try
        {
            // Build search param
            final SearchParam searchParam = buildSearchSearchParam(criteria, clientId, operationalAreaId);

            Page<Timetable> page = new Page<Timetable>();

            if(criteria.getCountRecords())
            {
                // Query for count search result
                JPAQuery queryCount = createQueryForSearch(criteria, clientId, operationalAreaId);
                if(searchParam.getPredicate() != null)
                    queryCount.where(searchParam.getPredicate());

                page.setCount(queryCount.count());
            }
            else
            {
                // Query for get search result
                JPAQuery query = createQueryForSearch(criteria, clientId, operationalAreaId);
                if(searchParam.getPredicate() != null)
                    query.where(searchParam.getPredicate());
                // firstRecord is used directly as the number of rows skipped, and null or values
                // of 1 or less skip none; e.g. firstRecord 20 skips 20 rows.
                if(criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1)
                    query.offset(criteria.getFirstRecord());
                // One extra row is fetched so the code can tell whether another page exists
                // without a separate count.
                if(criteria.getMaxResult() != null)
                    query.limit(criteria.getMaxResult() + 1);
                if(searchParam.getOrderSpecifier() != null)
                    query.orderBy(searchParam.getOrderSpecifier());

                List<Timetable> list = queryForSearch(query);

                // Check is last query page
                if(criteria.getMaxResult() != null)
                    page.setLast(list.size() <= criteria.getMaxResult());
                else
                    page.setLast(true);
                if(!page.isLast())
                    list.remove(list.size() - 1);

                page.setResults(list);
            }

            return page;

        }
        catch(BusinessException e)
        {
            // BusinessException is rethrown unchanged so callers still see the business error; any
            // other exception is logged as a warning and wrapped.
            throw e;
        }
        catch(Exception e)
        {
            logger.warn("An error ocurred when executing search.", e);
            throw new RuntimeException("An error ocurred when executing search.", e);
        }
    }

    /**
     * Factory method class extension for create a base query for search
     * operation. Default implementation create a new query from base entity.
     * This method can be extended for add specific inner joins to all queries,
     * load eager attributes, or others required operations like optimistic lock
     * control.
     */
    protected JPAQuery createQueryForSearch(TimetableSearchDTO criteria,
                                            String clientId,
                                            String operationalAreaId)
    {
        return new JPAQuery(em).from(QTimetable.timetable);
    }

    /**
     * Runs the search query and returns the matching timetables.
     */
    protected List<Timetable> queryForSearch(JPAQuery query)
    {
        // Hook for subclasses to change how the prepared query runs; it receives the query with
        // predicate, paging and order already applied.
        return query.list(QTimetable.timetable);
    }

    /**
     * Implementation of business logic to build specific search criteria params
     */
    protected abstract SearchParam buildSearchSearchParam(
            final TimetableSearchDTO criteria,
            final String clientId,
            final String operationalAreaId);

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO#exists(java.lang
     * .String, java.lang.String)
     */
    @Override
    public Boolean exists(String operationalAreaId, String name)
    {
        try
        {
            // Delegates to the subclass check and returns its result unchanged.
            return handleExists(operationalAreaId, name);
        }
        catch(BusinessException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            logger.warn("An error ocurred when executing exists.", e);
            throw new RuntimeException("An error ocurred when executing exists.", e);
        }
    }

    /**
     * Implementation of business logic for validate exists element by some
     * criteria
     */
    protected abstract Boolean handleExists(String operationalAreaId, String name);

}
