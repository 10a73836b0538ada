/*
 * Wicket page that searches DTC state-transition events by client, DTC, service, profile,
 * district, municipality, state and a date-time range, and lists them in a sortable, paged table
 * with an export panel. The form fields are page fields read live by the data provider's
 * createCriteria and by the export parameters, so both always reflect the current inputs. The date
 * range works differently: the search button merges the date and time inputs into beginDate and
 * endDate, and only those stored values reach the query. The constructor must build the form
 * before the grid and resolve the state labels before either.
 */
package pt.efacec.smartlighting.client.components.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.extensions.markup.html.form.DateTextField;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.AppConfig;
import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.dtc.EditDTC;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLExportPanel;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.report.SLReport;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.DatePickerBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.TimeBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Dates;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

/**
 * The Class EventSearch.
 */
@MountPath("report/events")
public class EventSearch extends SLBaseFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys of the parameter map that getReportParameters hands to the export panel's report, one
	 * per search filter.
	 */
	public static final String PAR_CLIENT = "PAR_CLIENT";
	public static final String PAR_DTC = "PAR_DTC";
	public static final String PAR_DISTRICT = "PAR_DISTRICT";
	public static final String PAR_MUNICIPALITY = "PAR_MUNICIPALITY";
	public static final String PAR_SERVICE = "PAR_SERVICE";
	public static final String PAR_PROFILE = "PAR_PROFILE";
	public static final String PAR_STATE = "PAR_STATE";
	public static final String PAR_BEGIN_DATE = "PAR_BEGIN_DATE";
	public static final String PAR_END_DATE = "PAR_END_DATE";

	/**
	 * Set only by a valid search submit; null means that end of the range is open. Both
	 * createCriteria and the export read these, so a typed date filters nothing until Search is
	 * pressed.
	 */
	private Date beginDate = null;
	private Date endDate = null;

	@SpringBean
	private IReportService reportService;

	@SpringBean
	private IConfigurationService configurationService;

	/**
	 * Shared by the table and the export report, so both run the same query with the same sort
	 * order. createCriteria is called at query time, not at construction, so it can safely use
	 * form fields that are assigned later in MyForm.
	 */
	private SLSortableDataProvider<DtcTransitionDTO> provider = new SLSortableDataProvider<DtcTransitionDTO>() {

		private static final long serialVersionUID = 1L;

		public Page<DtcTransitionDTO> executeSearchService(PageDTO criteria) {
			return reportService.searchDtcTransitions((DtcTransitionSearchDTO) criteria);
		}

		public DtcTransitionSearchDTO createCriteria() {
			DtcTransitionSearchDTO criteria = new DtcTransitionSearchDTO();
			// getDefaultModelObjectAsString returns an empty string for a null model, so cleared
			// text fields send "" rather than null.
			criteria.setDtcName(txtDtc.getDefaultModelObjectAsString());			
			criteria.setServiceName(txtService.getDefaultModelObjectAsString());
			criteria.setProfileName(txtProfile.getDefaultModelObjectAsString());
			criteria.setClientName(txtClient.getDefaultModelObjectAsString());
			// The key is null when the empty choice is selected (setNullValid), which leaves that
			// filter open.
			criteria.setDistrictId(ddlDistrict.getKey());
			criteria.setMunicipalityId(ddlMunicipality.getKey());
			// Null when no state is chosen; TRUE or FALSE come from the ON and OFF choices built
			// in MyForm.
			criteria.setState((Boolean) ddlState.getObject());
			criteria.setBegin(beginDate);
			criteria.setEnd(endDate);
			
			return criteria;
		}

	};

	private SLDatatable<DtcTransitionDTO> dataView;
	/**
	 * Localized labels resolved once in the constructor and shared by the state dropdown and the
	 * state column.
	 */
	private String stateOn = null;
	private String stateOff = null;

	private TextField<String> txtClient;
	private TextField<String> txtDtc;
	private TextField<String> txtService, txtProfile;
	private DateTextField txtBeginDate, txtBeginTime, txtEndDate, txtEndFim;
	private SLDropDownList<Boolean> ddlState;
	private SLDropDownList<Void> ddlDistrict;
	private SLDropDownList<Void> ddlMunicipality;

	/**
	 * Constructor.
	 */
	public EventSearch() {
		this(null);
	}

	/**
	 * Constructor.
	 *
	 * @param pageContext
	 *            the page context
	 */
	public EventSearch(PageContext pageContext) {
		super(pageContext);
		// The labels must be resolved before new MyForm(), because the state choices capture them
		// when they are built.
		stateOn = message("state.on");
		stateOff = message("state.off");
		add(new SLTextContextImage("imgTitle", "title.report.event"));
		// The form must come before createDataGrid, since the export parameters and the column
		// code use the form's components.
		add(new MyForm());
		createDataGrid();
		renderBreadCrumbs();
		setTitleBar(message("page.title"));
	}

	/**
	 * Creates the data grid.
	 */
	private void createDataGrid() {
		// The export reuses the table's provider, so it gets the same rows and order as the
		// screen.
		add(new SLExportPanel("exportPanel", message("file.name"), new SLReport("DtcTransitions.jasper", provider)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Map<String, Object> getReportParameters() {
				Map<String, Object> parameters = AppConfig.getInstance().getDefaultReportParameters();
				// Text fields pass their raw model object here, which is null after Clean, whereas
				// createCriteria gets "". Dropdowns pass their display label rather than their
				// key, so the report shows readable names.
				parameters.put(PAR_CLIENT, txtClient.getModelObject());
				parameters.put(PAR_DTC, txtDtc.getModelObject());
				parameters.put(PAR_DISTRICT, ddlDistrict.getDisplayValue());
				parameters.put(PAR_MUNICIPALITY, ddlMunicipality.getDisplayValue());
				parameters.put(PAR_SERVICE, txtService.getModelObject());
				parameters.put(PAR_PROFILE, txtProfile.getModelObject());				
				parameters.put(PAR_STATE, ddlState.getDisplayValue());
				parameters.put(PAR_BEGIN_DATE, beginDate);
				parameters.put(PAR_END_DATE, endDate);
				return parameters;
			}
		});

		List<IColumn<DtcTransitionDTO>> columns = new ArrayList<IColumn<DtcTransitionDTO>>();

		columns.add(new PropertyColumn<DtcTransitionDTO>(new StringResourceModel("client", this, null),
				"clientName", "clientName") {
			public String getCssClass() {
				return "colClient";
			}
		});

		// Sortable on dtcName. The cell is a link whose click opens EditDTC for the dtcId captured
		// when the row was rendered.
		columns.add(new AbstractColumn<DtcTransitionDTO>(new StringResourceModel("dtc", this, null), "dtcName") {
			private static final long serialVersionUID = 4354141234765996578L;

			@Override
			public String getCssClass() {
				return "colDtc";
			}

			@Override
			public void populateItem(Item<ICellPopulator<DtcTransitionDTO>> cellItem, String componentId,
					final IModel<DtcTransitionDTO> model) {
				final DtcTransitionDTO item = model.getObject();
				final String dtcId = item.getDtcId();
				cellItem.add(new ActionPanel<DtcTransitionDTO>(componentId, model, item.getDtcName()) {
					private static final long serialVersionUID = 1L;

					@Override
					public void onClick() {
						setResponsePage(new EditDTC(createPageContext(), dtcId, true));
					}
				});
			}
		});

		columns.add(new PropertyColumn<DtcTransitionDTO>(new StringResourceModel("service", this, null),
				"serviceName", "serviceName") {
			public String getCssClass() {
				return "colService";
			}
		});

		columns.add(new PropertyColumn<DtcTransitionDTO>(new StringResourceModel("profile", this, null),
				"profileName", "profileName") {
			public String getCssClass() {
				return "colProfile";
			}
		});

		// Sortable on the raw date property; only the displayed text goes through
		// Formats.shortDateTimeToString.
		columns.add(new AbstractColumn<DtcTransitionDTO>(new StringResourceModel("date", this, null), "date") {
			private static final long serialVersionUID = 4354141234765996578L;

			@Override
			public String getCssClass() {
				return "colDate";
			}

			@Override
			public void populateItem(Item<ICellPopulator<DtcTransitionDTO>> cellItem, String componentId,
					final IModel<DtcTransitionDTO> model) {
				final DtcTransitionDTO item = model.getObject();
				cellItem.add(new Label(componentId, Formats.shortDateTimeToString(item.getDate())));
			}
		});

		// No sort property is given, so this column cannot be sorted. The cell shows the stateOn
		// label when getState is true and the stateOff label otherwise.
		columns.add(new AbstractColumn<DtcTransitionDTO>(new StringResourceModel("state", this, null)) {
			private static final long serialVersionUID = -5467791031572226088L;

			@Override
			public String getCssClass() {
				return "wicket_noOrder colState";
			}

			@Override
			public void populateItem(Item<ICellPopulator<DtcTransitionDTO>> cellItem, String componentId,
					IModel<DtcTransitionDTO> rowModel) {
				DtcTransitionDTO item = rowModel.getObject();
				cellItem.add(new Label(componentId, item.getState() ? stateOn : stateOff));
			}
		});

		// The first render sorts by client ascending and shows 8 rows per page.
		provider.setSort("clientName", SortOrder.ASCENDING);
		dataView = new SLDatatable<DtcTransitionDTO>("events", columns, provider, 8);

		add(dataView);
	}

	/**
	 * Builds the filter inputs and assigns them to the page fields that the provider and the
	 * export read. It also holds the search and clean actions.
	 */
	class MyForm extends Form<Object> {

		private static final long serialVersionUID = 4580287239995728890L;

		public MyForm() {
			super("mainForm");

			add(new Label("lblClientSearch", new ResourceModel("label.client")) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isVisible() {
					// The client filter and its label are hidden together whenever amICliente()
					// returns true.
					return !amICliente();
				}
			});

			txtClient = new TextField<String>("txtClient", new Model<String>("")) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isVisible() {
					return !amICliente();
				}
			};
			txtClient.setOutputMarkupId(true);
			add(txtClient);

			txtDtc = new TextField<String>("txtDtc", new Model<String>(""));
			txtDtc.setOutputMarkupId(true);
			add(txtDtc);

			txtService = new TextField<String>("txtService", new Model<String>(""));
			txtService.setOutputMarkupId(true);
			add(txtService);

			txtProfile = new TextField<String>("txtProfile", new Model<String>(""));
			txtProfile.setOutputMarkupId(true);
			add(txtProfile);
			
			// Date and time are entered in separate fields (dd-MM-yyyy and HH:mm) and only
			// combined in the search onSubmit.
			txtBeginDate = new DateTextField("txtBeginDate", new Model<Date>(beginDate), "dd-MM-yyyy");
			txtBeginDate.setLabel(new ResourceModel("label.startDate"));
			txtBeginDate.add(new DatePickerBehavior());
			add(txtBeginDate);

			txtBeginTime = new DateTextField("txtBeginTime", new Model<Date>(), "HH:mm");
			txtBeginTime.add(new TimeBehavior());
			add(txtBeginTime);
			
			txtEndDate = new DateTextField("txtEndDate", new Model<Date>(), "dd-MM-yyyy");
			txtEndDate.setLabel(new ResourceModel("label.endDate"));
			txtEndDate.add(new DatePickerBehavior());
			add(txtEndDate);

			txtEndFim = new DateTextField("txtEndTime", new Model<Date>(), "HH:mm");
			txtEndFim.add(new TimeBehavior());
			add(txtEndFim);

			// The ON and OFF choices map to TRUE and FALSE. With the null choice allowed, leaving
			// it empty searches both states.
			List<SLDropDownChoice<Boolean>> list = Arrays.asList(new SLDropDownChoice<Boolean>("ON", stateOn, Boolean.TRUE),
																 new SLDropDownChoice<Boolean>("OFF", stateOff, Boolean.FALSE));
			ddlState = new SLDropDownList<Boolean>("ddlState", list);
			ddlState.setNullValid(true);
			ddlState.setOutputMarkupId(true);
			add(ddlState);

			// Districts are loaded once, when the form is built. Municipalities start empty and
			// are filled only by the district onchange handler.
			List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findAllDistricts(),
					new Transformer<District, SLDropDownChoice<Void>>() {
						public SLDropDownChoice<Void> transform(District source) {
							return new SLDropDownChoice<Void>(source.getId(), source.getName());
						}
					});
			ddlDistrict = new SLDropDownList<Void>("ddlDistrict", choices);
			ddlDistrict.setNullValid(true);
			ddlDistrict.setOutputMarkupId(true);
			ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onUpdate(AjaxRequestTarget target) {
					// Selecting a district reloads that district's municipalities from the
					// service; clearing it empties the list. Either way the municipality dropdown
					// is re-rendered through Ajax, which relies on its setOutputMarkupId.
					if (ddlDistrict.getKey() != null) {
						List<SLDropDownChoice<Void>> choices = Tool.transformCollection(
								configurationService.findMunicipalitiesByDistrict(ddlDistrict.getKey()),
								new Transformer<Municipality, SLDropDownChoice<Void>>() {
									public SLDropDownChoice<Void> transform(Municipality source) {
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

			// Starts with no choices, so no municipality can be picked until a district has been
			// chosen.
			ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality", new ArrayList<SLDropDownChoice<Void>>());
			ddlMunicipality.setNullValid(true);
			ddlMunicipality.setOutputMarkupId(true);
			add(ddlMunicipality);

			SubmitLink btnSearch = new SubmitLink("btnSearch") {

				private static final long serialVersionUID = 6226934234432140243L;

				@Override
				public void onSubmit() {
					// The start time is applied only when a start date is also given. A time
					// without a date is ignored, and a date without a time is used exactly as
					// parsed.
					Date lastStartDate = txtBeginDate.getModelObject();
					Date time = txtBeginTime.getModelObject();
					if(lastStartDate!=null && time!=null) {
						lastStartDate = Dates.addTimeToDate(lastStartDate, time);
					}
					Date lastEndDate = txtEndDate.getModelObject();
					time = txtEndFim.getModelObject();
					// With an end time, the range runs to the end of that minute, so an end of
					// 14:30 still includes events stamped during 14:30. Without a time, it runs to
					// the end of the whole day.
					if(lastEndDate!=null) {
						if( time!=null) {
							lastEndDate = Dates.endOf(Dates.addTimeToDate(lastEndDate, time), Calendar.MINUTE);
						} else {
							lastEndDate = Dates.endOfDay(lastEndDate);
						}
					}
					// On an inverted range a warning is shown and the method returns early. The
					// stored beginDate and endDate, and so the table, stay as they were.
					if(lastStartDate!=null && lastEndDate!=null && lastStartDate.after(lastEndDate)) {
						warn(message("error.invalid.dates.range"));
						return;
					}

					beginDate = lastStartDate;
					endDate = lastEndDate;
					// The table is reset to the first page so that a smaller result set is not
					// shown from a page index that no longer exists.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}
			};
			add(btnSearch);
			// Makes pressing Enter in the form run the search.
			setDefaultButton(btnSearch);

			add(new AjaxLink<String>("btnClean") {

				private static final long serialVersionUID = 6226934234432140243L;

				@Override
				public void onClick(AjaxRequestTarget target) {
					// Clearing resets only the inputs and re-renders them through Ajax. beginDate
					// and endDate keep the last searched range until the next Search, while the
					// text and dropdown values, now empty, are read live on the next paging or
					// sort.
					txtClient.setModelObject(null);
					target.add(txtClient);

					txtDtc.setModelObject(null);
					target.add(txtDtc);

					txtService.setModelObject(null);
					target.add(txtService);
					
					txtProfile.setModelObject(null);
					target.add(txtProfile);
					
					txtBeginDate.setModelObject(null);
					target.add(txtBeginDate);
					txtEndDate.setModelObject(null);
					target.add(txtEndDate);

					txtBeginTime.setModelObject(null);
					target.add(txtBeginTime);
					txtEndFim.setModelObject(null);
					target.add(txtEndFim);
					
					ddlState.setKey(null);
					target.add(ddlState);
					ddlDistrict.setKey(null);
					target.add(ddlDistrict);
					// Clearing the municipality choices matches the district being reset to none.
					ddlMunicipality.clear();
					target.add(ddlMunicipality);
				}
			});

		}
	}

	/**
	 * Adds the page bread crumbs.
	 */
	@Override
	protected void addPageBreadCrumbs() {
		// The label comes from the page's message resources, through the same message() lookup
		// used for the title.
		getBreadCrumbs().add(message("breadcrumb.link.reports.transitions"));
	}
}
