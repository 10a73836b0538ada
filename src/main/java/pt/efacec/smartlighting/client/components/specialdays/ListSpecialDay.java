/*
 * Searchable, paged list of special days. A search form filters them by name, and a result form
 * holds the grid and a delete button. The data provider builds its criteria from the name field
 * each time the grid loads, so a search only resets the page and refreshes the grid. Checkboxes
 * fill the shared selected set, and the delete button removes every entry in it. Both the checkbox
 * column and the delete button exist only for users for whom amIOperador is true. Clicking a name
 * opens EditSpecialDay for that row.
 */
package pt.efacec.smartlighting.client.components.specialdays;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.AttributeModifier;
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
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.toolkit.dao.Page;

/**
 * Lists the special days of the profiles and DTCs the user can see.
 */
@MountPath(value = "specialday/list")
public class ListSpecialDay extends SLBaseFrame {

	private static final long					serialVersionUID	= 1L;

	@SpringBean
	private IConfigurationService				configurationService;

	/**
	 * Created in ResultForm and passed to the checkbox column as one of its arguments.
	 */
	private SubmitLink							buttonDelete;

	/**
	 * Ids and versions ticked in the checkbox column; the delete button removes exactly these and
	 * then empties the set.
	 */
	private Set<IdVersion>						selected			= new HashSet<IdVersion>();

	/** Provider da lista de elementos carregada. */
	private SLSortableDataProvider<SpecialDay>	provider			= new SLSortableDataProvider<SpecialDay>() {

																	private static final long serialVersionUID = 1L;

																	@Override
																	public Page<SpecialDay> executeSearchService(final PageDTO criteria) {
																		// The cast holds because createCriteria always
																		// builds a SpecialDaySearchDTO.
																		return configurationService.searchSpecialDays((SpecialDaySearchDTO) criteria);
																	}

																	@Override
																	public PageDTO createCriteria() {
																		final SpecialDaySearchDTO criteria = new SpecialDaySearchDTO();
																		// Reads the name field when the search runs, not
																		// when the provider is built; txtName is assigned by
																		// SearchForm, which the page constructor adds before
																		// the grid is created.
																		criteria.setName(txtName.getModelObject());
																		return criteria;
																	}
																};

	/**
	 * Assigned in createDataGrid; onModelChanged and the search and delete handlers all refresh
	 * through it.
	 */
	private SLDatatable<SpecialDay>				dataView;
	private TextField<String>					txtName;

	@Override
	protected void onModelChanged() {
		dataView.modelChanged();
	}

	public ListSpecialDay() {
		// Without a page context the request is sent to the login page instead.
		setResponsePage(Login.class);
	}

	public ListSpecialDay(final PageContext pageContext) {
		super(pageContext);
		add(new SLTextContextImage("imgTitle", "specialday.list.title"));
		add(new SearchForm());
		add(new ResultForm());
		this.setTitleBar(message("page.title"));

		renderBreadCrumbs();
	}

	class SearchForm extends Form<SpecialDay> {

		private static final long	serialVersionUID	= 1L;

		public SearchForm() {
			super("searchForm");

			txtName = new TextField<String>("txtName", new Model<String>());
			add(txtName);

			final SubmitLink btnSearch = new SubmitLink("btnSearch") {
				private static final long	serialVersionUID	= 1L;

				@Override
				public void onSubmit() {
					// Goes back to the first page so a narrower filter never lands on a page past
					// the end of the new results.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}
			};

			add(btnSearch);
			this.setDefaultButton(btnSearch);
		}
	}

	class ResultForm extends Form<SpecialDay> {

		private static final long	serialVersionUID	= 1L;

		public ResultForm() {
			super("resultForm");

			buttonDelete = new SubmitLink("buttonDelete") {
				private static final long	serialVersionUID	= 1L;

				@Override
				public void onSubmit() {
					for (final IdVersion specialDay : selected) {
						// Each removal is given the version stored with the selection, not a
						// freshly loaded one.
						configurationService.removeSpecialDay(specialDay.getId(), specialDay.getVersion());
					}
					dataView.modelChanged();
					ListSpecialDay.this.infoMessage("message.remove.success");
					// Cleared after the deletes so the next submit does not try to remove the same
					// rows again.
					selected.clear();
				}

				@Override
				public boolean isVisible() {
					// Uses the same test as the checkbox column, so users who cannot select rows
					// never see the button.
					return amIOperador();
				}
			};

			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("buttonDelete.confirmMessage"), "eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonDelete.hint"), "eliminar_disable", HintBehavior.EPosition.RIGHT));

			add(buttonDelete);

			createDataGrid();
		}

		/**
		 * Cria a grelha e popula-a com as colunas que a compoem
		 */
		@SuppressWarnings("serial")
		private void createDataGrid() {
			final List<IColumn<SpecialDay>> columns = new ArrayList<IColumn<SpecialDay>>();

			// With the checkbox column the widths add up to 5 + 45 + 15 + 35 = 100 percent;
			// without it the grid covers 95 percent.
			if (amIOperador()) {
				columns.add(new SLEntityCheckBoxColumn<SpecialDay>(selected, "eliminar", "eliminar_disable", buttonDelete) {

					@Override
					public String getCssClass() {
						return "wicket_noOrder";
					}

					@Override
					public void populateItem(final Item<ICellPopulator<SpecialDay>> cellItem, final String componentId, final IModel<SpecialDay> model) {
						super.populateItem(cellItem, componentId, model);
						cellItem.add(new AttributeModifier("width", "5%"));
					}
				});
			}

			columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnName", this, null), "name") {

				@Override
				public void populateItem(final Item<ICellPopulator<SpecialDay>> cellItem, final String componentId, final IModel<SpecialDay> model) {
					final SpecialDay item = model.getObject();
					// Ids are copied out of the row now, so the click handler opens the edit page
					// for this row without reading the model again.
					final String profileId = item.getProfileId();
					final String id = item.getId();
					final String dtcId = item.getDtcId();

					cellItem.add(new ActionPanel<SpecialDay>(componentId, model, item.getName()) {

						@Override
						public void onClick() {
							setResponsePage(new EditSpecialDay(createPageContext(), profileId, id, dtcId));
						}
					});
					cellItem.add(new AttributeModifier("width", "45%"));
				}
			});

			columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnDay", this, null), "day") {

				@Override
				public void populateItem(final Item<ICellPopulator<SpecialDay>> cellItem, final String componentId, final IModel<SpecialDay> model) {
					cellItem.add(new Label(componentId, Formats.dateToString(model.getObject().getDay())));
					cellItem.add(new AttributeModifier("width", "15%"));
				}
			});

			// No sort property is passed, so this column cannot be sorted; the wicket_noOrder
			// class matches that.
			columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnTarget", this, null)) {

				@Override
				public String getCssClass() {
					return "wicket_noOrder";
				}

				@Override
				public void populateItem(final Item<ICellPopulator<SpecialDay>> cellItem, final String componentId, final IModel<SpecialDay> model) {
					final SpecialDay item = model.getObject();
					String target = "";
					// A special day with a profile is shown as a profile target even when it also
					// has a DTC; with neither, the cell is empty.
					if (item.getProfile() != null) {
						target = message("specialDay.typeProfile") + " " + item.getProfile().getName();
					} else if (item.getDtc() != null) {
						target = message("specialDay.typeDtc") + " " + item.getDtc().getName();
					}
					cellItem.add(new Label(componentId, target));
					cellItem.add(new AttributeModifier("width", "35%"));
				}
			});

			// The grid opens sorted by name, ascending, and shows TABLE_SIZE rows per page.
			provider.setSort("name", SortOrder.ASCENDING);
			dataView = new SLDatatable<SpecialDay>("DG", columns, provider, TABLE_SIZE);
			add(dataView);
		}
	}

	@Override
	protected void addPageBreadCrumbs() {
		getBreadCrumbs().add(message("breadcrumb.link.specialday.list"));
	}
}
