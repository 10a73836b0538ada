/*
 * Declares persistence operations for Municipality: saving, removal, lookup and listing. It has a
 * getter, a void load method and a list finder for its District, and getter and load pairs for its
 * Dtc and ServiceStopwatch sets.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

/**
 * Entity DAO Repository interface for Municipality.
 */
public interface IMunicipalityDAO {
    void remove(Municipality municipality);

    int removeByIdAndVersion(String id, Integer version);

    Municipality save(Municipality municipality);

    Municipality findPersisted(Municipality municipality);

    Municipality findById(String id);

    List<Municipality> findAll();

    void loadDistrict(Municipality municipality);

    District getDistrict(String id);

    List<Municipality> findAllByDistrict(String id);

    /**
     * Set relations here have no findAllBy finders, only the id-based getter and the load method
     * that takes a Municipality.
     */
    Set<Dtc> getDtcs(String id);

    void loadDtcs(Municipality municipality);

    Set<ServiceStopwatch> getTimers(String id);

    void loadTimers(Municipality municipality);
}
