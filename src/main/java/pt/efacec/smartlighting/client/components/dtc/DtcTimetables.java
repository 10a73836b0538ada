/*
 * Builds a page that shows one DTC's schedule: one tab per service, a flag for an unsynchronized
 * schedule, and cancel and refresh links. A detachable model merges two sources each time it
 * loads. The first is the timetables read live from the gateway at the DTC's IP address. The
 * second is the stored schedule DTO, whose base, per-service specific and special-day entries are
 * replaced by the gateway ones. The flag label and every tab panel read this one model, so
 * detaching it and rebuilding the tabs makes the next read query the gateway again. A gateway
 * failure is logged, recorded as an alarm where possible, and sends the user back to the page they
 * came from.
 */
package pt.efacec.smartlighting.client.components.dtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.extensions.ajax.markup.html.tabs.AjaxTabbedPanel;
import org.apache.wicket.extensions.markup.html.tabs.AbstractTab;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.dto.DtcScheduleDTO;
import pt.efacec.smartlighting.common.dto.DtcScheduleService;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.smartlighting.common.service.IGatewayService;

/**
 * Display a DTC's timetables.
 */
@MountPath("dtc/schedules")
public class DtcTimetables extends SLBaseFrame {

    /** Generated SUID. */
    private static final long serialVersionUID = 1L;

    /** Page logger. */
    private static final Logger logger = Logger.getLogger(DtcTimetables.class);

    /** dtcManagementService. */
    @SpringBean
    private IDtcManagementService dtcMangementService;

    @SpringBean
    private IGatewayService gatewayService;

    /**
     * Shared by the flag label, loadTabs and every SchedulePanel. It keeps the merged DTO once
     * loaded, until detach() is called, as the refresh link does.
     */
    private LoadableDetachableModel<DtcScheduleDTO> dtoModel;

    /**
     * Component id of the tabbed panel; loadTabs removes the panel by this id before adding a new
     * one on refresh.
     */
    private static final String TABS = "tabs";

    /**
     * Empty constructor to avoid exposing the available schedule to non-authenticated users.
     */
    public DtcTimetables() {
        // Without a DTC id there is nothing to load, so the request goes to the login page
        // instead.
        setResponsePage(Login.class);
    }

    /**
     * Class constructor.
     * 
     * @param pageContext
     *            BasePage context.
     * @param dtcId
     *            DTC Id.
     */
    public DtcTimetables(PageContext pageContext, final String dtcId) {
        super(pageContext);

        // Each load asks the gateway first, then the stored schedule, and overlays the first on
        // the second.
        dtoModel = new LoadableDetachableModel<DtcScheduleDTO>() {

            private static final long serialVersionUID = 1L;

            @Override
            protected DtcScheduleDTO load() {
                Dtc dtc = dtcMangementService.findDtcWithServices(dtcId);

                List<DtcServiceTimeTable> timetables = new ArrayList<DtcServiceTimeTable>();
                try {
                    timetables = gatewayService.getTimetable(dtc.getIpAddress());
                } catch (BusinessException e) {
                    // A business failure is treated as a communication fault, and a COMM/ERROR
                    // alarm tied to this DTC is saved with the failure message.
                    logger.warn(e);
                    try {
                        String msg = fatalMessage(e);

                        Alarm alarm = new Alarm();
                        alarm.setType(AlarmTypeLOV.COMM);
                        alarm.setNature(AlarmNatureLOV.ERROR);
                        alarm.setDtc(dtc);
                        alarm.setDtcName(dtc.getName());
                        alarm.setDescription(msg);
                        alarm.setErrorDate(new Date());
                        dtcMangementService.saveAlarm(alarm);
                    } catch (Exception ex) {
                        // A failure while saving the alarm is only logged, so the error message
                        // and redirect below still happen.
                        logger.error("error saving alarm: ", ex);
                    }
                    error(message("error.akstimetables"));
                    // Throwing aborts this load and restarts the response at the page the user
                    // came from, which then shows the error queued just above.
                    throw new RestartResponseAtInterceptPageException(getFrom().getPage());
                } catch (Exception e) {
                    logger.error("error asking parameters: ", e);
                    error(message("error.akstimetables"));
                    throw new RestartResponseAtInterceptPageException(getFrom().getPage());
                }

                List<StandardPeriodDTO> baseTimeTable = null;
                // Insertion-ordered maps keyed by timetable name; when two gateway timetables of
                // the same type share a name, the later one replaces the earlier one.
                Map<String, DtcServiceTimeTable> loadedServiceNames = new LinkedHashMap<String, DtcServiceTimeTable>();
                Map<String, DtcServiceTimeTable> loadedSpecialDayServiceNames = new LinkedHashMap<String, DtcServiceTimeTable>();
                for (DtcServiceTimeTable dtcServiceTimeTable : timetables) {
                    // For BASE, only the last base timetable seen is kept; types not listed reach
                    // the default branch and are ignored.
                    switch (dtcServiceTimeTable.getType()) {
                    case BASE:
                        baseTimeTable = dtcServiceTimeTable.getEntries();
                        break;
                    case SERVICE:
                        loadedServiceNames.put(dtcServiceTimeTable.getName(), dtcServiceTimeTable);
                        break;
                    case SPECIAL_DAY:
                        loadedSpecialDayServiceNames.put(dtcServiceTimeTable.getName(), dtcServiceTimeTable);
                        break;
                    default:
                        break;
                    }
                }

                // The stored schedule is the starting point, so its entries remain wherever the
                // gateway has no matching timetable.
                DtcScheduleDTO dto = dtcMangementService.findTimetableForDtc(dtcId, false);
                if (baseTimeTable != null) {
                    dto.getBase().setEntries(baseTimeTable);
                }

                // Matching is by service name. For example, a stored service named X takes the
                // gateway SERVICE timetable named X as its specific entries and the SPECIAL_DAY
                // timetable named X as its special days.
                for (DtcScheduleService dtcScheduleService : dto.getServices()) {
                    DtcServiceTimeTable tt = loadedServiceNames.get(dtcScheduleService.getServiceName());
                    if (tt != null) {
                        dtcScheduleService.getSpecific().setEntries(tt.getEntries());
                    }
                    tt = loadedSpecialDayServiceNames.get(dtcScheduleService.getServiceName());
                    if (tt != null) {
                        dtcScheduleService.setSpecialDays(tt.getEntries());
                    }
                }

                // With no services, an info message is shown and loadTabs hides the tabbed panel.
                if (dto.getServices().isEmpty()) {
                    infoMessage("error.noServices");
                }
                List<DtcScheduleService> services = dto.getServices();
                // Sorted in place by the services' natural order. Tab positions and each
                // SchedulePanel's serviceIndex rely on this order, so it must come out the same on
                // every load.
                Collections.sort(services);
                return dto;
            }
        };

        add(new Label("unsynchronized", new StringResourceModel("flag.unsynchronized", null)) {

            private static final long serialVersionUID = 1L;

            @Override
            public boolean isVisible() {
                // Checked on every render, so after a refresh the label follows the newly loaded
                // DTO.
                return dtoModel.getObject().getUnsynchronized();
            }

        });

        loadTabs(false);

        add(new Link<String>("btnCancel") {

            /** Generated SUID. */
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                goBack();
            }

        });

        add(new Link<String>("btnRefresh") {

            /** Generated SUID. */
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                // Dropping the cached DTO makes the next read query the gateway and services
                // again. The tabs are then rebuilt because the number of services and their names
                // can change.
                dtoModel.detach();
                loadTabs(true);
            }

        });

        setTitleBar(message("page.title"));
        renderBreadCrumbs();
    }

    /**
     * Creates one lazy tab per service, titled with the service name; a tab's panel is built only
     * when that tab is shown, using the shared model and the service's position. With refresh
     * true, the old panel is removed first, because Wicket rejects a second child with the same
     * id.
     */
    private void loadTabs(boolean refresh) {
        if (refresh)
            remove(TABS);

        List<ITab> tabs = new ArrayList<ITab>();
        int len = dtoModel.getObject().getServices().size();
        int cnt = 0;
        for (DtcScheduleService service : dtoModel.getObject().getServices()) {
            // Copied into a final local so each anonymous tab keeps its own position; for example,
            // the third service gets index 2.
            final int index = cnt;
            tabs.add(new AbstractTab(new Model<String>(service.getServiceName())) {

                private static final long serialVersionUID = -3935309937182145940L;

                @Override
                public Panel getPanel(String panelId) {
                    return new SchedulePanel(panelId, dtoModel, index);
                }
            });
            cnt++;
        }
        AjaxTabbedPanel panel = new AjaxTabbedPanel(TABS, tabs);
        // Hidden when len is 0, that is, when the DTO has no services.
        panel.setVisible(len > 0);
        add(panel);
    }

    /** {@inheritDoc} */
    @Override
    protected void addPageBreadCrumbs() {
        getBreadCrumbs().add(message("page.title"));
    }
}
