/*
 * Implements Municipality persistence over a container-injected JPA EntityManager, using direct
 * EntityManager calls for writes and id lookups and QueryDSL queries for lists and related data.
 * save chooses between insert and update by whether the version is set, and flushes so the SQL
 * runs before it returns. The related district, DTCs and timers are fetched by foreign key columns
 * and attached through load methods that call the matching get methods.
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

import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.QDistrict;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QMunicipality;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.toolkit.misc.Log;

public abstract class MunicipalityDAOBase implements IMunicipalityDAO {

    private static final Log logger = Log.getLogger(MunicipalityDAOBase.class);

    @PersistenceContext
    protected EntityManager em;

    @Override
    public int removeByIdAndVersion(String entityId, Integer entityVersion) {
        // Bulk JPQL delete matched on both id and version, so it returns 0 when the row is gone or
        // its version has moved on, and 1 on a match; being a bulk statement, it does not touch
        // managed instances.
        Query q = em.createQuery("delete from Municipality e where e.id = :id and e.version = :ver");
        q.setParameter("id", entityId);
        q.setParameter("ver", entityVersion);

        return q.executeUpdate();
    }

    @Override
    public void remove(Municipality entity) {
        em.remove(entity);
        em.flush();
    }

    @Override
    public Municipality save(Municipality entity) {
        String temp;

        // truncate name to the column length
        temp = entity.getName();
        // Example: a 130-character name is cut to its first 100 characters before the write.
        if (temp != null && temp.length() > 100) {
            entity.setName(temp.substring(0, 100));
        }

        // A null version marks an entity never stored: it gets a random UUID id unless the caller
        // preset one, and is persisted; otherwise merge returns a managed copy, which replaces the
        // reference so the caller gets the attached instance.
        if (entity.getVersion() == null) {
            if (entity.getId() == null) {
                entity.setId(UUID.randomUUID().toString());
            }
            em.persist(entity);
        } else {
            entity = em.merge(entity);
        }
        // Flushing here makes insert or update errors surface from this call rather than at
        // commit.
        em.flush();

        return entity;
    }

    @Override
    public Municipality findPersisted(Municipality entity) {
        if (entity.getVersion() != null) {
            // Detaching first keeps find from returning this same instance with the caller's
            // unsaved changes, so persisted holds database state; the caller's entity is merged
            // back afterwards, and a never-saved entity yields null.
            em.detach(entity);
            Municipality persisted = em.find(Municipality.class, entity.getId());
            em.detach(persisted);
            em.merge(entity);

            return persisted;
        } else {
            return null;
        }
    }

    @Override
    public Municipality findById(String entityId) {
        return em.find(Municipality.class, entityId);
    }

    @Override
    public List<Municipality> findAll() {
        JPAQuery q = new JPAQuery(em).from(QMunicipality.municipality);
        return q.list(QMunicipality.municipality);
    }

    @Override
    public void loadDistrict(Municipality entity) {
        if (entity != null) {
            entity.setDistrict(getDistrict(entity.getDistrictId()));
        }
    }

    @Override
    public District getDistrict(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QDistrict.district);
            q.where(QDistrict.district.id.eq(id));
            return q.uniqueResult(QDistrict.district);
        } else {
            return null;
        }
    }

    @Override
    public List<Municipality> findAllByDistrict(String districtId) {
        JPAQuery q = new JPAQuery(em).from(QMunicipality.municipality);
        // A null districtId becomes an IS NULL test, because equality with null would match no
        // rows.
        q.where(
                ((districtId == null) ? QMunicipality.municipality.districtId.isNull() : QMunicipality.municipality.districtId.eq(districtId))
        );
        return q.list(QMunicipality.municipality);
    }

    @Override
    public void loadDtcs(Municipality entity) {
        // Fills the DTC set only while it is still null, so a second call does not query again;
        // loadDistrict, by contrast, always re-queries.
        if (entity != null && entity.getDtcs() == null) {
            entity.setDtcs(getDtcs(entity.getId()));
        }
    }

    @Override
    public Set<Dtc> getDtcs(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QDtc.dtc);
            // Only DTCs whose deleted column is "0" are returned; a null id gives an empty set
            // rather than null.
            q.where(QDtc.dtc.municipalityId.eq(id)
                    .and(QDtc.dtc.deleted.eq("0")));

            return new HashSet(q.list(QDtc.dtc));
        } else {
            return new HashSet();
        }
    }

    @Override
    public void loadTimers(Municipality entity) {
        if (entity != null && entity.getTimers() == null) {
            entity.setTimers(getTimers(entity.getId()));
        }
    }

    @Override
    public Set<ServiceStopwatch> getTimers(String id) {
        if (id != null) {
            JPAQuery q = new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch);
            // Unlike getDtcs, timers are not filtered by a deleted column.
            q.where(QServiceStopwatch.serviceStopwatch.municipalityId.eq(id));

            return new HashSet(q.list(QServiceStopwatch.serviceStopwatch));
        } else {
            return new HashSet();
        }
    }

}
