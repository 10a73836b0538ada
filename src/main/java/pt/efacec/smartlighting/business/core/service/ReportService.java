/*
 * Implements the report handlers of ReportServiceBase by reading the current user from Context and
 * delegating to DAOs that return pages. Most searches first narrow the criteria to the user's
 * operational area, or failing that to the user's client. The service summary is the one report
 * with state. It deletes report records that have timed out, touches the current one, and
 * recomputes its stopwatch rows when needed before reading a page of them. The audit search is
 * passed through without any user scoping.
 */
package pt.efacec.smartlighting.business.core.service;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.core.entitydao.IAlarmDAO;
import pt.efacec.smartlighting.business.core.entitydao.IAuditActionDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcStateDAO;
import pt.efacec.smartlighting.business.core.entitydao.IEventDAO;
import pt.efacec.smartlighting.business.core.entitydao.IReportDAO;
import pt.efacec.smartlighting.business.core.entitydao.IServiceStopwatchDAO;
import pt.efacec.smartlighting.business.core.entitydao.IServiceStopwatchReportDAO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportDTO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportSearchDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummaryDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.Report;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.util.Context;
import pt.efacec.toolkit.dao.Page;

@Service("reportService")
@Transactional()
public class ReportService extends ReportServiceBase {


    /**
     * All DAO fields are injected by Spring and are used only inside the handlers.
     */
    @Autowired
    private IServiceStopwatchDAO serviceStopwatchDAO;
    
    @Autowired
    private IServiceStopwatchReportDAO serviceStopwatchReportDAO;

    @Autowired
    private IReportDAO reportDAO;

    @Autowired
    private IDtcStateDAO dtcStateDAO;
    
    @Autowired
    private IEventDAO eventDAO;
    
    @Autowired
    private IAlarmDAO alarmDAO;
    
    @Autowired
    private IAuditActionDAO auditActionDAO;
    
    
    
    /**
     * The value is 10 × 60 × 1000 = 600,000, which is ten minutes if read in milliseconds as the
     * trailing comment says. It is the threshold passed to findTimedOut.
     */
    private static final long TIMEOUT = 10 * 60 * 1000; // 10min
    

    
    @Override
    protected Page<ServiceSummaryDTO> handleSearchServiceSummary(
    		ServiceSummarySearchDTO criteria) throws Exception {
    	
        User user = Context.get().getUser();
        
        // This purges stale reports from any caller: each timed-out report has its stopwatch rows
        // cleared by report id before the report itself is removed.
        List<Report> reports = reportDAO.findTimedOut(TIMEOUT);
        for (Report report: reports) {
        	serviceStopwatchReportDAO.clear(report.getId());
        	reportDAO.remove(report);
        }
        
        // touch marks this report uid as used and reports whether it had already timed out.
        boolean hasTimedOut = reportDAO.touch(criteria.getReportUid());
        // Rows are rebuilt when the report expired or when a record count is requested. Otherwise
        // the search reads rows computed by an earlier call for the same uid. Existing rows are
        // cleared first, before compute runs.
        if (hasTimedOut || criteria.getCountRecords()) {
        	serviceStopwatchReportDAO.clear(criteria.getReportUid());

    		// A single timestamp serves as both the default end date and the compute argument, so
    		// the two always agree. For example, a null end date becomes exactly this now.
    		Date now = new Date();
    		if (criteria.getEndDate() == null)
    			criteria.setEndDate(now);
            // Computation is scoped by both the client id and the operational area id of the
            // current user.
            serviceStopwatchDAO.compute(criteria, user.getClientId(), user.getOperationalAreaId(), now);
        }
        
        Page<ServiceSummaryDTO> page = serviceStopwatchReportDAO.search(criteria);
        
        
		return page;
    }

    
    @Override
    protected Page<DtcSyncStateDTO> handleSearchDtcSyncState(DtcSyncStateSearchDTO criteria) throws Exception {
    	
        User user = Context.get().getUser();
        
        // The operational area takes precedence. For example, a user with both an area and a
        // client sets only the area. If both are null, the criteria keep whatever the caller
        // supplied.
        if (user.getOperationalAreaId() != null)
        	criteria.setOperationalAreaId(user.getOperationalAreaId());
        else if (user.getClientId() != null)
        	criteria.setClientId(user.getClientId());
        
		return dtcStateDAO.searchSyncState(criteria);
    }


    @Override
    protected Page<DtcStateDTO> handleSearchDtcState(DtcStateSearchDTO criteria) throws Exception {
    	
        User user = Context.get().getUser();
        
        if (user.getOperationalAreaId() != null)
        	criteria.setOperationalAreaId(user.getOperationalAreaId());
        else if (user.getClientId() != null)
        	criteria.setClientId(user.getClientId());
        
		// State search goes to the stopwatch DAO, not to dtcStateDAO.
		return serviceStopwatchDAO.searchState(criteria);
    }


    @Override
    protected Page<DtcTransitionDTO> handleSearchDtcTransitions(DtcTransitionSearchDTO criteria) throws Exception {
    	
        User user = Context.get().getUser();
        
        if (user.getOperationalAreaId() != null)
        	criteria.setOperationalAreaId(user.getOperationalAreaId());
        else if (user.getClientId() != null)
        	criteria.setClientId(user.getClientId());
        
		return eventDAO.searchDtcTransitions(criteria);
    }

    
    @Override
    protected Page<AlarmReportDTO> handleSearchAlarms(AlarmReportSearchDTO criteria) throws Exception {
    	
        User user = Context.get().getUser();
        
        if (user.getOperationalAreaId() != null)
        	criteria.setOperationalAreaId(user.getOperationalAreaId());
        else if (user.getClientId() != null)
        	criteria.setClientId(user.getClientId());
        
		return alarmDAO.searchAlarms(criteria);
    }


    
    @Override
    protected Page<AuditReportDTO> handleSearchAudit(AuditReportSearchDTO criteria) throws Exception {
    	
		// No user scoping is applied, so the caller's criteria are used exactly as given.
		return auditActionDAO.searchAudit(criteria);
    }



    @Override
    protected Double handleFetchClientPower(Date begin, Date end)
            throws Exception {

        User user = Context.get().getUser();

        // Power is computed for the current user's client over begin to end. Neither date is
        // checked here.
        return serviceStopwatchDAO.computeClientPower(user.getClientId(), begin, end);
    }



}
