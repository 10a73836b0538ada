/*
 * Stores and loads District rows through an injected JPA EntityManager. It saves with name
 * truncation and create-or-merge logic, deletes by id and version, and fills a district's DTCs,
 * municipalities and timers on demand. Each load method fills its set only while that set is null,
 * using a matching get method that queries by districtId. Save and remove flush immediately, so
 * persistence errors are raised inside those calls.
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

public abstract class DistrictDAOBase implements IDistrictDAO {


    private static final Log logger = Log.getLogger(DistrictDAOBase.class);

    /**
     * Container-injected persistence context used by every query in this class.
     */
    @PersistenceContext
    protected EntityManager em;

    @Override
    public int removeByIdAndVersion(String id, Integer version) {
        // Version-guarded bulk delete; it returns 0 when the id is missing or the version is out
        // of date.
        Query query = this.em.createQuery("delete from District e where e.id = :id and e.version = :ver");
        query.setParameter("id", id);
        query.setParameter("ver", version);
        return query.executeUpdate();
    }

    @Override
    public void remove(District entity) {
        this.em.remove(entity);
        em.flush();
    }

    @Override
    public District save(District entity) {
        // The name is truncated to 100 chars to prevent data integrity
        // violations in the database.
        String temp = null;
            // Example: a 150-character name keeps its first 100 characters; null names and shorter
            // names are left unchanged.
            temp = entity.getName();
            if (temp != null && temp.length() > 100) {
                entity.setName(temp.substring(0,100));
            }

        // New districts (null version) get a UUID id if they have none and are persisted; others
        // are merged, and the managed copy is returned.
        if (entity.getVersion() == null) {
            if (entity.getId() == null)
                entity.setId(UUID.randomUUID().toString());
            this.em.persist(entity);
        } else {
            entity = this.em.merge(entity);
        }
        em.flush();
        return entity;
    }

    @Override
    public District findPersisted(District entity) {
        // Returns a detached snapshot of the stored row and merges the caller's detached copy
        // back; gives null when the district was never saved.
        if (entity.getVersion() != null) {
            this.em.detach(entity);
            District persisted = this.em.find(District.class, entity.getId());
            this.em.detach(persisted);
            this.em.merge(entity);
            return persisted;
        } else
            return null;
    }

    @Override
    public District findById(String entityId) {
        return this.em.find(District.class, entityId);
    }

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IDistrictDAO#findAll()
     */
    @Override
    public List<District> findAll() {
        return new JPAQuery(em).from(QDistrict.district).list(QDistrict.district);
    }



    @Override
    public void loadDtcs(District entity) {
        // A set already present, even an empty one, is kept; set it to null to force a reload.
        if (entity != null && entity.getDtcs() == null) {
            entity.setDtcs( getDtcs(entity.getId()) );
        }
    }

    @Override
    public Set<Dtc> getDtcs(String districtId) {
        // Only DTCs whose deleted flag equals Constants.NOT_DELETED are returned, in a new
        // HashSet; a null id gives an empty set.
        return (districtId == null) 
            ? new HashSet<Dtc>() 
            : new HashSet<Dtc>( new JPAQuery(em).from(QDtc.dtc).where(QDtc.dtc.districtId.eq(districtId).and(QDtc.dtc.deleted.eq(Constants.NOT_DELETED))).list(QDtc.dtc) );
    }

    @Override
    public void loadMunicipalities(District entity) {
        if (entity != null && entity.getMunicipalities() == null) {
            entity.setMunicipalities( getMunicipalities(entity.getId()) );
        }
    }

    @Override
    public Set<Municipality> getMunicipalities(String districtId) {
        // Municipalities are matched on districtId alone, with no deleted-flag filter.
        return (districtId == null) 
            ? new HashSet<Municipality>() 
            : new HashSet<Municipality>( new JPAQuery(em).from(QMunicipality.municipality).where(QMunicipality.municipality.districtId.eq(districtId)).list(QMunicipality.municipality) );
    }

    @Override
    public void loadTimers(District entity) {
        if (entity != null && entity.getTimers() == null) {
            entity.setTimers( getTimers(entity.getId()) );
        }
    }

    @Override
    public Set<ServiceStopwatch> getTimers(String districtId) {
        // Timers are matched on districtId alone; a null id gives an empty set without a query.
        return (districtId == null) 
            ? new HashSet<ServiceStopwatch>() 
            : new HashSet<ServiceStopwatch>( new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch).where(QServiceStopwatch.serviceStopwatch.districtId.eq(districtId)).list(QServiceStopwatch.serviceStopwatch) );
    }


}
