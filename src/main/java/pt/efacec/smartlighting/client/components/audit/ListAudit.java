/*
 * Builds an admin-only audit report page with a filter form, a paged and sortable table of audit
 * entries, and an export panel, all reading the same page fields. The search link in FormMain
 * merges each date field with its hour field, checks the range, stores the result in beginDate and
 * endDate, then sends the table back to its first page. Each fetch goes through the provider:
 * createCriteria reads the current text and drop-down filters plus the stored dates, and
 * executeSearchService calls the report service and fills in each entry's localized description.
 * The export panel builds report parameters from the same inputs and stored dates.
 */
package pt.efacec.smartlighting.client.components.audit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.authroles.authorization.strategies.role.annotations.AuthorizeInstantiation;
import org.apache.wicket.extensions.markup.html.form.DateTextField;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.AppConfig;
import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLExportPanel;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.report.SLReport;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.DatePickerBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.TimeBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.dto.AuditReportDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.smartlighting.common.dto.AuditLog;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Dates;

/**
 * Only users with the ADMIN role can instantiate this page, which is mounted at report/audit.
 */
@AuthorizeInstantiation("ADMIN")
@MountPath(value = "report/audit")
public class ListAudit extends SLBaseFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Keys for the parameter map that getReportParameters hands to the export report.
     */
    public static final String PAR_ACTION_TYPE = "PAR_ACTION_TYPE";
    public static final String PAR_ACTION_CONTEXT = "PAR_ACTION_CONTEXT";
    public static final String PAR_LOGIN = "PAR_LOGIN";
    public static final String PAR_USERNAME = "PAR_USERNAME";
    public static final String PAR_START_DATE = "PAR_START_DATE";
    public static final String PAR_END_DATE = "PAR_BEGIN_DATE";

    /**
     * An enum value is appended to these prefixes to form message keys, both for the drop-down
     * options and for the type and context cells. For example, a type value X gives the key
     * "action.type.X".
     */
    public static final String RESOURCE_PREFIX_TYPE = "action.type.";
    public static final String RESOURCE_PREFIX_CONTEXT = "action.context.";

    private DateTextField textStartDate;
    private DateTextField textStartHour;
    private DateTextField textEndDate;
    private DateTextField textEndHour;
    private TextField<String> textUserName;
    private TextField<String> textLoginName;
    private SLDropDownList<AuditActionTypeLOV> dropDownType;
    private SLDropDownList<AuditActionContextLOV> dropDownContext;
    /**
     * The range from the last accepted search. Both stay null until a search is submitted, and
     * createCriteria and the export read these rather than the date inputs. Edited dates therefore
     * take effect only after the search link runs.
     */
    private Date beginDate = null;
    private Date endDate = null;
    @SpringBean
    private IReportService reportService;
    /**
     * Data source for both the table and the exported report, so both list the same filtered
     * entries.
     */
    private SLSortableDataProvider<AuditReportDTO> provider = new SLSortableDataProvider<AuditReportDTO>() {

        private static final long serialVersionUID = 1L;

        @Override
        public Page<AuditReportDTO> executeSearchService(PageDTO criteria) {
            // The cast holds because createCriteria below always builds an AuditReportSearchDTO.
            Page<AuditReportDTO> page = reportService.searchAudit((AuditReportSearchDTO) criteria);
            // Set description
            if (page.getResults() != null) {
                for (AuditReportDTO item : page.getResults()) {
                    if (item.getText() != null) {
                        // Only the stored text is passed to AuditLog; its code picks the resource
                        // key and its elements become the message's substitution parameters.
                        AuditLog log = new AuditLog(item.getText(), null, null, null, null);

                        // Resolves "text." plus the log code against this page's resources, with
                        // the log as model and its elements as parameters.
                        IModel strModel = new StringResourceModel("text." + log.getCode(), ListAudit.this, new Model(log),
                                log.elements());
                        // The description column displays this value, so an entry whose text is
                        // null keeps a null description and shows an empty cell.
                        item.setDescription((String) strModel.getObject());
                    }
                }
                return page;
            } else {
                return page;
            }
        }

        @Override
        public AuditReportSearchDTO createCriteria() {
            // Built from the live filter fields, so text and drop-down changes apply to later
            // fetches, even before the search link is pressed.
            AuditReportSearchDTO criteria = new AuditReportSearchDTO();

            criteria.setLogin(textLoginName.getDefaultModelObjectAsString());
            criteria.setUsername(textUserName.getDefaultModelObjectAsString());
            criteria.setType(dropDownType.getObject());
            criteria.setContext(dropDownContext.getObject());
            // Dates come from the stored range, not from the date inputs, so they change only when
            // a search passes the range check.
            criteria.setBegin(beginDate);
            criteria.setEnd(endDate);
            return criteria;
        }
    };
    private SLDatatable<AuditReportDTO> dataView;

    /**
     * Opens the page with a null page context.
     */
    public ListAudit() {
        this(null);
    }

    /**
     * Adds the title image, filter form, export panel and table, then the breadcrumbs and the
     * title bar.
     */
    public ListAudit(PageContext pageContext) {
        super(pageContext);

        // render top
        add(new SLTextContextImage("imgTitle", "title.report.audit"));
        add(new FormMain());
        createTable();
        renderBreadCrumbs();
        setTitleBar(message("page.title"));
    }

    /**
     * Creates the filter inputs and assigns them to the page fields that the provider, search link
     * and export panel read.
     */
    class FormMain extends Form<Object> {

        private static final long serialVersionUID = 1L;

        public FormMain() {
            super("form.main");

            // Date and hour are separate inputs. Each date uses the dd-MM-yyyy pattern and each
            // hour uses HH:mm, and the search link merges them.
            textStartDate = new DateTextField("textStartDate", new Model<Date>(), "dd-MM-yyyy");
            textStartDate.setLabel(new ResourceModel("label.startDate"));
            textStartDate.add(new DatePickerBehavior());
            add(textStartDate);

            textStartHour = new DateTextField("textStartHour", new Model<Date>(), "HH:mm");
            textStartHour.add(new TimeBehavior());
            add(textStartHour);

            textEndDate = new DateTextField("textEndDate", new Model<Date>(), "dd-MM-yyyy");
            textEndDate.setLabel(new ResourceModel("label.endDate"));
            textEndDate.add(new DatePickerBehavior());
            add(textEndDate);

            textEndHour = new DateTextField("textEndHour", new Model<Date>(), "HH:mm");
            textEndHour.add(new TimeBehavior());
            add(textEndHour);

            textLoginName = new TextField<String>("textLoginName", new Model<String>());
            textLoginName.setOutputMarkupId(true);
            add(textLoginName);

            textUserName = new TextField<String>("textUserName", new Model<String>());
            textUserName.setOutputMarkupId(true);
            add(textUserName);

            List<SLDropDownChoice<AuditActionTypeLOV>> types = Utils.enumComboOptions(ListAudit.this, RESOURCE_PREFIX_TYPE,
                    EnumSet.allOf(AuditActionTypeLOV.class));

            dropDownType = new SLDropDownList<AuditActionTypeLOV>("dropDownType", types);
            // Allows an empty selection, in which case getObject returns null and createCriteria
            // passes null as the type.
            dropDownType.setNullValid(true);
            dropDownType.sortChoices();
            dropDownType.setOutputMarkupId(true);
            add(dropDownType);

            List<SLDropDownChoice<AuditActionContextLOV>> context = Utils.enumComboOptions(ListAudit.this, RESOURCE_PREFIX_CONTEXT,
                    EnumSet.allOf(AuditActionContextLOV.class));

            dropDownContext = new SLDropDownList<AuditActionContextLOV>("dropDownContext", context);
            dropDownContext.setNullValid(true);
            dropDownContext.sortChoices();
            dropDownContext.setOutputMarkupId(true);
            add(dropDownContext);

            // DEFINE BUTTONS

            SubmitLink buttonSearch = new SubmitLink("buttonSearch") {

                private static final long serialVersionUID = -103885651658089230L;

                @Override
                public void onSubmit() {
                    // An hour is added only when both start date and start hour are set. An hour
                    // without a date is ignored, and a date without an hour is kept as entered.
                    Date lastStartDate = (Date) textStartDate.getModelObject();
                    Date time = (Date) textStartHour.getModelObject();
                    if (lastStartDate != null && time != null) {
                        lastStartDate = Dates.addTimeToDate(lastStartDate, time);
                    }

                    Date lastEndDate = (Date) textEndDate.getModelObject();
                    time = (Date) textEndHour.getModelObject();
                    // With an hour, the merged end goes through Dates.endOf at minute granularity.
                    // Without one, it goes through Dates.endOfDay. An hour with no end date is
                    // ignored.
                    if (lastEndDate != null) {
                        if (time != null) {
                            lastEndDate = Dates.addTimeToDate(lastEndDate, time);
                            lastEndDate = Dates.endOf(lastEndDate, Calendar.MINUTE);
                        } else {
                            lastEndDate = Dates.endOfDay(lastEndDate);
                        }
                    }

                    // An inverted range only raises a warning and leaves the stored range and the
                    // table unchanged. Equal bounds are accepted.
                    if ((lastStartDate != null) && (lastEndDate != null) && lastStartDate.after(lastEndDate)) {
                        this.warn(message("error.invalid.dates.range"));
                    } else {
                        beginDate = lastStartDate;
                        endDate = lastEndDate;
                        // Going back to page 0 stops a new, shorter result set from being shown at
                        // an old page index. modelChanged then marks the table for refresh.
                        dataView.setCurrentPage(0);
                        dataView.modelChanged();
                    }
                }
            };
            // Pressing Enter inside the form triggers this search link.
            setDefaultButton(buttonSearch);
            add(buttonSearch);

            // limpar - clear filters
            AjaxLink<String> buttonClear = new AjaxLink<String>("buttonClean") {

                private static final long serialVersionUID = 6253816778496763228L;

                @Override
                public void onClick(AjaxRequestTarget target) {
                    // Each cleared input is added to the target so the browser redraws it. Only
                    // the inputs are reset: beginDate, endDate and the table keep their values
                    // until the next search.
                    textUserName.setModelObject(null);
                    target.add(textUserName);
                    textLoginName.setModelObject(null);
                    target.add(textLoginName);
                    textStartDate.setModelObject(null);
                    target.add(textStartDate);
                    textStartHour.setModelObject(null);
                    target.add(textStartHour);
                    textEndDate.setModelObject(null);
                    target.add(textEndDate);
                    textEndHour.setModelObject(null);
                    target.add(textEndHour);
                    // The drop-downs are reset through setKey(null), which is possible because
                    // both allow a null selection.
                    dropDownType.setKey(null);
                    target.add(dropDownType);
                    dropDownContext.setKey(null);
                    target.add(dropDownContext);
                }
            };
            add(buttonClear);
        }
    }

    /**
     * Adds the export panel and the audit table, which share the provider so exports follow the
     * same search.
     */
    private void createTable() {
        // export
        add(new SLExportPanel("exportPanel", message("file.name"), new SLReport("Audit.jasper", provider)) {

            private static final long serialVersionUID = 1L;

            @SuppressWarnings("unchecked")
            @Override
            protected Map<String, Object> getReportParameters() {
                // Starts from the application's default report parameters and adds the filters.
                // Type and context are sent as their displayed text rather than enum values. Login
                // and username come straight from the inputs, while the dates are the last
                // accepted range.
                Map<String, Object> parameters = AppConfig.getInstance().getDefaultReportParameters();

                parameters.put(PAR_LOGIN, textLoginName.getModelObject());
                parameters.put(PAR_USERNAME, textUserName.getModelObject());
                parameters.put(PAR_ACTION_TYPE, dropDownType.getDisplayValue());
                parameters.put(PAR_ACTION_CONTEXT, dropDownContext.getDisplayValue());
                parameters.put(PAR_START_DATE, beginDate);
                parameters.put(PAR_END_DATE, endDate);
                return parameters;
            }
        });
        ArrayList<IColumn<AuditReportDTO>> columns = new ArrayList<IColumn<AuditReportDTO>>();

        // login
        columns.add(new PropertyColumn<AuditReportDTO>(new StringResourceModel("column.user", this, null), "login", "login") {

            private static final long serialVersionUID = 1L;

            @Override
            public String getCssClass() {
                return "colLogin";
            }

        });

        // ação - type
        columns.add(new AbstractColumn<AuditReportDTO>(new StringResourceModel("column.type", this, null)) {
            private static final long serialVersionUID = 1L;

            @Override
            public String getCssClass() {
                return "wicket_noOrder colOperation";
            }

            @Override
            public void populateItem(Item<ICellPopulator<AuditReportDTO>> cellItem, String componentId, final IModel<AuditReportDTO> model) {
                AuditReportDTO item = (AuditReportDTO) model.getObject();
                cellItem.add(new Label(componentId, new ResourceModel(RESOURCE_PREFIX_TYPE + item.getType())));
            }
        });

        // ação - context
        columns.add(new AbstractColumn<AuditReportDTO>(new StringResourceModel("column.context", this, null)) {
            private static final long serialVersionUID = 1L;

            @Override
            public String getCssClass() {
                return "wicket_noOrder colContext";
            }

            @Override
            public void populateItem(Item<ICellPopulator<AuditReportDTO>> cellItem, String componentId, final IModel<AuditReportDTO> model) {
                AuditReportDTO item = (AuditReportDTO) model.getObject();
                cellItem.add(new Label(componentId, new ResourceModel(RESOURCE_PREFIX_CONTEXT + item.getContext())));
            }
        });

        // data
        columns.add(new AbstractColumn<AuditReportDTO>(new StringResourceModel("column.date", this, null), "date") {

            private static final long serialVersionUID = 1L;

            @Override
            public String getCssClass() {
                return "colDate";
            }

            @Override
            public void populateItem(Item<ICellPopulator<AuditReportDTO>> cellItem, String componentId, final IModel<AuditReportDTO> model) {
                AuditReportDTO item = (AuditReportDTO) model.getObject();
                cellItem.add(new Label(componentId, Formats.shortDateTimeToString(item.getDate())));
            }
        });

        // Descrição text
        columns.add(new AbstractColumn<AuditReportDTO>(new StringResourceModel("column.text", this, null)) {
            private static final long serialVersionUID = 1L;

            @Override
            public String getCssClass() {
                return "wicket_noOrder colDescription";
            }

            @Override
            public void populateItem(Item<ICellPopulator<AuditReportDTO>> cellItem, String componentId, final IModel<AuditReportDTO> model) {
                AuditReportDTO item = (AuditReportDTO) model.getObject();

                if (item.getDescription() != null) {
                    cellItem.add(new Label(componentId, item.getDescription()));
                } else {
                    // Entries without a resolved description get an empty label, so every row
                    // still has a component in this cell.
                    cellItem.add(new Label(componentId, new Model<String>("")));
                }
            }
        });

        // The initial sort is by date in descending order, so the newest entries are listed first.
        provider.setSort("date", SortOrder.DESCENDING);
        dataView = new SLDatatable<AuditReportDTO>("dataGridAudit", columns, provider, 8);
        add(dataView);

    }

    @Override
    protected void addPageBreadCrumbs() {
        // Adds this page's breadcrumb label from the page resources.
        this.getBreadCrumbs().add(message("breadcrumb.link.reports.audit"));
    }
}
