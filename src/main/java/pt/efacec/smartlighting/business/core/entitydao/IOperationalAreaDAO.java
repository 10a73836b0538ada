/*
 * Declares persistence operations for OperationalArea. Beyond saving, removal, lookup and listing,
 * it consists of getter and void load pairs for five Set relations: users, Dtc entities,
 * timetables, profiles and timers. It declares no parent relation and no search method.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;

/**
 * Entity DAO Repository interface for OperationalArea.
 */
public interface IOperationalAreaDAO {
    void remove(OperationalArea operationalArea);

    int removeByIdAndVersion(String id, Integer version);

    OperationalArea save(OperationalArea operationalArea);

    OperationalArea findPersisted(OperationalArea operationalArea);

    OperationalArea findById(String id);

    List<OperationalArea> findAll();

    /**
     * Each getter here takes an area id and returns a Set, so no two elements of a result are
     * equal by the element type's equals. Each load method takes the area itself and returns
     * nothing.
     */
    Set<User> getUsers(String id);

    void loadUsers(OperationalArea operationalArea);

    Set<Dtc> getDtcs(String id);

    void loadDtcs(OperationalArea operationalArea);

    Set<Timetable> getTimetables(String id);

    void loadTimetables(OperationalArea operationalArea);

    Set<Profile> getProfiles(String id);

    void loadProfiles(OperationalArea operationalArea);

    Set<ServiceStopwatch> getTimers(String id);

    void loadTimers(OperationalArea operationalArea);
}
