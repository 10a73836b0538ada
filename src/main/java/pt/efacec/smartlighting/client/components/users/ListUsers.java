/*
 * Admin-only Wicket page that shows the users of one client in a sortable, paged table, filtered
 * by a name typed into a search box. The constructor builds a search form and then a result form,
 * and the result form builds the table. The table's data provider reads the page's text field and
 * clientId each time it queries. Search, delete, lock and unlock actions all end with modelChanged
 * on the table so it fetches its rows again. Because the provider and both forms share the txtName
 * and dataView fields, SearchForm must be built before ResultForm creates and fills the table.
 */
package pt.efacec.smartlighting.client.components.users;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.authroles.authorization.strategies.role.annotations.AuthorizeInstantiation;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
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
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.LinkPanel;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.UserSearchDTO;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.toolkit.dao.Page;

/**
 * List users
 */
@MountPath(value = "user/list")
@AuthorizeInstantiation(value = { "ADMIN" })
public class ListUsers extends SLBaseFrame {

	private static final long serialVersionUID = 1L;

	public static final String PAR_NAME = "PAR_NAME";

	@SpringBean
	private IManagementService managementService;

	private TextField<String> txtName;

	// Field initializer, so the provider exists before the constructor body runs; txtName and
	// clientId are read only later, when a query builds its criteria.
	private SLSortableDataProvider<User> provider = new SLSortableDataProvider<User>() {
		private static final long serialVersionUID = 1L;

		@Override
		public PageDTO createCriteria() {
			UserSearchDTO criteria = new UserSearchDTO();
			// An empty box leaves the Model created in SearchForm holding null, so the name
			// criterion is then null.
			criteria.setName(txtName.getModelObject());
			criteria.setClientId(clientId);

			return criteria;
		}

		@Override
		public Page<User> executeSearchService(PageDTO criteria) {
			// The cast relies on createCriteria above always returning a UserSearchDTO.
			return managementService.searchUsers((UserSearchDTO) criteria);
		}

	};

	private SLDatatable<User> dataView = null;

	private String clientId = null;

	// dataView is assigned only in CreateDataGrid, so this throws NullPointerException if it is
	// called before ResultForm has been built.
	protected void onModelChanged() {
		dataView.modelChanged();
	}

	// Adds no components and only redirects to the login page; the list itself is built only by
	// the two-argument constructor.
	public ListUsers() {
		setResponsePage(Login.class);
	}

	public ListUsers(PageContext pageContext, String clientId) {
		super(pageContext);

		// Stored before the forms are built because the provider and the add and edit links read
		// it.
		this.clientId = clientId;

		add(new SLTextContextImage("title", "listusers.title"));

		add(new SearchForm("searchForm"));
		add(new ResultForm("resultForm"));

		setTitleBar(message("page.title"));

		add(new Link<String>("btnBack") {

			private static final long serialVersionUID = -8778074127746056404L;

			public void onClick() {
				goBack();
			}

			// The back link is rendered only when getFrom() returns non-null.
			public boolean isVisible() {
				if (getFrom() != null) {
					return true;
				} else {
					return false;
				}
			}
		});

		renderBreadCrumbs();
	}

	class SearchForm extends Form<Object> {

		private static final long serialVersionUID = 1L;

		public SearchForm(String id) {
			super(id);

			// Assigned to the page field, not a local variable, so the provider can read the
			// submitted text.
			txtName = new TextField<String>("txtName", new Model<String>());
			add(txtName);
			add(new SubmitLink("btnSearch") {

				private static final long serialVersionUID = -4851563234689776362L;

				public void onSubmit() {
					// Returning to the first page keeps a narrower search from leaving the table
					// past its new last page. For example, if the table was on page 3 and the new
					// search returns 5 rows, those rows fit on page 1, so staying on page 3 would
					// show nothing.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}
			});
		}

	}

	class ResultForm extends Form<Object> {

		private static final long serialVersionUID = 4580287239995728890L;

		/**
		 * Holds the id and version of each ticked row; the checkbox column fills it and the delete
		 * link reads and clears it.
		 */
		private Set<IdVersion> selected = new HashSet<>();

		private SubmitLink buttonDelete;

		public ResultForm(String id) {
			super(id);
			Link<String> buttonAdd = new Link<String>("buttonAdd") {

				private static final long serialVersionUID = 1L;

				@Override
				public void onClick() {
					setResponsePage(new EditUser(createPageContext(), clientId, null));
				}
			};
			buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
			buttonAdd.add(new HintBehavior(message("buttonAdd.hint"), HintBehavior.EPosition.LEFT));
			add(buttonAdd);

			buttonDelete = new SubmitLink("buttonDelete") {
				private static final long serialVersionUID = 1L;

				public void onSubmit() {
					// The logged-in user's id is skipped, so that account is never removed even if
					// it is in the set. Each removal passes the version stored at selection time.
					for (IdVersion user : selected) {
						if (!whoAmI().getId().equals(user.getId())) {
							managementService.removeUser(user.getId(), user.getVersion().longValue());
						}
					}
					dataView.modelChanged();
					// The success message is shown even when every selected id was skipped.
					infoMessage("message.remove.success");
					// Cleared so the removed users are not submitted again on the next delete.
					selected.clear();
				}
			};
			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("buttonDelete.confirmMessage"), "eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonDelete.hint"), "eliminar_disable", HintBehavior.EPosition.RIGHT));
			add(buttonDelete);

			// Must run after buttonDelete is assigned, since the checkbox column receives that
			// reference.
			CreateDataGrid();
		}

		private void CreateDataGrid() {
			List<IColumn<User>> columns = new ArrayList<IColumn<User>>();

			columns.add(new SLEntityCheckBoxColumn<User>(selected, "eliminar", "eliminar_disable", buttonDelete) {
				private static final long serialVersionUID = 1L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder";
				}

				@Override
				public void populateItem(Item<ICellPopulator<User>> cellItem, String componentId, IModel<User> model) {
					if (whoAmI().getId().equals(model.getObject().getId()))
						cellItem.add(new Label(componentId)); // the current user cannot select itself
					else
						super.populateItem(cellItem, componentId, model);
					// Applied in both branches, so the column width stays the same on the current
					// user's row.
					cellItem.add(new AttributeModifier("width", "5%"));
				}
			});

			columns.add(new PropertyColumn<User>(new Model<String>(message("column.name")), "name", "name") {
				private static final long serialVersionUID = 1L;

				@Override
				public void populateItem(Item<ICellPopulator<User>> cellItem, String componentId, IModel<User> model) {
					User item = model.getObject();

					// Captured as a final local so the click handler can open the editor for this
					// row's user.
					final String userId = item.getId();
					cellItem.add(new AttributeModifier("width", "20%"));
					cellItem.add(new ActionPanel<User>(componentId, model, item.getName()) {
						private static final long serialVersionUID = 1L;

						@Override
						public void onClick() {
							setResponsePage(new EditUser(createPageContext(), clientId, userId));
						}
					});
				}
			});

			columns.add(new PropertyColumn<User>(new Model<String>(message("column.login")), "login", "login") {
				private static final long serialVersionUID = 1L;

				@Override
				public void populateItem(Item<ICellPopulator<User>> cellItem, String componentId, IModel<User> model) {
					User item = model.getObject();
					cellItem.add(new AttributeModifier("width", "15%"));
					cellItem.add(new Label(componentId, item.getLogin()));
				}
			});

			columns.add(new AbstractColumn<User>(new Model<String>(message("column.type"))) {
				private static final long serialVersionUID = 1L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder";
				}

				@Override
				public void populateItem(Item<ICellPopulator<User>> cellItem, String componentId, IModel<User> model) {
					User u = model.getObject();
					cellItem.add(new AttributeModifier("width", "20%"));
					// The resource key comes from getUserType, for example "user.type.client" for
					// a user with a client id.
					cellItem.add(new Label(componentId,
							new StringResourceModel(getUserType(u), null, new Object[0])));
					cellItem.add(new AttributeModifier("class", new Model<String>("")));
				}

			});

			columns.add(new AbstractColumn<User>(new Model<String>(message("column.entity"))) {
				private static final long serialVersionUID = 1L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder";
				}

				@Override
				public void populateItem(Item<ICellPopulator<User>> cellItem, String componentId, IModel<User> model) {
					// The client name wins over the operational area name; a user with neither
					// shows an empty cell.
					String entName = "";
					User u = model.getObject();
					if (u.getClient() != null) {
						entName = u.getClient().getName();
					} else if (u.getOperationalArea() != null) {
						entName = u.getOperationalArea().getName();
					}

					cellItem.add(new AttributeModifier("width", "31%"));
					cellItem.add(new Label(componentId, entName));
					cellItem.add(new AttributeModifier("class", new Model<String>("")));
				}

			});

			columns.add(new PropertyColumn<User>(new Model<String>(message("column.active")), "active", "active") {
				private static final long serialVersionUID = 1L;

				@Override
				public void populateItem(Item<ICellPopulator<User>> cellItem, String componentId, IModel<User> model) {

					cellItem.add(new AttributeModifier("width", "7%"));

					final String userId = model.getObject().getId();
					if (whoAmI().getId().equals(userId))
						cellItem.add(new Label(componentId)); // the current user cannot lock itself
					else {
						User user = model.getObject();
						// The link text shows the current state, and a click calls activateUser
						// with the opposite flag: false for an unlocked user, true for a locked
						// one. The table is then refreshed.
						if (!user.getLocked()) {
							cellItem.add(new LinkPanel(componentId, message("user.active")) {
								private static final long serialVersionUID = 1L;

								@Override
								public void onClick() {
									managementService.activateUser(userId, false);
									dataView.modelChanged();
								}
							});
						} else {
							cellItem.add(new LinkPanel(componentId, message("user.blocked")) {
								private static final long serialVersionUID = 1L;

								@Override
								public void onClick() {
									managementService.activateUser(userId, true);
									dataView.modelChanged();
								}
							});
						}
					}
				}
			});

			// Sets the initial order before the table is created, so the first load is sorted by
			// name ascending.
			provider.setSort("name", SortOrder.ASCENDING);
			dataView = new SLDatatable<User>("DG", columns, provider, 8);
			add(dataView);
		}
	}

	// Checks the client id first, then the operational area id, and otherwise falls back to admin.
	// For example, a user with both ids set gets "user.type.client"; a user with neither gets
	// "user.type.admin".
	private String getUserType(User user) {
		final String prefix = "user.type.";
		if (user.getClientId() != null) {
			return prefix + "client";
		} else if (user.getOperationalAreaId() != null) {
			return prefix + "operator";
		} else {
			return prefix + "admin";
		}
	}

	@Override
	protected void addPageBreadCrumbs() {
		// Adds one crumb, the users-list label, taken from the page's resources.
		getBreadCrumbs().add(message("breadcrumb.link.users.list"));
		
	}
}
