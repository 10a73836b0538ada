/*
 * Wicket page mounted at report/syncstate that shows DTC synchronization states in a paged,
 * sortable table, exports the same data as a report, and lets operators start a DTC
 * synchronization. The filter controls are page fields, and the provider's createCriteria reads
 * them each time the table fetches data. Because of this, searching only resets the page and marks
 * the table model changed. Choosing a district reloads the municipality list over Ajax, and only
 * administrators see the operational-area filter. The sync button is hidden from non-operators,
 * and for operators a search switches its CSS class between "button" and "button_disable" based on
 * the state filter. The export reuses the provider and passes the current filter display values as
 * report parameters.
 */
package pt.efacec.smartlighting.client.components.dtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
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
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmLinkBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@MountPath("report/syncstate")
public class DtcSyncStateSearch extends SLBaseFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Injected through Wicket's Spring integration. reportService feeds the table,
     * configurationService fills the drop-down choices, and dtcManagementService runs the
     * synchronization.
     */
    @SpringBean private IReportService reportService;
    @SpringBean private IConfigurationService configurationService;
    @SpringBean private IDtcManagementService dtcManagementService;
    /**
     * Shared by the table and the export report, so both use the same criteria and sort.
     * createCriteria reads the form fields when data is fetched, so those fields must already
     * exist by then.
     */
    private SLSortableDataProvider<DtcSyncStateDTO> provider = new SLSortableDataProvider<DtcSyncStateDTO>() {
        private static final long serialVersionUID = 1L;

        @Override
        public Page<DtcSyncStateDTO> executeSearchService(final PageDTO criteria) {
            return reportService.searchDtcSyncState((DtcSyncStateSearchDTO)criteria);
        }

        @Override
        public DtcSyncStateSearchDTO createCriteria() {
            DtcSyncStateSearchDTO criteria = new DtcSyncStateSearchDTO();
            criteria.setDtcName(txtDtc.getDefaultModelObjectAsString());
            criteria.setServiceName(txtService.getDefaultModelObjectAsString());
            criteria.setDistrictId(ddlDistrict.getKey());
            criteria.setMunicipalityId(ddlMunicipality.getKey());
            // The state filter passes the selected enum value itself rather than a key.
            criteria.setState((SynchronizationStateLOV) ddlState.getObject());
            criteria.setOperationalAreaId(ddlOperationalArea.getKey());
            return criteria;
        }
    };
    private SLDatatable<DtcSyncStateDTO> dataView;
    private TextField<String> txtDtc;
    private TextField<String> txtService;
    private SLDropDownList<SynchronizationStateLOV> ddlState;
    private SLDropDownList<Void> ddlDistrict;
    private SLDropDownList<Void> ddlMunicipality;
    private SLDropDownList<Void> ddlOperationalArea;
    private Link<String> btnSync;

    /**
     * Report parameter names that getReportParameters fills with the current filter values.
     */
    public static final String PAR_DTC = "PAR_DTC";
    public static final String PAR_DISTRICT = "PAR_DISTRICT";
    public static final String PAR_MUNICIPALITY = "PAR_MUNICIPALITY";
    public static final String PAR_SERVICE = "PAR_SERVICE";
    public static final String PAR_OA = "PAR_OA";
    public static final String PAR_STATE = "PAR_STATE";

    /**
     * No-argument constructor, as a bookmarkable mounted page requires; it passes no page context.
     */
    public DtcSyncStateSearch() {
        this(null);
    }

    public DtcSyncStateSearch(final PageContext pageContext) {
        super(pageContext);

        add(new SLTextContextImage("imgTitle", "title.dtcSyncStateSearch"));
        // The form is built before the grid, so the filter fields that the provider and the export
        // read are set before the table can query.
        add(new DtcSyncStateSearchForm());
        this.createDtcSyncStatesGrid();
        
        btnSync = new Link<String>("btnSync") {
            private static final long serialVersionUID = 1L;

            // Runs the synchronization, then marks the table changed so it re-queries with the
            // current filters and shows the updated states.
            public void onClick() {
            	dtcManagementService.synchronizeDTCs();
            	
            	dataView.modelChanged();
            }
        };

		// Only operators can use the button, and for them it asks for confirmation with the
		// sync.confirmation message. For everyone else it stays in the page but is not rendered.
		if (this.amIOperador()) {
			btnSync.add(new ConfirmLinkBehavior(message("sync.confirmation"),
					"button_disable"));
		} else {
			btnSync.setVisible(false);
		}

        add(btnSync);

        renderBreadCrumbs();
        setTitleBar(message("page.title"));
    }

    /**
     * Builds the filter controls and stores them in the outer page's fields, which the provider,
     * the export and the buttons all use.
     */
    private class DtcSyncStateSearchForm extends Form<Object> {
        private static final long serialVersionUID = 4580287239995728890L;

        public DtcSyncStateSearchForm() {
            super("dtcSyncStateSearchForm");

            List<SLDropDownChoice<SynchronizationStateLOV>> states = new ArrayList<>();
            // One choice per enum value, keyed by its toString. The label comes from
            // "dtc.syncstate.<value>", the same key the state column uses.
            for (final SynchronizationStateLOV state : SynchronizationStateLOV.values()) {
                states.add(new SLDropDownChoice<SynchronizationStateLOV>(state.toString(), message("dtc.syncstate." + state), state));
            }
            ddlState = new SLDropDownList<SynchronizationStateLOV>("ddlSynchronizationState", states);
            // Allows an empty choice, so the search can run without a state filter.
            ddlState.setNullValid(true);
            ddlState.setOutputMarkupId(true);
            add(ddlState);

            List<SLDropDownChoice<Void>> choices = Tool.transformCollection(
                    configurationService.findAllDistricts(), new Transformer<District, SLDropDownChoice<Void>>() {

                        @Override
                        public SLDropDownChoice<Void> transform(final District source) {
                            return new SLDropDownChoice<Void>(source.getId(), source.getName());
                        }
                    });
            ddlDistrict = new SLDropDownList<Void>("ddlDistrict", choices);
            ddlDistrict.setNullValid(true);

            ddlDistrict.setOutputMarkupId(true);
            // On district change, the municipality list is rebuilt from that district's
            // municipalities, or cleared when no district is chosen. It is then re-rendered over
            // Ajax, which needs its markup id (set below). ddlMunicipality is created further
            // down, which is fine because this only runs on a later request.
            ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onUpdate(final AjaxRequestTarget target) {
                    if (ddlDistrict.getKey() != null) {
                        List<SLDropDownChoice<Void>> choices = Tool.transformCollection(
                                configurationService.findMunicipalitiesByDistrict(ddlDistrict.getKey()), new Transformer<Municipality, SLDropDownChoice<Void>>() {

                                    @Override
                                    public SLDropDownChoice<Void> transform(final Municipality source) {
                                        return new SLDropDownChoice<Void>(source.getId(), source.getName());
                                    }
                                });
                        ddlMunicipality.setChoices(choices);
                        ddlMunicipality.sortChoices();
                    } else {
                        ddlMunicipality.clear();
                    }
                    target.add(ddlMunicipality);
                }
            });
            ddlDistrict.sortChoices();
            add(ddlDistrict);

            // Starts empty and gets choices only through the district change handler.
            ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality", new ArrayList<SLDropDownChoice<Void>>());
            ddlMunicipality.setNullValid(true);
            ddlMunicipality.setOutputMarkupId(true);
            add(ddlMunicipality);

            txtDtc = new TextField<String>("txtDtc", new Model<String>(""));
            txtDtc.setOutputMarkupId(true);
            add(txtDtc);

            txtService = new TextField<String>("txtService", new Model<String>(""));
            txtService.setOutputMarkupId(true);
            add(txtService);

            // Non-administrators get an empty drop-down, and both it and its label are hidden.
            // Both are still added because the markup expects them.
            Label lblArea = new Label("lblArea", message("lblOperationalArea"));
            if (amIAdministrador()) {
                choices = Tool.transformCollection(
                        configurationService.findAllOperationalAreas(),
                        new Transformer<OperationalArea, SLDropDownChoice<Void>>() {

                            @Override
                            public SLDropDownChoice<Void> transform(final OperationalArea source) {
                                return new SLDropDownChoice<Void>(source.getId(), source.getName());
                            }
                        });
                ddlOperationalArea = new SLDropDownList<Void>("ddlArea", choices);
                ddlOperationalArea.setNullValid(true);
                ddlOperationalArea.sortChoices();
            } else {
                ddlOperationalArea = new SLDropDownList<Void>("ddlArea");
                ddlOperationalArea.setVisible(false);
                lblArea.setVisible(false);
            }
            add(lblArea);
            // Output markup ids let the clean button re-render these controls over Ajax.
            ddlOperationalArea.setOutputMarkupId(true);
            add(ddlOperationalArea);

            SubmitLink btnPesquisar = new SubmitLink("btnSearch") {
                private static final long serialVersionUID = -4851563234689776362L;

                @Override
                public void onSubmit() {
					// Reads the sync button's current class attribute, which is the text "null" if
					// there is none. If the state filter is neither DIRTY nor ERROR, the first
					// "button" is replaced with "button_disable" unless that is already present.
					// Otherwise "button_disable" goes back to "button". For example, class
					// "button" with no state chosen becomes "button_disable", and choosing ERROR
					// on the next search turns it back to "button".
					if (amIOperador()) {
						String attrs = String.valueOf(btnSync
								.getMarkupAttributes().get("class"));

						if (!((SynchronizationStateLOV.DIRTY == ddlState
								.getObject()) || (SynchronizationStateLOV.ERROR == ddlState
								.getObject()))) {
							if (!attrs.contains("button_disable")) {
								attrs = attrs.replaceFirst("button",
										"button_disable");
							}
						} else {
							attrs = attrs.replaceFirst("button_disable",
									"button");
						}

						// The computed class is applied through a modifier added on each search.
						btnSync.add(new AttributeModifier("class", attrs));
					}
                    
                    // Goes back to the first page because the new filters can shrink the result.
                    // modelChanged makes the table re-query, which rebuilds the criteria from the
                    // fields.
                    dataView.setCurrentPage(0);
                    dataView.modelChanged();
                }
            };
            add(btnPesquisar);
            // Pressing Enter in a filter field runs the search.
            this.setDefaultButton(btnPesquisar);
            
            AjaxLink<String> btnClean = new AjaxLink<String>("btnClean") {
                private static final long serialVersionUID = 6226934234432140243L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // Clears every filter and re-renders it over Ajax, but does not re-query. The
                    // table keeps its results until the next search.
                    txtDtc.setModelObject(null);
                    target.add(txtDtc);
                    txtService.setModelObject(null);
                    target.add(txtService);
                    ddlDistrict.setKey(null);
                    target.add(ddlDistrict);
                    ddlMunicipality.clear();
                    target.add(ddlMunicipality);
                    // The operational-area filter is only reset for administrators, since others
                    // never see it.
                    if (amIAdministrador()) {
                        ddlOperationalArea.setKey(null);
                        target.add(ddlOperationalArea);
                    }
                    ddlState.setKey(null);
                    target.add(ddlState);
                }
            };
            add(btnClean);
        }
    }

    private void createDtcSyncStatesGrid() {
        // The report uses the table's provider, so an export follows the same filters and sort as
        // the grid.
        SLReport report = new SLReport("DtcSyncState.jasper", this.provider);
        SLExportPanel exportPanel = new SLExportPanel("exportPanel", message("file.name"), report) {
            private static final long serialVersionUID = 1L;

            @Override
            protected Map<String, Object> getReportParameters() {
                // Starts from the application's default report parameters and adds the filters as
                // shown to the user. For non-administrators the operational area comes from the
                // hidden, empty list.
                Map<String, Object> parameters = AppConfig.getInstance().getDefaultReportParameters();
                parameters.put(PAR_DTC, txtDtc.getModelObject());
                parameters.put(PAR_DISTRICT, ddlDistrict.getDisplayValue());
                parameters.put(PAR_MUNICIPALITY, ddlMunicipality.getDisplayValue());
                parameters.put(PAR_SERVICE, txtService.getModelObject());
                parameters.put(PAR_STATE, ddlState.getDisplayValue());
                parameters.put(PAR_OA, ddlOperationalArea.getDisplayValue());
                return parameters;
            }
        };
        add(exportPanel);

        List<IColumn<DtcSyncStateDTO>> columns = new ArrayList<>();
        // Not sortable because no sort property is given. The cell shows the localized
        // "dtc.syncstate.<state>" text.
        columns.add(new AbstractColumn<DtcSyncStateDTO>(new StringResourceModel("ColumnState", this, null)) {
            private static final long serialVersionUID = 4354141234765996578L;

            @Override
            public String getCssClass() {
                return "wicket_noOrder colState";
            }

            @Override
            public void populateItem(final Item<ICellPopulator<DtcSyncStateDTO>> cellItem, final String componentId,
                    final IModel<DtcSyncStateDTO> model) {
                DtcSyncStateDTO item = model.getObject();
                cellItem.add(new Label(componentId, message("dtc.syncstate." + item.getState())));
            }
        });
        // Sorts on "dtcName". The cell is a link that opens EditDTC for this row. The DTC id is
        // copied into a final local so the click handler can use it without reading the model
        // again.
        columns.add(new AbstractColumn<DtcSyncStateDTO>(new StringResourceModel("ColumnDtcName", this, null), "dtcName") {
            private static final long serialVersionUID = 4354141234765996578L;

            @Override
            public String getCssClass() {
                return "colDtc";
            }

            @Override
            public void populateItem(final Item<ICellPopulator<DtcSyncStateDTO>> cellItem, final String componentId,
                    final IModel<DtcSyncStateDTO> model) {
                DtcSyncStateDTO item = model.getObject();
                final String dtcId = item.getDtcId();
                cellItem.add(new ActionPanel<DtcSyncStateDTO>(componentId, model, item.getDtcName()) {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick() {
                        setResponsePage(new EditDTC(createPageContext(), dtcId, true));
                    }
                });
            }
        });
        // Sorts on "operationalArea" and shows the area text as the DTO returns it.
        columns.add(new AbstractColumn<DtcSyncStateDTO>(new StringResourceModel("ColumnOA", this, null), "operationalArea") {
            private static final long serialVersionUID = 4354141234765996578L;

            @Override
            public String getCssClass() {
                return "colOA";
            }

            @Override
            public void populateItem(final Item<ICellPopulator<DtcSyncStateDTO>> cellItem, final String componentId,
                    final IModel<DtcSyncStateDTO> model) {
                DtcSyncStateDTO item = model.getObject();
                cellItem.add(new Label(componentId, item.getOperationalArea()));
            }
        });
        // Sorts on "dateTime" while showing getDate in the short date-time format.
        columns.add(new AbstractColumn<DtcSyncStateDTO>(new StringResourceModel("ColumnTime", this, null), "dateTime") {
            private static final long serialVersionUID = 4354141234765996578L;

            @Override
            public String getCssClass() {
                return "colDate";
            }

            @Override
            public void populateItem(final Item<ICellPopulator<DtcSyncStateDTO>> cellItem, final String componentId,
                    final IModel<DtcSyncStateDTO> model) {
                DtcSyncStateDTO item = model.getObject();
                cellItem.add(new Label(componentId, Formats.shortDateTimeToString(item.getDate())));
            }
        });
        // Not sortable. Shows the localized "dtc.error.<code>" text, or an empty cell when there
        // is no error.
        columns.add(new AbstractColumn<DtcSyncStateDTO>(new StringResourceModel("ColumnError", this, null)) {
            private static final long serialVersionUID = 4354141234765996578L;

            @Override
            public String getCssClass() {
                return "wicket_noOrder colError";
            }

            @Override
            public void populateItem(final Item<ICellPopulator<DtcSyncStateDTO>> cellItem, final String componentId,
                    final IModel<DtcSyncStateDTO> model) {
                DtcSyncStateDTO item = model.getObject();
                cellItem.add(new Label(componentId, item.getError() != null ? message("dtc.error." + item.getError()) : ""));
            }
        });
        // Default order is ascending DTC name, which matches the name column's sort property.
        this.provider.setSort("dtcName", SortOrder.ASCENDING);

        dataView = new SLDatatable<DtcSyncStateDTO>("dtcSyncStates", columns, this.provider, 8);
        add(dataView);
    }

    @Override
    protected void addPageBreadCrumbs() {
        // Adds this page's entry to the breadcrumb trail built by renderBreadCrumbs.
        this.getBreadCrumbs().add(message("breadcrumb.link.reports.sync"));
    }
}
