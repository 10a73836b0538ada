/*
 * Declares report queries. Each search takes its own criteria DTO and returns a Page of rows:
 * service summaries, DTC sync state, DTC state, DTC transitions, alarms and audit entries.
 */
package pt.efacec.smartlighting.common.core.service;

import java.util.Date;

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
import pt.efacec.toolkit.dao.Page;

public interface IReportService {
    Page<ServiceSummaryDTO> searchServiceSummary(ServiceSummarySearchDTO searchDTO);

    Page<DtcSyncStateDTO> searchDtcSyncState(DtcSyncStateSearchDTO searchDTO);

    Page<DtcStateDTO> searchDtcState(DtcStateSearchDTO searchDTO);

    Page<DtcTransitionDTO> searchDtcTransitions(DtcTransitionSearchDTO searchDTO);

    Page<AlarmReportDTO> searchAlarms(AlarmReportSearchDTO searchDTO);

    Page<AuditReportDTO> searchAudit(AuditReportSearchDTO searchDTO);

    /**
     * The only method here that is not paged: it returns a single Double for the span between the
     * two dates, not a Page.
     */
    Double fetchClientPower(Date startDate, Date endDate);

}
