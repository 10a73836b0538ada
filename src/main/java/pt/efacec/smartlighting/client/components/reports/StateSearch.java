/*
 * Wicket page mounted at report/state that filters DTC state records by DTC name, service name,
 * district and municipality, lists them in a paged sortable table and exports them through a
 * Jasper report. The form components are page fields shared by the data provider, which reads them
 * when the table fetches rows, and by the export panel, which copies them into report parameters.
 * Pressing search sends the table back to its first page and marks its model changed so the
 * provider queries again. Choosing a district reloads the municipality choices over Ajax, and the
 * clean link resets every filter the same way.
 */
package pt.efacec.smartlighting.client.components.reports;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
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
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.common.core.dto.DtcStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@MountPath("report/state")
public class StateSearch extends SLBaseFrame {

	private static final long serialVersionUID = 1L;

	@SpringBean
	private IReportService reportService;
	
	@SpringBean
	private IConfigurationService configurationService;
	

	/**
	 * Built when the page's fields are initialised, but createCriteria dereferences the form
	 * fields, which stay null until the MyForm constructor assigns them, so the form must exist
	 * before any search runs.
	 */
	private SLSortableDataProvider<DtcStateDTO> provider = new SLSortableDataProvider<DtcStateDTO>() {

        private static final long serialVersionUID = 1L;

        @Override
        public Page<DtcStateDTO> executeSearchService(PageDTO criteria) {
            // The cast relies on the criteria being the DtcStateSearchDTO built by createCriteria
            // below.
            return reportService.searchDtcState((DtcStateSearchDTO) criteria);
        }

        @Override
        @SuppressWarnings("unchecked")
        public DtcStateSearchDTO createCriteria() {
            DtcStateSearchDTO criteria = new DtcStateSearchDTO();
            // Wicket turns a null model object into an empty string here, so a cleared text field
            // reaches the service as "" rather than null.
            criteria.setDtcName(txtDtc.getDefaultModelObjectAsString());
            criteria.setServiceName(txtService.getDefaultModelObjectAsString());
            // Null when the blank option is selected, because both lists are null-valid; the same
            // holds for the municipality key.
            criteria.setDistrictId(ddlDistrict.getKey());
            criteria.setMunicipalityId(ddlMunicipality.getKey());
            return criteria;
        }

    };

	private SLDatatable<DtcStateDTO> dataView;
	
	private TextField<String> txtDtc;
	private TextField<String> txtService;
	private SLDropDownList<Void> ddlDistrict;
	private SLDropDownList<Void> ddlMunicipality;
	
	/**
	 * Keys under which getReportParameters stores the current filter values for the exported
	 * report.
	 */
	public static final String PAR_DTC = "PAR_DTC";
	public static final String PAR_DISTRICT = "PAR_DISTRICT";
	public static final String PAR_MUNICIPALITY = "PAR_MUNICIPALITY";
	public static final String PAR_SERVICE = "PAR_SERVICE";
	
	/**
	 * Delegates with a null page context, as used when the page is reached through its mount path.
	 */
	public StateSearch() {
		this(null);
	}
	public StateSearch(PageContext pageContext) {
		super(pageContext);
		
		add(new SLTextContextImage("imgTitle", "title.report.state"));
        // Added before createDataGrid so that txtDtc, txtService and both lists are assigned
        // before the provider or export panel can read them.
        add(new MyForm());

        createDataGrid();
        renderBreadCrumbs();
        setTitleBar(message("page.title"));
	}
	
    private void createDataGrid() {
    	add(new SLExportPanel("exportPanel", message("file.name"), 
    			new SLReport("DtcState.jasper", provider)) {
    		private static final long serialVersionUID = 1L;
    		
			@Override
			protected Map<String, Object> getReportParameters() {
				// Starts from the application's default parameters and adds the filters; the lists
				// contribute their display text rather than their ids, so the report shows names.
				Map<String, Object> parameters = AppConfig.getInstance().getDefaultReportParameters();
				parameters.put(PAR_DTC, txtDtc.getModelObject());
				parameters.put(PAR_DISTRICT, ddlDistrict.getDisplayValue());
				parameters.put(PAR_MUNICIPALITY, ddlMunicipality.getDisplayValue());
				parameters.put(PAR_SERVICE, txtService.getModelObject());
				
				return parameters;
			}

    	});

        // The second constructor argument of each column is its sort property; the Mode column
        // passes none, so it cannot be sorted.
        List<IColumn<DtcStateDTO>> columns = new ArrayList<IColumn<DtcStateDTO>>();

        //Dtc
        columns.add(new AbstractColumn<DtcStateDTO>(new StringResourceModel("dtc", this, null),"dtcName"){

            private static final long serialVersionUID = 4354141234765996578L;

            public String getCssClass() {
                return "colDtc";
            }

            public void populateItem(Item<ICellPopulator<DtcStateDTO>> cellItem, String componentId, final IModel<DtcStateDTO> model) {

                final DtcStateDTO item = model.getObject();
                // Read once while the row is populated, so the click handler uses this row's id
                // without going back to the model.
                final String dtcId = item.getDtcId();
                cellItem.add(new ActionPanel<DtcStateDTO>(componentId, model, item.getDtcName()) {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick() {
                        // Opens the DTC editor with a context created from this page, passing the
                        // row's DTC id.
                        setResponsePage(new EditDTC(createPageContext(), dtcId, true));
                    }

                });
            }

        });
        
        //Service
        columns.add(new AbstractColumn<DtcStateDTO>(new StringResourceModel("service", this, null),"serviceName") {

            private static final long serialVersionUID = 4354141234765996578L;

            public String getCssClass() {
                return "colService";
            }

            public void populateItem(Item<ICellPopulator<DtcStateDTO>> cellItem, String componentId, final IModel<DtcStateDTO> model) {

                final DtcStateDTO item = model.getObject();

                cellItem.add(new Label(componentId, Strings.asString(item.getServiceName())));
            }

        });

        //Date
        columns.add(new AbstractColumn<DtcStateDTO>(new StringResourceModel("date", this, null) ,"date") {

            private static final long serialVersionUID = 4354141234765996578L;

            public String getCssClass() {
                return "colDate";
            }

            public void populateItem(Item<ICellPopulator<DtcStateDTO>> cellItem, String componentId, final IModel<DtcStateDTO> model) {

                final DtcStateDTO item = model.getObject();

                cellItem.add(new Label(componentId, Formats.shortDateTimeToString(item.getDate())));
            }

        });
        
        //State
        columns.add(new AbstractColumn<DtcStateDTO>(new StringResourceModel("state", this, null), "state") {

            private static final long serialVersionUID = 4354141234765996578L;

            public String getCssClass() {
                return "wicket_noOrder colSate";
            }

            public void populateItem(Item<ICellPopulator<DtcStateDTO>> cellItem, String componentId, final IModel<DtcStateDTO> model) {

                final DtcStateDTO item = model.getObject();

                // Translates the raw state through the resource key "state." plus its value, e.g.
                // a state of 2 looks up "state.2"; a null state leaves the cell empty.
                cellItem.add(new Label(componentId, item.getState() != null ? message("state." + item.getState()) : ""));
            }

        });
        
        //Mode
        columns.add(new AbstractColumn<DtcStateDTO>(new StringResourceModel("mode", this, null)) {

            private static final long serialVersionUID = 4354141234765996578L;

            public String getCssClass() {
                return "wicket_noOrder colMode";
            }

            public void populateItem(Item<ICellPopulator<DtcStateDTO>> cellItem, String componentId, final IModel<DtcStateDTO> model) {

                final DtcStateDTO item = model.getObject();

                // Same lookup pattern as the state column, using the "mode." prefix; a null mode
                // leaves the cell empty.
                cellItem.add(new Label(componentId, item.getMode() != null ? message("mode." + item.getMode()) : ""));
            }

        });
        
        // Sets the initial order before the table is created, so the first fetch is ascending by
        // DTC name.
        provider.setSort("dtcName", SortOrder.ASCENDING);
        // Shows eight rows per page.
        dataView = new SLDatatable<DtcStateDTO>("dtcSyncStates", columns, provider, 8);
        add(dataView);

    }
    
    @Override
    protected void addPageBreadCrumbs() {
        getBreadCrumbs().add(message("breadcrumb.link.reports.state"));
    }	
	
	/**
	 * An inner class rather than a static one, because its constructor assigns the page's
	 * component fields and reads configurationService.
	 */
	class MyForm extends Form<Object> {

		private static final long serialVersionUID = 4580287239995728890L;

		public MyForm() {
			super("mainForm");
			
			txtDtc = new TextField<String>("txtDtc", Model.of(""));
			txtDtc.setOutputMarkupId(true);
			add(txtDtc);
			
			txtService = new TextField<String>("txtService", Model.of(""));
			txtService.setOutputMarkupId(true);
			add(txtService);
			
			// District choices are loaded once, when the form is built; each choice carries the
			// district id as key and its name as label.
			List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findAllDistricts(), new Transformer<District, SLDropDownChoice<Void>>() {
				@Override
				public SLDropDownChoice<Void> transform(District source) {
					return new SLDropDownChoice<Void>(source.getId(), source.getName());
				}
			});			
			
			ddlDistrict = new SLDropDownList<Void>("ddlDistrict", choices);
			// Lets the user pick a blank entry, which leaves getKey returning null and so drops
			// the district filter.
			ddlDistrict.setNullValid(true);
			ddlDistrict.setOutputMarkupId(true);
			// Reload the municipality list whenever the selected district changes
			ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {
				
				private static final long serialVersionUID = 1L;

				@Override
				protected void onUpdate(AjaxRequestTarget target) {
					// A null key means the blank entry was chosen; the municipality list is then
					// emptied instead of loaded.
					if (ddlDistrict.getKey() != null) {
						List<SLDropDownChoice<Void>> choices = Tool.transformCollection(
								configurationService.findMunicipalitiesByDistrict(ddlDistrict.getKey()), 
								new Transformer<Municipality, SLDropDownChoice<Void>>() {
									@Override
									public SLDropDownChoice<Void> transform(Municipality source) {
										return new SLDropDownChoice<Void>(source.getId(), source.getName());
									}
								});
						// Replaces the previous district's municipalities, so a stale municipality
						// from another district cannot remain among the choices.
						ddlMunicipality.setChoices(choices);
						ddlMunicipality.sortChoices();
					} else {
						ddlMunicipality.clear();
					}
					// Re-rendering through Ajax needs the markup id enabled on ddlMunicipality,
					// which the code below sets.
					target.add(ddlMunicipality);
				}

			});
			ddlDistrict.sortChoices();
			add(ddlDistrict);
			
			// Starts with no choices; it is only filled when a district is selected.
			ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality", new ArrayList<SLDropDownChoice<Void>>());
			ddlMunicipality.setNullValid(true);
			ddlMunicipality.setOutputMarkupId(true);
			add(ddlMunicipality);

            SubmitLink btnPesquisar = new SubmitLink("btnSearch") {

				private static final long serialVersionUID = -4851563234689776362L;
				

                @Override
                public void onSubmit() {
                    // Going back to page zero keeps a narrower result from opening on a page index
                    // past its end, and modelChanged makes the table request fresh data through
                    // the provider.
                    dataView.setCurrentPage(0);
					dataView.modelChanged();
                }

            };
            add(btnPesquisar);
            // Pressing Enter in the form triggers the search link.
            setDefaultButton(btnPesquisar);
			
			add(new AjaxLink<String>("btnClean") {
				
				private static final long serialVersionUID = 6226934234432140243L;

				@Override
				public void onClick(AjaxRequestTarget target) {
					// Clearing only resets the inputs; the table keeps its current rows until the
					// next search.
					txtDtc.setModelObject(null);
					target.add(txtDtc);

					txtService.setModelObject(null);
					target.add(txtService);
					
					// Setting the key on the server does not fire the district onchange behaviour,
					// so the municipality list is cleared explicitly below.
					ddlDistrict.setKey(null);
					target.add(ddlDistrict);
					
					ddlMunicipality.clear();
					target.add(ddlMunicipality);
				}

			});			
		}
		
	}
}
