/*
 * Declares DTC synchronization: by profile, by one id, by a list of ids, or with no argument at
 * all. It also declares state transitions, which take a DtcState and return the resulting
 * DtcState.
 */
package pt.efacec.smartlighting.common.core.service;

import java.util.List;

import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.dto.DtcScheduleDTO;

public interface IDtcManagementService {
    void synchronizeDTCsForProfile(String profileId);

    void synchronizeOneDTC(String dtcId);

    void synchronizeDTCs(List<String> dtcIds);

    DtcState markDtcAsUpdating(DtcState dtcState);

    DtcState markDtcAsUpdated(DtcState dtcState);

    /**
     * Takes any SynchronizationErrorLOV constant as the failure cause, whatever the parameter is
     * called.
     */
    DtcState markDtcAsFailed(DtcState dtcState, SynchronizationErrorLOV gatewayTimeout);

    void sendTimetablesToDTC();

    Alarm saveAlarm(Alarm alarm);

    Dtc findDtcWithServices(String dtcGuid);

    DtcScheduleDTO findTimetableForDtc(String dtcGuid, Boolean byPassFlag);

    void synchronizeDTCs();
}
