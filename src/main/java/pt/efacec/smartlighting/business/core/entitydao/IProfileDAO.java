/*
 * Declares persistence operations for Profile, with getter, load and finder methods for its
 * OperationalArea and Timetable. It has getter and load pairs for its Dtc, Service and SpecialDay
 * sets, a paged search, and a lookup by name and area id.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for Profile.
 */
public interface IProfileDAO {
    void remove(Profile profile);

    int removeByIdAndVersion(String id, Integer version);

    Profile save(Profile profile);

    Profile findPersisted(Profile profile);

    Profile findById(String id);

    List<Profile> findAll();

    void loadOperationalArea(Profile profile);

    OperationalArea getOperationalArea(String id);

    List<Profile> findAllByOperationalArea(String id);

    void loadTimetable(Profile profile);

    Timetable getTimetable(String id);

    List<Profile> findAllByTimetable(String id);

    Set<Dtc> getDtcs(String id);

    void loadDtcs(Profile profile);

    Set<Service> getServices(String id);

    void loadServices(Profile profile);

    Set<SpecialDay> getSpecialDays(String id);

    void loadSpecialDays(Profile profile);

    /**
     * Takes two String ids, named id and id1, alongside the criteria. The signature does not say
     * which is which, so their roles are fixed only by the implementation.
     */
    Page<Profile> search(ProfileSearchDTO criteria, String id, String id1);

    /**
     * Returns a single Profile for a name and an id, the same single-result shape as the name
     * lookups in IServiceDAO and ISpecialDayServiceDAO.
     */
    Profile findByNameAndOperationalArea(String name, String id);
}
