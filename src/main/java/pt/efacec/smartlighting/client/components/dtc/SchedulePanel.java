/*
 * Shows one service's timetables as a year calendar next to a four-row table: the consolidated
 * view, the base schedule, the service's specific schedule and its special days. Every entry list
 * is a lazy model that reads the page's shared schedule model at the service's position, so the
 * lists follow a page refresh. The consolidated list uses the specific entries when there are any,
 * otherwise the base entries, and then adds the special days. Clicking a row's show icon loads
 * that row's entries into the calendar and highlights the row. A second click clears the highlight
 * and makes the consolidated list the one the year links redraw again. The previous and next links
 * move the year by one and redraw the calendar from the currently selected list.
 */
package pt.efacec.smartlighting.client.components.dtc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Fragment;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.model.StringResourceModel;

import pt.efacec.smartlighting.client.app.BasePage;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.calendarcontrol.SLYearCalendar;
import pt.efacec.smartlighting.client.components.schedules.EditSchedule;
import pt.efacec.smartlighting.client.components.schedules.ScheduleCaption;
import pt.efacec.smartlighting.client.datatablecontrol.BeanSortableDataProvider;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.usercontrols.ImagePanel;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.dto.DtcScheduleDTO;
import pt.efacec.smartlighting.common.dto.DtcScheduleInfo;
import pt.efacec.smartlighting.common.dto.DtcScheduleService;

/**
 * {@link Panel} used to display the dtc services timetables in a tabbed panel.
 *
 */
public class SchedulePanel extends Panel {

    /** Generated SUID. */
    private static final long serialVersionUID = -4187024067666714216L;

    /** Data view. */
    private SLDatatable<TableEntry> dataView = null;

    /**
     * The label and the calendar are redrawn through Ajax when the year changes, which is why both
     * output a markup id below.
     */
    private Label lblYearSelector;
    private SLYearCalendar yearCalendar;

    /**
     * Resource key of the highlighted row, or null when no row is highlighted; the show icon
     * toggles it and newRowItem compares against it.
     */
    private String highlightId = null;

    /**
     * Displayed year. It starts at the current year and changes by one on each previous or next
     * click.
     */
    private int year;

    /**
     * List the year links pass to the calendar: the consolidated model by default, or the model of
     * the row chosen with the show icon.
     */
    private LoadableDetachableModel<List<StandardPeriodDTO>> timetableEntryListModel;

    /**
     * Resource keys that serve both as row labels and as row identities for highlighting, so the
     * four must stay distinct.
     */
    private static final String CONSOLIDATED_BASE = "scheduleType.consolidated";
    private static final String LABEL_BASE = "scheduleType.base";
    private static final String LABEL_SPECIFIC = "scheduleType.specific";
    private static final String LABEL_SPECIAL = "scheduleType.special";

    /**
     * One table row: a resource key naming the row, an optional schedule name and id that together
     * turn the label into an editor link, and the model of the entries the show icon displays.
     */
    class TableEntry implements Serializable {

        private static final long serialVersionUID = -8478675162123371541L;
        private String entryName;
        private String scheduleName;
        private String scheduleId;
        private IModel<List<StandardPeriodDTO>> timetableEntriesModel;

        public TableEntry(String entryName, String scheduleName, String scheduleId,
                LoadableDetachableModel<List<StandardPeriodDTO>> timetableEntries) {
            super();
            this.entryName = entryName;
            this.scheduleName = scheduleName;
            this.scheduleId = scheduleId;
            this.timetableEntriesModel = timetableEntries;
        }

        /**
         * Used for the rows that have no editable schedule behind them, namely the consolidated
         * row and the special-days row.
         */
        public TableEntry(String entryName, LoadableDetachableModel<List<StandardPeriodDTO>> timetableEntries) {
            this(entryName, null, null, timetableEntries);
        }

        public String getEntryName() {
            return entryName;
        }

        public String getScheduleName() {
            return scheduleName;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public IModel<List<StandardPeriodDTO>> getTimetableEntries() {
            return timetableEntriesModel;
        }
    }

    /**
     * Class constructor.
     * 
     * @param id
     *            Component id.
     * @param dtoModel
     *            Model with the DTC schedule data.
     * @param serviceIndex
     *            Index of the displayed service.
     */
    public SchedulePanel(String id, LoadableDetachableModel<DtcScheduleDTO> dtoModel, final int serviceIndex) {
        super(id);
        // Assigned before the lazy models below are created, since each of their load methods
        // reads it.
        this.model = dtoModel;

        // Recomputed on each load. With specific entries [s1] and base [b1], the result is s1 plus
        // the special days. With empty specific entries and base [b1], it is b1 plus the special
        // days. With both null or empty, it holds only the special days.
        consolidatedModel = new LoadableDetachableModel<List<StandardPeriodDTO>>() {

            private static final long serialVersionUID = 1L;

            @Override
            protected List<StandardPeriodDTO> load() {
                DtcScheduleDTO dto = model.getObject();
                // serviceIndex is a position in the page's sorted service list; it points at the
                // same service only while that order stays the same.
                DtcScheduleService service = dto.getServices().get(serviceIndex);

                DtcServiceTimeTable consolidated = null;

                if (service.getSpecific().getEntries() != null && !service.getSpecific().getEntries().isEmpty())
                    consolidated = new DtcServiceTimeTable(null, null, service.getSpecific().getEntries());
                else if (dto.getBase().getEntries() != null && !dto.getBase().getEntries().isEmpty())
                    consolidated = new DtcServiceTimeTable(null, null, dto.getBase().getEntries());
                else
                    consolidated = new DtcServiceTimeTable(null, null);

                consolidated.addEntries(service.getSpecialDays());

                return consolidated.getEntries();
            }

        };

        // The consolidated list is what the year links redraw until a row's show icon selects
        // another list.
        this.timetableEntryListModel = consolidatedModel;

        // The base, specific and special-day models each read a single part of the DTO; the table
        // rows pass them to the show icon.
        this.baseEntriesModel = new LoadableDetachableModel<List<StandardPeriodDTO>>() {

            private static final long serialVersionUID = 1L;

            @Override
            protected List<StandardPeriodDTO> load() {
                return model.getObject().getBase().getEntries();
            }

        };

        this.specificEntriesModel = new LoadableDetachableModel<List<StandardPeriodDTO>>() {

            private static final long serialVersionUID = 1L;

            @Override
            protected List<StandardPeriodDTO> load() {
                return model.getObject().getServices().get(serviceIndex).getSpecific().getEntries();
            }

        };

        this.specialDaysEntriesModel = new LoadableDetachableModel<List<StandardPeriodDTO>>() {

            private static final long serialVersionUID = 1L;

            @Override
            protected List<StandardPeriodDTO> load() {
                return model.getObject().getServices().get(serviceIndex).getSpecialDays();
            }

        };

        // Starting year comes from the server clock in the server's default time zone.
        year = Calendar.getInstance().get(Calendar.YEAR);

        /** Year selector label. */
        lblYearSelector = new Label("lblYearSelector");
        lblYearSelector.setOutputMarkupId(true);
        lblYearSelector.setDefaultModel(new Model<Integer>(year));
        add(lblYearSelector);

        /** Year calendar. */
        yearCalendar = new SLYearCalendar("YearCalendar", year, true);
        yearCalendar.setOutputMarkupId(true);
        add(yearCalendar);

        add(new ScheduleCaption("caption"));

        // Previous button
        add(new AjaxLink<String>("btnPrevious") {

            /** Serial Version. */
            private static final long serialVersionUID = 1214253281487110132L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                // The year is changed first so that both the label and the calendar receive the
                // new value; both components are then added to the Ajax response to be redrawn.
                year--;
                lblYearSelector.setDefaultModel(new Model<Integer>(year));
                yearCalendar.setCalendarModelfromPeriodList(year, timetableEntryListModel);
                target.add(yearCalendar);
                target.add(lblYearSelector);
            }

        });

        // Next button
        add(new AjaxLink<String>("btnNext") {

            /** Serial Version. */
            private static final long serialVersionUID = 7476252877962373255L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                year++;
                lblYearSelector.setDefaultModel(new Model<Integer>(year));
                yearCalendar.setCalendarModelfromPeriodList(year, timetableEntryListModel);
                target.add(lblYearSelector);
                target.add(yearCalendar);
            }

        });

        createDataGrid(serviceIndex);
    }

    /**
     * Builds the four-row table. The type column shows either a label or a link to the schedule
     * editor; the show column holds an icon that switches which entries the calendar displays.
     */
    private void createDataGrid(final int serviceIndex) {

        /** Column list. */
        List<IColumn<TableEntry>> columns = new ArrayList<IColumn<TableEntry>>();

        /** Column Timetable name. */
        columns.add(new AbstractColumn<TableEntry>(new ResourceModel("DG.scheduleType")) {

            /** Serial version. */
            private static final long serialVersionUID = -7566162873599090567L;

            @Override
            public String getCssClass() {
                return "wicket_noOrder colType";
            }

            @Override
            public void populateItem(Item<ICellPopulator<TableEntry>> cellItem, String componentId, IModel<TableEntry> model) {
                TableEntry item = model.getObject();
                // Only rows carrying both a schedule id and a name, which can only be the base and
                // specific rows, get the fragment with a translated label and an editor link. All
                // other rows get a plain translated label.
                if (item.getScheduleId() != null && item.getScheduleName() != null) {
                    String entryName = new StringResourceModel(item.getEntryName(), SchedulePanel.this, new Model<String>(""))
                            .getObject();
                    cellItem.add(new ScheduleFragment(componentId, "lnkFrag", SchedulePanel.this, entryName, item.getScheduleId(),
                            item.getScheduleName()));
                } else {
                    cellItem.add(new Label(componentId, new ResourceModel(item.getEntryName())));
                }
            }

        });

        /** Column with the show button. */
        columns.add(new AbstractColumn<TableEntry>(Model.of("")) {

            /** Serial version. */
            private static final long serialVersionUID = 6360469151036012462L;

            @Override
            public String getCssClass() {
                return "wicket_noOrder colShow";
            }

            @Override
            public void populateItem(Item<ICellPopulator<TableEntry>> cellItem, String componentId, final IModel<TableEntry> model) {

                ImagePanel image = null;
                // The icon is active only when the row's entries are non-null and non-empty, and
                // reading them here loads that row's model. Otherwise a disabled image is shown
                // with no click behaviour.
                if (model.getObject().getTimetableEntries().getObject() != null && !model.getObject().getTimetableEntries().getObject().isEmpty()) {
                    image = new ImagePanel(componentId, "images/show.png");
                    image.add(new HintBehavior(new StringResourceModel("show.hint", SchedulePanel.this, null).getObject(),
                            HintBehavior.EPosition.TOP));
                    image.add(new AjaxEventBehavior("onclick") {

                        /** Serial version. */
                        private static final long serialVersionUID = 1780011911422231254L;

                        @Override
                        protected void onEvent(AjaxRequestTarget target) {
                            TableEntry item = model.getObject();
                            // Clicking the row that is already highlighted turns it off: the
                            // highlight is cleared and the consolidated list becomes the year
                            // links' source again.
                            if (item.getEntryName().equals(highlightId)) {
                                highlightId = null;
                                timetableEntryListModel = consolidatedModel;
                                yearCalendar.setCalendarModelfromPeriodList(year);
                            } else {
                                highlightId = item.getEntryName();
                                // The cast holds because every TableEntry in this panel is built
                                // with a LoadableDetachableModel, even though the getter returns
                                // IModel.
                                timetableEntryListModel = (LoadableDetachableModel<List<StandardPeriodDTO>>) item.getTimetableEntries();
                                yearCalendar.setCalendarModelfromPeriodList(year, item.getTimetableEntries());
                            }
                            // The table is redrawn so that newRowItem moves the highlight class to
                            // the newly chosen row, or removes it.
                            target.add(dataView);
                            target.add(yearCalendar);
                        }
                    });
                } else {
                    image = new ImagePanel(componentId, "images/show_disable.png");
                }
                cellItem.add(image);
            }

        });

        // Rebuilt on each load in a fixed order: consolidated, base, specific, special days.
        IModel<List<TableEntry>> entryListModel = new LoadableDetachableModel<List<TableEntry>>() {

            private static final long serialVersionUID = 1L;

            @Override
            protected List<TableEntry> load() {
                List<TableEntry> entryList = new ArrayList<TableEntry>();

                entryList.add(new TableEntry(CONSOLIDATED_BASE, consolidatedModel));

                DtcScheduleDTO dto = model.getObject();

                DtcScheduleInfo base = dto.getBase();
                entryList.add(new TableEntry(LABEL_BASE, base.getName(), base.getId(), baseEntriesModel));

                // Uses the same position rule as the lazy models, so it must point at the service
                // this tab was created for.
                DtcScheduleService service = dto.getServices().get(serviceIndex);
                DtcScheduleInfo srv = service.getSpecific();
                entryList.add(new TableEntry(LABEL_SPECIFIC, srv.getName(), srv.getId(), specificEntriesModel));

                entryList.add(new TableEntry(LABEL_SPECIAL, specialDaysEntriesModel));
                return entryList;
            }
        };

        /** Sortable Data Provider. */
        BeanSortableDataProvider<TableEntry> provider = new BeanSortableDataProvider<TableEntry>(entryListModel);

        /** Data view. */
        dataView = new SLDatatable<TableEntry>("DG", columns, provider, 8) {

            /** Generated serial id. */
            private static final long serialVersionUID = 1L;

            @Override
            protected Item<TableEntry> newRowItem(String id, int index, IModel<TableEntry> model) {
                // Rows are matched to the highlight by resource key. For example, after a click on
                // the base row's icon, highlightId equals the base key, and only that row gets "
                // highlight" appended to its class; when highlightId is null, no row matches.
                String ttId = model.getObject().getEntryName();
                Item<TableEntry> item = super.newRowItem(id, index, model);
                if (ttId.equals(highlightId)) {
                    item.add(new AttributeAppender("class", " highlight"));
                }
                return item;
            }
        };

        add(dataView);
    }

    /**
     * Content of the type cell for rows that have a schedule: the translated type label next to a
     * link, named after the schedule, that opens the schedule editor.
     */
    public class ScheduleFragment extends Fragment {
        private static final long serialVersionUID = -1890321035296622672L;

        public ScheduleFragment(String id, String markupId, MarkupContainer markupProvider, String scheduleLabel,
                final String scheduleId, String scheduleName) {
            super(id, markupId, markupProvider);

            add(new Label("scheduleLabel", scheduleLabel));

            Link<String> lnkSchedule = new Link<String>("lnkSchedule") {

                /** Generated SUID. */
                private static final long serialVersionUID = -5684601494016891187L;

                @Override
                public void onClick() {
                    BasePage page = (BasePage) getPage();
                    // The editor page is built with a context created by the current page and with
                    // the schedule id captured when this fragment was constructed.
                    PageContext ctx = page.createPageContext();

                    setResponsePage(new EditSchedule(ctx, scheduleId));
                }
            };

            // The link is hidden without an id; this panel creates the fragment only when the id
            // is non-null.
            lnkSchedule.setVisible(scheduleId != null);
            add(lnkSchedule);

            lnkSchedule.add(new Label("lnkLabel", scheduleName));
        }
    }

    /**
     * Shared DTC schedule model handed in by the page; every lazy model in this panel reads from
     * it.
     */
    private LoadableDetachableModel<DtcScheduleDTO> model;
    /**
     * Consolidated entries for this service. It is the default value of timetableEntryListModel
     * and the model of the first table row.
     */
    private LoadableDetachableModel<List<StandardPeriodDTO>> consolidatedModel;
    private LoadableDetachableModel<List<StandardPeriodDTO>> baseEntriesModel;
    private LoadableDetachableModel<List<StandardPeriodDTO>> specificEntriesModel;
    private LoadableDetachableModel<List<StandardPeriodDTO>> specialDaysEntriesModel;

}
