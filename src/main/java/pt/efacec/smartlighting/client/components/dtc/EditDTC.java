/*
 * Builds the page for viewing and editing one DTC: its details and timetable choice, its own
 * special days, its profile's special days, and a grid of services read live from the gateway by
 * IP address. The constructor loads the DTC once through the configuration service, keeps its id,
 * name, profile id and version in fields, then builds the forms and grids. Gateway calls run as
 * callables inside ServicesAsynchronousBehavior, which is attached to the services grid.
 * CallAllServices refills the shared dtcServices list, and the grid's model reads that list. While
 * a call is pending the update button is hidden, and it is shown again when the call succeeds or
 * fails.
 */
package pt.efacec.smartlighting.client.components.dtc;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.util.time.Duration;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.app.SLWebContextCallable;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.components.profiles.EditProfile;
import pt.efacec.smartlighting.client.components.schedules.EditSchedule;
import pt.efacec.smartlighting.client.components.specialdays.EditSpecialDay;
import pt.efacec.smartlighting.client.datatablecontrol.BeanSortableDataProvider;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.LinkPanel;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.AsynchronousBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.business.service.IDtcStateEntityService;
import pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcEditDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.domain.DtcServiceMode;
import pt.efacec.smartlighting.common.domain.DtcServiceState;
import pt.efacec.smartlighting.common.domain.EMode;
import pt.efacec.smartlighting.common.domain.EState;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.smartlighting.common.service.IGatewayService;
import pt.efacec.smartlighting.common.util.Context;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

/**
 * Provides user interface with content for editing a DTC.
 */
@MountPath(value = "dtc/edit")
public class EditDTC extends SLBaseFrame {

	private static final long serialVersionUID = 1L;
	private static final Log logger = Log.getLogger(EditDTC.class);
	/**
	 * Seconds handed to each ServicesAsynchronousBehavior as its duration.
	 */
	private static final int REFRESH_INTERVAL = 2;

	/**
	 * Set while MainForm is built, so updateSyncState must only run after MainForm exists.
	 */
	private Label lblSyncState;
	/**
	 * Hidden by refreshDTCServices while a gateway call is pending and shown again by
	 * ServicesAsynchronousBehavior.common.
	 */
	private AjaxLink<String> btnUpdateDTCServices;

	@SpringBean
	private IConfigurationService configurationService;

	@SpringBean
	private IGatewayService gatewayService;

	@SpringBean
	private IDtcManagementService dtcMangementService;
	
	@SpringBean
	private IDtcStateEntityService dtcStateEntityService;

	/**
	 * Assigned in createDataGridDTCServices, so it must run before refreshDTCServices or
	 * onModelChanged. The same goes for dataViewSpecialDays, which SpecialDaysForm assigns.
	 */
	private SLDatatable<DtcService> dataviewServices;
	private SLDatatable<SpecialDay> dataViewSpecialDays;

	/**
	 * Written by CallAllServices and read by the grid model built in createDataGridDTCServices.
	 * The list object stays the same; only its contents are cleared and refilled.
	 */
	private List<DtcService> dtcServices = new ArrayList<DtcService>();

	private String profileId;

	private String dtcId;

	private String dtcName;

	/**
	 * Version sent with each timetable save and replaced with the value the service returns, so
	 * the next save sends the latest version.
	 */
	private Long dtcVersion;

	/**
	 * Decides whether the profile link goes back in history or opens a new EditProfile page.
	 */
	private boolean fromProfile;

	@Override
	protected void onModelChanged() {
		dataviewServices.modelChanged();
		dataViewSpecialDays.modelChanged();
	}

	@Override
	protected void addPageBreadCrumbs() {
		// Uses the DTC name when one is set, and otherwise the generic edit-DTC breadcrumb text.
		getBreadCrumbs().add(Tool.notNull(dtcName, message("breadcrumb.link.dtc.edit")));
	}

	/**
	 * Renders main form of page with timetables that can be applied to the DTC, its
	 * name, ip address, secondary sub-station, on-off schedule associated with the
	 * profile assigned to the DTC and geographical location.
	 *
	 * @param dto
	 *            with the objects that will be rendered.
	 */
	class MainForm extends Form<Object> {

		private static final long serialVersionUID = -1229923269909574445L;

		private SubmitLink btnSave;

		/**
		 * The DTO carries the DTC and the timetables that can be chosen. Every value is read once,
		 * when the form is built, apart from the save handler, which reads the current dropdown
		 * key.
		 */
		public MainForm(DtcEditDTO dto) {
			super("mainForm");

			final Dtc dtc = dto.getDtc();
			// Each timetable becomes a choice keyed by its id and shown by its name.
			List<SLDropDownChoice<Void>> choices = Tool.transformCollection(dto.getTimetables(),
					new Transformer<Timetable, SLDropDownChoice<Void>>() {
						public SLDropDownChoice<Void> transform(Timetable source) {
							return new SLDropDownChoice<>(source.getId(), source.getName());
						}
					});

			final SLDropDownList<Void> ddlSchedule;
			// isEnabled is evaluated on each render, so only operators can change the selection.
			add(ddlSchedule = new SLDropDownList<Void>("ddlSchedule", choices) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isEnabled() {
					return amIOperador();
				}
			});
			// Lets the user pick "no timetable", which is saved as a null key.
			ddlSchedule.setNullValid(true);

			// Preselects the DTC's current timetable id, or nothing when it has none.
			if (dtc.getTimetable() != null) {
				ddlSchedule.setKey(dtc.getTimetableId());
			} else {
				ddlSchedule.setKey(null);
			}

			// Non-operators still get a SubmitLink with the same id so the component exists, but
			// it is hidden and has no save behavior.
			if (!amIOperador()) {
				btnSave = new SubmitLink("button.save");
				btnSave.setVisible(false);
			} else {
				btnSave = new SubmitLink("button.save") {
					private static final long serialVersionUID = 7021650773732238803L;

					@Override
					public void onSubmit() {
						// Saves the selected timetable key, which may be null, and stores the
						// returned version. The sync label is then re-read because the save may
						// change the DTC's synchronization state.
						dtcVersion = configurationService.saveDtcTimetable(dtcId, dtcVersion, ddlSchedule.getKey());
						infoMessage("message.success");
						updateSyncState();
					}
				};
			}
			add(btnSave);

			add(new Label("lblNameValue", dtc.getName()));
			add(new Label("lblAddressValue", dtc.getIpAddress()));
			add(new Label("dspSecondarySubstation", dtc.getSecundarySubstation()));

			add(new Label("lblClientValue", dtc.getClient() != null ? dtc.getClient().getName() : ""));

			add(new SubmitLink("button.schedule") {
				private static final long serialVersionUID = 404576976516276664L;

				@Override
				public void onSubmit() {
					setResponsePage(new DtcTimetables(createPageContext(), dtcId));
				}
			});

			// Builds the message key from the photocell flag, using "photocell.true" or
			// "photocell.false". A null flag is treated as false.
			add(new Label("dspHasPhotocell", message("photocell."
					+ Tool.notNull(dtc.getHasPhotocell(), false))));

			// Shown when the DTC has no state record.
			SynchronizationStateLOV syncDesc = SynchronizationStateLOV.UPDATED;

			if (dtc != null && dtc.getState() != null) {
				syncDesc = dtc.getState().getState();
			}

			lblSyncState = new Label("dspSynchronization", message("dtc.sync." + syncDesc));
			lblSyncState.setOutputMarkupId(true);
			add(lblSyncState);

			// With a profile, the profile name becomes a link; without one, a styled plain label
			// takes the same id.
			if (dtc.getProfile() != null) {
				final String clientId = dtc.getClientId();
				final String profileId = dtc.getProfile().getId();

				LinkPanel lnkProfile = new LinkPanel("lnkProfile", dtc.getProfile().getName()) {
					private static final long serialVersionUID = -4110807258048941766L;

					@Override
					public void onClick() {
						// When the page was opened from the profile page, going back returns there
						// instead of stacking a new profile page.
						if (fromProfile) {
							goBack();
						} else {
							setResponsePage(new EditProfile(createPageContext(), clientId, profileId));
						}
					}
				};

				add(lnkProfile);
			} else {
				Label label = new Label("lnkProfile", message("lnkProfile.withoutProfile"));
				label.add(new AttributeModifier("class", "labelField"));
				add(label);
			}

			// Three cases share the id "lnkScheduleProfile": a link to the profile's timetable,
			// shown as "(name)"; a "without schedule" label when the profile has no timetable; or
			// a hidden container when there is no profile.
			if (dtc.getProfile() != null && dtc.getProfile().getTimetableId() != null) {
				final String timetableId = dtc.getProfile().getTimetableId();

				LinkPanel lnkScheduleProfile = new LinkPanel("lnkScheduleProfile", "(" + dtc.getProfile()
						.getTimetable().getName() + ")") {

					private static final long serialVersionUID = -4110807258048941766L;

					@Override
					public void onClick() {
						setResponsePage(new EditSchedule(createPageContext(), timetableId));
					}
				};
				add(lnkScheduleProfile);

			} else if (dtc.getProfile() != null) {
				Label label = new Label("lnkScheduleProfile", message("lnkScheduleProfile.withoutSchedule"));
				label.add(new AttributeModifier("class", "labelField"));
				add(label);
			} else {
				WebMarkupContainer container = new WebMarkupContainer("lnkScheduleProfile");
				container.setVisible(false);
				add(container);
			}

			// The map link and coordinate text appear only when both latitude and longitude are
			// set.
			if (dtc.getLatitude() != null && dtc.getLongitude() != null) {
				// Keeps at most eight fraction digits and drops trailing zeros. For example,
				// 41.17800000 is formatted as "41.178".
				DecimalFormat df = new DecimalFormat("#.########");
				DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
				// Forces '.' as the decimal separator whatever the locale, so a locale with ','
				// does not change the coordinates in the query string.
				dfs.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(dfs);

				// The query holds the latitude and longitude separated by "+,+".
				String url = "http://maps.google.com/maps?q=" + df.format(dtc.getLatitude()) + "+,+"
						+ df.format(dtc.getLongitude()) + "";
				ExternalLink lnkMap = new ExternalLink("lnkMap", url);
				lnkMap.add(new AttributeModifier("class", "link"));

				// Escapes the degrees-minutes-seconds text here, with spaces turned into
				// non-breaking spaces. Escaping on the label is then switched off so the text is
				// not escaped a second time.
				Label lblCoordinatesValue = new Label("lblCoordinatesValue",
						org.apache.wicket.util.string.Strings.escapeMarkup(Utils.getDMScoordinatesFromDD(dtc.getLatitude(),
						dtc.getLongitude()), true).toString());
				lblCoordinatesValue.setEscapeModelStrings(false);

				lnkMap.add(lblCoordinatesValue);

				add(lnkMap);
			} else {
				// The hidden container still gets its child label so the component tree keeps the
				// same ids in both branches.
				WebMarkupContainer lnkMap = new WebMarkupContainer("lnkMap");
				lnkMap.add(new Label("lblCoordinatesValue", ""));
				lnkMap.setVisible(false);
				add(lnkMap);
			}

			Municipality municipality = dtc.getMunicipality();
			add(new Label("dspMunicipality", municipality != null ? municipality.getName() : ""));
			// Unlike the municipality, the district and operational area are read without a null
			// check, so both must be set on the DTC.
			add(new Label("dspDistrict", dtc.getDistrict().getName()));
			add(new Label("dspOperationalArea", dtc.getOperationalArea().getName()));
		}
	}

	/**
	 * Renders form with special days of the DTC and delete button to delete them.
	 *
	 */
	class SpecialDaysForm extends Form<Object> {
		private static final long serialVersionUID = -1229923269909574445L;

		private SubmitLink buttonDelete;

		/**
		 * Holds the id and version of each ticked special day. It is shared with the checkbox
		 * column, which fills it, and the delete button, which uses and clears it.
		 */
		private Set<IdVersion> selected = new HashSet<>();

		public SpecialDaysForm() {
			super("specialDaysForm");

			Link<String> buttonAdd;
			add(buttonAdd = new Link<String>("btnAddSpecialDay") {
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick() {
					setResponsePage(new EditSpecialDay(createPageContext(), null, null, dtcId));
				}

				@Override
				public boolean isVisible() {
					return amIOperador();
				}
			});

			buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
			buttonAdd.add(new HintBehavior(message("buttonAdd.hint"), HintBehavior.EPosition.LEFT));

			// Created before createDataGridDTCSpecialDays because the checkbox column takes this
			// button as a constructor argument.
			add(buttonDelete = new SubmitLink("buttonDelete") {
				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit() {
					// Deletes each selected special day with its id and version, one call at a
					// time. If a call throws, the loop stops before the grid refresh and before
					// the selection is cleared.
					for (IdVersion sd : selected) {
						configurationService.removeSpecialDay(sd.getId(), sd.getVersion());
					}

					dataViewSpecialDays.modelChanged();
					updateSyncState();
					infoMessage("message.success");
					// Cleared after the deletes so ids that no longer exist are not submitted
					// again.
					selected.clear();
				}

				@Override
				public boolean isVisible() {
					return amIOperador();
				}
			});

			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("buttonDelete.confirmMessage"),
					"eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonDelete.hint"), "eliminar_disable",
					HintBehavior.EPosition.RIGHT));

			createDataGridDTCSpecialDays();
		}

		@SuppressWarnings("serial")
		private void createDataGridDTCSpecialDays() {
			List<IColumn<SpecialDay>> columns = new ArrayList<>();

			// Only operators get the selection column, which matches the delete button being
			// visible only to them.
			if (amIOperador()) {
				columns.add(new SLEntityCheckBoxColumn<SpecialDay>(selected, "eliminar",
						"eliminar_disable", buttonDelete) {

					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder";
					}

					@Override
					public void populateItem(final Item<ICellPopulator<SpecialDay>> cellItem,
							String componentId, final IModel<SpecialDay> model) {
						super.populateItem(cellItem, componentId, model);
						cellItem.add(new AttributeModifier("width", "10%"));
					}
				});
			}

			columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnName", this, null),
					"name") {
				private static final long serialVersionUID = -5343520829381742757L;

				@Override
				public void populateItem(Item<ICellPopulator<SpecialDay>> cellItem, String componentId,
						IModel<SpecialDay> model) {
					SpecialDay item = model.getObject();
					final String id = item.getId();
					cellItem.add(new AttributeModifier("width", "70%"));
					cellItem.add(new ActionPanel<SpecialDay>(componentId, model, item.getName()) {

						private static final long serialVersionUID = 1L;

						@Override
						public void onClick() {
							// Opens the special-day editor for this DTC's own day, passing no
							// profile id and the day id together with the DTC id.
							setResponsePage(new EditSpecialDay(createPageContext(), null, id, dtcId));
						}
					});
				}
			});

			columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnDay", this, null),
					"day") {
				private static final long serialVersionUID = -7844204134325550707L;

				@Override
				public void populateItem(Item<ICellPopulator<SpecialDay>> cellItem, String componentId,
						IModel<SpecialDay> model) {
					SpecialDay item = model.getObject();
					final String day = Formats.dateToString(item.getDay());
					cellItem.add(new Label(componentId, day));
					cellItem.add(new AttributeModifier("width", "20%"));
				}
			});

			// Each search is scoped to this DTC through the criteria built in createCriteria.
			// executeSearchService casts the criteria back to the same DtcChildSearchDTO type.
			SLSortableDataProvider<SpecialDay> provider = new SLSortableDataProvider<SpecialDay>() {

				private static final long serialVersionUID = 1L;

				@Override
				public Page<SpecialDay> executeSearchService(PageDTO criteria) {
					return configurationService.searchDtcSpecialDays((DtcChildSearchDTO) criteria);
				}

				@Override
				public PageDTO createCriteria() {
					DtcChildSearchDTO criteria = new DtcChildSearchDTO();
					criteria.setDtcId(dtcId);
					return criteria;
				}

			};

			// The grid starts sorted by name, in ascending order.
			provider.setSort("name", SortOrder.ASCENDING);
			dataViewSpecialDays = new SLDatatable<>("DGDTCSpecialDays", columns, provider, 4);
			add(dataViewSpecialDays);
		}
	}

	/**
	 * Default constructor; redirects to the login page.
	 *
	 */
	public EditDTC() {
		// A page created with no arguments has no DTC to show, so it sends the user to the login
		// page.
		setResponsePage(Login.class);
	}

	/**
	 * Provides user interface with content for editing a DTC.
	 *
	 * @param pageContext
	 *            holds context of user navigation, containing its position and
	 *            path to this page.
	 * @param dtcId
	 *            with the identification of the DTC that will be edited.
	 * @param fromProfile
	 *            true if the edit DTC form was accessed from the profile form.
	 */

	public EditDTC(PageContext pageContext, String dtcId, boolean fromProfile) {
		super(pageContext);

		this.dtcId = dtcId;
		this.fromProfile = fromProfile;

		// Everything below depends on this single load. The profile id, name and version are
		// copied into fields so later handlers do not need the DTO.
		DtcEditDTO dto = configurationService.getDtcForEdit(dtcId);

		Dtc dtc = dto.getDtc();
		profileId = dtc.getProfileId();
		dtcName = dtc.getName();
		// Stored as a long and later replaced by the versions that saveDtcTimetable returns.
		dtcVersion = dtc.getVersion().longValue();
		final String ipAddress = dtc.getIpAddress();

		WebMarkupContainer offsets;
		// The container has an empty content label and keeps its markup id so it can be targeted
		// in Ajax responses.
		add(offsets = new WebMarkupContainer("offsets"));
		offsets.add(new Label("content"));
		offsets.setOutputMarkupId(true);

		// MainForm must be built before anything calls updateSyncState, because it creates
		// lblSyncState.
		add(new MainForm(dto));
		add(new SpecialDaysForm());

		setTitleBar(message("page.title"));
		add(new SLTextContextImage("imgTitle", "dtc.edit.title"));

		add(new SLTextContextImage("image.specialdays.profile", "dtc.edit.subtitle.profileSpecialDays"));
		add(new SLTextContextImage("image.specialdays.dtc", "dtc.edit.subtitle.specialDays"));

		add(new SLTextContextImage("image.services", "dtc.edit.subtitle.services"));

		// The services grid must exist before the update button and the first refreshDTCServices
		// call, which both use it.
		createDataGridProfileSpecialDays();
		createDataGridDTCServices();

		// Assigned before the first refreshDTCServices call below, which hides it.
		btnUpdateDTCServices = new AjaxLink<String>("btnUpdateDTCServices") {
			private static final long serialVersionUID = 313496149696049287L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				// Starts a fresh read of every service from the gateway. The grid and the button
				// are added to this Ajax response.
				refreshDTCServices(target, new CallAllServices(ipAddress), message("dtcServiceTable.loading"));
			}
		};
		// A placeholder tag lets the hidden button be shown again through Ajax.
		btnUpdateDTCServices.setOutputMarkupPlaceholderTag(true);
		btnUpdateDTCServices.add(new HintBehavior(message("button.update"), HintBehavior.EPosition.RIGHT));
		add(btnUpdateDTCServices);

		add(new Link<String>("btnCancel") {
			private static final long serialVersionUID = -8258279537172582130L;

			@Override
			public void onClick() {
				goBack();
			}
		});

		// Starts the first gateway read while the page is being built. There is no Ajax target
		// yet, so only component state is set.
		refreshDTCServices(null, new CallAllServices(ipAddress), message("dtcServiceTable.loading"));

		renderBreadCrumbs();
	}

	/**
	 * Sets label with message that identifies state of DTC in method of
	 * synchronization.
	 */
	private void updateSyncState() {
		// When dtcId is null or no state record exists, the label falls back to UPDATED.
		SynchronizationStateLOV syncDesc = SynchronizationStateLOV.UPDATED;

		if (dtcId != null) {
			DtcState dtcState = dtcStateEntityService.findById(dtcId);
			if (dtcState != null) {
				syncDesc = dtcState.getState();
			}
		}
		
		// Only the label's model is replaced. The label is not added to any Ajax target here.
		lblSyncState.setDefaultModelObject(message("dtc.sync." + syncDesc));
	}

	private void refreshDTCServices(AjaxRequestTarget target, Callable<Void> callable, String msg) {
		// Each call attaches another ServicesAsynchronousBehavior to the grid, which runs the
		// given callable and shows the given message.
		dataviewServices.add(new ServicesAsynchronousBehavior(callable, msg));
		// Hides the update button so a second full refresh cannot be started until the behavior
		// reports success or failure.
		btnUpdateDTCServices.setVisible(false);

		// Signals the change on the grid's model so the grid renders again.
		dataviewServices.modelChanging();
		dataviewServices.modelChanged();

		// A null target comes from the constructor and from the state and mode toggle handlers. In
		// that case nothing is added to an Ajax response here.
		if (target != null) {
			target.add(dataviewServices);
			target.add(btnUpdateDTCServices);
		}
	}

	/**
	 * Creates the DTC services grid.
	 */
	@SuppressWarnings("serial")
	private void createDataGridDTCServices() {
		List<IColumn<DtcService>> columns = new ArrayList<>();

		columns.add(new AbstractColumn<DtcService>(new StringResourceModel("ColumnName", this, null),
				"name") {
			private static final long serialVersionUID = -5343520829381742757L;

			@Override
			public void populateItem(Item<ICellPopulator<DtcService>> cellItem, String componentId,
					IModel<DtcService> model) {
				// Add component to cell item
				DtcService item = model.getObject();
				cellItem.add(new Label(componentId, item.getName()));
				cellItem.add(new AttributeModifier("width", "45%"));
			}
		});

		// This column has no sort property and carries the no-order CSS class, so it cannot be
		// sorted.
		columns.add(new AbstractColumn<DtcService>(new StringResourceModel("ColumnSchedule", this, null)) {

			private static final long serialVersionUID = -5343520829381742757L;

			@Override
			public String getCssClass() {
				return "wicket_noOrder";
			}

			@Override
			public void populateItem(Item<ICellPopulator<DtcService>> cellItem, String componentId,
					IModel<DtcService> model) {
				cellItem.add(new AttributeModifier("width", "35%"));

				final String name = model.getObject().getName();
				// Looks up the timetable for this service name on this DTC. A detachable model
				// lets the timetable be loaded again after the model is detached.
				IModel<Timetable> timetableModel = new LoadableDetachableModel<Timetable>() {
					private static final long serialVersionUID = 1L;

					@Override
					protected Timetable load() {
						return configurationService.findTimetableByServiceAndDtc(name, dtcId);
					}
				};

				// Loads the timetable at once so the cell can choose between a link and a "without
				// schedule" label.
				Timetable timetable = timetableModel.getObject();

				if (timetable != null) {
					cellItem.add(new ActionPanel<Timetable>(componentId, timetableModel, timetable.getName()) {

						private static final long serialVersionUID = -4110807258048941766L;

						@Override
						public void onClick() {
							// Reads the timetable from the panel's model when clicked rather than
							// using the value captured while the cell was built.
							Timetable timetable = (Timetable) getDefaultModel().getObject();
							setResponsePage(new EditSchedule(createPageContext(), timetable.getId()));
						}
					});
				} else {
					cellItem.add(new Label(componentId, message("ColumnSchedule.withoutSchedule")));
				}
			}
		});

		columns.add(new AbstractColumn<DtcService>(new StringResourceModel("ColumnState", this, null),
				"state") {

			private static final long serialVersionUID = -589081936727538566L;

			@Override
			public void populateItem(Item<ICellPopulator<DtcService>> cellItem, String componentId,
					final IModel<DtcService> model) {
				cellItem.add(new AttributeModifier("width", "10%"));

				final DtcService item = model.getObject();
				// The state is read-only for non-operators and for services in AUTO mode.
				// Operators see a toggle link for any other mode, including NONE.
				if (!amIOperador() || EMode.AUTO.equals(item.getMode())) {
					Label labelState;
					cellItem.add(labelState = new Label(componentId, item.getState().toString()));
					labelState.add(new AttributeModifier("class", EState.ON.equals(item.getState()) ? "dtcStateOn"
							: "dtcStateOff"));
				} else {
					// Styles the label by the current state and asks for confirmation before the
					// toggle runs.
					cellItem.add(new ActionPanel<DtcService>(componentId, model, Strings.asString(item.getState())) {
						private static final long serialVersionUID = -8683560667683378183L;

						{
							label.add(new AttributeModifier("class", EState.ON.equals(item.getState()) ? "dtcStateOn"
									: "dtcStateOff"));

							link.setOutputMarkupId(true);
							link.add(new ConfirmLinkBehavior(message("confirm.dtcService.stateChange")));
						}

						@Override
						public void onClick() {
							// Flips ON to OFF. Any other state, including NONE, becomes ON.
							if (EState.ON.equals(item.getState())) {
								item.setState(EState.OFF);
							} else {
								item.setState(EState.ON);
							}

							// The item has already been changed locally. CallSetState sends the
							// change to the gateway and runs saveState if it succeeds, or
							// resetState if it fails.
							refreshDTCServices(null, new CallSetState(item), message("dtcServiceTable.setState"));
						}
					});
				}
			}
		});

		columns.add(new AbstractColumn<DtcService>(new StringResourceModel("ColumnMode", this, null),
				"mode") {

			private static final long serialVersionUID = -589081936727538566L;

			@Override
			public void populateItem(Item<ICellPopulator<DtcService>> cellItem, String componentId,
					final IModel<DtcService> model) {
				cellItem.add(new AttributeModifier("width", "10%"));

				final DtcService item = model.getObject();
				// Non-operators see the mode as plain text. Operators get a confirmed toggle, and
				// the label is marked "dtcChanged" while item.isModeDirty() is true.
				if (!amIOperador()) {
					cellItem.add(new Label(componentId, item.getMode().toString()));
				} else {
					cellItem.add(new ActionPanel<DtcService>(componentId, model, item.getMode().toString()) {

						private static final long serialVersionUID = -8683560667683378183L;

						{
							label.add(new AttributeModifier("class", item.isModeDirty() ? "dtcChanged" : ""));

							link.setOutputMarkupId(true);
							link.add(new ConfirmLinkBehavior(message("confirm.dtcService.modeChange")));
						}

						@Override
						public void onClick() {
							// Flips AUTO to MANUAL. Any other mode, including NONE, becomes AUTO.
							if (EMode.AUTO.equals(item.getMode())) {
								item.setMode(EMode.MANUAL);
							} else {
								item.setMode(EMode.AUTO);
							}

							// Same pattern as the state toggle: CallSetMode calls saveMode if the
							// gateway accepts, and resetMode on failure.
							refreshDTCServices(null, new CallSetMode(item), message("dtcServiceTable.setMode"));
						}
					});
				}

			}
		});

		// Returns the live dtcServices field each time, so the grid shows whatever CallAllServices
		// last put into it.
		IModel<List<DtcService>> dtcServicesModel = new AbstractReadOnlyModel<List<DtcService>>() {

			private static final long serialVersionUID = 1L;

			@Override
			public List<DtcService> getObject() {
				return dtcServices;
			}
		};

		// Sorts the in-memory list by name. The HashMap order in which CallAllServices fills the
		// list does not affect the display.
		BeanSortableDataProvider<DtcService> provider = new BeanSortableDataProvider<DtcService>(
				dtcServicesModel);
		provider.setSort("name", SortOrder.ASCENDING);
		dataviewServices = new SLDatatable<>("DGDTCServices", columns, provider, 4);

		add(dataviewServices);
	}

	/**
	 * Fill data grid with all special days of the profile.
	 */
	private void createDataGridProfileSpecialDays() {
		List<IColumn<SpecialDay>> columns = new ArrayList<>();

		columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnName", this, null),
				"name") {
			private static final long serialVersionUID = 6548519300660358770L;

			@Override
			public void populateItem(Item<ICellPopulator<SpecialDay>> cellItem, String componentId,
					IModel<SpecialDay> model) {
				SpecialDay item = model.getObject();
				final String id = item.getId();
				cellItem.add(new AttributeModifier("width", "80%"));
				cellItem.add(new ActionPanel<SpecialDay>(componentId, model, item.getName()) {

					private static final long serialVersionUID = 1L;

					@Override
					public void onClick() {
						// Opens the special-day editor scoped to the profile, passing the profile
						// id and day id with no DTC id. This is the reverse of the DTC
						// special-days grid.
						setResponsePage(new EditSpecialDay(createPageContext(), profileId, id, null));
					}
				});
			}
		});

		columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnDay", this, null),
				"day") {
			private static final long serialVersionUID = -1326304164297523411L;

			@Override
			public void populateItem(Item<ICellPopulator<SpecialDay>> cellItem, String componentId,
					IModel<SpecialDay> model) {
				SpecialDay item = model.getObject();
				String day = Formats.dateToString(item.getDay());
				cellItem.add(new Label(componentId, day));
				cellItem.add(new AttributeModifier("width", "20%"));
			}
		});

		SLSortableDataProvider<SpecialDay> provider = new SLSortableDataProvider<SpecialDay>() {

			private static final long serialVersionUID = 1L;

			@Override
			public Page<SpecialDay> executeSearchService(PageDTO criteria) {
				return configurationService.searchProfileSpecialDays((ProfileChildSearchDTO) criteria);
			}

			@Override
			public PageDTO createCriteria() {
				ProfileChildSearchDTO criteria = new ProfileChildSearchDTO();
				criteria.setProfileId(profileId);
				return criteria;
			}

			@Override
			public boolean isEmpty() {
				// The provider reports empty when the DTC has no profile, since there is no
				// profile id to search with.
				return profileId != null ? false : true;
			}
		};

		provider.setSort("name", SortOrder.ASCENDING);

		add(new SLDatatable<>("DGGroupSpecialDays", columns, provider, 4));
	}

	/**
	 * Runs a service call asynchronously and refreshes the services grid when it
	 * finishes.
	 */
	class ServicesAsynchronousBehavior extends AsynchronousBehavior<Void> {
		private static final long serialVersionUID = 1L;

		public ServicesAsynchronousBehavior(Callable<Void> callable, String msg) {
			// Passes REFRESH_INTERVAL seconds as the behavior's duration, along with the loading
			// message and the callable to run.
			super(Duration.seconds(REFRESH_INTERVAL), msg, callable);
		}

		@Override
		protected void onSuccess(AjaxRequestTarget target, Void result) {
			common(target);
		}

		@Override
		protected void onFailure(AjaxRequestTarget target, Throwable e) {
			logger.warn("An error ocurred when executing ServicesAsynchronousBehavior.", e);

			common(target);

			// Business exceptions are turned into a translated message, logged as an alarm, and
			// then shown. Any other error shows its raw message. The grid and button are restored
			// first in both cases.
			if (BusinessException.class.isAssignableFrom(e.getClass())) {
				String msg = saveBusinessException((BusinessException) e);
				target.appendJavaScript(JGrowlBehavior.warnJsCall(msg));
			} else {
				target.appendJavaScript(JGrowlBehavior.warnJsCall(e.getMessage()));
			}
		}

		/**
		 * Used by both outcomes. It restores what refreshDTCServices hid and adds both components
		 * to the response.
		 */
		private void common(AjaxRequestTarget target) {
			dataviewServices.modelChanged();
			btnUpdateDTCServices.setVisible(true);

			target.add(dataviewServices);
			target.add(btnUpdateDTCServices);
		}

	}

	private String saveBusinessException(BusinessException e) {
		// Resolves the exception's error code and parameters into a localized message, which
		// becomes both the alarm description and the return value.
		String msg = message(e.getErrorCode(), e.getParameters());

		Alarm alarm = new Alarm();
		alarm.setType(AlarmTypeLOV.COMM);
		alarm.setNature(AlarmNatureLOV.ERROR);
		alarm.setDescription(msg);
		alarm.setDtcId(dtcId);
		alarm.setDtcName(dtcName);
		alarm.setErrorDate(new Date());
		// Expects the third parameter to be the DtcService. CallSetMode and CallSetState build
		// their exceptions with the item at that index.
		DtcService service = (DtcService) e.getParameters()[2];
		alarm.setServiceName(service.getName());

		// Saves a COMM/ERROR alarm with this DTC's id and name, the current time and the service
		// name.
		dtcMangementService.saveAlarm(alarm);

		return msg;
	}

	/**
	 * Executes specific callable inside of web context.
	 *
	 */
	class CallSetMode extends SLWebContextCallable<Void> {

		private DtcService item;

		public CallSetMode(DtcService item) {
			this.item = item;
		}

		@Override
		public Void execute() throws Exception {
			// Runs on the asynchronous path. The item was already changed by the toggle in the
			// grid.
			try {
				// A false result from the gateway is turned into a coded exception, so rejection
				// and thrown errors both end in the catch block.
				if (!gatewayService.setMode(item.getName(), item.getMode(), item.getIp())) {
					throw new BusinessCodedException("error.ip.mode", new Object[] { item.getName(),
							item.getMode(), item });
				}

				// Runs only after the gateway accepts the new mode.
				item.saveMode();
			} catch (Exception e) {
				// On any failure resetMode is called and the exception is rethrown, so the
				// behavior's onFailure receives it.
				item.resetMode();
				throw e;
			} finally {
				// Clears the thread's Context whether the call succeeds or fails.
				Context.set(null);
			}

			return null;
		}
	}

	/**
	 * Execute specific callable inside of web context.
	 *
	 */
	class CallSetState extends SLWebContextCallable<Void> {

		private DtcService item;

		public CallSetState(DtcService item) {
			this.item = item;
		}

		@Override
		public Void execute() throws Exception {
			try {
				if (!gatewayService.setState(item.getName(), item.getState(), item.getIp())) {
					throw new BusinessCodedException("error.ip.state", new Object[] { item.getName(),
							item.getState(), item });
				}

				item.saveState();
			} catch (Exception e) {
				// Same handling as CallSetMode.execute, using the state calls instead of the mode
				// calls.
				item.resetState();
				throw e;
			} finally {
				Context.set(null);
			}

			return null;
		}
	}

	/**
	 * Fetches the modes and states of all services from the gateway and saves
	 * them to the dtcServices object.
	 *
	 */
	class CallAllServices extends SLWebContextCallable<Void> {

		private String ipAddress;

		public CallAllServices(String ipAddress) {
			this.ipAddress = ipAddress;
		}

		@Override
		public Void execute() throws Exception {
			// Merges the two gateway lists by service name.
			Map<String, DtcService> map = new HashMap<>();

			List<DtcServiceMode> modes;
			// Every service in the mode list starts with EState.NONE until a matching state is
			// found.
			modes = gatewayService.getMode(ipAddress);
			for (DtcServiceMode mode : modes) {
				map.put(mode.getName(),
						new DtcService(ipAddress, mode.getName(), EState.NONE, mode.getMode()));
			}

			List<DtcServiceState> states;
			states = gatewayService.getState(ipAddress);
			for (DtcServiceState state : states) {
				// Services found only in the state list get EMode.NONE. For example, modes {A:
				// AUTO, B: MANUAL} and states {A: ON, C: OFF} give A (ON, AUTO), B (NONE, MANUAL)
				// and C (OFF, NONE).
				DtcService svc = map.get(state.getName());
				if (svc != null) {
					svc.setState(state.getState());
				} else {
					map.put(state.getName(), new DtcService(ipAddress, state.getName(), state.getState(),
							EMode.NONE));
				}
			}

			// The list is filled only after both gateway calls succeed. If either call throws, the
			// previous contents stay in place.
			dtcServices.clear();
			for (Map.Entry<String, DtcService> entry : map.entrySet()) {
				dtcServices.add(entry.getValue());
			}

			return null;
		}
	}

}
