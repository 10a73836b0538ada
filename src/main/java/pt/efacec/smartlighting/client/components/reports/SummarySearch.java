/*
 * Provides a report page at report/summary that filters service summaries by DTC name, service
 * name, district, municipality, on/off state and a date range. It shows the results in a sortable,
 * paged table and can export them to a Jasper report. The inner form builds the filter controls.
 * Its search link merges each date with its optional time, checks the range and stores the two
 * dates in page fields, then sends the table back to its first page. The data provider builds
 * fresh criteria from the live text and dropdown values plus those stored dates whenever it
 * queries, and the export panel shares that provider. Picking a district reloads the municipality
 * choices over Ajax.
 */
package pt.efacec.smartlighting.client.components.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.behavior.Behavior;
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
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.DatePickerBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.TimeBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummaryDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IReportService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Dates;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@MountPath("report/summary")
public class SummarySearch extends SLBaseFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys under which getReportParameters stores the filter values handed to the export report.
	 */
	public static final String PAR_DTC = "PAR_DTC";
	public static final String PAR_DISTRICT = "PAR_DISTRICT";
	public static final String PAR_MUNICIPALITY = "PAR_MUNICIPALITY";
	public static final String PAR_SERVICE = "PAR_SERVICE";
	public static final String PAR_STATE = "PAR_STATE";
	public static final String PAR_BEGIN_DATE = "PAR_BEGIN_DATE";
	public static final String PAR_END_DATE = "PAR_END_DATE";

	@SpringBean
	private IReportService reportService;

	@SpringBean
	private IConfigurationService configurationService;

	/**
	 * Shared by the table and the export panel, so both query with the same criteria and sort.
	 * createCriteria reads fields that MainForm assigns, so it may only run after the form has
	 * been constructed.
	 */
	private SLSortableDataProvider<ServiceSummaryDTO> provider = new SLSortableDataProvider<ServiceSummaryDTO>() {
		private static final long serialVersionUID = 1L;

		@Override
		public Page<ServiceSummaryDTO> executeSearchService(PageDTO criteria) {
			// The cast holds as long as the criteria passed in came from createCriteria below,
			// which always builds a ServiceSummarySearchDTO.
			return reportService.searchServiceSummary((ServiceSummarySearchDTO) criteria);
		}

		@Override
		public PageDTO createCriteria() {
			ServiceSummarySearchDTO criteria = new ServiceSummarySearchDTO();
			// The Wicket session id is set as the report uid on every criteria object.
			criteria.setReportUid(SLSession.get().getId());
			criteria.setDtcName(txtDtc.getDefaultModelObjectAsString());
			criteria.setServiceName(txtService.getDefaultModelObjectAsString());
			criteria.setDistrictId(ddlDistrict.getKey());
			criteria.setMunicipalityId(ddlMunicipality.getKey());
			// Null when the empty state option is chosen; otherwise the Boolean carried by the ON
			// or OFF choice.
			criteria.setState(ddlState.getObject());
			// Dates come from the page fields rather than the text fields, so edits to the date or
			// time boxes take effect only after a search passes the range check.
			criteria.setBeginDate(beginDate);
			criteria.setEndDate(endDate);
			return criteria;
		}
	};

	private SLDatatable<ServiceSummaryDTO> dataView;
	private TextField<String> txtDtc;
	private TextField<String> txtService;
	private DateTextField txtBeginDate, txtBeginTime, txtEndDate, txtEndTime;
	/**
	 * MainForm overwrites beginDate with the 30-day default, so the first query already has a
	 * lower bound; endDate stays null until a search supplies an end date.
	 */
	private Date beginDate = null;
	private Date endDate = null;

	private SLDropDownList<Boolean> ddlState;
	private SLDropDownList<Void> ddlDistrict, ddlMunicipality;
	/**
	 * Localised labels, shared by the state dropdown choices and the state column.
	 */
	private String stateOn = null, stateOff = null;

	@Override
	protected void onModelChanged() {
		dataView.modelChanged();
	}

	public SummarySearch() {
		this(null);
	}

	public SummarySearch(PageContext pageContext) {
		super(pageContext);
		// Must run before MainForm is built, because the state choices copy these labels at
		// construction and would otherwise get null.
		stateOn = message("option.state.on");
		stateOff = message("option.state.off");
		add(new SLTextContextImage("imgTitle", "title.report.summary"));
		add(new MainForm());
		createDataGrid();
		renderBreadCrumbs();

		setTitleBar(message("page.title"));
	}

	private void createDataGrid() {
		// The export uses the same provider as the table, so exported rows follow the current
		// filters and sort order.
		add(new SLExportPanel("exportPanel", message("file.name"), new SLReport("DtcSummary.jasper", provider)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Map<String, Object> getReportParameters() {
				Map<String, Object> parameters = AppConfig.getInstance().getDefaultReportParameters();

				parameters.put(PAR_DTC, txtDtc.getModelObject());
				// Dropdowns pass their display text rather than their ids, so the report receives
				// readable district, municipality and state names.
				parameters.put(PAR_DISTRICT, ddlDistrict.getDisplayValue());
				parameters.put(PAR_MUNICIPALITY, ddlMunicipality.getDisplayValue());
				parameters.put(PAR_SERVICE, txtService.getModelObject());
				parameters.put(PAR_STATE, ddlState.getDisplayValue());
				parameters.put(PAR_BEGIN_DATE, beginDate);
				parameters.put(PAR_END_DATE, endDate);

				return parameters;
			}
		});

		List<IColumn<ServiceSummaryDTO>> columns = new ArrayList<IColumn<ServiceSummaryDTO>>();

		// Sorts on dtcName and renders each cell as a link to the DTC editor.
		columns.add(new AbstractColumn<ServiceSummaryDTO>(new StringResourceModel("column.dtc", this, null), "dtcName") {
			private static final long serialVersionUID = 4354141234765996578L;

			public String getCssClass() {
				return "colDtc";
			}

			public void populateItem(Item<ICellPopulator<ServiceSummaryDTO>> cellItem, String componentId, IModel<ServiceSummaryDTO> model) {
				ServiceSummaryDTO item = model.getObject();
				// The id is captured in a final local so the click handler opens the editor for
				// this row.
				final String dtcId = item.getDtcId();

				cellItem.add(new ActionPanel<ServiceSummaryDTO>(componentId, model, item.getDtcName()) {
					private static final long serialVersionUID = 1L;

					@Override
					public void onClick() {
						setResponsePage(new EditDTC(createPageContext(), dtcId, true));
					}
				});
			}
		});

		// Sorts on serviceName but displays the "service" property.
		columns.add(new PropertyColumn<ServiceSummaryDTO>(new StringResourceModel("column.service", this, null), "serviceName", "service") {
			public String getCssClass() {
				return "colService";
			}
		});

		columns.add(new AbstractColumn<ServiceSummaryDTO>(new StringResourceModel("column.state", this, null), "state") {
			private static final long serialVersionUID = -5467791031572226088L;

			public String getCssClass() {
				return "colState";
			}

			public void populateItem(Item<ICellPopulator<ServiceSummaryDTO>> cellItem, String componentId, IModel<ServiceSummaryDTO> rowModel) {
				ServiceSummaryDTO item = rowModel.getObject();
				// True shows the stateOn label, false shows the stateOff label.
				cellItem.add(new Label(componentId, item.getState() ? stateOn : stateOff));
			}
		});

		// Sorts on "minutes" but displays getTime() as formatted by
		// Formats.decomposeDateFromMinutes.
		columns.add(new AbstractColumn<ServiceSummaryDTO>(new StringResourceModel("column.time", this, null), "minutes") {
			private static final long serialVersionUID = -5467791031572226088L;

			public String getCssClass() {
				return "colTime";
			}

			public void populateItem(Item<ICellPopulator<ServiceSummaryDTO>> cellItem, String componentId, IModel<ServiceSummaryDTO> rowModel) {
				ServiceSummaryDTO item = rowModel.getObject();
				cellItem.add(new Label(componentId, Formats.decomposeDateFromMinutes(item.getTime())));
			}
		});

		// Default order is ascending by DTC name until the user clicks another column.
		provider.setSort("dtcName", SortOrder.ASCENDING);
		dataView = new SLDatatable<ServiceSummaryDTO>("clientDtcs", columns, provider, 8);
		add(dataView);
	}

	class MainForm extends Form<Object> {
		private static final long serialVersionUID = 4580287239995728890L;

		/**
		 * Midnight of today moved back 30 days, so a call at 14:20 yields 00:00 thirty days
		 * earlier. Both construction and the clean link use it.
		 */
		private Date defaultBeginDate() {
			return Dates.moveDays(Dates.beginOfDay(new Date()), -30);
		}

		public MainForm() {
			super("mainForm");
			txtDtc = new TextField<String>("txtDtc", new Model(""));
			txtDtc.setOutputMarkupId(true);
			add(txtDtc);

			txtService = new TextField<String>("txtService", new Model(""));
			txtService.setOutputMarkupId(true);
			add(txtService);

			// Sets the page field as well as the text box, so queries made before any search
			// already use the default start.
			beginDate = defaultBeginDate();
			txtBeginDate = new DateTextField("txtBeginDate", new Model(beginDate), "dd-MM-yyyy");
			txtBeginDate.add(new DatePickerBehavior());
			add(txtBeginDate);

			txtBeginTime = new DateTextField("txtBeginTime", new Model(), "HH:mm");
			txtBeginTime.add(new TimeBehavior());
			add(txtBeginTime);

			txtEndDate = new DateTextField("txtEndDate", new Model(), "dd-MM-yyyy");
			txtEndDate.add(new DatePickerBehavior());
			add(txtEndDate);

			txtEndTime = new DateTextField("txtEndTime", new Model(), "HH:mm");
			txtEndTime.add(new TimeBehavior());
			add(txtEndTime);

			// Two fixed choices keyed ON and OFF carry true and false. Because null is allowed,
			// the empty option means no state filter.
			List<SLDropDownChoice<Boolean>> list = Arrays.asList(new SLDropDownChoice<Boolean>("ON", stateOn, true), new SLDropDownChoice<Boolean>("OFF", stateOff, false));

			ddlState = new SLDropDownList<Boolean>("ddlState", list);
			ddlState.setNullValid(true);
			ddlState.setOutputMarkupId(true);
			add(ddlState);

			// Districts are loaded once, when the form is constructed.
			List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findAllDistricts(), new Transformer<District, SLDropDownChoice<Void>>() {
				@Override
				public SLDropDownChoice<Void> transform(District source) {
					return new SLDropDownChoice<Void>(source.getId(), source.getName());
				}
			});

			ddlDistrict = new SLDropDownList<Void>("ddlDistrict", choices);
			ddlDistrict.setNullValid(true);
			ddlDistrict.setOutputMarkupId(true);

			ddlDistrict.add(new AjaxFormComponentUpdatingBehavior("onchange") {
				private static final long serialVersionUID = 1L;

				protected void onUpdate(AjaxRequestTarget target) {
					// A null key means the empty district option was chosen. The municipality list
					// is then emptied so a municipality from the previous district cannot stay
					// selected.
					if (ddlDistrict.getKey() != null) {
						List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.findMunicipalitiesByDistrict(ddlDistrict.getKey()), new Transformer<Municipality, SLDropDownChoice<Void>>() {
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
					// Repainting works only because ddlMunicipality has setOutputMarkupId(true).
					target.add(ddlMunicipality);
				}
			});
			ddlDistrict.sortChoices();
			add(ddlDistrict);

			// Created after the district behavior that refers to it, which is fine because
			// onUpdate runs only on a later request. It starts empty until a district is picked.
			ddlMunicipality = new SLDropDownList<Void>("ddlMunicipality", new ArrayList<SLDropDownChoice<Void>>());
			ddlMunicipality.setNullValid(true);
			ddlMunicipality.setOutputMarkupId(true);
			add(ddlMunicipality);

			SubmitLink btnSearch = new SubmitLink("btnSearch") {
				private static final long serialVersionUID = 6226934234432140243L;

				public void onSubmit() {
					Date beginDate = txtBeginDate.getModelObject();
					Date beginTime = txtBeginTime.getModelObject();

					// A begin time is applied only together with a date; a time entered without a
					// date is ignored.
					if ((beginDate != null) && (beginTime != null)) {
						beginDate = Dates.addTimeToDate(beginDate, beginTime);
					}

					Date endDate = txtEndDate.getModelObject();
					Date endTime = txtEndTime.getModelObject();

					// An end date without a time becomes the end of that day, so the whole last
					// day is included. For example, an end date alone covers up to the end of that
					// day, while adding 09:30 cuts the range off at 09:30 that day.
					if (endDate != null) {
						if (endTime != null) {
							endDate = Dates.addTimeToDate(endDate, endTime);
						} else {
							endDate = Dates.endOfDay(endDate);
						}
					}

					// Equal begin and end pass because after() is strict. On failure the page
					// fields keep their previous dates and the table is not refreshed.
					if ((beginDate != null) && (endDate != null) && beginDate.after(endDate)) {
						warn(message("error.invalid.dates.range"));
						return;
					}

					// Locals shadow the page fields, so the outer instance is named explicitly to
					// store the checked dates.
					SummarySearch.this.beginDate = beginDate;
					SummarySearch.this.endDate = endDate;
					// Goes back to the first page because the new result set may have fewer pages
					// than the page currently shown.
					dataView.setCurrentPage(0);
					dataView.modelChanged();
				}
			};
			add(btnSearch);
			setDefaultButton(btnSearch);

			// Resets the controls over Ajax without touching the stored beginDate and endDate and
			// without refreshing the table; the next search picks up the reset values.
			AjaxLink<String> btnClean = new AjaxLink<String>("btnClean") {
				private static final long serialVersionUID = 6226934234432140243L;

				@Override
				public void onClick(AjaxRequestTarget target) {
					txtDtc.setModelObject(null);
					target.add(txtDtc);

					txtService.setModelObject(null);
					target.add(txtService);

					// Recomputed at click time, so the default follows the current day rather than
					// the day the page was built.
					txtBeginDate.setModelObject(defaultBeginDate());
					target.add(txtBeginDate);

					txtEndDate.setModelObject(null);
					target.add(txtEndDate);

					txtBeginTime.setModelObject(null);
					target.add(txtBeginTime);

					txtEndTime.setModelObject(null);
					target.add(txtEndTime);

					ddlState.setKey(null);
					target.add(ddlState);

					// Setting the key in code does not fire the onchange behavior, so the
					// municipality list is cleared explicitly below.
					ddlDistrict.setKey(null);
					target.add(ddlDistrict);

					ddlMunicipality.clear();
					target.add(ddlMunicipality);
				}
			};
			add(btnClean);
		}
	}

	@Override
	protected void addPageBreadCrumbs() {
		getBreadCrumbs().add(message("breadcrumb.link.reports.summary"));
	}

}
