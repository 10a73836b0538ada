/*
 * Declares persistence operations for Service, with lookup by name and profile id and getter, load
 * and finder methods for its Profile and Timetable. Its paged search uses ProfileChildSearchDTO,
 * the same criteria type that IDtcDAO.search takes.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for Service.
 */
public interface IServiceDAO {
    void remove(Service service);

    int removeByIdAndVersion(String id, Integer version);

    Service save(Service service);

    Service findPersisted(Service service);

    Service findById(String id);

    List<Service> findAll();

    /**
     * Returns one Service, not a list, for the name and id pair.
     */
    Service findByNameAndProfile(String name, String id);

    void loadProfile(Service service);

    Profile getProfile(String id);

    List<Service> findAllByProfile(String id);

    void loadTimetable(Service service);

    Timetable getTimetable(String id);

    List<Service> findAllByTimetable(String id);

    Page<Service> search(ProfileChildSearchDTO criteria);
}
