/*
 * Stores, removes and queries Service entities through the injected EntityManager, using Querydsl
 * JPAQuery over the generated QService, QProfile and QTimetable paths. save and remove flush at
 * once, so database and version errors are raised inside those calls rather than at commit. search
 * takes its filter and ordering from the abstract buildSearchSearchParam and runs them through two
 * protected hooks, createQueryForSearch and queryForSearch, which subclasses can override to
 * change the base query or the result projection. loadProfile and loadTimetable resolve the stored
 * ids into related objects and set them on a Service.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QProfile;
import pt.efacec.smartlighting.common.core.entity.QService;
import pt.efacec.smartlighting.common.core.entity.QTimetable;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * JPA base implementation of IServiceDAO.
 */
public abstract class ServiceDAOBase implements IServiceDAO {

    private static final Log logger = Log.getLogger(ServiceDAOBase.class);

    /**
     * Injected by the container and shared by every method here; it is protected, so subclasses
     * query through the same persistence context.
     */
    @PersistenceContext
    protected EntityManager em;

    /**
     * Removes an entity by ID and Version.
     */
    @Override
    public int removeByIdAndVersion(String id, Integer version) {
        // A bulk JPQL delete that matches on both id and version, so a row whose version has
        // changed is left alone and the method returns 0 instead of 1; bulk deletes skip the
        // persistence context, so an already loaded instance with this id stays in memory.
        Query q = em.createQuery("delete from Service e where e.id = :id and e.version = :ver");
        q.setParameter("id", id);
        q.setParameter("ver", version);
        return q.executeUpdate();
    }

    /**
     * Removes a persistent instance from the datastore.
     */
    @Override
    public void remove(Service entity) {
        em.remove(entity);
        em.flush();
    }

    /**
     * Saves a persistent instance to the datastore.
     */
    @Override
    public Service save(Service entity) {
        String temp = null;
        temp = entity.getName();
        // Names over 255 characters are cut to their first 255, e.g. a 300-character name keeps
        // characters 0 to 254.
        if (temp != null && temp.length() > 255) entity.setName(temp.substring(0,255));
        // -- If the instance is newly created use persist otherwise use merge
        if (entity.getVersion() == null) {
            // A null version means the entity has never been stored; an id already set by the
            // caller is kept, otherwise a random UUID string becomes the id before persist.
            if (entity.getId() == null) {
                entity.setId(UUID.randomUUID().toString());
            }
            em.persist(entity);
        } else {
            // merge returns a managed copy while the argument stays detached, so callers must use
            // the returned instance.
            entity = em.merge(entity);
        }
        em.flush();
        return entity;
    }

    /**
     * Finds persistent values of an entity (useful when we detach an object and
     * need to check what values are in the database due to another user
     * update).
     */
    @Override
    public Service findPersisted(Service entity) {
        // -- Only instances that were already persisted have stored values
        if (entity.getVersion() != null) {
            // Detaching first makes find read the database instead of returning this same
            // in-memory object; the loaded copy is detached too so it stays untracked, and the
            // caller's instance is then merged back.
            em.detach(entity);
            Service persisted = em.find(Service.class, entity.getId());
            em.detach(persisted);
            em.merge(entity);
            return persisted;
        }
        // Entities that were never persisted have no stored values to compare, so null is
        // returned.
        return null;
    }

    /**
     * Finds a persistent instance by ID.
     */
    @Override
    public Service findById(String entityId) {
        return em.find(Service.class, entityId);

    }

    /**
     * Gets all Service instances from the datastore.
     */
    @Override
    public List<Service> findAll() {
        return new JPAQuery(em).from(QService.service).list(QService.service);
    }

    /**
     * Finds a Service by key: name AND profileId
     */
    @Override
    public Service findByNameAndProfile(String name, String profileId) {
        // Returns null when nothing matches; name together with profileId is treated as a key that
        // identifies at most one Service.
        return new JPAQuery(em).from(QService.service).where(
                QService.service.name.eq(name).and(QService.service.profileId.eq(profileId)))
                .uniqueResult(QService.service);
    }

    /**
     * Load the Profile.
     */
    @Override
    public void loadProfile(Service entity) {
        if (entity != null) {
            // A null profileId sets the profile to null, because getProfile returns null without
            // querying.
            entity.setProfile(getProfile(entity.getProfileId()));
        }
    }

    /**
     * Gets the Profile for a given Service.
     */
    @Override
    public Profile getProfile(String profileId) {
        if (profileId != null) {
            return new JPAQuery(em).from(QProfile.profile).where(QProfile.profile.id.eq(profileId))
                    .uniqueResult(QProfile.profile);
        }
        return null;
    }

    /**
     * Find all Services for a given Profile.
     */
    @Override
    public List<Service> findAllByProfile(String profileId) {
        // A null profileId selects Services that have no profile rather than matching nothing.
        return new JPAQuery(em).from(QService.service)
                .where(profileId == null ? QService.service.profileId.isNull()
                        : QService.service.profileId.eq(profileId))
                .list(QService.service);
    }

    /**
     * Load Timetable.
     */
    @Override
    public void loadTimetable(Service entity) {
        if (entity != null) {
            entity.setTimetable(getTimetable(entity.getTimetableId()));
        }
    }

    /**
     * Gets the Timetable for a given Service.
     */
    @Override
    public Timetable getTimetable(String timetableId) {
        if (timetableId != null) {
            return new JPAQuery(em).from(QTimetable.timetable).where(QTimetable.timetable.id.eq(timetableId))
                    .uniqueResult(QTimetable.timetable);
        }
        return null;
    }

    /**
     * Find all Services for a given Timetable.
     */
    @Override
    public List<Service> findAllByTimetable(String timetableId) {
        // As in findAllByProfile, a null timetableId selects Services with no timetable.
        return new JPAQuery(em).from(QService.service)
                .where(timetableId == null ? QService.service.timetableId.isNull()
                        : QService.service.timetableId.eq(timetableId))
                .list(QService.service);
    }


    /**
     * Search for Services.
     */
    @Override
    public Page<Service> search(ProfileChildSearchDTO criteria) {
        // -- Verify parameters
        if (criteria == null) {
            throw new BusinessCodedException("business.method.null.parameter",
                    new Object[]{"ServiceDAO.search", "criteria"});
        }

        try {
            // -- Build search params
            SearchParam searchParam = buildSearchSearchParam(criteria);

            // -- Apply filters and ordering
            Page<Service> page = new Page<Service>();
            // Count mode only runs a count with the same predicate and leaves the results unset.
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

                // The offset is set only when firstRecord is above 1, so 0 and 1 both start at the
                // first row, while 2 skips two rows.
                if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1) {
                    query.offset(criteria.getFirstRecord());
                }
                // -- To check if there are more elements
                if (criteria.getMaxResult() != null) {
                    // One extra row is fetched as a look-ahead: with maxResult 20 up to 21 rows
                    // come back, and 21 means another page exists, so the page is not last and the
                    // extra row is dropped before returning.
                    query.limit(criteria.getMaxResult() + 1);
                }
                if (searchParam.getOrderSpecifier() != null) {
                    query.orderBy(searchParam.getOrderSpecifier());
                }

                List<Service> list = queryForSearch(query);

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
            throw e;
        } catch (Exception e) {
            logger.warn("An error ocurred when executing search.", e);
            throw new RuntimeException("An error ocurred when executing search.", e);
        }
    }

    /**
     * Hook that subclasses may override for the base query; the default selects from all Services
     * with no filter.
     */
    protected JPAQuery createQueryForSearch(ProfileChildSearchDTO criteria) {
        return new JPAQuery(em).from(QService.service);
    }

    protected List<Service> queryForSearch(JPAQuery query) {
        return query.list(QService.service);
    }

    /**
     * Subclasses supply the predicate and ordering; either may be null, and search then skips that
     * step.
     */
    protected abstract SearchParam buildSearchSearchParam(ProfileChildSearchDTO criteria);
}
