/*
 * Declares persistence operations for ServiceStopwatchReport, with getter, load and finder methods
 * for its Report. It adds a clear keyed by report id and a paged search returning
 * ServiceSummaryDTO. addOrCreate takes report, client, dtc and service ids together with a running
 * flag and a timeout.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.dto.ServiceSummaryDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.Report;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for ServiceStopwatchReport.
 */
public interface IServiceStopwatchReportDAO {
    void remove(ServiceStopwatchReport serviceStopwatchReport);

    int removeByIdAndVersion(String id, Integer version);

    ServiceStopwatchReport save(ServiceStopwatchReport serviceStopwatchReport);

    ServiceStopwatchReport findPersisted(ServiceStopwatchReport serviceStopwatchReport);

    ServiceStopwatchReport findById(String id);

    List<ServiceStopwatchReport> findAll();

    void loadReportAccess(ServiceStopwatchReport serviceStopwatchReport);

    Report getReportAccess(String id);

    List<ServiceStopwatchReport> findAllByReportAccess(String id);


    /**
     * Takes only a report id and returns nothing.
     */
    void clear(String reportId);

    Page<ServiceSummaryDTO> search(ServiceSummarySearchDTO criteria);

    /**
     * All four references are passed as String ids, not entities. The running flag and timeout are
     * boxed, so a caller can pass null for either.
     */
    void addOrCreate(String report, String client, String dtc, String service, Boolean running, Long timeout);
}
