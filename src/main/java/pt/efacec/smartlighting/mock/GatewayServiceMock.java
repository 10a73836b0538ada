/*
 * Mimics a gateway service in memory, with fixed delays standing in for gateway round trips. The
 * constructor seeds per-service mode, state and offset lists plus two default timetables, and the
 * getters hand back those same list instances. setMode and setState write an audit record first
 * and then change the matching entry. setTimetable stores a list per ip in a map, and getTimetable
 * prefers that list over the defaults.
 */
package pt.efacec.smartlighting.mock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.core.entitydao.IAuditActionDAO;
import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.domain.DtcServiceMode;
import pt.efacec.smartlighting.common.domain.DtcServiceOffset;
import pt.efacec.smartlighting.common.domain.DtcServiceState;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.EMode;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.EState;
import pt.efacec.smartlighting.common.domain.ETimeTableType;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.dto.AuditLog;
import pt.efacec.smartlighting.common.service.IGatewayService;
import pt.efacec.smartlighting.common.util.Context;

public class GatewayServiceMock implements IGatewayService
{

    private static final Logger logger = Logger.getLogger(GatewayServiceMock.class);

    private static final String SERVICE_1 = "STREETS";
    private static final String SERVICE_3 = "GARDENS";
    
    /**
     * Delays in milliseconds: setState and setTimetable block for 5 s, and each getter blocks for
     * 2 s before answering.
     */
    private static final long SLEEP_SET = 5000;
    private static final long SLEEP_GET = 2000;
    
    // NOTE: Storing state in memory is not thread safe. Do not use this mock without revising it!
    
    @Autowired
    private IAuditActionDAO auditActionDAO;
    
    /**
     * The getters return these lists themselves, not copies, so callers see later setMode and
     * setState changes, and any change a caller makes lands here.
     */
    private List<DtcServiceMode> modeList = new ArrayList<DtcServiceMode>();
    private List<DtcServiceState> stateList = new ArrayList<DtcServiceState>();
    private List<DtcServiceOffset> offsets = new ArrayList<DtcServiceOffset>();
    private List<DtcServiceTimeTable> timetables = new ArrayList<DtcServiceTimeTable>();
    /**
     * Timetables saved by setTimetable, keyed by ip; when an ip has no entry, getTimetable falls
     * back to the timetables field.
     */
    private Map<String,List<DtcServiceTimeTable>> dtcTimetables = new ConcurrentHashMap<String,List<DtcServiceTimeTable>>();
    
    public GatewayServiceMock()
    {
        // fill lights mode
        modeList.add(new DtcServiceMode(SERVICE_1, EMode.AUTO));
        modeList.add(new DtcServiceMode(SERVICE_3, EMode.MANUAL));
        
        // fill lights state
        stateList.add(new DtcServiceState(SERVICE_1, EState.ON));
        stateList.add(new DtcServiceState(SERVICE_3, EState.OFF));
        
        // fill lights offset
        offsets.add(new DtcServiceOffset(SERVICE_1, 10L));
        offsets.add(new DtcServiceOffset(SERVICE_3, 30L));
        
        // generate dummy timetables
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        // The date parser keeps the default zone, but times parse in UTC, so "07:00" becomes
        // 25,200,000 ms after the epoch whatever the server zone.
        hm.setTimeZone(TimeZone.getTimeZone("UTC")); // to get rid of white/daylight saving time
        
        DtcServiceTimeTable timetable;
        StandardPeriodDTO entry;
        try 
        {
            /* ********************************** */
            /* CASE 1 - SCHEDULE                  */
            /* ********************************** */
        
            /* create a first time table */
            timetable = new DtcServiceTimeTable(SERVICE_1);
            
            timetable.setType(ETimeTableType.SERVICE);
            
            /* entry for period 01-09-2012 to 30-09-2012 */
            entry = new StandardPeriodDTO(sdf.parse("01-09-2012"), sdf.parse("30-09-2012"), 
                                          EModeExtended.MANUAL,    hm.parse("07:00"), null, 
                                          EModeExtended.MANUAL,    hm.parse("20:30"), null);
            // Start and end dates give a whole-month range, and each boundary has a fixed clock
            // time.
            timetable.addEntry(entry);
        
            timetables.add(timetable);
            
            
            /* ********************************** */
            /* CASE 2 - Special Days              */
            /* ********************************** */

            /* create a second time table */
            timetable = new DtcServiceTimeTable(SERVICE_1);
            
            timetable.setType(ETimeTableType.SPECIAL_DAY);
            
            // Equal start and end dates make the entry cover one day, and the null times leave
            // switching to the named mode.
            entry = new StandardPeriodDTO(sdf.parse("25-04-2012"), sdf.parse("25-04-2012"), 
                    EModeExtended.PHOTOCELL, null, null, 
                    EModeExtended.PHOTOCELL, null, null);
            timetable.addEntry(entry);
        
            // This entry carries 10 in both offset slots instead of clock times.
            entry = new StandardPeriodDTO(sdf.parse("18-08-2012"), sdf.parse("18-08-2012"), 
                    EModeExtended.SOLAR, null, 10L, 
                    EModeExtended.SOLAR, null, 10L);
            timetable.addEntry(entry);
            
            entry = new StandardPeriodDTO(sdf.parse("25-12-2012"), sdf.parse("25-12-2012"), 
                    EModeExtended.PHOTOCELL, null, null, 
                    EModeExtended.PHOTOCELL, null, null);
            timetable.addEntry(entry);           
        
            timetables.add(timetable);
            
        } catch (ParseException pe) {
            // A bad date string only gets printed, so timetables keeps whatever tables were added
            // before the failure; if the second table fails, only the first remains.
            pe.printStackTrace();
        }
    }
    
    @Safe("USER")
    public List<DtcServiceMode> getMode(String ip) throws Exception
    {
        // The ip is ignored, and every caller gets the same shared list.
        Thread.sleep(SLEEP_GET);
        return modeList;
    }

    @Safe("USER")
    public List<DtcServiceState> getState(String ip) throws Exception
    {
        Thread.sleep(SLEEP_GET);
        return stateList;
    }

    @Safe("OPERATOR")
    @Transactional
    public boolean setMode(String serviceName, EMode mode, String ip)
    {
        AuditLog log = new AuditLog("DTC_CHGMODE");
        log.setService(serviceName);
        // The audit flag is true only for AUTO, so MANUAL is logged as false.
        log.setMode(EMode.AUTO == mode);
        log.setIpAddress(ip);
        // The audit record is written before the lookup, so an unknown service name is still
        // logged, and the method then returns false.
        auditActionDAO.logAction(Context.get().getUser(), AuditActionContextLOV.DTC, AuditActionTypeLOV.CHGMODE, log);
        
        // The first entry whose name matches wins, and the comparison is case-sensitive, so
        // "streets" finds nothing.
        for(DtcServiceMode m : modeList)
            if (m.getName().equals(serviceName)) 
            {
                m.setMode(mode);
                return true;
            }

        return false;
    }

    @Safe("OPERATOR")
    @Transactional
    public boolean setState(String serviceName, EState state, String ip)
    {
        
        AuditLog log = new AuditLog("DTC_CHGSTATE");
        log.setService(serviceName);
        // The state is written into the same mode flag, true for ON and false for OFF.
        log.setMode(EState.ON == state);
        log.setIpAddress(ip);
        Context ctx = Context.get();
        auditActionDAO.logAction(ctx.getUser(), AuditActionContextLOV.DTC, AuditActionTypeLOV.CHGSTATE, log);
        
        try
        {
            Thread.sleep(SLEEP_SET);
        } catch(InterruptedException e)
        {
            // An interrupt only cuts the wait short; the state is still applied below.
            e.printStackTrace();
        }
        
        for(DtcServiceState s : stateList)
            if(s.getName().equals(serviceName))
            {
                s.setState(state);
                return true;
            }
            
        return false;
    }

    @Safe("USER")
    public List<DtcServiceOffset> getOffset(String ip) throws Exception
    {
        Thread.sleep(SLEEP_GET);
        return offsets;
    }

    @Safe("USER")
    public List<DtcServiceTimeTable> getTimetable(String ip) throws Exception
    {
        Thread.sleep(SLEEP_GET);
        
        // The ip must be non-null because equals is called on it. This one address always gets a
        // new empty list instead of any stored or default timetable.
        if (ip.equals("203.0.113.112"))
        {
            return new ArrayList<DtcServiceTimeTable>();
        }
        
        // A list saved by setTimetable is returned as the same reference that was stored.
        List<DtcServiceTimeTable> tt = dtcTimetables.get(ip);
        if (tt != null)
            return tt;
        else
            return timetables;
    }

    @Override
    @Safe("OPERATOR")
    public void setTimetable(String ip, List<DtcServiceTimeTable> timetables) throws Exception
    {
        
        // The null check is needed because ConcurrentHashMap rejects null keys and values. Null
        // input returns without logging or delay.
        if (ip == null || timetables == null)
            return;
        
        StringBuilder stringified = new StringBuilder();
        for (DtcServiceTimeTable tt : timetables) 
            stringified.append(tt.stringified());
        
        logger.debug(stringified.toString());
        
        Thread.sleep(SLEEP_SET);
        
        // The parameter hides the field of the same name, so the default timetables stay
        // untouched. The caller's list is stored as passed and replaces any earlier list for this
        // ip.
        dtcTimetables.put(ip, timetables);
    }

}
