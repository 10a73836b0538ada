package pt.efacec.smartlighting;

import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;

/**
 * Define a transactional facade over the entity DAOs
 * 
 */
public interface ITransaction {

    /**
     * In the Spring implementation each call runs as one transaction.
     */
    Dtc findDtcById(String id);

    void save(Dtc entity);

    /**
     * Removal passes the id and the version carried by the given entity.
     */
    void remove(Dtc entity);

    Profile findProfileById(String id);

    void save(Profile entity);

    void remove(Profile entity);

    SpecialDay findSpecialDayById(String id);

    void save(SpecialDay entity);

    void remove(SpecialDay entity);

    /** Loads the timetable together with its periods and their controls */
    Timetable findTimetableById(String id);

    /** Saves the timetable, its periods and their controls */
    void save(Timetable entity);

    /** Removes the controls, the periods and then the timetable */
    void remove(Timetable entity);

    User findUserById(String id);

    void save(User entity);

    void remove(User entity);
}
