/*
 * Declares persistence operations for Period, with getter, load and finder methods for its
 * Timetable and a getter and load pair for its Control set. It adds a second Timetable finder
 * whose name calls for ordering.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Timetable;

/**
 * Entity DAO Repository interface for Period.
 */
public interface IPeriodDAO {
    void remove(Period period);

    int removeByIdAndVersion(String id, Integer version);

    Period save(Period period);

    Period findPersisted(Period period);

    Period findById(String id);

    List<Period> findAll();

    void loadTimetable(Period period);

    Timetable getTimetable(String id);

    List<Period> findAllByTimetable(String id);

    Set<Control> getControls(String id);

    void loadControls(Period period);

    /**
     * Differs from findAllByTimetable only in its name, which asks for ordering by start. The
     * result is a List, so it can keep an order.
     */
    List<Period> findAllByTimetableOrderByStart(String timetable);
}
