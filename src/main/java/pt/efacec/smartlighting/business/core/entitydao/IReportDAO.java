/*
 * Declares persistence operations for Report, with a getter and load pair for its
 * ServiceStopwatchReport lines. It adds a finder that takes a Long timeout and a touch method that
 * returns a Boolean for an id.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.entity.Report;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;

/**
 * Entity DAO Repository interface for Report.
 */
public interface IReportDAO {
    void remove(Report report);

    int removeByIdAndVersion(String id, Integer version);

    Report save(Report report);

    Report findPersisted(Report report);

    Report findById(String id);

    List<Report> findAll();

    void loadStopwatchReportLines(Report report);

    Set<ServiceStopwatchReport> getStopwatchReportLines(String id);

    List<Report> findTimedOut(Long timeout);

    /**
     * Returns a boxed Boolean, so unboxing it into a boolean throws NullPointerException if null
     * comes back.
     */
    Boolean touch(String id);
}
