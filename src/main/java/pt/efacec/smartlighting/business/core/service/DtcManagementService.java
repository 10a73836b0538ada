/*
 * Keeps the DTC timetables in step with the gateway. Requests queue DTC ids in a set held on the
 * current Context. A later send marks each queued DTC dirty and schedules a background task two
 * seconds on. For each DTC still in PENDING state, that task builds the base, service and
 * special-day timetables and pushes them to the gateway only if their text form has changed. It
 * records UPDATED or ERROR through the service bean. The find method used by that task also serves
 * callers directly, so it can return the schedule with or without its period entries.
 */
package pt.efacec.smartlighting.business.core.service;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.core.entitydao.IAlarmDAO;
import pt.efacec.smartlighting.business.core.entitydao.IControlDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcServiceDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcStateDAO;
import pt.efacec.smartlighting.business.core.entitydao.IPeriodDAO;
import pt.efacec.smartlighting.business.core.entitydao.IProfileDAO;
import pt.efacec.smartlighting.business.core.entitydao.IServiceDAO;
import pt.efacec.smartlighting.business.core.entitydao.ISpecialDayDAO;
import pt.efacec.smartlighting.business.core.entitydao.ISpecialDayServiceDAO;
import pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO;
import pt.efacec.smartlighting.common.business.service.IDtcEntityService;
import pt.efacec.smartlighting.common.business.service.IDtcStateEntityService;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.ETimeTableType;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.dto.DtcScheduleDTO;
import pt.efacec.smartlighting.common.dto.DtcScheduleInfo;
import pt.efacec.smartlighting.common.dto.DtcScheduleService;
import pt.efacec.smartlighting.common.misc.Converters;
import pt.efacec.smartlighting.common.service.IGatewayService;
import pt.efacec.smartlighting.common.util.Context;
import pt.efacec.smartlighting.common.util.SLContextRunnable;
import pt.efacec.toolkit.misc.Log;
import pt.efacec.toolkit.misc.Tool;

/**
 * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService
 */
@Service("dtcMangementService")
@Transactional
public class DtcManagementService extends DtcManagementServiceBase
{

  private static final Log logger = Log.getLogger(DtcManagementService.class);

  /**
   * Size of the one thread pool that all instances share, so at most ten delayed synchronization
   * tasks run at the same time.
   */
  protected static final int POOL_SIZE = 10;

  protected static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(POOL_SIZE);

  /**
   * Key for the per-Context set of DTC ids. handleSynchronizeDTCs fills the set and
   * handleSendTimetablesToDTC drains it, so both must run on the same Context for the queued ids
   * to be sent.
   */
  private static final Context.AttributeKey<Set<String>> DTC_IDS = new Context.AttributeKey<Set<String>>()
  {
  };

  @Autowired
  private IDtcDAO                                  dtcDAO;

  @Autowired
  private IDtcStateDAO                             dtcStateDAO;

  @Autowired
  private IDtcStateEntityService                   dtcStateEntityService;

  @Autowired
  private IDtcEntityService                        dtcEntityService;

  @Resource
  private IGatewayService                          gatewayService;

  @Autowired
  private IAlarmDAO                                alarmDAO;

  @Autowired
  private IDtcServiceDAO                           dtcServiceDAO;

  @Autowired
  private IPeriodDAO                               periodDAO;

  @Autowired
  private IControlDAO                              controlDAO;

  @Autowired
  private IProfileDAO                              profileDAO;

  @Autowired
  private IServiceDAO                              serviceDAO;

  @Autowired
  private ISpecialDayDAO                           specialDayDAO;

  @Autowired
  private ISpecialDayServiceDAO                    specialDayServiceDAO;

  @Autowired
  private ITimetableDAO                            timetableDAO;

  /**
   * Reference to this service as the injected bean. The background task changes DTC state through
   * it rather than through this instance, so those calls go through the bean's interface methods.
   */
  @Resource
  private IDtcManagementService                    dtcMangementService;

  /**
   * first, query the DTCs which are assigned to the entry profile id. after
   * that, the synchronizeDTCs is called.
   * 
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#synchronizeDTCsForProfile(java.lang.String)
   * @see pt.efacec.smartlighting.business.core.service.DtcManagementService#synchronizeDTCs
   */
  @Override
  protected void handleSynchronizeDTCsForProfile(String profileId)
    throws Exception
  {

    // Collects the ids of every DTC assigned to the profile. A profile with no DTCs queues nothing
    // and leaves the Context untouched.
    List<String> dtcIds = new ArrayList<String>();

    for (final Dtc dtc : dtcDAO.findAllByProfile(profileId))
    {
      dtcIds.add(dtc.getId());
    }

    if (!dtcIds.isEmpty())
    {
      handleSynchronizeDTCs(dtcIds);
    }

  }

  /**
   * See {@link #synchronizeDTCs(List)}
   * {@inheritDoc}
   */
  @Override
  protected void handleSynchronizeOneDTC(String dtcId)
    throws Exception
  {
    // A null id is ignored. Any other id is wrapped in a one-element list and queued like a batch.
    if (dtcId != null)
    {
      handleSynchronizeDTCs(Arrays.asList(dtcId));
    }
  }

  /**
   * This method adds the DTCs for synchronization on its context. A later call
   * to {@link #sendTimetablesToDTC()} on the end of the transaction will
   * explicitly execute the synchronization.
   * 
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#synchronizeDTCs(java.util.List)
   * @see pt.efacec.smartlighting.business.core.service.DtcManagementService#sendTimetablesToDTC
   */
  @Override
  protected void handleSynchronizeDTCs(List<String> ids)
  {
    final Context ctx = Context.get();
    // The set is created on first use and stored on the Context. Later calls in the same Context
    // add to that same set.
    Set<String> dtcIds = ctx.getAttribute(DTC_IDS);

    if (dtcIds == null)
    {
      dtcIds = new HashSet<String>();
      ctx.setAttribute(DTC_IDS, dtcIds);
    }

    // As a HashSet, duplicates collapse: queueing [a, b] and then [b] leaves {a, b}, so each DTC
    // is synchronized once per send.
    dtcIds.addAll(ids);
  }

  /**
   * marks the matching DTCs as dirty. the real synchronization is done by a
   * background thread that is sheduled for running 2 seconds after this call.
   * 
   * 
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#sendTimetablesToDTC()
   */
  @Override
  protected void handleSendTimetablesToDTC()
  {
    final Context ctx = Context.get();
    final Set<String> dtcIds = ctx.getAttribute(DTC_IDS);

    // A null set means nothing was queued on this Context, so no DTC is marked and no task is
    // scheduled.
    if (dtcIds == null)
    {
      return;
    }
    for (final String id : dtcIds)
    {
      dtcStateDAO.markAsDirty(id);
    }

    // The attribute is removed before scheduling, so a second send on the same Context finds
    // nothing. The task still holds the set it captured here.
    ctx.removeAttribute(DTC_IDS);

    // An empty set still clears the attribute but schedules no task.
    if (dtcIds.isEmpty())
    {
      return;
    }

    // The task runs on a pool thread after a two-second delay. It reloads each state there instead
    // of reusing the objects read in this call.
    scheduler.schedule(new SLContextRunnable()
    {
      @Override
      public void execute()
      {
        for (final String dtcId : dtcIds)
        {
          DtcState state = dtcStateEntityService.findById(dtcId);

          // Only DTCs whose freshly loaded state is PENDING are processed. A missing state or any
          // other state skips the DTC without touching it.
          if (state == null || state.getState() != SynchronizationStateLOV.PENDING)
          {
            continue;
          }

          final Dtc dtc = dtcEntityService.findById(dtcId);
          final String ipAddress = dtc.getIpAddress();
          // The last text sent is saved before the try block, so a failure can put it back.
          final String lastChange = state.getLastChange();

          try
          {
            // The state returned from the save is kept, so the later writes apply to the saved
            // instance.
            state = dtcMangementService.markDtcAsUpdating(state);

            final List<DtcServiceTimeTable> timetables = loadTimeTables(dtc);

            final StringBuilder stringified = new StringBuilder();

            for (final DtcServiceTimeTable tt : timetables)
            {
              stringified.append(tt.stringified());
            }

            // The timetables are compared by the concatenation of their stringified forms. If the
            // text equals the last one sent, the gateway is not called, but the DTC is still
            // marked UPDATED.
            if (!stringified.toString().equals(state.getLastChange()))
            {
              logger.debug("timetables have changed. propagating change to the gateway.");
              state.setLastChange(stringified.toString());
              gatewayService.setTimetable(ipAddress, timetables);
            }

            dtcMangementService.markDtcAsUpdated(state);
          }
          catch (final Throwable e)
          {
            SynchronizationErrorLOV error = null;

            // A ConnectException anywhere in the exception chain is recorded as
            // GATEWAY_CONNECTION. Any other Throwable becomes UNKNOWN and is logged with its stack
            // trace.
            if (Tool.hasStackedException(e, ConnectException.class))
            {
              error = SynchronizationErrorLOV.GATEWAY_CONNECTION;
              logger.error("Gateway is offline");
            }
            else
            {
              error = SynchronizationErrorLOV.UNKNOWN;
              logger.error("Unable to Synchronize DTC.", e);
            }

            // Restoring the previous text means the next attempt compares against what the gateway
            // last accepted. Without it, a change that failed to send would match lastChange and
            // be skipped.
            state.setLastChange(lastChange);
            dtcMangementService.markDtcAsFailed(state, error);
          }
        }
      }
    }, 2, TimeUnit.SECONDS);
  }

  /**
   * Builds the list the gateway receives, in a fixed order: first the base timetable, then the
   * service timetables, then the special-day timetables. Each group is sorted by
   * DtcServiceTimeTable's own ordering, and groups with no entries are left out. For example, a
   * base of three periods, service A with entries and service B with only special days gives
   * [BASE, SERVICE A, SPECIAL_DAY B].
   */
  private List<DtcServiceTimeTable> loadTimeTables(final Dtc dtc)
  {
    final List<DtcServiceTimeTable> timetables = new ArrayList<DtcServiceTimeTable>();
    // Loads the schedule with its entries, so the base, specific and special-day lists are filled
    // in.
    final DtcScheduleDTO schedules = this.findTimetableForDtc(dtc.getId(), true);

    final DtcScheduleInfo base = schedules.getBase();
    if (base != null && !base.getEntries()
                             .isEmpty())
    {
      timetables.add(new DtcServiceTimeTable(base.getName(), ETimeTableType.BASE, base.getEntries()));
    }

    final List<DtcScheduleService> services = schedules.getServices();
    // Without services, only the base timetable, if any, is returned.
    if (services != null && !services.isEmpty())
    {
      List<DtcServiceTimeTable> entries = new ArrayList<DtcServiceTimeTable>();
      for (final DtcScheduleService schedule : services)
      {
        final DtcScheduleInfo info = schedule.getSpecific();

        if (!info.getEntries()
                 .isEmpty())
        {
          entries.add(new DtcServiceTimeTable(schedule.getServiceName(), ETimeTableType.SERVICE, info.getEntries()));
        }
      }

      if (!entries.isEmpty())
      {
        // ensure they are sorted
        Collections.sort(entries);
        timetables.addAll(entries);
      }

      // A fresh list is used for the special days, so they are sorted apart from the service
      // timetables and appended after them.
      entries = new ArrayList<DtcServiceTimeTable>();

      for (final DtcScheduleService schedule : services)
      {
        if (!schedule.getSpecialDays()
                     .isEmpty())
        {
          entries.add(new DtcServiceTimeTable(schedule.getServiceName(), ETimeTableType.SPECIAL_DAY, schedule.getSpecialDays()));
        }
      }

      if (!entries.isEmpty())
      {
        // ensure they are sorted
        Collections.sort(entries);
        timetables.addAll(entries);
      }

      return timetables;
    }
    return timetables;
  }

  private List<StandardPeriodDTO> getTimetableEntries(final String timetableId)
  {
    final List<StandardPeriodDTO> entries = new ArrayList<StandardPeriodDTO>();

    // The periods arrive ordered by start date, and the entries keep that order.
    final List<Period> periods = periodDAO.findAllByTimetableOrderByStart(timetableId);

    for (final Period period : periods)
    {
      final StandardPeriodDTO entry = new StandardPeriodDTO();
      entry.setStart(period.getStart());
      entry.setEnd(period.getEnd());
      // Fills the entry's on and off fields from the controls attached to this period.
      getTimetableControlsByPeriod(entry, period.getId());

      entries.add(entry);
    }
    return entries;
  }

  private void getTimetableControlsByPeriod(final StandardPeriodDTO entry, final String periodId)
  {
    convertControls(entry, controlDAO.findAllByPeriodOrderByOrder(periodId));
  }

  private void getTimetableControlsBySepcialDayService(final StandardPeriodDTO entry, final String specialDayServiceId)
  {
    convertControls(entry, controlDAO.findAllBySpecialDayService(specialDayServiceId));
  }

  /**
   * Controls with a true target state set the on mode, time and offset, and the others set the off
   * fields. If several controls share a target state, the last one in the list wins. An empty list
   * leaves all six fields unset.
   */
  private void convertControls(final StandardPeriodDTO entry, final List<Control> controls)
  {
    for (final Control control : controls)
    {
      if (control.getTargetState())
      {
        entry.setOnMode(Converters.fromModeLOV(control.getMode()));
        entry.setOnTime(control.getTime());
        entry.setOnOffset(control.getOffset());
      }
      else
      {
        entry.setOffMode(Converters.fromModeLOV(control.getMode()));
        entry.setOffTime(control.getTime());
        entry.setOffOffset(control.getOffset());
      }
    }
  }

  /**
   * sets the dtc state to PENDING.
   * 
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#markDtcAsUpdating(DtcState)
   */
  @Override
  protected DtcState handleMarkDtcAsUpdating(final DtcState dtcState)
    throws Exception
  {
    return markAs(dtcState, SynchronizationStateLOV.PENDING, null);
  }

  /**
   * sets the dtc state to UPDATED.
   * 
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#markDtcAsUpdated(DtcState)
   */
  @Override
  protected DtcState handleMarkDtcAsUpdated(final DtcState dtcState)
    throws Exception
  {
    return markAs(dtcState, SynchronizationStateLOV.UPDATED, null);
  }

  /**
   * sets the dtc state to ERROR.
   * 
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#markDtcAsFailed(DtcState, SynchronizationErrorLOV)
   */
  @Override
  protected DtcState handleMarkDtcAsFailed(final DtcState dtcState, final SynchronizationErrorLOV error)
    throws Exception
  {
    return markAs(dtcState, SynchronizationStateLOV.ERROR, error);
  }

  /**
   * Shared by the three mark methods. The error is overwritten every time, so marking a DTC
   * PENDING or UPDATED passes null and clears any earlier error type. The operation time is
   * stamped with the current time, and the saved state is returned to the caller.
   */
  private DtcState markAs(final DtcState dtcState, final SynchronizationStateLOV state,
      final SynchronizationErrorLOV error)
  {
    dtcState.setState(state);
    dtcState.setErrorType(error);

    dtcState.setOperationTime(new Date());

    return dtcStateDAO.save(dtcState);
  }

  /**
   * See
   * {@link pt.efacec.smartlighting.common.core.service.IDtcManagementService#saveAlarm(pt.efacec.smartlighting.common.core.entity.Alarm)}
   * 
   * @param alarm
   *          the Alarm to be saved
   * @return the saved alarm
   */
  @Override
  protected Alarm handleSaveAlarm(Alarm alarm)
    throws Exception
  {
    return alarmDAO.save(alarm);
  }

  /**
   * Loads a dtc with all its services
   * 
   * @param dtcId
   *          the dtc id
   * @return the loaded dtc
   */
  @Override
  protected Dtc handleFindDtcWithServices(String dtcId)
    throws Exception
  {
    Dtc dtc = dtcDAO.findById(dtcId);
    // Loads the DTC's services onto the entity before it is returned.
    dtcDAO.loadServices(dtc);
    return dtc;
  }

  /**
   * A special day yields an entry only if it has a SpecialDayService with the given service name.
   * That entry spans the single day (start equals end) and takes that service's controls.
   */
  private void loadSpecialDayEntriesForService(final Map<Date, StandardPeriodDTO> entries,
      final List<SpecialDay> specialDays, final String serviceName)
  {
    for (final SpecialDay specialDay : specialDays)
    {
      final SpecialDayService specialDayService = specialDayServiceDAO.findByNameAndSpecialDay(serviceName,
          specialDay.getId());

      if (specialDayService != null)
      {
        final StandardPeriodDTO entry = new StandardPeriodDTO();
        entry.setStart(specialDay.getDay());
        entry.setEnd(specialDay.getDay());
        getTimetableControlsBySepcialDayService(entry, specialDayService.getId());
        // Entries are keyed by date, so a later list with the same day overwrites an earlier one.
        entries.put(specialDay.getDay(), entry);
      }
    }

  }

  private List<StandardPeriodDTO> getTimetableForSpecialDays(final Dtc dtc, final String serviceName)
  {
    // The TreeMap keeps the entries in date order. Profile days are loaded first and DTC days
    // second, so a DTC day on the same date as a profile day replaces it. For example, profile {1
    // May, 5 May} plus DTC {5 May} gives 1 May from the profile and 5 May from the DTC.
    final Map<Date, StandardPeriodDTO> entries = new TreeMap<Date, StandardPeriodDTO>();

    if (dtc.getProfileId() != null)
    {
      loadSpecialDayEntriesForService(entries, specialDayDAO.findAllByProfile(dtc.getProfileId()), serviceName);
    }

    loadSpecialDayEntriesForService(entries, specialDayDAO.findAllByDtc(dtc.getId()), serviceName);

    return new ArrayList<StandardPeriodDTO>(entries.values());

  }

  /**
   * A timetable set on the DTC takes precedence over its profile's timetable. A DTC with neither
   * gets an empty list.
   */
  private List<StandardPeriodDTO> getTimetableForDtc(final Dtc dtc)
  {
    if (dtc.getTimetableId() != null)
    {
      return getTimetableEntries(dtc.getTimetableId());
    }
    else if (dtc.getProfileId() != null)
    {
      final Profile profile = profileDAO.findById(dtc.getProfileId());
      return getTimetableEntries(profile.getTimetableId());
    }

    return new ArrayList<StandardPeriodDTO>();
  }

  /**
   * See
   * {@link pt.efacec.smartlighting.common.core.service.IDtcManagementService#findTimetableForDtc(String, Boolean)}
   * loads a timetable or a timetable and all its entries, depending on param
   * 'loadEntries'
   * 
   * @param dtcId
   *          the dtc id
   * @param loadEntries
   *          true if the timetable entries must also be loaded
   * @return the timetable (containing or not the timetable entries, depending
   *         on the 'loadEntries' param )
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#sendTimetablesToDTC()
   */
  @Override
  protected DtcScheduleDTO handleFindTimetableForDtc(String dtcId, Boolean loadEntries)
  {
    // The base always exists in the result but is filled only when a timetable is found, using the
    // same precedence as getTimetableForDtc. Without loadEntries, only names and ids are set.
    final Dtc dtc = dtcDAO.findById(dtcId);
    final List<DtcService> services = dtcServiceDAO.findAllByDtc(dtcId);
    final DtcScheduleDTO dto = new DtcScheduleDTO();
    final DtcScheduleInfo base = new DtcScheduleInfo();
    dto.setBase(base);

    Timetable tt = null;

    if (dtc.getTimetableId() != null)
    {
      tt = timetableDAO.findById(dtc.getTimetableId());
    }
    else if (dtc.getProfileId() != null)
    {
      final Profile profile = profileDAO.findById(dtc.getProfileId());
      tt = timetableDAO.findById(profile.getTimetableId());
    }

    if (tt != null)
    {
      base.setName(tt.getName());
      base.setId(tt.getId());
      if (loadEntries)
      {
        base.setEntries(getTimetableForDtc(dtc));
      }
    }

    final List<DtcScheduleService> dtcServices = new ArrayList<DtcScheduleService>();
    dto.setServices(dtcServices);

    // Services are listed only for a DTC with a profile. Each is matched by name to the profile's
    // service, so a DTC without a profile gets an empty service list.
    if (dtc.getProfileId() != null)
    {
      for (final DtcService service : services)
      {
        final DtcScheduleService dtcScheduleService = new DtcScheduleService();
        dtcServices.add(dtcScheduleService);
        dtcScheduleService.setServiceName(service.getName());

        final DtcScheduleInfo specific = new DtcScheduleInfo();
        dtcScheduleService.setSpecific(specific);

        final pt.efacec.smartlighting.common.core.entity.Service srv = serviceDAO.findByNameAndProfile(
            service.getName(), dtc.getProfileId());

        // A service with no profile match or no timetable keeps an empty specific info. Special
        // days are still loaded for it when entries are requested.
        if (srv != null && srv.getTimetableId() != null)
        {
          tt = timetableDAO.findById(srv.getTimetableId());
          specific.setName(tt.getName());
          specific.setId(tt.getId());

          if (loadEntries)
          {
            specific.setEntries(getTimetableEntries(tt.getId()));
          }
        }

        if (loadEntries)
        {
          dtcScheduleService.setSpecialDays(getTimetableForSpecialDays(dtc, service.getName()));
        }
      }
    }

    // Loads the synchronization state. The schedule counts as unsynchronized only when that state
    // is DIRTY or ERROR, not when it is PENDING or UPDATED.
    dtcDAO.loadState(dtc);
    SynchronizationStateLOV state = dtc.getState()
                                       .getState();

    dto.setUnsynchronized(state == SynchronizationStateLOV.DIRTY || state == SynchronizationStateLOV.ERROR);

    return dto;
  }

  /**
   * Synchronizes the DTCs returned by findIdsToSynchronize.
   * 
   * @see pt.efacec.smartlighting.common.core.service.IDtcManagementService#synchronizeDTCs()
   */
  @Override
  protected void handleSynchronizeDTCs()
    throws Exception
  {
    // The ids go through the public synchronizeDTCs and then sendTimetablesToDTC on the same
    // Context. They are queued and then dispatched right away, and an empty result skips both
    // calls.
    final List<String> ids = dtcStateDAO.findIdsToSynchronize();

    if (!ids.isEmpty())
    {
      synchronizeDTCs(ids);
      sendTimetablesToDTC();
    }
  }

}
