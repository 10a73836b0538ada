/*
 * Wicket page, mounted at client/list, that lists clients in a paged, sortable table filtered by a
 * name typed into a search field, and lets administrators add and remove clients. The data
 * provider rebuilds a ClientSearchDTO from the search field each time it fetches, so search,
 * delete and add only reset or mark the table changed to make it refetch. The checkbox column
 * records ticked rows in a shared IdVersion set, the delete link reads that set, and onDetach
 * empties it after every request. The add dialog is a container whose form is submitted by script
 * from a prompt popup opened by the add image.
 */
package pt.efacec.smartlighting.client.components.clients;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.behavior.Behavior;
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
import org.apache.wicket.markup.html.panel.Fragment;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.AppConfig;
import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.users.ListUsers;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLExportPanel;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.report.SLReport;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.MandatoryTextField;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.PromptPopupBehavior;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.ClientSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;

@MountPath("client/list")
public class ListClients extends SLBaseFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Key under which the search field's text is passed into the export report's parameters.
	 */
	public static final String PAR_NAME = "PAR_NAME";

	private static final Logger logger = Logger.getLogger(ListClients.class);

	@SpringBean
	private IManagementService managementService;
	private SLDatatable<ClientEntity> dataView;

	private AddClientPanel addClientPanel;
	private TextField<String> txtClient;

	/**
	 * IdVersion of each client ticked in the checkbox column; read by the delete link and cleared
	 * after a delete and on detach.
	 */
	private HashSet<IdVersion> selected = new HashSet<IdVersion>();

	/**
	 * Runs managementService.searchClients with criteria rebuilt on every call, so the table
	 * follows whatever the search field holds at fetch time; the export report uses the same
	 * provider.
	 */
	private SLSortableDataProvider<ClientEntity> provider = new SLSortableDataProvider<ClientEntity>() {
		private static final long serialVersionUID = 1L;

		@Override
		public Page<ClientEntity> executeSearchService(PageDTO criteria) {
			return managementService.searchClients((ClientSearchDTO) criteria);
		}

		@Override
		public PageDTO createCriteria() {
			ClientSearchDTO criteria = new ClientSearchDTO();
			// txtClient is assigned only in MyForm's constructor, so criteria can be built only
			// after MyForm exists.
			criteria.setName(txtClient.getModelObject());
			return criteria;
		}
	};

	@Override
	protected void onModelChanged() {
		this.dataView.modelChanged();
	}

	@Override
	protected void onDetach() {
		super.onDetach();
		// Runs at the end of each request, so no selection is carried into the next one.
		selected.clear();
	}

	public ListClients() {

		// Delegates with a null PageContext.
		this(null);
	}

	public ListClients(PageContext pageContext) {
		super(pageContext);

		add(new SLTextContextImage("title", "listclients.title"));

		// criar painel onde está o input text da criação do client
		// e tambem a form para submeter
		this.addClientPanel = new AddClientPanel("clientPanel");
		add(addClientPanel);

		add(new MyForm("mainForm"));
		setTitleBar(message("page.title"));
		renderBreadCrumbs();

	}

	/**
	 * Holds the search field, action buttons, export panel and client table; which columns exist
	 * depends on the user's role.
	 */
	class MyForm extends Form<Object> {
		private static final long serialVersionUID = 4580287239995728890L;

		public MyForm(String id) {
			super(id);

			txtClient = new TextField<String>("txtClient", new Model<String>(""));
			add(txtClient);

			add(new SubmitLink("btnSearch") {
				private static final long serialVersionUID = -4851563234689776362L;

				@Override
				public void onSubmit() {
					// Returns to the first page so a narrower filter cannot leave the table on a
					// page past its end.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}

				@Override
				public boolean isVisible() {
					// Hidden when amICliente() returns true.
					return !amICliente();
				}
			});

			// imagem permitindo abrir a pagina de "add new cliente",
			// no momento de clique abre uma popup para inserir um cliente
			ContextImage buttonAdd = new ContextImage("buttonAdd", "images/icon_adicionar.png");
			buttonAdd.add(new HintBehavior(message("buttonAdicionar.hint"), HintBehavior.EPosition.LEFT));
			// Popup shows addClientPanel; its confirm callback submits the add form by DOM id as a
			// normal full submit, handled by FormEntidade.onSubmit, and its cancel callback
			// empties the name input through jQuery.
			buttonAdd.add(new PromptPopupBehavior(addClientPanel.getMarkupId(), message("dialog.title"),
					String.format("function() { document.forms['%s'].submit(); }",
							addClientPanel.getFormClient().getMarkupId()),
					String.format("function() { $('#%s').val(''); }", addClientPanel.getTextEntidadeName().getMarkupId())));
			add(buttonAdd);
			buttonAdd.setVisible(amIAdministrador());

			// botão para remover os clientes selecionados
			AjaxSubmitLink buttonDelete = new AjaxSubmitLink("buttonDelete") {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, final Form<?> form) {

					// One service call per client id; if a call throws, the loop stops there and
					// the selection is not cleared.
					for (IdVersion client : selected) {
						managementService.removeClient(client.getId());
					}

					dataView.setCurrentPage(0);
					dataView.modelChanged();
					// The Ajax response repaints only the table.
					target.add(dataView);

					infoMessage("message.remove.success");
					selected.clear();
				}

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					// On validation errors the whole form is repainted in the Ajax response.
					target.add(form);
				}
			};

			// Asks for confirmation before the delete submit goes ahead.
			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("buttonRemove.confirmMessage"), "eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonRemove.hint"), "eliminar_disable", HintBehavior.EPosition.RIGHT));
			add(buttonDelete);

			// exportar
			add(new SLExportPanel("exportPanel", message("file.name"), new SLReport("ListClients.jasper", provider)) {
				private static final long serialVersionUID = 1L;

				@Override
				protected Map<String, Object> getReportParameters() {
					// Adds the current search text under PAR_NAME, so the report receives the same
					// filter the table uses.
					Map<String, Object> parameters = AppConfig.getInstance().getDefaultReportParameters();

					parameters.put(PAR_NAME, txtClient.getModelObject());

					return parameters;
				}
			});

			List<IColumn<ClientEntity>> columns = new ArrayList<IColumn<ClientEntity>>();

			// checkboxes para poder ser selecionado entidades
			if (amIAdministrador()) {
				// Administrators only; ticking rows fills selected, and the column is handed the
				// delete link.
				columns.add(new SLEntityCheckBoxColumn<ClientEntity>(selected, "eliminar", "eliminar_disable", buttonDelete) {
					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder colCheck";
					}

				});
			}

			// coluna com o nome do cliente
			columns.add(new AbstractColumn<ClientEntity>(new StringResourceModel("ColumnClient", this, null), "name") {
				private static final long serialVersionUID = -5467791031572226088L;

				@Override
				public String getCssClass() {
					return "colClient";
				}

				@Override
				public void populateItem(Item<ICellPopulator<ClientEntity>> cellItem, String componentId, IModel<ClientEntity> rowModel) {
					final ClientEntity item = rowModel.getObject();
					// Id kept in a final local so the click handler can use it.
					final String clientEntityId = item.getId();

					cellItem.add(new ActionPanel<ClientEntity>(componentId, rowModel, item.getName()) {
						private static final long serialVersionUID = 1L;

						@Override
						public void onClick() {
							// Opens ClientDtcs for this client with a fresh page context.
							setResponsePage(new ClientDtcs(createPageContext(), clientEntityId));
						}
					});
				}
			});

			// coluna para poder ir para a pagina de listUsers do client
			if (amIAdministrador()) {
				// Administrators only; links to the client's users and has no sort property.
				columns.add(new AbstractColumn<ClientEntity>(new StringResourceModel("ColumnUser", this, null)) {
					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder colUsers";
					}

					@Override
					public void populateItem(Item<ICellPopulator<ClientEntity>> cellItem, String componentId,
							IModel<ClientEntity> rowModel) {

						// Fragment markup "lnkFrag" is looked up in ListClients' own markup.
						cellItem.add(new SelectionFragment(componentId, "lnkFrag", ListClients.this, rowModel.getObject()));
					}
				});
			}

			// sort table
			provider.setSort("name", SortOrder.ASCENDING);
			// Shows 8 rows per page.
			dataView = new SLDatatable<ClientEntity>("clientDtcs", columns, provider, 8);
			add(dataView);
		}
	}

	@Override
	protected void addPageBreadCrumbs() {
		// Breadcrumb entry for this page.
		getBreadCrumbs().add(message("breadcrumb.link.client.associated"));
	}

	public class SelectionFragment extends Fragment {
		private static final long serialVersionUID = -1890321035296622672L;

		public SelectionFragment(String id, String markupId, MarkupContainer markupProvider, final ClientEntity client) {
			super(id, markupId, markupProvider);

			// Id and name copied into finals so the link's click handler can use them.
			final String clientId = client.getId();
			final String clientName = client.getName();
			this.add(new Link<String>("lnkUsers") {
				private static final long serialVersionUID = -5684601494016891187L;

				@Override
				public void onClick() {
					PageContext ctx = createPageContext();
					// The client's name is appended to the new context's breadcrumbs before
					// ListUsers opens with it.
					ctx.getBreadCrumbs().add(clientName);
					setResponsePage(new ListUsers(ctx, clientId));
				}

			});
		}
	}

	public class AddClientPanel extends WebMarkupContainer {
		private static final long serialVersionUID = -5314892732209690853L;
		private FormEntidade formClient;

		public AddClientPanel(String id) {
			super(id);
			// A rendered markup id lets the popup locate this panel.
			this.setOutputMarkupId(true);

			formClient = new FormEntidade("formClient");
			add(formClient);
		}

		public FormEntidade getFormClient() {
			return formClient;
		}

		public MandatoryTextField<String> getTextEntidadeName() {
			return formClient.getTextClientName();
		}
	}

	public class FormEntidade extends Form<Object> {

		private static final long serialVersionUID = 4934004027876063295L;
		MandatoryTextField<String> textClientName;

		public FormEntidade(String id) {
			super(id);
			// The popup's submit script finds this form by its markup id.
			this.setOutputMarkupId(true);

			// client name
			StringResourceModel resourcelabelClient = new StringResourceModel("labelClient", null, null);
			add(new Label("labelClient", resourcelabelClient));
			textClientName = new MandatoryTextField<String>("textClientName", new Model<String>(""));
			textClientName.setLabel(resourcelabelClient);
			add(textClientName);

		}

		@Override
		protected void onSubmit() {
			ClientEntity newEntidade = new ClientEntity();
			newEntidade.setName(textClientName.getModelObject());

			try {
				managementService.addClient(newEntidade);
			} catch (BusinessException e) {
				// On a BusinessException its code and parameters are shown and the method returns,
				// so the table is not refreshed and the typed name stays.
				errorMessage(e.getErrorCode(), e.getParameters());
				return;
			}

			// After a successful add the table refetches and the field is cleared for the next
			// entry.
			dataView.modelChanged();
			textClientName.setModelObject("");

			infoMessage("message.create.success");
		}

		public MandatoryTextField<String> getTextClientName() {
			return textClientName;
		}

	}

}
