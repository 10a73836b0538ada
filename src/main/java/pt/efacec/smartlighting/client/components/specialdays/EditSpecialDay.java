/*
 * Builds a Wicket page that creates or edits a special day tied to a DTC or a profile, and lists,
 * adds and removes the per-service entries of that day. The constructor takes the target ids from
 * its arguments or from the loaded entity, then builds two forms: one saves name and date through
 * the configuration service, the other shows a table fed by a provider that searches by the
 * special day's id. The table and add link stay hidden until the day has an id, so a new day must
 * be saved before services can be attached. Entries are added or edited through a modal window,
 * and deleted through the shared selected set that the checkbox column fills.
 */
package pt.efacec.smartlighting.client.components.specialdays;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.extensions.markup.html.form.DateTextField;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.model.DtcModel;
import pt.efacec.smartlighting.client.model.ProfileModel;
import pt.efacec.smartlighting.client.model.SpecialDayModel;
import pt.efacec.smartlighting.client.usercontrols.AjaxLinkPanel;
import pt.efacec.smartlighting.client.usercontrols.MandatoryTextField;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.DatePickerBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.toolkit.dao.Page;

/**
 * Page used to create a special day or edit an existing one, together with its services
 * <p/>
 */
@MountPath("specialday/edit")
public class EditSpecialDay extends SLBaseFrame {

    /**
     * Injected through Wicket's Spring integration; every load, save, search and remove on this
     * page goes through this service.
     */
    @SpringBean
    private IConfigurationService configurationService;
    private static final long serialVersionUID = 1L;
    private SpecialDayModel specialDayModel;
    private String profileId;
    private String dtcId;
    /**
     * Set once in the constructor; it controls the save, add and delete links, the checkbox
     * column, the date picker, field enabling and whether service names are links.
     */
    private boolean canChange = false;
    /**
     * Assigned inside SpecialDayServiceForm, before the checkbox column is created, because that
     * column receives it alongside the selection set.
     */
    private SubmitLink buttonDelete;

    /**
     * Holds the id and version of each row ticked in the checkbox column; the delete link removes
     * every entry in it, passing the version with the id, and then clears it.
     */
    private Set<IdVersion> selected = new HashSet<IdVersion>();

    // Tabela para criar e editar cada SpecialDayService
    private SLSortableDataProvider<SpecialDayService> specialDayServiceProvider = new SLSortableDataProvider<SpecialDayService>() {
        private static final long serialVersionUID = 1L;

        @Override
        public Page<SpecialDayService> executeSearchService(PageDTO criteria) {
            // The cast holds because createCriteria below always builds a
            // SpecialDayServiceSearchDTO.
            return configurationService.searchSpecialDayService((SpecialDayServiceSearchDTO) criteria);
        }

        @Override
        public PageDTO createCriteria() {
            SpecialDayServiceSearchDTO criteria = new SpecialDayServiceSearchDTO();
            // The id is read when the criteria are built, not when the provider is created, so
            // once a save puts an id into the model, the next refresh filters by that id.
            criteria.setSpecialDayId(specialDayModel.getId());
            return criteria;
        }

        @Override
        public boolean isEmpty() {
            // An unsaved day has no id, so the provider reports empty rather than searching with a
            // null special day id.
            if (specialDayModel.getId() == null) {
                return true;
            } else {
                return false;
            }
        }
    };

    private SLDatatable<SpecialDayService> dataviewSpecialDayService;

    // refresh DataProvider (dataviewSpecialDayService)
    @Override
    protected void onModelChanged() {
        // Forwards to the table so its provider reruns the search; dataviewSpecialDayService is
        // set in the SpecialDayServiceForm constructor.
        dataviewSpecialDayService.modelChanged();
    }

    public EditSpecialDay() {
        // A page reached without context sends the user to the login page instead of rendering.
        setResponsePage(Login.class);
    }

    /**
     * Creates the page to create or edit a special day
     *
     * @param pageContext  context of the previous page
     * @param profileId  profile of a new special day
     * @param specialDayId special day to edit, or null to create a new one
     * @param dtcId DTC of a new special day
     */
    public EditSpecialDay(PageContext pageContext, String profileId, String specialDayId, String dtcId) {
        super(pageContext);

        // The operator check is taken once here and then read by every visibility and enabling
        // decision on the page.
        canChange = amIOperador();
        if (specialDayId == null) {
            this.profileId = profileId;
            this.dtcId = dtcId;
            this.specialDayModel = new SpecialDayModel();
        } else {
            // The anonymous subclass supplies the loader, so the model fetches the entity by id
            // through the configuration service.
            this.specialDayModel = new SpecialDayModel(specialDayId) {
                private static final long serialVersionUID = 1L;

                @Override
                protected SpecialDay loadById(String id) {
                    return configurationService.findSpecialDay(id);
                }
            };

            // Forces the first load so the DTC and profile ids can be copied from the stored
            // entity.
            SpecialDay specialDay = (SpecialDay) specialDayModel.getObject();

            if (specialDay == null) {
                // A warning is queued; if a previous page exists, throwing the restart exception
                // aborts construction and redirects there.
                warnMessage("error.specialday.not.found");
                if (getFrom() != null) {
                    throw new RestartResponseAtInterceptPageException(getFrom().getPage());
                }
            }

            // For an existing day the target comes from the entity; the profileId and dtcId
            // arguments are not used on this branch.
            this.profileId = specialDay.getProfileId();
            this.dtcId = specialDay.getDtcId();
        }

        // A new day has no id yet, which selects the "new" title key.
        if (specialDayModel.getId() == null) {
            add(new SLTextContextImage("imgTitle", "specialDay.new.title"));
        } else {
            add(new SLTextContextImage("imgTitle", "specialDay.edit.title"));
        }

        // SpecialDayServiceForm creates dataviewSpecialDayService, which onModelChanged and the
        // save link both use.
        add(new SpecialDayForm("specialDayForm"));
        add(new SpecialDayServiceForm("specialDayServiceForm"));
        renderBreadCrumbs();
        setTitleBar(message("page.title"));

        // botao cancelar que volta até a página anterior
        add(new Link<String>("btnCancel") {
            private static final long serialVersionUID = 5105646346825992597L;

            public void onClick() {
                goBack();
            }
        });

    }

    /**
     * Form for the special day's name and date, plus a read-only label naming the DTC or profile
     * it belongs to.
     */
    class SpecialDayForm extends Form<SpecialDay> {

        private static final long serialVersionUID = 1L;
        private TextField<String> txtName;
        private DateTextField txtDay;

        public SpecialDayForm(String id) {
            super(id);

            Label lblTarget = new Label("lblTarget");
            Label targetName = new Label("targetName");
            add(lblTarget);
            add(targetName);
            // The DTC takes priority here: when both ids are set the label names the DTC. With
            // neither, only lblTarget is hidden.
            if (dtcId != null) {
                lblTarget.setDefaultModel(Model.of(message("specialDay.typeDtc")));
                targetName.setDefaultModel(new DtcModel(dtcId).getName());
            } else {
                if (profileId != null) {
                    lblTarget.setDefaultModel(Model.of(message("specialDay.typeProfile")));
                    targetName.setDefaultModel(new ProfileModel(profileId).getName());
                } else {
                    lblTarget.setVisible(false);
                }
            }

            // Bound to the name model of the special day; onSubmit reads the value back from the
            // field explicitly.
            txtName = new MandatoryTextField<String>("name", specialDayModel.getName());
            txtName.setLabel(new Model<String>(message("lblName")));

            // formata a data
            txtDay = new DateTextField("day", specialDayModel.getDay(), "dd-MM-yyyy");
            txtDay.setLabel(new Model<String>(message("lblDay")));
            Utils.makeMandatory(txtDay);


            // The picker is added only for operators; for other users the field is also disabled
            // further down.
            if (canChange) {
                txtDay.add(new DatePickerBehavior());
            }

            // botão salvar
            add(new SubmitLink("btnSave") {

                private static final long serialVersionUID = 1L;

                public void onSubmit() {
                    SpecialDay specialDay = specialDayModel.getObject();

                    // A null version marks an entity not yet persisted, and only then are the
                    // target ids copied, so saving an existing day never reassigns its DTC or
                    // profile.
                    if (specialDay.getVersion() == null) {
                        specialDay.setDtcId(dtcId);
                        specialDay.setProfileId(profileId);
                    }

                    specialDay.setName(txtName.getModelObject());
                    specialDay.setDay(txtDay.getModelObject());
                    // The model takes the entity returned by the save, so its id and version are
                    // used from then on; with the id present, the services container becomes
                    // visible on the next render.
                    specialDayModel.setObject(configurationService.saveSpecialDay(specialDay));

                    infoMessage("service.save.success");
                    // Refreshes the services table, which stops reporting empty now that the day
                    // has an id.
                    dataviewSpecialDayService.modelChanged();
                }

                @Override
                public boolean isVisible() {
                    return canChange;
                }

            });

            // Users who fail the operator check see both fields read-only.
            txtDay.setEnabled(canChange);
            add(txtDay);
            txtName.setEnabled(canChange);
            add(txtName);
        }

    }

    /**
     * Form holding the table of the day's service entries, the modal window that creates or edits
     * one, and the add and delete links.
     */
    class SpecialDayServiceForm extends Form<SpecialDayService> {

        private static final long serialVersionUID = 1L;

        private WebMarkupContainer dataContainer = new WebMarkupContainer("dataContainer") {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isVisible() {
                // The whole table is hidden until the special day has been saved.
                if (specialDayModel.getId() != null) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        /**
         * Candidate services offered in the modal window; it stays null when neither profileId nor
         * dtcId is set, and each use checks it for null.
         */
        private IModel<List<Service>> servicesModel;
        private EditServiceSpecialDayWindow selectModalWindow;

        /**
         * Creates new SpecialDayService Form
         *
         * @param id
         */
        public SpecialDayServiceForm(String id) {
            super(id);

            add(new SLTextContextImage("imgSubtitle", "specialday.edit.subtitle"));

            dataContainer.setOutputMarkupId(true);
            add(dataContainer);

            // Dados da perfil na perfil ate encontra-las em services do perfil

            if (profileId != null) {
                // Here the profile takes priority over the DTC. LoadableDetachableModel keeps the
                // loaded list for one request and drops it on detach, so the list is fetched again
                // on each request that reads it.
                servicesModel = new LoadableDetachableModel<List<Service>>() {

                    private static final long serialVersionUID = 1L;

                    @Override
                    protected List<Service> load() {
                        return configurationService.searchProfileServices(new ProfileChildSearchDTO(profileId)).getResults();
                    }
                };
            } else {
                if (dtcId != null) {
                    servicesModel = new LoadableDetachableModel<List<Service>>() {

                        private static final long serialVersionUID = 1L;

                        @Override
                        protected List<Service> load() {
                            return configurationService.findServicesByDtc(dtcId);
                        }
                    };
                }
            }

            selectModalWindow = new EditServiceSpecialDayWindow("modalEditServiceSpecialDay") {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onOk(AjaxRequestTarget target, SpecialDayService newServiceSpecialDay) {
                    // Saves the new or edited entry, then repaints the container holding the table
                    // and the window itself so the result shows without a full page reload.
                    try {
                        configurationService.saveSpecialDayService(newServiceSpecialDay);
                        infoMessage(target, "service.add.success");
                        dataviewSpecialDayService.modelChanged();
                        target.add(dataContainer);
                        target.add(this);
                    } catch (BusinessCodedException e) {
                        // On a business error the message for its error code is shown through a
                        // jGrowl JavaScript call, and the page navigates back.
                        target.appendJavaScript(JGrowlBehavior.warnJsCall(message(e.getErrorCode())));
                        goBack();
                    }
                }
            };

            selectModalWindow.setResizable(false);
            add(selectModalWindow);



            AjaxLink<String> buttonAdd = new AjaxLink<String>("buttonAdd") {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isVisible() {
                    // Shown only to operators, when the day is saved and at least one candidate
                    // service exists; evaluating the condition reads servicesModel, which loads
                    // the list if it is not loaded yet in this request.
                    if (canChange && servicesModel != null && servicesModel.getObject().size() > 0
                            && specialDayModel.getId() != null) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onClick(AjaxRequestTarget target) {
                    // A null entry id tells the modal window to create a new entry.
                    showSpecialDayService(target, null);
                }
            };
            buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
            buttonAdd.add(new HintBehavior(message("buttonAdd.hint"), HintBehavior.EPosition.LEFT));
            add(buttonAdd);

            buttonDelete = new SubmitLink("buttonDelete") {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isVisible() {
                    return canChange;
                }

                @Override
                public void onSubmit() {
                    // Each ticked entry is removed with its version as passed to the removal call.
                    for (IdVersion speciaDayService : selected) {
                        configurationService.removeSpecialDayService(speciaDayService.getId(), speciaDayService.getVersion());
                    }
                    dataviewSpecialDayService.modelChanged();
                    infoMessage("specialDayService.remove.success");
                    // Cleared after removal so the same ids are not sent again on the next delete.
                    selected.clear();
                }
            };
            buttonDelete.add(new ConfirmSubmitLinkBehavior(message("buttonDelete.confirmMessage"), "eliminar_disable"));
            buttonDelete.add(new HintBehavior(message("buttonDelete.hint"), "eliminar_disable", HintBehavior.EPosition.RIGHT));
            add(buttonDelete);

            List<IColumn<SpecialDayService>> columns = new ArrayList<IColumn<SpecialDayService>>();

            if (canChange) {
                // The checkbox column writes ticked rows into selected and receives buttonDelete,
                // which is why that link is built first.
                columns.add(new SLEntityCheckBoxColumn<SpecialDayService>(selected, "eliminar", "eliminar_disable", buttonDelete) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getCssClass() {
                        return "wicket_noOrder colCheck";
                    }
                });
            }

            // "serviceName" is the sort property this column passes to the provider.
            columns.add(new AbstractColumn<SpecialDayService>(new StringResourceModel("ColumnID", this, null), "serviceName") {

                private static final long serialVersionUID = 1L;

                public String getCssClass() {
                    return "colService";
                }

                @Override
                public void populateItem(Item<ICellPopulator<SpecialDayService>> cellItem, String componentId,
                                         IModel<SpecialDayService> model) {
                    // The name becomes a link that opens the modal window for that entry only for
                    // operators who have a candidate list; otherwise a plain label is shown.
                    if (canChange && servicesModel != null) {
                        // Only the id string is captured by the link, not the row model.
                        final String specialDayServiceId = model.getObject().getId();
                        cellItem.add(new AjaxLinkPanel(componentId, model.getObject().getServiceName()) {
                            private static final long serialVersionUID = 1L;

                            @Override
                            public void onClick(AjaxRequestTarget target) {
                                showSpecialDayService(target, specialDayServiceId);
                            }
                        });
                    } else {
                        cellItem.add(new Label(componentId, model.getObject().getServiceName()));
                    }
                }
            });

            columns.add(new AbstractColumn<SpecialDayService>(new StringResourceModel("ColumnControls", this, null)) {
                private static final long serialVersionUID = 1L;

                @Override
                public String getCssClass() {
                    return "wicket_noOrder colControl";
                }

                @Override
                public void populateItem(Item<ICellPopulator<SpecialDayService>> cellItem, String componentId,
                                         IModel<SpecialDayService> rowModel) {
                    SpecialDayService item = rowModel.getObject();
                    // Controls are sorted by their order and the first two are joined with " / ".
                    // Example: a control in MA mode with offset 15, followed by another with
                    // offset -10, gives "<time> (+15) / <mode text> (-10)".
                    List<Control> controls = sortControls(item.getControls());
                    cellItem.add(new Label(componentId, String.format("%s / %s", stringifyControl(controls.get(0)), stringifyControl(controls
                            .get(1)))));
                }

            });

            // Default sort is by "name" ascending.
            specialDayServiceProvider.setSort("name", SortOrder.ASCENDING);
            dataviewSpecialDayService = new SLDatatable<SpecialDayService>("DG", columns, specialDayServiceProvider, 8);
            // The table sits inside dataContainer, so the container's visibility governs it and
            // adding the container to an AJAX target repaints it.
            dataContainer.add(dataviewSpecialDayService);
        }

        /**
         * Loads the modal window with the special day id, the entry id (null for a new entry) and
         * the candidate services, then opens it.
         */
        private void showSpecialDayService(AjaxRequestTarget target, String specialDayServiceId) {
            try {
                // An empty list is passed when there is no candidate service model.
                selectModalWindow.setServiceSpecialDay(specialDayModel.getId(), specialDayServiceId, servicesModel != null ? servicesModel
                        .getObject() : new ArrayList<Service>());
                selectModalWindow.setTitle(message("action.add"));
                selectModalWindow.show(target);
            } catch (BusinessCodedException e) {
                // The error is put on the session rather than the page, because goBack navigates
                // away from this page.
                getSession().error(message("error.specialday.not.found"));
                goBack();
            }
        }

        /**
         * Formats one control: MA mode shows the formatted time, any other mode shows the message
         * for key "mode." plus the mode name, then a non-zero offset is appended in parentheses.
         */
        private String stringifyControl(Control control) {
            StringBuilder sb = new StringBuilder();
            if (control.getMode() == ModeLOV.MA) {
                sb.append(Formats.shortTimeUTCToString(control.getTime()));
            } else {
                sb.append(message("mode." + control.getMode().name()));
            }
            // A null or zero offset adds nothing; a positive one gets an explicit plus, while a
            // negative one prints its own minus sign, e.g. 5 gives " (+5)" and -5 gives " (-5)".
            if (control.getOffset() != null && control.getOffset() != 0) {
                sb.append(" (");
                if (control.getOffset() > 0) {
                    sb.append("+");
                }
                sb.append(control.getOffset());
                sb.append(")");
            }
            return sb.toString();
        }

        private List<Control> sortControls(Set<Control> controls) {
            // The set is copied into a list because a set cannot be sorted or indexed; the result
            // is in ascending getOrder order.
            List<Control> ctrls = new ArrayList<Control>(controls);
            Collections.sort(ctrls, new Comparator<Control>() {
                public int compare(Control sds1, Control sds2) {
                    return sds1.getOrder().compareTo(sds2.getOrder());
                }
            });
            return ctrls;
        }
    }

    @Override
    protected void addPageBreadCrumbs() {
        // A saved day uses its own name in the breadcrumb, falling back to the generic edit text
        // when the name is null; a new day always uses the generic text.
        if (specialDayModel.getId() != null) {
            SpecialDay specialDay = specialDayModel.getObject();
            getBreadCrumbs().add(specialDay.getName() != null ? specialDay.getName() : message("breadcrumb.link.specialday.edit"));
        } else {
            getBreadCrumbs().add(message("breadcrumb.link.specialday.edit"));
        }
    }

}
