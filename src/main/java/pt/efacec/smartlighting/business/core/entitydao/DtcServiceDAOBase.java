/*
 * Provides JPA persistence for DTC services through an injected EntityManager, mixing JPQL,
 * Querydsl and entity-manager calls. List reads hide soft-deleted rows unless their name includes
 * WithDeleted. The get methods fetch the related DTC, events, alarms and stopwatches by id, and
 * the load methods attach them to an entity only while its field is null. save trims long strings,
 * inserts or merges, then flushes, and findPersisted lets subclasses compare an entity with its
 * stored state before saving. remove delegates to the subclass hook handleRemove and wraps
 * unexpected failures, while the DTO conversions copy only a few fields.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.common.core.dto.ServiceDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.QAlarm;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.core.entity.QEvent;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;

public abstract class DtcServiceDAOBase implements IDtcServiceDAO {

    private static final Log logger = Log.getLogger(DtcServiceDAOBase.class);

    /**
     * Container-injected persistence context shared by every query here and by subclasses.
     */
    @PersistenceContext
    protected EntityManager em;

    @Override
    public int removeByIdAndVersion(String id, Integer version) {
        // Deletes only when both id and version match, so a stale version deletes nothing; the
        // return value is the number of rows removed.
        Query q = this.em.createQuery("delete from DtcService e where e.id = :id and e.version = :ver");
        q.setParameter("id", id);
        q.setParameter("ver", version);
        return q.executeUpdate();
    }

    @Override
    public void remove(DtcService entity) {
        // Flushes at once, so the delete reaches the database, and any constraint error surfaces,
        // within this call.
        this.em.remove(entity);
        this.em.flush();
    }

    @Override
    public DtcService save(DtcService entity) {

        String temp = null;
        temp = entity.getDeleted();
        // Strings longer than 255 characters keep only their first 255, e.g. a 300-character name
        // keeps characters 0 to 254.
        if (temp != null && temp.length() > 255) {
            entity.setDeleted(temp.substring(0, 255));
        }

        temp = entity.getName();
        if (temp != null && temp.length() > 255) {
            entity.setName(temp.substring(0, 255));
        }

        // A null version means a new entity, which gets a random UUID id if none was set and is
        // persisted; otherwise merge yields a managed copy, and that copy is returned, so callers
        // must use the result rather than the argument.
        if (entity.getVersion() == null) {
            if (entity.getId() == null) {
                entity.setId(UUID.randomUUID().toString());
            }
            this.em.persist(entity);
        } else {
            entity = this.em.merge(entity);
        }

        // Flushing makes the insert or update happen now, so errors appear before the method
        // returns.
        this.em.flush();
        return entity;
    }

    @Override
    public DtcService findPersisted(DtcService entity) {
        // Detaching first makes find load the stored row instead of returning the caller's
        // instance; the loaded copy is then detached so later changes leave it untouched, and the
        // caller's state is merged back; entities without a version get null.
        if (entity.getVersion() != null) {
            this.em.detach(entity);
            final DtcService persisted = this.em.find(DtcService.class, entity.getId());
            this.em.detach(persisted);
            this.em.merge(entity);
            return persisted;
        }
        return null;
    }

    @Override
    public DtcService findById(String entityId) {
        return this.em.find(DtcService.class, entityId);
    }

    @Override
    public List<DtcService> findAll() {

        final JPAQuery query = new JPAQuery(this.em);
        query.from(QDtcService.dtcService).where(QDtcService.dtcService.deleted.eq("0"));
        return query.list(QDtcService.dtcService);
    }

    @Override
    public List<DtcService> findAllWithDeleted() {

        final JPAQuery query = new JPAQuery(this.em);
        query.from(QDtcService.dtcService);
        return query.list(QDtcService.dtcService);
    }

    @Override
    public DtcService findByNameAndDtc(String name, String dtcId) {

        final JPAQuery query = new JPAQuery(this.em);
        query.from(QDtcService.dtcService).where(QDtcService.dtcService.name.eq(name).and(QDtcService.dtcService.dtcId.eq(dtcId)));
        // uniqueResult gives null when nothing matches and throws when more than one row matches.
        return query.uniqueResult(QDtcService.dtcService);
    }

    @Override
    public void loadDtc(DtcService entity) {
        if (entity != null) {
            entity.setDtc(getDtc(entity.getDtcId()));
        }
    }

    @Override
    public Dtc getDtc(String dtcId) {

        if (dtcId != null) {

            final JPAQuery query = new JPAQuery(this.em);
            // A deleted DTC comes back as null, as does a null id.
            query.from(QDtc.dtc).where(QDtc.dtc.id.eq(dtcId).and(QDtc.dtc.deleted.eq("0")));
            return query.uniqueResult(QDtc.dtc);
        }
        return null;
    }

    @Override
    public List<DtcService> findAllByDtc(String dtcId) {

        final JPAQuery query = new JPAQuery(this.em);
        // A null dtcId selects services that have no DTC instead of comparing against null.
        query.from(QDtcService.dtcService).where((dtcId == null ? QDtcService.dtcService.dtcId.isNull() : QDtcService.dtcService.dtcId.eq(dtcId))
                .and(QDtcService.dtcService.deleted.eq("0")));
        return query.list(QDtcService.dtcService);
    }

    @Override
    public List<DtcService> findAllWithDeletedByDtc(String dtcId) {

        final JPAQuery query = new JPAQuery(this.em);
        query.from(QDtcService.dtcService).where(dtcId == null ? QDtcService.dtcService.dtcId.isNull() : QDtcService.dtcService.dtcId.eq(dtcId));
        return query.list(QDtcService.dtcService);
    }

    @Override
    public void loadEvents(DtcService entity) {
        // Loads only while the collection is null, so a second call runs no query and an empty set
        // counts as loaded.
        if (entity != null && entity.getEvents() == null) {
            entity.setEvents(getEvents(entity.getId()));
        }
    }

    @Override
    public Set<Event> getEvents(String dtcServiceId) {

        // A null id returns a new empty set without querying.
        if (dtcServiceId != null) {

            final JPAQuery query = new JPAQuery(this.em);
            query.from(QEvent.event).where(QEvent.event.dtcServiceId.eq(dtcServiceId));
            return new HashSet<Event>(query.list(QEvent.event));
        }
        return new HashSet<Event>();
    }

    @Override
    public void loadAlarms(DtcService entity) {
        if (entity != null && entity.getAlarms() == null) {
            entity.setAlarms(getAlarms(entity.getId()));
        }
    }

    @Override
    public Set<Alarm> getAlarms(String dtcServiceId) {

        if (dtcServiceId != null) {

            final JPAQuery query = new JPAQuery(this.em);
            // Alarms link to the service through serviceId rather than dtcServiceId.
            query.from(QAlarm.alarm).where(QAlarm.alarm.serviceId.eq(dtcServiceId));
            return new HashSet<Alarm>(query.list(QAlarm.alarm));
        }
        return new HashSet<Alarm>();
    }

    @Override
    public void loadTimers(DtcService entity) {
        if (entity != null && entity.getTimers() == null) {
            entity.setTimers(getTimers(entity.getId()));
        }
    }

    @Override
    public Set<ServiceStopwatch> getTimers(String dtcServiceId) {

        if (dtcServiceId != null) {

            final JPAQuery query = new JPAQuery(this.em);
            query.from(QServiceStopwatch.serviceStopwatch).where(QServiceStopwatch.serviceStopwatch.serviceId.eq(dtcServiceId));
            return new HashSet<ServiceStopwatch>(query.list(QServiceStopwatch.serviceStopwatch));
        }
        return new HashSet<ServiceStopwatch>();
    }

    @Override
    public void remove(String serviceUid) {

        try {
            // A BusinessException passes through unchanged; any other exception is logged as a
            // warning and rethrown wrapped in a RuntimeException.
            handleRemove(serviceUid);
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            logger.warn("An error ocurred when executing remove.", e);
            throw new RuntimeException("An error ocurred when executing remove.", e);
        }
    }

    /**
     * Subclass hook that carries out the removal for remove.
     */
    protected abstract void handleRemove(String serviceUid);

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public ServiceDTO toServiceDTO(DtcService entity) {
        if (entity == null) {
            return null;
        }

        final ServiceDTO bean = new ServiceDTO();

        // Only the name is copied; the DTO's id and other fields stay unset.
        bean.setName(entity.getName());

        return bean;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public List<ServiceDTO> toServiceDTOCollection(List<DtcService> entities) {
        final List<ServiceDTO> list = new ArrayList<ServiceDTO>();
        for (final DtcService entity : entities) {
            // Null elements map to null entries, and the list keeps the input order and size.
            list.add(toServiceDTO(entity));
        }
        return list;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public DtcService fromServiceDTO(ServiceDTO bean) {
        if (bean == null) {
            return null;
        }

        final DtcService entity = new DtcService();

        // Only id and name are copied into a new, unmanaged entity.
        entity.setId(bean.getId());
        entity.setName(bean.getName());

        return entity;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public List<DtcService> fromServiceDTOCollection(List<ServiceDTO> beans) {
        final List<DtcService> list = new ArrayList<DtcService>();
        for (final ServiceDTO bean : beans) {
            list.add(fromServiceDTO(bean));
        }
        return list;
    }
}
