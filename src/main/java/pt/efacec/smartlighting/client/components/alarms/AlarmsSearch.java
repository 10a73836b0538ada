/*
 * Builds a search page for alarm reports, mounted at report/alarms, with filter inputs, a paged
 * and sortable result table, and an export panel that renders the same results through a Jasper
 * report. The constructor adds the form first and the grid second, because the data provider and
 * the export panel both read the form's components. A search click checks and joins the date and
 * time inputs, stores the range in the page's beginDate and endDate fields, and resets the table.
 * The provider then rebuilds its criteria from the current inputs and that stored range and passes
 * them to the report service.
 */
package pt.efacec.smartlighting.client.components.alarms;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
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
import pt.efacec.smartlighting.client.components.dtc.EditDTC;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLExportPanel;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.report.SLReport;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.DatePickerBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.TimeBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.dto.AlarmReportDTO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Dates;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

/**
 * Alarms search page.
 * 
 */
@MountPath("report/alarms")
public class AlarmsSearch extends SLBaseFrame {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * The {@link AlarmsSearch} Entity report parameters.
     */
    public static final String PAR_NATURE = "PAR_NATURE";
    public static final String PAR_TYPE = "PAR_TYPE";
    public static final String PAR_DESCRIPTION = "PAR_DESCRIPTION";
    public static final String PAR_DTC = "PAR_DTC";
    public static final String PAR_SERVICE = "PAR_SERVICE";
    public static final String PAR_DISTRICT = "PAR_DISTRICT";
    public static final String PAR_MUNICIPALITY = "PAR_MUNICIPALITY";
    public static final String PAR_BEGIN_DATE = "PAR_BEGIN_DATE";
    public static final String PAR_END_DATE = "PAR_END_DATE";
    
    /**
     * Utility start and end date times
     */
    private Date beginDate=null;
    /**
     * Only a search that passes the date check writes these two fields, and createCriteria reads
     * them. Dates typed into the form therefore reach the query only after a search click, while
     * text and list filters are read live from their components.
     */
    private Date endDate=null;
    /**
     * Message File Prefixes
     */
    public final static String RESOURCE_PREFIX_NATURE = "alarm.nature.";
    /**
     * Nature and type labels are looked up by these prefixes plus the enum value, both in the
     * filter lists and in the table cells, so the message files need one key per enum constant
     * under each prefix.
     */
    public final static String RESOURCE_PREFIX_TYPE = "alarm.type.";
    
    /** **************** BEGIN Beans/MODELS ************* **/
    
    @SpringBean
    private IReportService reportService;
    
    /**
     * Supplies the district list at form construction and the municipality list on each district
     * change.
     */
    @SpringBean
    private IConfigurationService configurationService;
    
    /** **************** END Beans/MODELS ************* **/
    
    /** **************** BEGIN [FIELDS] ************* **/
    /** Data source **/
    private SLSortableDataProvider<AlarmReportDTO> provider = new SLSortableDataProvider<AlarmReportDTO>() {

        private static final long serialVersionUID = 1L;
        
        // The cast holds because createCriteria below always returns an AlarmReportSearchDTO.
        @Override
        public Page<AlarmReportDTO> executeSearchService(PageDTO criteria) {
            return reportService.searchAlarms((AlarmReportSearchDTO) criteria);
        }
        
        // Builds a fresh criteria object on each call from the components' current state. Text
        // fields give "" rather than null when their model is null, as Wicket's
        // getDefaultModelObjectAsString does, and the dates come from the stored fields rather
        // than the date inputs.
        @Override
        public AlarmReportSearchDTO createCriteria() {
            AlarmReportSearchDTO criteria = new AlarmReportSearchDTO();
            criteria.setDtcName(txtDTC.getDefaultModelObjectAsString());
            criteria.setServiceName(txtService.getDefaultModelObjectAsString());
            criteria.setNature(ddlNature.getObject());
            criteria.setType(ddlType.getObject());
            criteria.setDistrictId(ddlDistrict.getKey());
            criteria.setMunicipalityId(ddlMunicipality.getKey());
            criteria.setDescription(txtDescription.getDefaultModelObjectAsString());
            criteria.setBegin(beginDate);
            criteria.setEnd(endDate);
            return criteria;
        }
        
    };
    
    /** Sortable data table for pagination and smartLighting look and feel **/
    private SLDatatable<AlarmReportDTO> dataView;
    
    /** **************** BEGIN Search Input Components ************* **/
    private TextField<String> txtDescription;
    private TextField<String> txtDTC;
    private TextField<String> txtService;
    
    private DateTextField txtBeginErrorDate;
    private DateTextField txtBeginErrorTime;
    
    private DateTextField txtEndErrorDate;
    private DateTextField txtEndErrorTime;
    
    private SLDropDownList<AlarmNatureLOV> ddlNature;
    private SLDropDownList<AlarmTypeLOV> ddlType;
    private Date endDateTime;
    private Date beginDateTime;
    /**
     * Typed with Void because each choice is keyed by a district or municipality id and carries no
     * enum value.
     */
    private SLDropDownList<Void> ddlDistrict;
    private SLDropDownList<Void> ddlMunicipality;
    
    /** **************** END Search Input Components ************* **/
    
    /** **************** END [FIELDS] ************* **/
    
    
    /** **************** BEGIN [CONSTRUCTORS] ************* **/
    
    public AlarmsSearch() {
        // Passes a null context and builds none of the page's components.
        super(null);
    }
    
    /**
     * The grid must be created after the form, since the provider and export panel capture fields
     * that the form constructor assigns.
     */
    public AlarmsSearch(PageContext pageContext) {
        super(pageContext);
        
        add(new SLTextContextImage("imgTitle", "title.alarmsSearch"));
        
        add(new AlarmsSearchForm());
        
        createAlarmsGrid();
        
        renderBreadCrumbs();
        setTitleBar(message("page.title"));
    }
    
    /** **************** END [CONSTRUCTORS] ************* **/
    
    
    /**
     * Search Form instance for anomalies search creation.
     */
    private class AlarmsSearchForm extends Form<Object> {
        
        private static final long serialVersionUID = 4580287239995728890L;
        
        /**
         * Assigns the page's input fields as a side effect, so those fields stay null until this
         * constructor has run.
         */
        public AlarmsSearchForm() {
            super("alarmsSearchForm");
            
            // Labels for each AlarmNatureLOV constant come from the page's resources under
            // RESOURCE_PREFIX_NATURE.
            List<SLDropDownChoice<AlarmNatureLOV>> natures = Utils.enumComboOptions(AlarmsSearch.this, RESOURCE_PREFIX_NATURE,
                    EnumSet.allOf(AlarmNatureLOV.class));
            ddlNature = new SLDropDownList<AlarmNatureLOV>("ddNature",natures);
            // Allows an empty choice, which leaves the nature filter open.
            ddlNature.setNullValid(true);
            ddlNature.sortChoices();
            ddlNature.setOutputMarkupId(true);
            add(ddlNature);
            
            
            List<SLDropDownChoice<AlarmTypeLOV>> types = Utils.enumComboOptions(AlarmsSearch.this, RESOURCE_PREFIX_TYPE,
                    EnumSet.allOf(AlarmTypeLOV.class));
            ddlType = new SLDropDownList<AlarmTypeLOV>("ddType",types);
            ddlType.setNullValid(true);
            ddlType.sortChoices();
            ddlType.setOutputMarkupId(true);
            add(ddlType);
            
            // Each text filter starts with an empty string, so an untouched field adds "" to the
            // criteria.
            txtDescription = new TextField<String>("txtDescription", new Model<String>(""));
            txtDescription.setOutputMarkupId(true);
            add(txtDescription);
            
            txtDTC = new TextField<String>("txtDTC", new Model<String>(""));
            txtDTC.setOutputMarkupId(true);
            add(txtDTC);
            
            txtService = new TextField<String>("txtServico", new Model<String>(""));
            txtService.setOutputMarkupId(true);
            add(txtService);
            
            // beginDate is still null when this runs, so the field starts empty. The model keeps
            // its own value, and later changes to beginDate are not reflected back into it.
            txtBeginErrorDate = new DateTextField("txtBeginErrorDate", new Model<Date>(beginDate),"dd-MM-yyyy");
            txtBeginErrorDate.setLabel(new ResourceModel("lblBeginErrorDate"));
            txtBeginErrorDate.add(new DatePickerBehavior());
            
            txtBeginErrorDate.setOutputMarkupId(true);
            add(txtBeginErrorDate);
            
            // The time is parsed on its own with the HH:mm pattern and is merged with the date
            // only in the search handler.
            txtBeginErrorTime = new DateTextField("txtBeginErrorTime", new Model<Date>(),"HH:mm");
            txtBeginErrorTime.add(new TimeBehavior());
            txtBeginErrorTime.setOutputMarkupId(true);
            add(txtBeginErrorTime);
            
            txtEndErrorDate = new DateTextField("txtEndErrorDate", new Model<Date>(endDate),"dd-MM-yyyy");
            txtEndErrorDate.setLabel(new ResourceModel("lblEndErrorDate"));
            txtEndErrorDate.add(new DatePickerBehavior());
            txtEndErrorDate.setOutputMarkupId(true);
            add(txtEndErrorDate);
            
            txtEndErrorTime = new DateTextField("txtEndErrorTime", new Model<Date>(),"HH:mm");
            txtEndErrorTime.add(new TimeBehavior());
            txtEndErrorTime.setOutputMarkupId(true);
            add(txtEndErrorTime);
            
            // Districts are loaded once, when the form is built, and each becomes a choice keyed
            // by id and labelled by name.
            List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findAllDistricts(),
                    new Transformer<District, SLDropDownChoice<Void>>() {
                        
                        @Override
                        public SLDropDownChoice<Void> transform(District source) {
                            return new SLDropDownChoice<Void>(source.getId(), source.getName());
                        }
                    });
            ddlDistrict = new SLDropDownList<Void>("ddlDistrict",choices);
            ddlDistrict.setNullValid(true);
            ddlDistrict.setOutputMarkupId(true);
            // Runs on every district change to keep the municipality list scoped to the selected
            // district.
            ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {
                
                private static final long serialVersionUID = 1L;
                
                @Override
                protected void onUpdate(AjaxRequestTarget target) {
                    // With no district selected, the municipality list is emptied instead of being
                    // left on the previous district's entries.
                    if (ddlDistrict.getKey() != null) {
                        List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService
                                .findMunicipalitiesByDistrict(ddlDistrict.getKey()),
                                new Transformer<Municipality, SLDropDownChoice<Void>>() {
                                    
                                    @Override
                                    public SLDropDownChoice<Void> transform(Municipality source) {
                                        return new SLDropDownChoice<Void>(source.getId(), source.getName());
                                    }
                                });
                        ddlMunicipality.setChoices(choices);
                        ddlMunicipality.sortChoices();
                    }
                    else {
                        ddlMunicipality.clear();
                    }
                    // Re-rendering by Ajax needs the setOutputMarkupId(true) call made on
                    // ddlMunicipality further down. ddlMunicipality is created after this behavior
                    // is attached, but it exists before any change request arrives.
                    target.add(ddlMunicipality);
                }
            });
            ddlDistrict.sortChoices();
            add(ddlDistrict);
            
            // Starts with no choices and is filled only by the district change handler.
            ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality", new ArrayList<SLDropDownChoice<Void>>());
            ddlMunicipality.setNullValid(true);
            ddlMunicipality.setOutputMarkupId(true);
            add(ddlMunicipality);
            
            SubmitLink btnSearch = new SubmitLink("btnSearch") {
                
                private static final long serialVersionUID = 6226934234432140243L;
                
                // Works out the effective range, rejects a reversed one, stores it, and then makes
                // the table fetch again from the first page.
                @Override
                public void onSubmit() {
                    // Validate the date range
                    Date lastStartDate = txtBeginErrorDate.getModelObject();
                    Date time = txtBeginErrorTime.getModelObject();
                    
                    // A time without a date is ignored. A date without a time is used as the date
                    // field parsed it.
                    if ((lastStartDate != null) && (time != null)) {
                        lastStartDate = Dates.addTimeToDate(lastStartDate, time);
                    }
                    Date lastEndDate = txtEndErrorDate.getModelObject();
                    time = txtEndErrorTime.getModelObject();
                    // The end bound is moved to the close of the chosen minute (Dates.endOf with
                    // Calendar.MINUTE), or to the close of the day when no time is given, so the
                    // last minute or day is included.
                    if (lastEndDate != null) {
                        if (time != null) {
                            lastEndDate = Dates.endOf(Dates.addTimeToDate(lastEndDate, time),Calendar.MINUTE);
                        } else {
                            lastEndDate = Dates.endOfDay(lastEndDate);
                        }
                    }
                    // The check runs only when both ends are set, so either end alone gives an
                    // open range. For example, on the same day, a begin of 14:30 and an end of
                    // 14:00 fails the check.
                    if ((lastStartDate != null) && (lastEndDate != null) && lastStartDate.after(lastEndDate)) {
                        warn(message("error.invalid.dates.range"));
                        // Returning here leaves the stored range and the table exactly as they
                        // were after the previous search.
                        return;
                    }
                    AlarmsSearch.this.beginDate = lastStartDate;
                    AlarmsSearch.this.endDate = lastEndDate;
                    
                    
                    // Going back to the first page avoids staying on a page index beyond the end
                    // of a smaller new result set. modelChanged then marks the table for refresh
                    // with the new criteria.
                    dataView.setCurrentPage(0);
                    dataView.modelChanged();
                    
                }
            };
            add(btnSearch);
            // Pressing Enter inside the form triggers the search link.
            setDefaultButton(btnSearch);
            
            // Resets every input and re-renders each one over Ajax. The stored date range and the
            // table stay as they were until the next search.
            add(new AjaxLink<String>("btnClean") {
                
                private static final long serialVersionUID = 6226934234432140243L;
                
                @Override
                public void onClick(AjaxRequestTarget target) {
                    
                    AlarmsSearch.this.txtDescription.setModelObject(null);
                    target.add(AlarmsSearch.this.txtDescription);
                    
                    AlarmsSearch.this.txtDTC.setModelObject(null);
                    target.add(AlarmsSearch.this.txtDTC);
                    
                    AlarmsSearch.this.txtBeginErrorDate.setModelObject(null);
                    target.add(AlarmsSearch.this.txtBeginErrorDate);
                    
                    AlarmsSearch.this.txtEndErrorDate.setModelObject(null);
                    target.add(AlarmsSearch.this.txtEndErrorDate);
                    
                    AlarmsSearch.this.txtBeginErrorTime.setModelObject(null);
                    target.add(AlarmsSearch.this.txtBeginErrorTime);
                    
                    AlarmsSearch.this.txtEndErrorTime.setModelObject(null);
                    target.add(AlarmsSearch.this.txtEndErrorTime);
                    
                    AlarmsSearch.this.ddlNature.setKey(null);
                    target.add(AlarmsSearch.this.ddlNature);
                    
                    AlarmsSearch.this.ddlType.setKey(null);
                    target.add(AlarmsSearch.this.ddlType);
                    
                    // Clearing the district does not fire its onchange handler, so the
                    // municipality list is emptied directly on the next line.
                    AlarmsSearch.this.ddlDistrict.setKey(null);
                    target.add(AlarmsSearch.this.ddlDistrict);
                    
                    AlarmsSearch.this.ddlMunicipality.clear();
                    target.add(AlarmsSearch.this.ddlMunicipality);
                    
                    AlarmsSearch.this.txtService.setModelObject(null);
                    target.add(AlarmsSearch.this.txtService);
                    
                }
            });
            
        }
    }
    
      /**
       * Creates the export panel, defines the six table columns, sets the default sort, and then
       * creates the table, which is the object the search handler resets.
       */
      private void createAlarmsGrid() {
          // Create the data table and wire with the data source
          List<IColumn<AlarmReportDTO>> columns = new ArrayList<IColumn<AlarmReportDTO>>();
          
          // The export uses the same provider as the table, so it runs with the same criteria and
          // sort.
          add(new SLExportPanel("exportPanel", message("file.name"), new SLReport("AlarmsSearch.jasper", provider)) {
              
              private static final long serialVersionUID = 1L;
              
              @Override
              protected Map<String, Object> getReportParameters() {
                  // Adds the filters to the application's default report parameters, using the
                  // visible labels of the lists rather than their keys, so the report header shows
                  // what the user picked.
                  Map<String, Object> parameters = AppConfig.getInstance().getDefaultReportParameters();
                  parameters.put(PAR_NATURE, ddlNature.getDisplayValue());
                  parameters.put(PAR_TYPE, ddlType.getDisplayValue());
                  parameters.put(PAR_DESCRIPTION, txtDescription.getModelObject());
                  parameters.put(PAR_DTC, txtDTC.getModelObject());
                  parameters.put(PAR_DISTRICT, ddlDistrict.getDisplayValue());
                  parameters.put(PAR_MUNICIPALITY, ddlMunicipality.getDisplayValue());
                  parameters.put(PAR_SERVICE, txtService.getModelObject());
                  parameters.put(PAR_BEGIN_DATE, beginDateTime);
                  parameters.put(PAR_END_DATE, endDateTime);
                  return parameters;
              }
          });
          
          // Built without a sort property, so this column cannot be sorted from its header, even
          // though the provider's default sort below is on nature.
          columns.add(new AbstractColumn<AlarmReportDTO>(new StringResourceModel("ColumnNature", this, null)) {
              
              private static final long serialVersionUID = -5467791031572226088L;
              
              @Override
              public String getCssClass() {
                  return "wicket_noOrder colCriticity";
              }
              
              @Override
              public void populateItem(Item<ICellPopulator<AlarmReportDTO>> cellItem, String componentId,
                      IModel<AlarmReportDTO> rowModel) {
                  AlarmReportDTO item = rowModel.getObject();
                  // The label key is RESOURCE_PREFIX_NATURE followed by the row's nature, the same
                  // key used for the filter list.
                  cellItem.add(new Label(componentId, new ResourceModel(RESOURCE_PREFIX_NATURE+item.getNature())));
              }
          });
          
          columns.add(new AbstractColumn<AlarmReportDTO>(new StringResourceModel("ColumnType", this, null)) {
              
              private static final long serialVersionUID = -5467791031572226088L;
              
              @Override
              public String getCssClass() {
                  return "wicket_noOrder colType";
              }
              
              @Override
              public void populateItem(Item<ICellPopulator<AlarmReportDTO>> cellItem, String componentId,
                      IModel<AlarmReportDTO> rowModel) {
                  AlarmReportDTO item = rowModel.getObject();
                  cellItem.add(new Label(componentId, new ResourceModel(RESOURCE_PREFIX_TYPE+item.getType())));
              }
          });
          
          // Sortable by the description property, and also displays that property.
          columns.add(new PropertyColumn<AlarmReportDTO>(new StringResourceModel("ColumnDescription", this, null),
                  "description", "description") {
              
              private static final long serialVersionUID = 1L;
              
              @Override
              public String getCssClass() {
                  return "colDescription";
              }
          });
          
          // Sorts by dtcName and renders the name as an action link instead of plain text.
          columns.add(new AbstractColumn<AlarmReportDTO>(new StringResourceModel("ColumnDTCName", this, null),
                  "dtcName") {
              
              private static final long serialVersionUID = 1L;
              
              @Override
              public String getCssClass() {
                  return "colDtc";
              }
              
              @Override
              public void populateItem(Item<ICellPopulator<AlarmReportDTO>> cellItem, String componentId,
                      IModel<AlarmReportDTO> model) {
                  final AlarmReportDTO item = model.getObject();
                  // The id is taken out before the click handler is created, so each row's link
                  // opens the DTC of its own row.
                  final String dtcId = item.getDtcId();
                  cellItem.add(new ActionPanel<AlarmReportDTO>(componentId, model, item.getDtcName()) {
                      
                      private static final long serialVersionUID = 1L;
                      
                      @Override
                      public void onClick() {
                          // Opens the DTC edit page with a new page context. Passing true is the
                          // edit page's own flag.
                          setResponsePage(new EditDTC(createPageContext(), dtcId,true));
                      }
                  });
              }
          });
          
          columns.add(new PropertyColumn<AlarmReportDTO>(new StringResourceModel("ColumnService", this, null),
                  "serviceName", "serviceName") {
              
              private static final long serialVersionUID = 1L;
              
              @Override
              public String getCssClass() {
                  return "colService";
              }
          });
          
          // Sorts by the raw date property, while the cell shows it formatted by
          // Formats.shortDateTimeToString.
          columns.add(new AbstractColumn<AlarmReportDTO>(new StringResourceModel("ColumnErrorDate", this, null), "date") {
              
              private static final long serialVersionUID = 1L;
              
              @Override
              public String getCssClass() {
                  return "colDate";
              }
              
              @Override
              public void populateItem(Item<ICellPopulator<AlarmReportDTO>> cellItem, String componentId,
                      IModel<AlarmReportDTO> model) {
                  AlarmReportDTO item = model.getObject();
                  cellItem.add(new Label(componentId, Formats.shortDateTimeToString(item.getDate())));
              }
          });
          
          // Sets the initial order before the table exists, so the first render already comes out
          // sorted.
          provider.setSort("nature", SortOrder.ASCENDING);
          
          // Created after the columns list is complete and the sort is set. The search handler
          // relies on this field being assigned here.
          dataView = new SLDatatable<AlarmReportDTO>("alarms", columns, provider, 8);

          add(dataView);
      }
    
    /**
     * Adds this page's own crumb after the ones the base frame provides, using the anomalies
     * report label.
     */
    @Override
    protected void addPageBreadCrumbs() {
        getBreadCrumbs().add(message("breadcrumb.link.reports.anomalies"));
    }
    
}
