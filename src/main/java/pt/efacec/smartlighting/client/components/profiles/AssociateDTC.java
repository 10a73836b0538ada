/*
 * A Wicket page that attaches DTC records to one profile or detaches them from it. A filter form
 * holds a name, a district, a municipality and a not-associated flag. The anonymous data provider
 * reads those components to build a DtcAssociationSearchDTO and asks the configuration service for
 * matching DTCs. The table lists each DTC's name and current profile, and its checkbox column
 * collects chosen IdVersion entries into a shared set. The two action buttons walk that set to
 * call assign or unassign, then clear it and return to the previous page.
 */
package pt.efacec.smartlighting.client.components.profiles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.authroles.authorization.strategies.role.annotations.AuthorizeInstantiation;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.components.dtc.EditDTC;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.model.ProfileModel;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLSubTitleImage;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmBehavior;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

/**
 * A request that builds this page with no arguments uses the no-arg constructor, which redirects
 * to the login page.
 */
@MountPath("dtc/associate")
@AuthorizeInstantiation({"ADMIN", "OPERATIONAL_AREA"})
public class AssociateDTC extends SLBaseFrame {
    private static final long serialVersionUID = 1L;

    @SpringBean private IConfigurationService configurationService;

    // Shared selection: the checkbox column in CreateDataGrid fills it, and both action buttons
    // read it and then empty it.
    private HashSet<IdVersion> selected = new HashSet<IdVersion>();

    // createCriteria reads txtName, ddlDistrict, ddlMunicipality and the checkbox. The constructor
    // adds MainForm, which assigns those fields, before DtcsForm creates the table that uses this
    // provider.
    private SLSortableDataProvider<Dtc> provider = new SLSortableDataProvider<Dtc>() {
        private static final long serialVersionUID = 1L;

        @Override
        public Page<Dtc> executeSearchService(PageDTO criteria) {
            // The cast holds as long as the criteria come from createCriteria below, which always
            // builds a DtcAssociationSearchDTO.
            return configurationService.searchAssociatedDtcs((DtcAssociationSearchDTO)criteria);
        }

        @Override
        public PageDTO createCriteria() {
            DtcAssociationSearchDTO criteria = new DtcAssociationSearchDTO();
            // With no profile chosen the search runs with a null profile id.
            criteria.setProfileId(profileModel != null ? profileModel.getId() : null);
            criteria.setName(txtName.getModelObject());
            // getKey can be null when the empty choice is picked, as the district onchange handler
            // checks; the municipality key can be null the same way.
            criteria.setDistrictId(ddlDistrict.getKey());
            criteria.setMunicipalityId(ddlMunicipality.getKey());
            criteria.setNotAssociated(checkboxDTCNotAssociated.getModelObject());
            return criteria;
        }
    };

    private SLDatatable<Dtc> dataView;
    private SLDropDownList<Void> ddlDistrict;
    private SLDropDownList<Void> ddlMunicipality;
    private CheckBox checkboxDTCNotAssociated;

    // Stays null when the page is opened with a null profileId, so every use below checks for null
    // first.
    private ProfileModel profileModel = null;
    private TextField<String> txtName;

    // Marks the table as changed so it is rendered again with fresh data.
    protected void onModelChanged() {
        dataView.modelChanged();
    }

    // CONSTRUCTOR for DIRECT ACCESS - Error Handling
    public AssociateDTC() {
        setResponsePage(Login.class);
    }

    // CONSTRUCTOR for FORWARD ACESS
    public AssociateDTC(PageContext pageContext, String profileId) {
        // Builds the title, then the profile subtitle, then both forms, breadcrumbs and title bar.
        super(pageContext);

        add(new SLTextContextImage("imgTitle", "dtc.assign.title"));

        // A null profileId leaves profileModel null. The subtitle then shows the generic profile
        // text, and the action buttons skip their service calls.
        if (profileId != null) {
            profileModel = new ProfileModel(profileId);
            add(new SLSubTitleImage("imgProfile",
                    profileModel.getObject().getName()));
        }
        else
            add(new SLSubTitleImage("imgProfile", message("profile")));

        // MainForm must come first because its constructor assigns the filter fields that the
        // provider reads.
        add(new MainForm());
        add(new DtcsForm());
        renderBreadCrumbs();
        setTitleBar(message("page.title"));
    }

    // Search form; its constructor assigns the page-level filter fields.
    class MainForm extends Form<Object> {
        private static final long serialVersionUID = 1L;

        public MainForm() {
            super("mainForm");

            // Name
            txtName = new TextField<String>("txtName", new Model<String>(""));
            txtName.setOutputMarkupId(true);
            add(txtName);

            // Districts
            List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findAllDistricts(),
                    new Transformer<District, SLDropDownChoice<Void>>() {
                        @Override
                        public SLDropDownChoice<Void> transform(District source) {
                            return new SLDropDownChoice<Void>(source.getId(), source.getName());
                        }
            });
            ddlDistrict = new SLDropDownList<Void>("ddlDistrict", choices);
            // Allows an empty district, which sends a null district id so the search has no
            // district filter.
            ddlDistrict.setNullValid(true);
            ddlDistrict.setOutputMarkupId(true);
            // On each district change the municipality list is rebuilt over AJAX; the municipality
            // list needs setOutputMarkupId so target.add can re-render it.
            ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onUpdate(AjaxRequestTarget target) {
                    // Picking a district loads that district's municipalities and sorts them.
                    // Picking the empty option clears the list, so no municipalities from an
                    // earlier district remain.
                    if (ddlDistrict.getKey() != null) {
                        List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findMunicipalitiesByDistrict(ddlDistrict.getKey()),
                                new Transformer<Municipality, SLDropDownChoice<Void>>() {
                                    @Override
                                    public SLDropDownChoice<Void> transform(Municipality source) {
                                        return new SLDropDownChoice<Void>(source.getId(), source.getName());
                                    }
                        });

                        ddlMunicipality.setChoices(choices);
                        ddlMunicipality.sortChoices();
                    } else
                        ddlMunicipality.clear();

                    target.add(ddlMunicipality);
                }
            });
            ddlDistrict.sortChoices();
            add(ddlDistrict);

            // Starts with no choices; only the district onchange handler fills it.
            ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality",new ArrayList<SLDropDownChoice<Void>>());
            ddlMunicipality.setNullValid(true);
            ddlMunicipality.setOutputMarkupId(true);
            add(ddlMunicipality);

            checkboxDTCNotAssociated = new CheckBox("checkboxDTCNotAssociated",new Model<Boolean>());
            // Starts as false rather than null, so the criteria get a definite flag on the first
            // search.
            checkboxDTCNotAssociated.setModelObject(false);
            checkboxDTCNotAssociated.setOutputMarkupId(true);
            add(checkboxDTCNotAssociated);

            // Search
            SubmitLink btnSearch = new SubmitLink("btnSearch") {
                private static final long serialVersionUID = 6226934234432140243L;

                public void onSubmit() {
                    // Goes back to the first page, since a new filter can return fewer pages than
                    // the page the table is on.
                    dataView.setCurrentPage(0);
                    dataView.modelChanged();
                }
            };
            add(btnSearch);

            // Pressing Enter in the form runs the search.
            setDefaultButton(btnSearch);

            // Clean
            add(new AjaxLink<String>("btnClean") {
                private static final long serialVersionUID = 6226934234432140243L;

                @Override
                public void onClick(AjaxRequestTarget target) {
                    // Resets the filter fields over AJAX without searching again, so the table
                    // keeps its current rows until Search is pressed. The name becomes null here,
                    // while it starts as an empty string.
                    txtName.setModelObject(null);
                    target.add(txtName);
                    ddlDistrict.setModelObject(null);
                    target.add(ddlDistrict);
                    ddlMunicipality.setModelObject(null);
                    target.add(ddlMunicipality);
                    checkboxDTCNotAssociated.setModelObject(false);
                    target.add(checkboxDTCNotAssociated);
                }
            });
        }
    }

    // Holds the results table and the buttons that act on the selected rows.
    class DtcsForm extends Form<Object> {
        private static final long serialVersionUID = 4580287239995728890L;

        /**
         * Kept as fields because CreateDataGrid passes both buttons to the checkbox column, so
         * they must exist before it runs.
         */
        private SubmitLink btnAssocSel = null;
        private SubmitLink btnRemSel = null;

        public DtcsForm() {
            super("dtcsForm");

            btnAssocSel = new SubmitLink("btnAssocSel") {
                private static final long serialVersionUID = 2590474552687204753L;

                public void onSubmit() {
                    // With nothing selected the user gets a warning and stays on the page.
                    if (selected.isEmpty()) {
                        warnMessage("error.message.no.dtc.selected");
                    }
                    else {
                        // The finally block empties the selection even if a service call throws
                        // partway through. Any ids handled before the failure have already been
                        // sent to the service.
                        if (profileModel != null && profileModel.getId() != null) {
                            try {
                                for (IdVersion dtc : selected)
                                    configurationService.assignDTC(dtc.getId(), profileModel.getId());
                            }
                            finally {
                                selected.clear();
                            }
                        }

                        // The success message goes to the session rather than the page, so it can
                        // be shown on the page goBack returns to.
                        goBack();
                        getSession().info(message("message.assign.success"));
                    }
                }
            };
            // The prompt text is built once, when the form is constructed, using the profile name
            // or the generic profile text.
            btnAssocSel.add(new ConfirmBehavior(message("message.assign.prompt",
                    profileModel != null ? profileModel.getObject().getName() : message("profile")),
                    "button_disable"));

            add(btnAssocSel);

            btnRemSel = new SubmitLink("btnRemSel") {
                private static final long serialVersionUID = -8162363196237931375L;

                public void onSubmit() {
                    if (selected.isEmpty()) {
                        warnMessage("error.message.no.dtc.selected");
                    }
                    else {
                        // Only the presence of a profile is checked here; the unassign call passes
                        // each DTC's id and version, not the profile id.
                        if (profileModel != null && profileModel.getId() != null) {
                            try {
                                for (IdVersion dtc : selected)
                                    configurationService.unassignDTC(dtc.getId(), dtc.getVersion());
                            }
                            finally {
                                selected.clear();
                            }
                        }

                        // As with assign, the session message survives the move back to the
                        // previous page.
                        goBack();
                        getSession().info(message("message.unassign.success"));
                    }
                }
            };
            btnRemSel.add(new ConfirmBehavior(message("message.unassign.prompt",
                    profileModel != null ? profileModel.getObject().getName() : message("profile")),
                    "button_disable"));

            add(btnRemSel);

            add(new Link<String>("btnBack") {
                private static final long serialVersionUID = -8778074127746056404L;

                public void onClick() {
                    goBack();
                }
            });

            // Called last, because the checkbox column needs both action buttons already built.
            CreateDataGrid();
        }

        private void CreateDataGrid() {
            List<IColumn<Dtc>> columns = new ArrayList<IColumn<Dtc>>();

            // Selection control
            columns.add(new SLEntityCheckBoxColumn<Dtc>(selected, "button",
                    "button_disable", btnAssocSel, btnRemSel) {
                private static final long serialVersionUID = 1L;

                @Override
                public String getCssClass() {
                    // The wicket_noOrder class is applied to columns that are built with no sort
                    // property.
                    return "wicket_noOrder colCheck";
                }

                @Override
                public void populateItem(Item<ICellPopulator<Dtc>> cellItem,
                        String componentId, final IModel<Dtc> model) {
                    super.populateItem(cellItem, componentId, model);
                }
            });

            // Name
            columns.add( new PropertyColumn<Dtc>(new StringResourceModel("colName", this, null), "name", "name") {
                private static final long serialVersionUID = -5467791031572226088L;

                @Override
                public String getCssClass() {
                    return "colName";
                }

                @Override
                public void populateItem(Item<ICellPopulator<Dtc>> cellItem,
                        String componentId, IModel<Dtc> model) {
                    // The id is read once into a final local, so the click handler only needs this
                    // string and not the row model.
                    final String dtcId = model.getObject().getId();

                    cellItem.add(new ActionPanel<Dtc>(componentId, model,
                            model.getObject().getName()) {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void onClick() {
                            // Opens the DTC editor with a fresh page context, so its back
                            // navigation can lead here.
                            setResponsePage(new EditDTC(createPageContext(), dtcId, false));
                        }
                    });
                }
            });

            // Profile
            columns.add(new AbstractColumn<Dtc>( new StringResourceModel("colProfile", this, null)) {
                private static final long serialVersionUID = -8470554413281033754L;

                @Override
                public String getCssClass () {
                    return "wicket_noOrder colProfile";
                }

                public void populateItem(Item<ICellPopulator<Dtc>> cellItem,
                        String componentId, IModel<Dtc> model) {
                    Dtc item = model.getObject();
                    // DTCs with no profile show an empty cell instead of failing on a null
                    // profile.
                    String txt = item.getProfile() != null ? item.getProfile().getName() : "";
                    cellItem.add(new Label(componentId, txt));
                }
            });

            // Sets the default order before the table is built, so the first page is sorted by
            // name.
            provider.setSort("name", SortOrder.ASCENDING);
            dataView = new SLDatatable<Dtc>("DG", columns, provider, 8);
            add(dataView);
        }
    }

    @Override
    protected void addPageBreadCrumbs() {
        // Adds this page's entry to the breadcrumb trail that the constructor renders.
        getBreadCrumbs().add(message("breadcrumb.link.dtc.associated"));
    }
}
