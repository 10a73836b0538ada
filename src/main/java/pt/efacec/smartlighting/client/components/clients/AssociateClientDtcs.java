/*
 * A Wicket page for one client. It lets the user search DTCs with filters, tick some of them, and
 * then assign or unassign the ticked DTCs for that client. MainForm holds the filter inputs. The
 * provider's createCriteria reads those components each time the table fetches, so searching only
 * needs to reset the page and mark the table changed. DtcsForm shows the result table, whose
 * checkbox column fills the shared selected set. Its two buttons loop over that set, calling the
 * configuration service for each entry, then clear the set and go back. The constructor must load
 * clientModel before building either form, because both forms and the provider read from it.
 */
package pt.efacec.smartlighting.client.components.clients;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.authroles.authorization.strategies.role.annotations.AuthorizeInstantiation;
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
import pt.efacec.smartlighting.client.model.ClientEntityModel;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLSubTitleImage;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmBehavior;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

/**
 * Mounted at a fixed path, and only instantiable by sessions holding the OPERATIONAL_AREA role.
 */
@MountPath("dtc/associateClient")
@AuthorizeInstantiation("OPERATIONAL_AREA")
public class AssociateClientDtcs extends SLBaseFrame {

    private static final long serialVersionUID = 1L;

    @SpringBean
    private IConfigurationService configurationService;

    /**
     * Id and version of every ticked row, shared with the checkbox column and the two action
     * buttons. Being a set, ticking the same DTC twice keeps one entry. Both buttons empty it
     * after their loop.
     */
    private HashSet<IdVersion> selected = new HashSet<>();
    /**
     * Builds its criteria lazily from the filter components, so MainForm must have created
     * txtName, ddlDistrict, ddlMunicipality and checkboxDTCNotAssociated before the table first
     * fetches.
     */
    private SLSortableDataProvider<Dtc> provider = new SLSortableDataProvider<Dtc>() {
        private static final long serialVersionUID = 1L;

        @Override
        public Page<Dtc> executeSearchService(PageDTO criteria) {
            // The cast matches the concrete type that createCriteria below builds.
            return AssociateClientDtcs.this.configurationService.searchClientAssociatedDtcs((DtcClientAssociationSearchDTO) criteria);
        }

        @Override
        public PageDTO createCriteria() {
            DtcClientAssociationSearchDTO criteria = new DtcClientAssociationSearchDTO();
            criteria.setClientId(AssociateClientDtcs.this.clientModel.getId());
            // Starts as an empty string and becomes null after Clean, so the service receives
            // either form for "no name filter".
            criteria.setName(AssociateClientDtcs.this.txtName.getModelObject());
            // getKey is null while no district is chosen, because the list accepts a null
            // selection.
            criteria.setDistrictId(AssociateClientDtcs.this.ddlDistrict.getKey());
            criteria.setMunicipalityId(AssociateClientDtcs.this.ddlMunicipality.getKey());
            // False unless the user ticks it; Clean resets it to false.
            criteria.setNotAssociated(AssociateClientDtcs.this.checkboxDTCNotAssociated.getModelObject());
            return criteria;
        }
    };

    private SLDatatable<Dtc> dataView;
    private SLDropDownList<Void> ddlDistrict;
    private SLDropDownList<Void> ddlMunicipality;
    private CheckBox checkboxDTCNotAssociated;

    private ClientEntityModel clientModel = null;
    private TextField<String> txtName;

    /**
     * Forwards page model changes to the table so it re-fetches with current criteria.
     */
    @Override
    protected void onModelChanged() {
        this.dataView.modelChanged();
    }

    /**
     * Without a client id there is nothing to show, so a bare instantiation just redirects to the
     * login page.
     */
    public AssociateClientDtcs() {
        super();
        this.setResponsePage(Login.class);
    }

    /**
     * Order matters here: clientModel is loaded first, because the subtitle, both forms' confirm
     * prompts and the provider's client id all read it.
     */
    public AssociateClientDtcs(PageContext pageContext, String clientId) {
        super(pageContext);

        // Images
        this.add(new SLTextContextImage("imgTitle", "clientDtc.edit.title"));

        // Load server data
        this.clientModel = new ClientEntityModel(clientId);

        // Images
        this.add(new SLSubTitleImage("imgClient", this.clientModel.getObject().getName()));

        // Components
        this.add(new MainForm());
        // Added after MainForm, because the table built inside it uses the provider, which depends
        // on the filter fields MainForm creates.
        this.add(new DtcsForm());

        // Breadcrumb
        this.renderBreadCrumbs();

        // Sets the window title bar from the page's own message resources.
        this.setTitleBar(message("page.title"));
    }

    class MainForm extends Form<Object> {

        private static final long serialVersionUID = 1L;

        public MainForm() {
            super("mainForm");

            // txtName
            txtName = new TextField<>("txtName", new Model<String>(""));
            txtName.setOutputMarkupId(true);
            this.add(txtName);

            // ddlDistrict
            List<SLDropDownChoice<Void>> choices = Tool.transformCollection(AssociateClientDtcs.this.configurationService.findAllDistricts(),
                    new Transformer<District, SLDropDownChoice<Void>>() {
                        @Override
                        public SLDropDownChoice<Void> transform(District source) {
                            return new SLDropDownChoice<Void>(source.getId(), source.getName());
                        }
                    });

            // The district choices are loaded once, at construction, from every district the
            // service returns.
            ddlDistrict = new SLDropDownList<Void>("ddlDistrict", choices);
            // A null choice means no district filter, and the onchange handler also uses it to
            // empty the municipality list.
            ddlDistrict.setNullValid(true);
            ddlDistrict.setOutputMarkupId(true);

            // change municipality on district change
            ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {
                private static final long serialVersionUID = 1L;

                // Reloads municipality choices for the newly chosen district. For example, picking
                // a district loads only its municipalities, sorted; clearing the district empties
                // the list. ddlMunicipality is then re-rendered over Ajax.
                protected void onUpdate(AjaxRequestTarget target) {

                    if (ddlDistrict.getKey() != null) {
                        List<SLDropDownChoice<Void>> choices = Tool.transformCollection(
                                AssociateClientDtcs.this.configurationService.findMunicipalitiesByDistrict(ddlDistrict.getKey()),
                                new Transformer<Municipality, SLDropDownChoice<Void>>() {
                                    @Override
                                    public SLDropDownChoice<Void> transform(Municipality source) {
                                        return new SLDropDownChoice<Void>(source.getId(), source.getName());
                                    }
                                });

                        ddlMunicipality.setChoices(choices);
                        ddlMunicipality.sortChoices();
                    } else {
                        ddlMunicipality.clear();
                    }
                    // Re-rendering via Ajax needs the markup id that ddlMunicipality enables with
                    // setOutputMarkupId below.
                    target.add(ddlMunicipality);
                }
            });


            // Sorts the district entries before the list is rendered.
            ddlDistrict.sortChoices();
            this.add(ddlDistrict);

            // ddlMunicipality
            ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality", new ArrayList<SLDropDownChoice<Void>>());
            // Starts empty and is filled only when a district is picked, so the municipality
            // filter is unusable until then.
            ddlMunicipality.setNullValid(true);
            ddlMunicipality.setOutputMarkupId(true);
            this.add(ddlMunicipality);

            // checkboxDTCNotAssociated
            checkboxDTCNotAssociated = new CheckBox("checkboxDTCNotAssociated", new Model<Boolean>());
            // Gives the Boolean model a non-null starting value, so createCriteria never passes
            // null for this flag.
            checkboxDTCNotAssociated.setModelObject(false);
            checkboxDTCNotAssociated.setOutputMarkupId(true);
            this.add(checkboxDTCNotAssociated);


            // Botao Pesquisar
            SubmitLink btnSearch = new SubmitLink("btnSearch") {
                private static final long serialVersionUID = 1L;

                public void onSubmit() {
                    // The table returns to the first page, since a narrower filter may leave fewer
                    // pages than the one currently shown. modelChanged then makes it fetch again
                    // through createCriteria.
                    dataView.setCurrentPage(0);
                    dataView.modelChanged();
                }
            };

            // Botao Pesquisar (Default)
            this.add(btnSearch);
            // Pressing Enter in the filter form triggers the search.
            this.setDefaultButton(btnSearch);

            // Botao Limpar
            this.add(new AjaxLink<String>("btnClean") {
                private static final long serialVersionUID = 6226934234432140243L;

                // Clean only resets the inputs and re-renders them; the table keeps its current
                // rows until the next search.
                @Override
                public void onClick(AjaxRequestTarget target) {
                    // Limpar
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

    class DtcsForm extends Form<Object> {

        private static final long serialVersionUID = 4580287239995728890L;
        /**
         * These are assigned before CreateDataGrid runs, because the checkbox column receives both
         * buttons as arguments.
         */
        private SubmitLink btnAssocSel = null;
        private SubmitLink btnRemSel = null;

        public DtcsForm() {
            super("dtcsForm");

            // Botao Associar
            btnAssocSel = new SubmitLink("btnAssocSel") {

                private static final long serialVersionUID = 2590474552687204753L;

                @Override
                public void onSubmit() {

                    // With nothing ticked, the user gets a warning and stays on the page.
                    if (selected.isEmpty()) {
                        warnMessage("error.message.no.dtc.selected");
                    } else {
                        if (clientModel.getId() != null) {
                            try {
                                // Each DTC in the selection is assigned to this client with one
                                // service call.
                                for (IdVersion dtc : selected) {
                                    AssociateClientDtcs.this.configurationService.assignDTCToClient(dtc.getId(), clientModel.getId());
                                }
                            } finally {
                                // The selection is cleared even if a call throws, and the
                                // exception still propagates. With three DTCs ticked and the
                                // second call failing, the first stays assigned, the third is
                                // never sent, and the set ends up empty.
                                selected.clear();
                            }
                        }

                        goBack();
                        // The message goes to the session, so it survives the navigation done by
                        // goBack.
                        getSession().info(message("message.assign.success"));
                    }
                }
            };

            // The confirmation text is built once at construction, with the client's name filled
            // in. The "button_disable" class name is also handed to the checkbox column.
            btnAssocSel.add(new ConfirmBehavior(message("message.assign.prompt", clientModel.getObject().getName()), "button_disable"));
            add(btnAssocSel);

            // Botao Desassociar
            btnRemSel = new SubmitLink("btnRemSel") {
                private static final long serialVersionUID = -8162363196237931375L;

                public void onSubmit() {

                    if (selected.isEmpty()) {
                        warnMessage("error.message.no.dtc.selected");
                    } else {
                        if (clientModel.getId() != null) {
                            try {
                                for (IdVersion dtc : selected) {
                                    // Unassigning passes the DTC id and the version stored at
                                    // selection time, not the client id.
                                    AssociateClientDtcs.this.configurationService.unassignDTCFromClient(dtc.getId(), dtc.getVersion().longValue());
                                }
                            } finally {
                                selected.clear();
                            }
                        }

                        goBack();
                        getSession().info(message("message.unassign.success"));
                    }
                }
            };

            btnRemSel.add(new ConfirmBehavior(message("message.unassign.prompt", clientModel.getName()), "button_disable"));
            add(btnRemSel);

            // Botao Voltar
            this.add(new Link<String>("btnBack") {
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick() {
                    goBack();
                }
            });

            // Must run after both buttons exist, since the checkbox column is built with
            // references to them.
            CreateDataGrid();
        }

        private void CreateDataGrid() {
            // Cabeçalho das colunas
            List<IColumn<Dtc>> columns = new ArrayList<IColumn<Dtc>>();

            // The column receives the shared selection set, the "button" and "button_disable"
            // class names, and both action buttons.
            columns.add(new SLEntityCheckBoxColumn<Dtc>(selected, "button", "button_disable", btnAssocSel,
                    btnRemSel) {
                private static final long serialVersionUID = 1L;

                @Override
                public String getCssClass() {
                    return "wicket_noOrder colCheck";
                }
            });

            columns.add(new PropertyColumn<Dtc>(new StringResourceModel("colName", this, null),
                    "name", "name") {
                private static final long serialVersionUID = -5467791031572226088L;

                public String getCssClass() {
                    return "colDtc";
                }

                @Override
                public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
                    // The id is captured outside onClick, so each row's link opens the EditDTC
                    // page for its own DTC.
                    final String dtcId = model.getObject().getId();
                    cellItem.add(new ActionPanel<Dtc>(componentId, model,
                            model.getObject().getName()) {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void onClick() {
                            setResponsePage(new EditDTC(createPageContext(), dtcId, false));
                        }
                    });
                }
            });

            columns.add(new AbstractColumn<Dtc>(new StringResourceModel("colOperationalArea", this, null),
                    "operationalArea") {

                private static final long serialVersionUID = 1L;

                @Override
                public String getCssClass() {
                    return "colOperationalArea";
                }

                @Override
                public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
                    Dtc item = model.getObject();
                    // A DTC without an operational area shows an empty cell instead of failing.
                    String txt = item.getOperationalArea() != null ? item.getOperationalArea().getName() : "";
                    cellItem.add(new Label(componentId, txt));
                }
            });

            columns.add(new AbstractColumn<Dtc>(new StringResourceModel("colClient", this, null),
                    "client") {

                private static final long serialVersionUID = 1L;

                @Override
                public String getCssClass() {
                    return "colClient";
                }

                @Override
                public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
                    Dtc item = model.getObject();
                    // A DTC without a client shows an empty cell, which is how unassigned DTCs
                    // appear in the list.
                    String txt = item.getClient() != null ? item.getClient().getName() : "";
                    cellItem.add(new Label(componentId, txt));
                }
            });

            // Set sort
            provider.setSort("name", SortOrder.ASCENDING);
            // Itens por pagina
            dataView = new SLDatatable<Dtc>("DG", columns, provider, 8);

            add(dataView);
        }
    }

    @Override
    protected void addPageBreadCrumbs() {

        // Adds this page's entry to the breadcrumb trail that renderBreadCrumbs draws in the
        // constructor.
        this.getBreadCrumbs().add(message("breadcrumb.link.dtc.association"));

    }
}
