/*
 * Wicket page that lists timetables in a paged, sortable table and lets users filter, open, add,
 * delete, copy and preview them. MainForm builds the name and operational-area filters. Whenever
 * the table asks for rows, the provider field reads those filter components in createCriteria and
 * calls searchTimetables. ResultForm builds the buttons and the table, whose checkbox column fills
 * the shared selected set and calls setHeaderButtonsState to switch the delete and copy CSS
 * classes. The show column stores highlightId and loads that timetable's periods into the year
 * calendar, and clearState resets both the selection and the highlight after each search or
 * action.
 */
package pt.efacec.smartlighting.client.components.schedules;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.behavior.AttributeAppender;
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
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.util.string.Strings;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.calendarcontrol.SLYearCalendar;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.usercontrols.ImagePanel;
import pt.efacec.smartlighting.client.usercontrols.LinkPanel;
import pt.efacec.smartlighting.client.usercontrols.SLAjaxCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ScheduleDTO;
import pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@MountPath("schedule/list")
public class ListSchedules extends SLBaseFrame {

	private static final long serialVersionUID = 1L;

	// SERVICOS
	@SpringBean
	private IConfigurationService configurationService;

	// ####Formulario Principal####
	// Filtros
	private TextField<String> txtName;
	/**
	 * Built in MainForm: administrators get one choice per operational area, while other users get
	 * an empty choice list and the dropdown is hidden.
	 */
	private SLDropDownList<Void> selectOperationalArea;

	// Result
	private SLDatatable<ScheduleDTO> dataView = null;

	// Calendario
	private Label lblSelectorAno;
	/**
	 * Refreshed through setCalendarModelfromPeriodList, with the highlighted timetable's periods
	 * passed in when a row is highlighted.
	 */
	private SLYearCalendar yearCalendar;
	/**
	 * Taken from the system calendar in the constructor and not reassigned afterwards, so every
	 * calendar refresh on this page uses the same year.
	 */
	private int currentYear;
	/**
	 * Rows per table page, passed to SLDatatable.
	 */
	private static int TABLE_ROWS = 16;
	// buttons
	private AjaxSubmitLink buttonDelete;
	private AjaxSubmitLink buttonCopy;

	/**
	 * Rows ticked in the checkbox column, stored as IdVersionModel holding the id, the version and
	 * whether the row has no operational area (a model schedule). Delete iterates all of them, and
	 * copy acts only when the set holds exactly one.
	 */
	private Set<IdVersionModel> selected = new HashSet<IdVersionModel>();
	/**
	 * Id of the timetable whose periods the calendar shows and whose row gets the highlight class;
	 * null means no row is highlighted.
	 */
	private String highlightId = null;
	/**
	 * Localized model-schedule label, read once in the constructor and put into every search
	 * criteria.
	 */
	private String scheduleModelDescription;

	/**
	 * Refreshes the table's data when the page model changes; dataView is only assigned once
	 * ResultForm has been built.
	 */
	@Override
	protected void onModelChanged() {
		dataView.modelChanged();
	}
	
	
	/**
	 * parameterless constructor for browser invocation
	 */
	public ListSchedules() {
		// Delegates with a null PageContext, which is passed to SLBaseFrame unchanged.
		this(null);
	}

	public ListSchedules(PageContext pageContext) {
		super(pageContext);

		// Static title
		add(new SLTextContextImage("imgTitle", "schedule.list.title"));

		// Resolved before the forms are built, so the provider's criteria carry it from the first
		// search on.
		scheduleModelDescription = message("ModelSchedule");

		// MainForm assigns txtName and selectOperationalArea, which createCriteria reads when the
		// table loads its rows.
		add(new MainForm());
		// The provider field is initialized before this constructor body runs, so createDataGrid
		// inside ResultForm can already use it.
		add(new ResultForm());

		// Calendario
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Shows the current year; the output markup id lets Ajax responses repaint it.
		lblSelectorAno = new Label("lblYearSelector");
		lblSelectorAno.setOutputMarkupId(true);
		lblSelectorAno.setDefaultModel(new Model<Integer>(currentYear));
		add(lblSelectorAno);
		// The calendar starts on the current year with no timetable highlighted.
		yearCalendar = new SLYearCalendar("YearCalendar", currentYear);
		yearCalendar.setOutputMarkupId(true);
		add(yearCalendar);

		add(new ScheduleCaption("caption"));
		// breadcrumbs
		renderBreadCrumbs();
		setTitleBar(message("page.title"));

	}

	// ####Panels & forms####
	class MainForm extends Form<Object> {
		
		private static final long serialVersionUID = -8190708251375094528L;

		public MainForm() {
			super("mainForm");

			// Filters
			txtName = new TextField<String>("txtName", new Model<String>());
			add(txtName);

			List<SLDropDownChoice<Void>> choices = null;

			// Each administrator choice is keyed by the area id and labelled with the area name.
			if (amIAdministrador()) {
				List<OperationalArea> oas = configurationService.findAllOperationalAreas();
				choices = Tool.transformCollection(oas, new Transformer<OperationalArea, SLDropDownChoice<Void>>() {
					@Override
					public SLDropDownChoice<Void> transform(OperationalArea source) {
						return new SLDropDownChoice<Void>(source.getId(), source.getName());
					}
				});

			} else {
				choices = new ArrayList<SLDropDownChoice<Void>>();
			}
			selectOperationalArea = new SLDropDownList<Void>("selectOperationalArea", choices) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isVisible() {
					return amIAdministrador();
				}
			};

			// Allows leaving the area unselected; the choices are then sorted for display.
			selectOperationalArea.setNullValid(true);
			selectOperationalArea.sortChoices();
			add(selectOperationalArea);

			// Reset buttons state on click
			SubmitLink btnSearch = new SubmitLink("btnSearch") {
				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit() {
					// A new search drops the selection and the highlight. Passing null skips the
					// Ajax repaint because this is a normal form submit that re-renders the page.
					clearState(null);
					// Returns to the first page so new results start at page one, even if the
					// previous search was paged further.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}
			};
			add(btnSearch);
			// Pressing Enter in the filters submits through this link.
			setDefaultButton(btnSearch);

		}
	}

	class ResultForm extends Form<Profile> {

		private static final long serialVersionUID = 8585472242702752277L;

		public ResultForm() {
			super("resultForm");

			Link<String> buttonAdd = new Link<String>("buttonAdd") {
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick() {
					// Opens EditSchedule with a null timetable id, unlike the name column and the
					// copy button, which pass an existing id.
					setResponsePage(new EditSchedule(createPageContext(), null));
					clearState(null);
				}

				@Override
				public boolean isVisible() {
					return !amICliente();
				}
			};
			buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
			buttonAdd.add(new HintBehavior(message("buttonAdd.hint"), HintBehavior.EPosition.LEFT));
			add(buttonAdd);

			buttonDelete = new AjaxSubmitLink("buttonDelete") {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						// Removes each selected timetable together with its stored version. A
						// BusinessException ends the loop, so any selections after the failing one
						// are left unprocessed.
						for (IdVersion timetable : selected) {
							configurationService.removeTimetable(timetable.getId(), timetable.getVersion());
						}
						target.appendJavaScript(JGrowlBehavior.infoJsCall(message("message.remove.success")));
						
					} catch (BusinessException e) {
						// The exception's first parameter is used as given, while its second is
						// treated as a message key and localized before the error text is built.
						Object[] pars = e.getParameters();
						target.appendJavaScript(JGrowlBehavior.fatalJsCall(message(e.getErrorCode(), pars[0],
								message((String) pars[1]))));
					} finally {
						// Runs whether or not a removal failed: it reloads the table, clears the
						// selection and highlight while repainting the buttons, and resets the
						// calendar to show no highlighted timetable.
						dataView.modelChanged();
						clearState(target);
						yearCalendar.setCalendarModelfromPeriodList(currentYear);
					}
					// Repaints the whole result form, including the table and the buttons.
					target.add(form);
				}
				
				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					target.add(form);
				};
				@Override
				public boolean isVisible() {
					return !amICliente();
				}
			};
			// The confirm and hint behaviors get the same disabled class name that
			// setHeaderButtonsState assigns to this link.
			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("buttonDelete.confirmMessage"), "eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonDelete.hint"), "eliminar_disable",
					HintBehavior.EPosition.RIGHT));
			add(buttonDelete);

			buttonCopy = new AjaxSubmitLink("btnCopy") {

				private static final long serialVersionUID = -2208398402377847191L;

				@Override
				public boolean isVisible() {
					// Hidden for client users
					return !amICliente();
				}

				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Acts only when exactly one row is selected.
					if (selected.size() == 1) {
						IdVersion timetable = selected.iterator().next();
						// copyTimetable takes the source id and the localized copy suffix and
						// returns the new timetable's id, which EditSchedule then opens.
						String id = configurationService.copyTimetable(timetable.getId(), message("copySuffix"));
						setResponsePage(new EditSchedule(createPageContext(), id));
						// The success message goes to the session so it is still available after
						// the switch to the edit page.
						getSession().info(message("message.copy.success"));
						clearState(target);
					}
				};

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					target.add(form);
				};
			};
			buttonCopy.add(new HintBehavior(message("buttonCopy.hint"), "copy_disable", HintBehavior.EPosition.RIGHT));
			add(buttonCopy);

			// DataGrid configuration
			createDataGrid();
		}

		/**
		 * Builds the columns in display order: the checkbox (not for client users), the name link,
		 * the operational area and the show icon. It then binds them to the provider with the
		 * default sort.
		 */
		private void createDataGrid() {

			List<IColumn<ScheduleDTO>> columns = new ArrayList<IColumn<ScheduleDTO>>();

			// Row selection check box
			if (!amICliente()) {
				// Ticks add or remove IdVersionModel entries in the shared selected set, and both
				// header and row updates re-evaluate the delete and copy buttons.
				SLAjaxCheckBoxColumn<IdVersionModel, ScheduleDTO> checkColumn = new SLAjaxCheckBoxColumn<IdVersionModel, ScheduleDTO>(
						selected) {
					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder colCheck";
					}

					@Override
					protected void onUpdateHead(AjaxRequestTarget target, IModel<Boolean> checkModel) {
						setHeaderButtonsState(target);
					}

					@Override
					protected void onUpdateItem(AjaxRequestTarget target, IModel<Boolean> checkModel) {
						setHeaderButtonsState(target);
					}

					@Override
					public IdVersionModel storeAs(ScheduleDTO object) {
						// A row with no operational area id is flagged as a model schedule.
						// Example: a row with id A, version 3 and a null area is stored as (A, 3,
						// true).
						return new IdVersionModel(object.getId(), object.getVersion().intValue(), object.getOperationalAreaId() == null);
					}
				};
				columns.add(checkColumn);

			}

			// Name column
			columns.add(new AbstractColumn<ScheduleDTO>(new StringResourceModel("ColumnName", null, null), "name") {
				private static final long serialVersionUID = -7566162873599090567L;

				@Override
				public String getCssClass() {
					return "colName";
				}

				@Override
				public void populateItem(Item<ICellPopulator<ScheduleDTO>> cellItem, String componentId,
						IModel<ScheduleDTO> model) {

					ScheduleDTO item = model.getObject();

					final String timetableId = item.getId();

					// An empty or null name shows the localized unnamed label; clicking the link
					// opens EditSchedule for this row's id.
					cellItem.add(new LinkPanel(componentId,  Strings.isEmpty(item.getName())?message("timetable.unnamed") :  item.getName()) {
						private static final long serialVersionUID = 1L;

						@Override
						public void onClick() {
							setResponsePage(new EditSchedule(createPageContext(), timetableId));
						}
					});
				}
			});

			// OperationalArea
			columns.add(new AbstractColumn<ScheduleDTO>(new StringResourceModel("ColumnOperationalArea", null, null),
					"operationalArea") {
				private static final long serialVersionUID = 6360469151036012462L;

				@Override
				public String getCssClass() {
					return "colArea";
				}

				@Override
				public void populateItem(Item<ICellPopulator<ScheduleDTO>> cellItem, String componentId,
						IModel<ScheduleDTO> model) {

					ScheduleDTO item = model.getObject();
					String ao = item.getOperationalAreaName();
					// Rows without an operational area name are labelled as model schedules.
					if (ao == null)
						ao = message("ModelSchedule");
					cellItem.add(new Label(componentId, ao));
				}
			});

			// Show scheduling action
			columns.add(new AbstractColumn<ScheduleDTO>(Model.of("")) {

				private static final long serialVersionUID = 6360469151036012462L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder colShow";
				}

				@Override
				public void populateItem(Item<ICellPopulator<ScheduleDTO>> cellItem, String componentId,
						IModel<ScheduleDTO> model) {

					final String timetableId = model.getObject().getId();

					ImagePanel image = new ImagePanel(componentId, "images/show.png");
					image.add(new AjaxEventBehavior("onclick") {
						private static final long serialVersionUID = 1780011911422231254L;

						@Override
						protected void onEvent(AjaxRequestTarget target) {
							// Clicking the show icon of the already highlighted row turns the
							// highlight off and resets the calendar, while clicking any other row
							// moves the highlight there. Example: with highlightId A, clicking A
							// gives null and clicking B gives B.
							if (timetableId.equals(highlightId)) {
								highlightId = null;
								yearCalendar.setCalendarModelfromPeriodList(currentYear);
							} else {
								highlightId = timetableId;
								// LoadableDetachableModel loads the periods through
								// findPeriodsByTimetable when the calendar reads them and drops
								// them on detach, so the list is not kept in the page between
								// requests.
								IModel<List<StandardPeriodDTO>> entries = new LoadableDetachableModel<List<StandardPeriodDTO>>() {

									private static final long serialVersionUID = 1L;

									@Override
									protected List<StandardPeriodDTO> load() {
										return configurationService.findPeriodsByTimetable(timetableId);
									}
								};
								configurationService.findPeriodsByTimetable(timetableId);
								yearCalendar.setCalendarModelfromPeriodList(currentYear, entries);
							}
							// The table is repainted so newRowItem puts the highlight class on the
							// new row, and the calendar is repainted to show the new periods.
							target.add(dataView);
							target.add(yearCalendar);
						}
					});
					image.add(new HintBehavior(message("show.hint"), HintBehavior.EPosition.TOP));

					cellItem.add(image);
				}
			});

			// Default sort is by name, ascending.
			provider.setSort("name", SortOrder.ASCENDING);

			// Each row item compares its timetable id with highlightId when it is created.
			dataView = new SLDatatable<ScheduleDTO>("DG", columns, provider, TABLE_ROWS) {
				private static final long serialVersionUID = 1L;

				@Override
				protected Item<ScheduleDTO> newRowItem(String id, int index, IModel<ScheduleDTO> model) {
					String ttId = model.getObject().getId();
					Item<ScheduleDTO> item = super.newRowItem(id, index, model);
					// The leading space keeps the highlight class separate from any class already
					// on the row.
					if (ttId.equals(highlightId))
						item.add(new AttributeAppender("class", " highlight"));
					return item;
				}
			};

			add(dataView);
		}
	}

	/**
	 * Sets the CSS classes of the delete and copy links from the selection and the user's role.
	 * Delete needs at least one row, and every row must be a kind the role may remove:
	 * administrators only model schedules, other users only non-model ones. Copy needs exactly one
	 * row that is a model schedule, or any single row for administrators. Example: a
	 * non-administrator with one model schedule selected gets eliminar_disable and copy.
	 */
	private void setHeaderButtonsState(AjaxRequestTarget target) {
		// Remove button
		boolean enable = false;
		// An empty selection keeps delete disabled.
		if (selected.size() > 0) {
			enable = true;
			// Non-admins may only remove non-model schedules, admins only model schedules
			for (IdVersionModel timetableItem : selected) {
				if (timetableItem.isModelSchedule() && !amIAdministrador()) {
					enable = false;
					break;
				}
				if (!timetableItem.isModelSchedule() && amIAdministrador()) {
					enable = false;
					break;
				}
			}
		}
		buttonDelete.add(new AttributeModifier("class", enable ? "eliminar" : "eliminar_disable"));

		// Non-Ajax callers pass null; the new classes then appear on the next full render.
		if (target != null) {
			target.add(buttonDelete);
		}
		// Copy button
		enable = false;
		if (selected.size() == 1) {
			IdVersionModel timetableItem = selected.iterator().next();
			// Admin may copy anything
			enable = amIAdministrador() || timetableItem.isModelSchedule();
		}
		buttonCopy.add(new AttributeModifier("class", enable ? "copy" : "copy_disable"));

		if (target != null) {
			target.add(buttonCopy);

		}
	}

	/**
	 * Empties the selection, drops the highlight and recomputes the button classes; the calendar
	 * is not changed here.
	 */
	private void clearState(AjaxRequestTarget target) {
		selected.clear();
		highlightId = null;
		setHeaderButtonsState(target);
	}

	@Override
	protected void addPageBreadCrumbs() {
		// Add the breadcrumb entry for this page
		getBreadCrumbs().add(message("breadcrumb.link.schedule.list"));

	}

	/**
	 * Provider object utilized by the custom sortable data table .
	 */
	private SLSortableDataProvider<ScheduleDTO> provider = new SLSortableDataProvider<ScheduleDTO>() {

		private static final long serialVersionUID = 1L;

		// Called with the criteria built by createCriteria below; the cast holds because that
		// method returns a TimetableSearchDTO.
		@Override
		public Page<ScheduleDTO> executeSearchService(PageDTO criteria) {
			return configurationService.searchTimetables((TimetableSearchDTO) criteria);
		}

		// Reads the filter components at query time, so each table load uses their current model
		// values.
		@Override
		public PageDTO createCriteria() {

			TimetableSearchDTO criteria = new TimetableSearchDTO();
			criteria.setName(txtName.getModelObject());
			criteria.setScheduleModelDescription(scheduleModelDescription);
			criteria.setOperationalAreaId(selectOperationalArea.getKey());

			return criteria;
		}
	};
}
