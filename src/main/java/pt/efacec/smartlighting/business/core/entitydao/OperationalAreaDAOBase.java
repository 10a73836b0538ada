/*
 * Implements OperationalArea persistence on a container-injected EntityManager, doing writes
 * directly and fetching lists plus related users, DTCs, timetables, profiles and timers through
 * QueryDSL by the area id column. Subclasses share the same em field, which OperationalAreaDAO
 * uses to run its own bulk update after save. Each load method fills a related set only while it
 * is still null and delegates to the matching get method.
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

import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QOperationalArea;
import pt.efacec.smartlighting.common.core.entity.QProfile;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.QTimetable;
import pt.efacec.smartlighting.common.core.entity.QUser;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.misc.Log;

public abstract class OperationalAreaDAOBase implements IOperationalAreaDAO {

    private static final Log logger = Log.getLogger(OperationalAreaDAOBase.class);

    @PersistenceContext
    protected EntityManager em;

    @Override
    public int removeByIdAndVersion(String entityId, Integer entityVersion) {
        // Deletes by id and version in one JPQL statement; the returned count is 0 if either no
        // longer matches, which lets callers detect a stale version.
        Query q = em.createQuery("delete from OperationalArea e where e.id = :id and e.version = :ver");
        q.setParameter("id", entityId);
        q.setParameter("ver", entityVersion);

        return q.executeUpdate();
    }

    @Override
    public void remove(OperationalArea entity) {
        em.remove(entity);
        em.flush();
    }

    @Override
    public OperationalArea save(OperationalArea entity) {
        String temp;

        // truncate name to the column length
        temp = entity.getName();
        // Names over 100 characters are cut to 100 to fit the column; null names pass through
        // unchanged.
        if (temp != null && temp.length() > 100) {
            entity.setName(temp.substring(0, 100));
        }

        // A null version means insert, with a missing id filled by a random UUID before persist; a
        // set version means update through merge, whose returned managed copy is what this method
        // returns.
        if (entity.getVersion() == null) {
            if (entity.getId() == null) {
                entity.setId(UUID.randomUUID().toString());
            }
            em.persist(entity);
        } else {
            entity = em.merge(entity);
        }
        // Flushing forces the SQL to run now, so constraint errors surface here and
        // OperationalAreaDAO's follow-up update runs after the saved row is written.
        em.flush();

        return entity;
    }

    @Override
    public OperationalArea findPersisted(OperationalArea entity) {
        if (entity.getVersion() != null) {
            // The entity is detached so find reads the database row instead of returning this
            // instance; the loaded copy is detached too, then the caller's state is merged back
            // into the context.
            em.detach(entity);
            OperationalArea persisted = em.find(OperationalArea.class, entity.getId());
            em.detach(persisted);
            em.merge(entity);

            return persisted;
        } else {
            return null;
        }
    }

    @Override
    public OperationalArea findById(String entityId) {
        return em.find(OperationalArea.class, entityId);
    }

    @Override
    public List<OperationalArea> findAll() {
        JPAQuery q = new JPAQuery(em).from(QOperationalArea.operationalArea);
        return q.list(QOperationalArea.operationalArea);
    }

    @Override
    public void loadUsers(OperationalArea entity) {
        // Skips the query when users are already set, so repeated calls cost one lookup.
        if (entity != null && entity.getUsers() == null) {
            entity.setUsers(getUsers(entity.getId()));
        }
    }

    @Override
    public Set<User> getUsers(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QUser.user);
            // Users and DTCs are both limited to rows whose deleted column is "0"; timetables,
            // profiles and timers below are not filtered that way.
            q.where(QUser.user.operationalAreaId.eq(id)
                    .and(QUser.user.deleted.eq("0")));

            return new HashSet(q.list(QUser.user));
        } else {
            // A null id yields an empty set, never null, so callers can iterate without a check.
            return new HashSet();
        }
    }

    @Override
    public void loadDtcs(OperationalArea entity) {
        if (entity != null && entity.getDtcs() == null) {
            entity.setDtcs(getDtcs(entity.getId()));
        }
    }

    @Override
    public Set<Dtc> getDtcs(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QDtc.dtc);
            q.where(QDtc.dtc.operationalAreaId.eq(id)
                    .and(QDtc.dtc.deleted.eq("0")));

            return new HashSet(q.list(QDtc.dtc));
        } else {
            return new HashSet();
        }
    }

    @Override
    public void loadTimetables(OperationalArea entity) {
        if (entity != null && entity.getTimetables() == null) {
            entity.setTimetables(getTimetables(entity.getId()));
        }
    }

    @Override
    public Set<Timetable> getTimetables(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QTimetable.timetable);
            q.where(QTimetable.timetable.operationalAreaId.eq(id));

            return new HashSet(q.list(QTimetable.timetable));
        } else {
            return new HashSet();
        }
    }

    @Override
    public void loadProfiles(OperationalArea entity) {
        if (entity != null && entity.getProfiles() == null) {
            entity.setProfiles(getProfiles(entity.getId()));
        }
    }

    @Override
    public Set<Profile> getProfiles(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QProfile.profile);
            q.where(QProfile.profile.operationalAreaId.eq(id));

            return new HashSet(q.list(QProfile.profile));
        } else {
            return new HashSet();
        }
    }

    @Override
    public void loadTimers(OperationalArea entity) {
        if (entity != null && entity.getTimers() == null) {
            entity.setTimers(getTimers(entity.getId()));
        }
    }

    @Override
    public Set<ServiceStopwatch> getTimers(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch);
            q.where(QServiceStopwatch.serviceStopwatch.operationalAreaId.eq(id));

            return new HashSet(q.list(QServiceStopwatch.serviceStopwatch));
        } else {
            return new HashSet();
        }
    }

}
