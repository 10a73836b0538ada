/*
 * Lists profiles in a paged, sortable grid, with a name search box and, depending on the user's
 * role, add and delete actions. The search form owns the text field that the data provider reads
 * whenever it builds search criteria. The result form builds the grid columns and the add and
 * delete links. The columns and their widths depend on the role checks. The search button, the
 * delete button and onModelChanged all ask the grid to refresh, which makes the provider query the
 * configuration service again.
 */
package pt.efacec.smartlighting.client.components.profiles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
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
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.toolkit.dao.Page;

@MountPath(value = "profile/list")
public class ListProfiles extends SLBaseFrame {

	private static final long					serialVersionUID	= 1L;

	public static final String					SEARCH				= "SEARCH";
	public static final String					SUBREPORT_DIR		= "SUBREPORT_DIR";
	public static final String					PAR_NAME			= "PAR_NAME";

	@SpringBean
	private IConfigurationService				configurationService;

	/**
	 * Stays null unless the constructor is given a client id; a non-null value hides the delete
	 * button and is passed on to EditProfile by every link that opens it.
	 */
	private String								clientId			= null;

	private SubmitLink							buttonDelete;

	/**
	 * Ids and versions of the rows ticked in the checkbox column; the delete button reads this set
	 * and empties it once every profile in it has been removed.
	 */
	private Set<IdVersion>						selected			= new HashSet<IdVersion>();



	/** Provider da lista de elementos carregada. */
	private SLSortableDataProvider<Profile>	provider			= new SLSortableDataProvider<Profile>() {

																	private static final long serialVersionUID = 1L;

																	// Invoked with the criteria object that
																	// createCriteria returns, so the downcast to
																	// ProfileSearchDTO holds only while createCriteria
																	// keeps producing that type.
																	@Override
																	public Page<Profile> executeSearchService(final PageDTO criteria) {
																		return configurationService.searchProfiles((ProfileSearchDTO) criteria);
																	}

																	@Override
																	public PageDTO createCriteria() {
																		final ProfileSearchDTO criteria = new ProfileSearchDTO();
																		// Reads the search box at query time, not at submit
																		// time, so txtName must exist before the grid first
																		// asks for data; an empty box leaves a null name in
																		// the criteria.
																		criteria.setName(txtName.getModelObject());
																		return criteria;
																	}
																};

	private SLDatatable<Profile>				dataView;
	private TextField<String>					txtName;



	/**
	 * Redirects page-level model changes to the grid so that its rows are fetched again.
	 */
	@Override
	protected void onModelChanged() {
		dataView.modelChanged();
	}



	/**
	 * A page built without a context is sent straight to the login page and builds no components.
	 */
	public ListProfiles() {
		setResponsePage(Login.class);
	}

	public ListProfiles(final PageContext pageContext, final String clientId) {
		super(pageContext);
		this.clientId = clientId;
		add(new SLTextContextImage("imgTitle", "profile.list.title"));
		// The search form must be added before the result form because the provider's criteria
		// depend on txtName, which only the search form creates.
		add(new SearchForm());
		add(new ResultForm());
		this.setTitleBar(message("page.title"));

		renderBreadCrumbs();
	}



	/**
	 * Holds the name filter; submitting it goes back to the first page before refreshing, so a
	 * narrower search never lands on a page number past its last result.
	 */
	class SearchForm extends Form<Profile> {

		private static final long	serialVersionUID	= 8585472242702752277L;

		public SearchForm() {
			super("searchForm");

			txtName = new TextField<String>("txtName", new Model<String>());
			add(txtName);

			final SubmitLink btnSearch = new SubmitLink("btnSearch") {
				private static final long	serialVersionUID	= 7370046570610500092L;

				@Override
				public void onSubmit() {
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}
			};

			add(btnSearch);
			// Makes pressing Enter in the name box act like the search button.
			this.setDefaultButton(btnSearch);

		}
	}

	/**
	 * Builds the add and delete links and the grid; buttonDelete is assigned here before
	 * createDataGrid, because the checkbox column is given that reference.
	 */
	class ResultForm extends Form<Profile> {

		private static final long			serialVersionUID	= 8585472242702752277L;
		/**
		 * Column widths as percentages of the table; the grid adds the widths of hidden columns to
		 * the visible ones so the row still totals about 100.
		 */
		private static final int			CHECK_WIDTH			= 5;
		private static final int			NAME_WIDTH			= 30;
		private static final int			DESC_WIDTH			= 35;
		private static final int			OA_WIDTH			= 30;
		private static final int			HALF_OA_WIDTH		= 15;

		public ResultForm() {
			super("resultForm");

			final Link<String> buttonAdd = new Link<String>("buttonAdd") {
				private static final long	serialVersionUID	= 1L;

				@Override
				public void onClick() {
					// A null profile id opens the editor for a new profile within the current
					// client, if any.
					setResponsePage(new EditProfile(createPageContext(), clientId, null));
				}

				@Override
				public boolean isVisible() {
					return amIOperador();
				}

			};
			buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
			buttonAdd.add(new HintBehavior(message("buttonAdd.hint"), HintBehavior.EPosition.LEFT));

			add(buttonAdd);

			// Removes each selected profile by id alone; the version held in IdVersion is not
			// sent. After that it refreshes the grid, shows a success message and empties the
			// selection so the removed rows are not removed a second time.
			buttonDelete = new SubmitLink("buttonDelete") {
				private static final long	serialVersionUID	= 1L;

				@Override
				public void onSubmit() {
					for (final IdVersion profile : selected) {
						configurationService.removeProfile(profile.getId());
					}
					dataView.modelChanged();
					ListProfiles.this.infoMessage("message.remove.success");
					selected.clear();
				}

				@Override
				public boolean isVisible() {
					// Hidden for client users and whenever the list is shown for a specific
					// client.
					return (!amICliente() && clientId == null);
				}

			};

			// The same "eliminar_disable" string is given to the confirmation behaviour, the hint
			// and the checkbox column.
			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("buttonDelete.confirmMessage"), "eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonDelete.hint"), "eliminar_disable", HintBehavior.EPosition.RIGHT));

			add(buttonDelete);

			createDataGrid();
		}



		/**
		 * Cria a grelha e popula-a com as colunas que a compoem
		 */
		private void createDataGrid() {
			final List<IColumn<Profile>> columns = new ArrayList<IColumn<Profile>>();
			// Hidden columns give their share to name and description. Example: a client who is
			// not an administrator gets name 30+5+15=50 and description 35+15=50. An administrator
			// who is not a client keeps 30 and 35, and the area column takes 30.
			int nameOffset = 0;
			if (amICliente()) {
				nameOffset = CHECK_WIDTH;
			}
			int descOffset = 0;
			if (!amIAdministrador()) {
				nameOffset += HALF_OA_WIDTH;
				descOffset = HALF_OA_WIDTH;
			}
			final int nameWidth = NAME_WIDTH + nameOffset;
			final int descWidth = DESC_WIDTH + descOffset;

			// Only operators get the selection checkboxes, which are linked to the selected set
			// and the delete button.
			if (amIOperador()) {
				// ///////////////////////////////////////////
				// checkbox column
				// ///////////////////////////////////////////
				columns.add(new SLEntityCheckBoxColumn<Profile>(selected, "eliminar", "eliminar_disable", buttonDelete) {
					private static final long	serialVersionUID	= 1L;



					@Override
					public String getCssClass() {
						return "wicket_noOrder";
					}



					@Override
					public void populateItem(final Item<ICellPopulator<Profile>> cellItem, final String componentId, final IModel<Profile> model) {
						super.populateItem(cellItem, componentId, model);
						cellItem.add(new AttributeModifier("width", "5%"));
					}
				});
			}

			// ///////////////////////////////////////////
			// 1st column
			// ///////////////////////////////////////////
			columns.add(new PropertyColumn<Profile>(new StringResourceModel("ColumnNome", this, null), "name", "name") {
				private static final long	serialVersionUID	= -5467791031572226088L;



				// Replaces the plain property text with a clickable panel showing the name; the
				// "name" sort property still lets the header sort this column.
				@Override
				public void populateItem(final Item<ICellPopulator<Profile>> cellItem, final String componentId, final IModel<Profile> model) {
					final Profile item = model.getObject();
					// The id is captured at render time, so the click handler opens the profile
					// the row showed without reading the model again.
					final String profileId = item.getId();

					cellItem.add(new ActionPanel<Profile>(componentId, model, item.getName()) {
						private static final long	serialVersionUID	= 1L;



						@Override
						public void onClick() {
							setResponsePage(new EditProfile(createPageContext(), clientId, profileId));
						}
					});

					// Clears the cell's class attribute.
					cellItem.add(new AttributeModifier("class", new Model<String>("")));
					cellItem.add(new AttributeModifier("width", nameWidth + "%"));
				}
			});

			// ///////////////////////////////////////////
			// 2nd column
			// ///////////////////////////////////////////
			columns.add(new PropertyColumn<Profile>(new StringResourceModel("ColumnDescricao", this, null), "description", "description") {
				private static final long	serialVersionUID	= -3199034358134139387L;



				@Override
				public void populateItem(final Item<ICellPopulator<Profile>> cellItem, final String componentId, final IModel<Profile> model) {
					final Profile item = model.getObject();
					final String profileId = item.getId();

					cellItem.add(new ActionPanel<Profile>(componentId, model, item.getDescription()) {
						private static final long	serialVersionUID	= 1L;



						@Override
						public void onClick() {
							setResponsePage(new EditProfile(createPageContext(), clientId, profileId));
						}
					});

					cellItem.add(new AttributeModifier("width", descWidth + "%"));
				}
			});

			// Only administrators see the operational area; this column has no sort property, so
			// its header cannot sort, and its CSS class marks it as not orderable.
			if (amIAdministrador()) {
				// ///////////////////////////////////////////
				// create 3rd column
				// ///////////////////////////////////////////
				columns.add(new PropertyColumn<Profile>(new StringResourceModel("ColumnArea", this, null), "operationalArea.name") {
					private static final long	serialVersionUID	= -8470554413281033754L;



					@Override
					public String getCssClass() {
						return "wicket_noOrder";
					}



					/**
					 * @see org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn#populateItem(org.apache.wicket.markup.repeater.Item, java.lang.String,
					 *      org.apache.wicket.model.IModel)
					 */
					@Override
					public void populateItem(final Item<ICellPopulator<Profile>> cellItem, final String componentId, final IModel<Profile> model) {
						// The default rendering prints the operationalArea.name path; the
						// modifiers then clear the class and set the fixed width.
						super.populateItem(cellItem, componentId, model);
						cellItem.add(new AttributeModifier("class", ""));

						cellItem.add(new AttributeModifier("width", OA_WIDTH + "%"));
					}
				});
			}

			// Cria grelha
			provider.setSort("name", SortOrder.ASCENDING);
			// The ascending name sort is set on the provider before the grid is built, so the
			// first page already comes back in name order.
			dataView = new SLDatatable<Profile>("DG", columns, provider, 8);
			add(dataView);

		}
	}



	/**
	 * Adds this page's breadcrumb label, taken from the profile-list message key.
	 */
	@Override
	protected void addPageBreadCrumbs() {
		getBreadCrumbs().add(message("breadcrumb.link.profile.list"));
	}
}
