/*
 * Implements Period persistence on an injected EntityManager: insert-or-merge save with a flush,
 * versioned bulk delete, id and list lookups, and QueryDSL fetches of the owning timetable and the
 * period's controls. The ordered timetable query is a template method, where
 * findAllByTimetableOrderByStart wraps an abstract handle hook that a subclass implements.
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

import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.QControl;
import pt.efacec.smartlighting.common.core.entity.QPeriod;
import pt.efacec.smartlighting.common.core.entity.QTimetable;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;

public abstract class PeriodDAOBase implements IPeriodDAO {

    private static final Log logger = Log.getLogger(PeriodDAOBase.class);

    @PersistenceContext
    protected EntityManager em;

    @Override
    public int removeByIdAndVersion(String entityId, Integer entityVersion) {
        Query q = em.createQuery("delete from Period e where e.id = :id and e.version = :ver");
        q.setParameter("id", entityId);
        q.setParameter("ver", entityVersion);

        return q.executeUpdate();
    }

    @Override
    public void remove(Period entity) {
        em.remove(entity);
        em.flush();
    }

    @Override
    public Period save(Period entity) {
        // Unlike the Municipality and OperationalArea saves, there is no name truncation; a null
        // version still means insert with a UUID id when none was given, otherwise merge.
        if (entity.getVersion() == null) {
            if (entity.getId() == null) {
                entity.setId(UUID.randomUUID().toString());
            }
            em.persist(entity);
        } else {
            entity = em.merge(entity);
        }
        em.flush();

        return entity;
    }

    @Override
    public Period findPersisted(Period entity) {
        if (entity.getVersion() != null) {
            // Returns the database copy of a saved period, detached from the context, or null when
            // the version is null; the caller's entity is detached before find so the cached
            // instance is not returned.
            em.detach(entity);
            Period persisted = em.find(Period.class, entity.getId());
            em.detach(persisted);
            em.merge(entity);

            return persisted;
        } else {
            return null;
        }
    }

    @Override
    public Period findById(String entityId) {
        return em.find(Period.class, entityId);
    }

    @Override
    public List<Period> findAll() {
        JPAQuery q = new JPAQuery(em).from(QPeriod.period);
        return q.list(QPeriod.period);
    }

    @Override
    public void loadTimetable(Period entity) {
        // Always replaces the timetable reference, even when already set, and sets null when the
        // period has no timetable id.
        if (entity != null) {
            entity.setTimetable(getTimetable(entity.getTimetableId()));
        }
    }

    @Override
    public Timetable getTimetable(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QTimetable.timetable);
            q.where(QTimetable.timetable.id.eq(id));
            return q.uniqueResult(QTimetable.timetable);
        } else {
            return null;
        }
    }

    @Override
    public List<Period> findAllByTimetable(String timetableId) {
        JPAQuery q = new JPAQuery(em).from(QPeriod.period);
        // A null timetableId selects periods with no timetable rather than matching nothing.
        q.where(
                ((timetableId == null) ? QPeriod.period.timetableId.isNull() : QPeriod.period.timetableId.eq(timetableId))
        );
        return q.list(QPeriod.period);
    }

    @Override
    public void loadControls(Period entity) {
        if (entity != null && entity.getControls() == null) {
            entity.setControls(getControls(entity.getId()));
        }
    }

    @Override
    public Set<Control> getControls(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QControl.control);
            q.where(QControl.control.periodId.eq(id));

            // All controls linked by periodId are returned with no deleted filter; a null id gives
            // an empty set.
            return new HashSet(q.list(QControl.control));
        } else {
            return new HashSet();
        }
    }

    @Override
    public List<Period> findAllByTimetableOrderByStart(String timetableId) {
        try {
            return handleFindAllByTimetableOrderByStart(timetableId);
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            logger.warn("An error ocurred when executing findAllByTimetableOrderByStart.", e);
            throw new RuntimeException("An error ocurred when executing findAllByTimetableOrderByStart.", e);
        }
    }

    /**
     * Subclass hook holding the actual query; PeriodDAO orders by start ascending.
     */
    protected abstract List<Period> handleFindAllByTimetableOrderByStart(String timetableId);

}
