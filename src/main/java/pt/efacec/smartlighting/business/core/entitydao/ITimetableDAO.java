/*
 * Declares persistence operations for Timetable, with getter, load and finder methods for its
 * OperationalArea. It has getter and load pairs for its Dtc, Period, Service and Profile sets, a
 * paged search, and a Boolean exists check by name and area.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for Timetable.
 */
public interface ITimetableDAO {
    void remove(Timetable timetable);

    int removeByIdAndVersion(String id, Integer version);

    Timetable save(Timetable timetable);

    Timetable findPersisted(Timetable timetable);

    Timetable findById(String id);

    List<Timetable> findAll();

    void loadOperationalArea(Timetable timetable);

    OperationalArea getOperationalArea(String id);

    List<Timetable> findAllByOperationalArea(String id);

    Set<Dtc> getDtcs(String id);

    void loadDtcs(Timetable timetable);

    Set<Period> getPeriods(String id);

    void loadPeriods(Timetable timetable);

    Set<Service> getServices(String id);

    void loadServices(Timetable timetable);

    Set<Profile> getProfiles(String id);

    void loadProfiles(Timetable timetable);

    /**
     * Same shape as IProfileDAO.search: criteria plus two ids named id and id1, whose roles are
     * set by the implementation alone.
     */
    Page<Timetable> search(TimetableSearchDTO criteria, String id, String id1);

    /**
     * Returns a boxed Boolean for a name and an area id, so unboxing it into a boolean throws
     * NullPointerException if null comes back.
     */
    Boolean exists(String name, String operationArea);
}
