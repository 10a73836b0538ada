/*
 * Shows the DTCs assigned to one client as a paged, sortable table, with filters, a client rename
 * prompt and actions to unassign, associate or edit DTCs. The search form's inputs and the table
 * are stored in fields of the page, and the data provider reads those inputs each time it queries,
 * so a search only has to reset the table's page and mark it changed. The constructor builds the
 * search form before the table form, and both assign the shared fields. The rename prompt updates
 * the client model, the breadcrumb and the subtitle together so all three show the new name.
 */
package pt.efacec.smartlighting.client.components.clients;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.image.ContextImage;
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
import pt.efacec.smartlighting.client.usercontrols.PromptPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLSubTitleImage;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.entity.AbstractEntity;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@MountPath(value = "client/dtcs")
public class ClientDtcs extends SLBaseFrame {
	private static final long serialVersionUID = 1L;
	
	@SpringBean
	private IConfigurationService configurationService;
	
	@SpringBean
	private IManagementService managementService;
	
	/**
	 * Supplies the table's rows; it builds new criteria from the current filter values on every
	 * query rather than keeping a saved copy.
	 */
	private SLSortableDataProvider<Dtc> provider = new SLSortableDataProvider<Dtc>() {
		private static final long serialVersionUID = 1L;

		@Override
		public Page<Dtc> executeSearchService(PageDTO criteria) {
			return configurationService.searchClientDtcs((ClientDtcSearchDTO) criteria);
		}

		@Override
		public PageDTO createCriteria() {
			ClientDtcSearchDTO criteria = new ClientDtcSearchDTO();
			// Limits the search to the DTCs of the client shown on this page.
			criteria.setClientId(clientModel.getId());
			criteria.setDtcName(txtDtc.getDefaultModelObjectAsString());
			criteria.setServiceName(txtService.getDefaultModelObjectAsString());
			// The district and municipality keys come from drop-downs that allow an empty choice,
			// so either filter can be left unset.
			criteria.setDistrictId(ddlDistrict.getKey());
			criteria.setMunicipalityId(ddlMunicipality.getKey());					
			return criteria;
		}
	};
	
	private SLDatatable<Dtc> dataView;
	private TextField<String> txtDtc;
	private TextField<String> txtService;
	private SLDropDownList<Void> ddlDistrict;
	private SLDropDownList<Void> ddlMunicipality;
	/**
	 * Holds the client whose DTCs are listed; the second constructor sets it before anything else
	 * reads it.
	 */
	private ClientEntityModel clientModel = null;	
	private SLSubTitleImage subtitle;

	/**
	 * Passes page model changes on to the table so that it reloads its rows.
	 */
	@Override
	protected void onModelChanged() {
		dataView.modelChanged();
	}
	
	/**
	 * Without a page context and client id the page can't be built, so this constructor sends the
	 * user to the login page.
	 */
	public ClientDtcs() {
		setResponsePage(Login.class);
	}
	
	public ClientDtcs(PageContext pageContext, String clientId) {
		super(pageContext);	
		
		clientModel = new ClientEntityModel(clientId);
		// An unknown client id stops construction before any component is added; the user is
		// warned and returned to the previous page.
		if (clientModel.getObject() == null) {
			warnMessage("error.entity.not.found");
			goBack();
			return;
		}
		
		add(new SLTextContextImage("imgTitle", "clientDtc.list.title"));
		subtitle = new SLSubTitleImage("imgClient", clientModel.getObject().getName());
		add(subtitle);
		add(new SLTextContextImage("imgSubtitle", "clientDtc.list.subtitle"));
				
		final String label = message("labelClientName");
		final PromptPanel clientPanel = new PromptPanel("clientPanel", message("change.client.name"), label, label, true) {
			private static final long serialVersionUID = 1L;
			@Override
			protected void onSubmit() {	
				try {
					ClientEntity client = managementService.renameClient(clientModel.getId(), getInputString());	
					clientModel.setObject(client);
					infoMessage("message.change.success");	
					getBreadCrumbs().getLastBreadCrumb().setLabel(breadCrumbLabel());
					subtitle.setSubtitle(client.getName());
				}catch(BusinessException e) {
					errorMessage(e.getErrorCode(), e.getParameters());
				}				
			}
		};
		add(clientPanel);
		
		AjaxLink<Void> btnRename = new AjaxLink<Void>("btnRename") {
			private static final long serialVersionUID = 1L;
			@Override
			public void onClick(AjaxRequestTarget target) {
				// Opens the prompt with the current name already filled in.
				clientPanel.show(target, clientModel.getObject().getName());
			}
		};
		// Only administrators see the rename button.
		btnRename.setVisible(amIAdministrador());
		add(btnRename);
		
		// The search form must be built first, since it creates the filter fields that the
		// provider reads.
		add(new SearchForm());
		add(new ClientDtcsForm());
        
		add(new Link<String>("btnGoBack") {
			private static final long serialVersionUID = 5105646346825992597L;
			
			@Override
			public void onClick() {
				goBack();
			}
		});
	
		// Uses addPageBreadCrumbs, overridden below, to add this page's label.
		renderBreadCrumbs();
		setTitleBar(message("page.title"));
	}

	/**
	 * Holds the filter inputs and stores each one in the page's fields so the provider's criteria
	 * can read them.
	 */
	class SearchForm extends Form<Profile> {
		private static final long serialVersionUID = 1L;

		public SearchForm() {
			super("searchForm");
			
			txtDtc = new TextField("txtDtc", new Model(""));
			txtDtc.setOutputMarkupId(true);
			add(txtDtc);
			
			txtService = new TextField("txtService", new Model(""));
			txtService.setOutputMarkupId(true);
			add(txtService);
			
			// Fills the district list from all districts, one choice per district keyed by its id.
			List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findAllDistricts(),
					new Transformer<District, SLDropDownChoice<Void>>() {
						@Override
						public SLDropDownChoice<Void> transform(District source) {
							return new SLDropDownChoice(source.getId(), source.getName());
						}
					});

			ddlDistrict = new SLDropDownList<Void>("ddlDistrict", choices);
			ddlDistrict.setNullValid(true);
			ddlDistrict.setOutputMarkupId(true);
			// When the district changes, the municipality list is reloaded with that district's
			// municipalities, or emptied when no district is chosen. Only the municipality
			// drop-down is then repainted, which is why it outputs a markup id.
			ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {
				private static final long serialVersionUID = 1L;

				protected void onUpdate(AjaxRequestTarget target) {
					if (ddlDistrict.getKey() != null) {
						List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findMunicipalitiesByDistrict(ddlDistrict.getKey()),
								new Transformer<Municipality, SLDropDownChoice<Void>>() {
									@Override
									public SLDropDownChoice<Void> transform(Municipality source) {
										return new SLDropDownChoice(source.getId(), source.getName());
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
			
			// Starts empty; it gets choices only after a district is picked.
			ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality", new ArrayList());
			ddlMunicipality.setNullValid(true);
			ddlMunicipality.setOutputMarkupId(true);
			add(ddlMunicipality);
			
			SubmitLink btnSearch = new SubmitLink("btnSearch") {

				private static final long serialVersionUID = -4851563234689776362L;

				@Override
				public void onSubmit() {
					// Goes back to the first page so that a smaller result set can't leave the
					// table past its last page. For example, with 8 rows per page, being on page 3
					// when a new search returns 5 rows would show nothing.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}

			};
			add(btnSearch);
			setDefaultButton(btnSearch);

			// Empties the four filters and repaints them without submitting the form, so the table
			// keeps its current rows until Search is pressed again. The municipality choices
			// loaded for the last district stay in the list.
			add(new AjaxLink<String>("btnClean") {
				private static final long serialVersionUID = 6226934234432140243L;

				@Override
				public void onClick(AjaxRequestTarget target) {
					txtDtc.setModelObject(null);
					target.add(txtDtc);
					ddlDistrict.setModelObject(null);
					target.add(ddlDistrict);
					ddlMunicipality.setModelObject(null);
					target.add(ddlMunicipality);
					txtService.setModelObject(null);
					target.add(txtService);
				}
			});
		}
	}

	/**
	 * Holds the DTC table and its add and unassign buttons; the checkbox column and the unassign
	 * button share the set of selected rows.
	 */
	class ClientDtcsForm extends Form<Profile> {
	
		private static final long serialVersionUID = 1L;
		/**
		 * Id and version of each checked DTC; as a set, checking the same row twice adds it only
		 * once.
		 */
		private HashSet<IdVersion> selected = new HashSet<IdVersion>();
		
		public ClientDtcsForm() {
			super("clientDtcsForm");

			Link<String> buttonAdd = new Link<String>("buttonAdd") {
				private static final long serialVersionUID = 8099352186122379086L;

				@Override
				public void onClick() {
					setResponsePage(new AssociateClientDtcs(createPageContext(), clientModel.getId()));
				}
				
				@Override
				public boolean isVisible(){
					return amIOperador();
				}
			};			
			buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
			buttonAdd.add(new HintBehavior(message("buttonAdd.dtc.hint"), HintBehavior.EPosition.LEFT));
			add(buttonAdd);

			AjaxSubmitLink buttonDelete = new AjaxSubmitLink("buttonDelete") {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Unassigns each checked DTC from the client, passing the version recorded
					// when the row was selected along with its id.
					for (IdVersion dtc : selected) {						
						configurationService.unassignDTCFromClient(dtc.getId(), dtc.getVersion());
					}
					
					// Returns to the first page and reloads, because unassigning can leave fewer
					// pages than before.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
					target.add(dataView);
					infoMessage(target, "message.unassign.success");
					// Emptied once the unassigning is done, so the next submit does not act on the
					// same DTCs again.
					selected.clear();
				}

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					// On a validation error the whole form is repainted so its feedback is shown.
					target.add(form);
				}
			};
			
			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("message.unassign.prompt"), "eliminar_disable"));		
			buttonDelete.add(new HintBehavior(message("buttonDelete.dtc.hint"), "eliminar_disable", HintBehavior.EPosition.RIGHT));
			add(buttonDelete);

			final List<IColumn<Dtc>> columns = new ArrayList<IColumn<Dtc>>();
			// Decided once when the form is built: users who aren't operators get no checkbox
			// column and so can't select rows to unassign.
			if(amIOperador()){
				columns.add(new SLEntityCheckBoxColumn<Dtc>(selected, "eliminar", "eliminar_disable", buttonDelete) {
					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder colCheck";
					}
					
					@Override
					public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
						super.populateItem(cellItem, componentId, model);
					}
				});
			}
			
			// The "name" sort property makes this column sortable by DTC name.
			columns.add(new AbstractColumn<Dtc>(new StringResourceModel("ColumnName", this, null), "name") {
				private static final long serialVersionUID = 4354141234765996578L;

				@Override
				public String getCssClass() {
					return "colDtc";
				}

				@Override
				public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
					final Dtc item = model.getObject();
					// Kept in a final local so that the click handler below can open the edit page
					// for this row's DTC.
					final String dtcId = item.getId();
					
					// Builds the cell text from the DTC name and its service names. For example, a
					// DTC "D1" with services "A" and "B" becomes "D1 [A, B]", and a DTC with no
					// services shows just "D1".
					StringBuilder sb = new StringBuilder();
					for(DtcService service : item.getServices()){
						if(sb.length() > 0){
							sb.append(", ");
						}
						sb.append(service.getName());
					}
								
					if(item.getServices().size() > 0){
						sb.insert(0, item.getName() + " [");
						sb.append("]");
					}else{
						sb.append(item.getName());
					}
					
					cellItem.add(new ActionPanel<Dtc>(componentId, model, sb.toString()) {
						private static final long serialVersionUID = 1L;
						@Override
						public void onClick() {
							setResponsePage(new EditDTC(createPageContext(), dtcId, false));
						}
					});
				}
			});

			// Built without a sort property, so this column can't be sorted; a DTC with no
			// municipality shows an empty cell.
			columns.add(new AbstractColumn<Dtc>(new StringResourceModel("ColumnMunicipality", this, null)) {
				private static final long serialVersionUID = 1L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder";
				}

				@Override
				public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
					final Dtc item = model.getObject();
					String municipality = "";
					if (item.getMunicipality() != null)
						municipality = item.getMunicipality().getName();
					cellItem.add(new Label(componentId, municipality));
				}
			});

			// The table starts sorted by name in ascending order and shows 8 rows per page.
			provider.setSort("name", SortOrder.ASCENDING);
			dataView = new SLDatatable<Dtc>("clientDtcs", columns, provider, 8);
			add(dataView);
		}
	}

	/**
	 * Adds this page's own breadcrumb to the trail.
	 */
	@Override
	protected void addPageBreadCrumbs() {
		getBreadCrumbs().add(breadCrumbLabel());
	}
	
	/**
	 * Uses the client's name, or a fixed message when the client or its name is missing; the
	 * rename handler calls it again so the breadcrumb follows the new name.
	 */
	private String breadCrumbLabel() {
		ClientEntity client = clientModel.getObject();
		return client != null && client.getName() != null ? client.getName() : message("breadcrumb.link.dtc.associated");		
	}
	
}
