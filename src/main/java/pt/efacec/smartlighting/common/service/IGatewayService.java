/*
 * Declares the gateway operations for reading and changing DTC IP service modes, states,
 * timetables and offsets, each scoped by a timezone string. The list reads and setTimetable
 * declare a checked Exception. setMode and setState declare none and report their outcome as a
 * boolean, so callers must handle both styles.
 */
package pt.efacec.smartlighting.common.service;

import java.util.List;

import pt.efacec.smartlighting.common.domain.DtcServiceMode;
import pt.efacec.smartlighting.common.domain.DtcServiceOffset;
import pt.efacec.smartlighting.common.domain.DtcServiceState;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.EMode;
import pt.efacec.smartlighting.common.domain.EState;

/**
 * Gateway delegate in order to send requests to the DTC delegator which process them.
 */
public interface IGatewayService {

    public List<DtcServiceMode> getMode(String timezone) throws Exception;

    public List<DtcServiceState> getState(String timezone) throws Exception;

    public List<DtcServiceTimeTable> getTimetable(String timezone) throws Exception;

    /**
     * Nothing is returned here, so a failure can reach the caller only as a thrown exception.
     */
    public void setTimetable(String timezone, List<DtcServiceTimeTable> timeTable) throws Exception;

    public List<DtcServiceOffset> getOffset(String timezone) throws Exception;

    boolean setMode(String serviceName, EMode mode, String timezone);

    boolean setState(String serviceName, EState state, String timezone);
}
