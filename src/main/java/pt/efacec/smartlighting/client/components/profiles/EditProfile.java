/*
 * Wicket page for creating or editing a lighting profile and managing three lists tied to it:
 * assigned DTCs, services with their timetables, and special days. The constructor loads a
 * ProfileEditDTO from configurationService, wraps its profile in profileModel and fixes canChange,
 * then builds four forms that all read this shared state. The three data providers build
 * ProfileChildSearchDTO criteria from profileModel's id, so the lists follow the profile once it
 * has been saved. Each form constructor assigns one of the outer datatable fields, and other
 * forms' handlers and onModelChanged later refresh those tables.
 */
package pt.efacec.smartlighting.client.components.profiles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.PropertyColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextArea;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.components.dtc.EditDTC;
import pt.efacec.smartlighting.client.components.services.EditService;
import pt.efacec.smartlighting.client.components.specialdays.EditSpecialDay;
import pt.efacec.smartlighting.client.core.entity.PProfile;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;
import pt.efacec.smartlighting.client.model.ProfileModel;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.MandatoryTextField;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownChoice;
import pt.efacec.smartlighting.client.usercontrols.SLDropDownList;
import pt.efacec.smartlighting.client.usercontrols.SLEntityCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.DropDownNullRemove;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.client.utils.IdVersion;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileEditDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@MountPath("profile/edit")
public class EditProfile extends SLBaseFrame {

	private static final long serialVersionUID = 1L;
	public final static String PAR_NAME = "PAR_NAME";

	private static final Log logger = Log.getLogger(EditProfile.class);

	/**
	 * Holds the profile being edited. Its id feeds every provider's criteria and the tables'
	 * visibility, and the save handler replaces its object with the profile returned by the
	 * service.
	 */
	private ProfileModel profileModel;
	@SpringBean
	private IConfigurationService configurationService;

	/**
	 * Set once in the constructor, before any form is built. The forms read it while building to
	 * decide whether to add checkbox columns, and the isVisible overrides read it to show or hide
	 * the add, delete and save buttons. Changing it later hides buttons but does not add or remove
	 * columns.
	 */
	private boolean canChange = false;

	/**
	 * Lists the DTCs assigned to this profile. The criteria carry only the profile id, and DtcForm
	 * sets the sort. The provider reports itself empty while profileModel has no id, as with a new
	 * profile that has not been saved.
	 */
	private SLSortableDataProvider<Dtc> dtcProvider = new SLSortableDataProvider<Dtc>() {

		private static final long serialVersionUID = 1L;

		@Override
		public Page<Dtc> executeSearchService(PageDTO criteria) {
			// The cast holds because createCriteria below always returns a ProfileChildSearchDTO.
			return configurationService.searchProfileDTCs((ProfileChildSearchDTO) criteria);
		}

		@Override
		public PageDTO createCriteria() {
			ProfileChildSearchDTO criteria = new ProfileChildSearchDTO();
			criteria.setProfileId(profileModel.getId());
			return criteria;
		}

		@Override
		public boolean isEmpty() {
			if (profileModel.getId() == null) {
				return true;
			}
			return false;
		}

	};

	/**
	 * Same pattern as dtcProvider, but for the profile's special days. SpecialDayForm sets its
	 * sort.
	 */
	private SLSortableDataProvider<SpecialDay> providerSpecialDay = new SLSortableDataProvider<SpecialDay>() {

		private static final long serialVersionUID = 1L;

		@Override
		public Page<SpecialDay> executeSearchService(PageDTO criteria) {
			return configurationService.searchProfileSpecialDays((ProfileChildSearchDTO) criteria);
		}

		@Override
		public PageDTO createCriteria() {
			ProfileChildSearchDTO criteria = new ProfileChildSearchDTO();
			criteria.setProfileId(profileModel.getId());
			return criteria;
		}

		@Override
		public boolean isEmpty() {
			if (profileModel.getId() == null) {
				return true;
			}
			return false;
		}

	};

	/**
	 * Same pattern for the profile's services. ServiceForm sets its sort, and DtcForm's unassign
	 * handler also refreshes this list.
	 */
	private SLSortableDataProvider<Service> providerServices = new SLSortableDataProvider<Service>() {

		private static final long serialVersionUID = 1L;

		@Override
		public Page<Service> executeSearchService(PageDTO criteria) {
			return configurationService.searchProfileServices((ProfileChildSearchDTO) criteria);
		}

		@Override
		public PageDTO createCriteria() {
			ProfileChildSearchDTO criteria = new ProfileChildSearchDTO();
			criteria.setProfileId(profileModel.getId());
			return criteria;
		}

		@Override
		public boolean isEmpty() {
			if (profileModel.getId() == null) {
				return true;
			}
			return false;
		}

	};

	/**
	 * The three tables are null until their form constructors run. onModelChanged and the
	 * cross-form delete handlers dereference them, so they need all forms to be built first.
	 */
	private SLDatatable<SpecialDay> dataViewSpecialDays = null;

	private SLDatatable<Service> dataViewServices = null;

	private SLDatatable<Dtc> dataViewDtcs = null;

	/**
	 * Only passed on to EditService when a service name is clicked.
	 */
	private String clientId = null;

	/**
	 * Outer field, assigned in ProfileForm and read by its save handler.
	 */
	private TextField<String> txtName;

	/**
	 * Marks all three tables as changed so their providers search again. Calling this before the
	 * constructor has added the forms would hit the null table fields.
	 */
	@Override
	protected void onModelChanged() {
		dataViewSpecialDays.modelChanged();
		dataViewServices.modelChanged();
		dataViewDtcs.modelChanged();
	}

	/**
	 * With no profile context the page cannot be built, so the response is redirected to Login.
	 */
	public EditProfile() {
		setResponsePage(Login.class);
	}

	public EditProfile(PageContext pageContext, String clientId, String profileId) {
		super(pageContext);
		setTitleBar(message("page.title"));
		this.clientId = clientId;
		// Evaluated before the forms are built, because their construction depends on it.
		canChange = amIOperador();
		// The DTO is fetched even when profileId is null, because it also supplies the operational
		// areas and timetables for the dropdowns. For a new profile only its profile is replaced
		// with a blank Profile.
		ProfileEditDTO dto = configurationService.getProfileForEdit(profileId);
		if (profileId == null) {
			dto.setProfile(new Profile());
		} else if (dto.getProfile() == null) {
			warnMessage("error.profile.not.found");
			if (getFrom() != null) {
				throw new RestartResponseAtInterceptPageException(getFrom().getPage());
			}
		}
		profileModel = new ProfileModel(dto.getProfile());

		renderBreadCrumbs();

		add(new Link<String>("btnCancel") {

			private static final long serialVersionUID = 1L;

			/*
			 * (non-Javadoc)
			 * @see org.apache.wicket.markup.html.link.Link#onClick()
			 */
			@Override
			public void onClick() {
				goBack();
			}

		});

		// The handlers cross forms (DtcForm's delete refreshes dataViewServices), but they only
		// run on later requests, so each table field is set by the time they fire.
		add(new DtcForm());
		add(new ServiceForm());
		add(new ProfileForm(dto));
		add(new SpecialDayForm());

	}

	/********************
	 * Service Form *
	 * *******************/
	class ServiceForm extends Form<Profile> {

		private static final long serialVersionUID = 1L;
		/**
		 * Filled by the checkbox column with the id and version of each ticked service, and
		 * emptied after each removal.
		 */
		private Set<IdVersion> selectedServices = new HashSet<IdVersion>();
		private AjaxSubmitLink buttonDelete;

		public ServiceForm() {

			super("serviceForm");
			add(new SLTextContextImage("servicesSubtitle", "profile.edit.subtitle.services"));

			buttonDelete = new AjaxSubmitLink("buttonDelete") {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					for (IdVersion service : selectedServices) {
						configurationService.setServiceTimetable(service.getId(), null);
					}
					target.appendJavaScript(JGrowlBehavior.infoJsCall(message("remove.service.ok")));
					selectedServices.clear();
					dataViewServices.modelChanged();
					target.add(dataViewServices);

				}

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					// Re-renders the whole form so validation feedback appears after a failed Ajax
					// submit.
					target.add(form);
				}

				@Override
				public boolean isVisible() {
					return canChange;
				}

			};

			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("message.service.remove.prompt"), "eliminar_disable"));

			buttonDelete.add(new HintBehavior(message("buttonDelete.service.hint"), "eliminar_disable",
			        HintBehavior.EPosition.RIGHT));

			add(buttonDelete);

			/** **** DataGrid *****/

			List<IColumn<Service>> columns = new ArrayList<IColumn<Service>>();

			if (canChange) {
				columns.add(new SLEntityCheckBoxColumn<Service>(selectedServices, "eliminar", "eliminar_disable",
				        buttonDelete) {

					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder colCheck";
					}

					@Override
					public void populateItem(Item<ICellPopulator<Service>> cellItem, String componentId,
					        IModel<Service> model) {

						// A service with no timetable has nothing for removal to clear, so it gets
						// an empty label instead of a checkbox.
						if (model.getObject().getTimetableId() == null) {
							cellItem.add(new Label(componentId));
						} else {
							super.populateItem(cellItem, componentId, model);
						}
					}

				});
			}

			// The third argument makes the column sortable by "name", which matches the default
			// sort set on providerServices.
			columns.add(new PropertyColumn<Service>(new StringResourceModel("ColumnName", this, null), "name", "name") {

				private static final long serialVersionUID = -1067791773079243089L;

				@Override
				public String getCssClass() {
					return "name";
				}

				@Override
				public void populateItem(Item<ICellPopulator<Service>> cellItem, String componentId,
				        IModel<Service> model) {
					final Service item = model.getObject();
					// The id is captured in a final local so the click handler can pass it to
					// EditService together with the profile's operational area, clientId and
					// profile id.
					final String id = item.getId();

					cellItem.add(new ActionPanel<Service>(componentId, model, item.getName()) {

						private static final long serialVersionUID = -8945252668679388119L;

						@Override
						public void onClick() {
							setResponsePage(new EditService(createPageContext(), profileModel.getObject()
							        .getOperationalAreaId(), clientId, profileModel.getId(), id));
						}

					});
				}

			});

			columns.add(new AbstractColumn<Service>(new StringResourceModel("ColumnTimetable", this, null)) {

				private static final long serialVersionUID = 4354141234765996578L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder timetable";
				}

				@Override
				public void populateItem(Item<ICellPopulator<Service>> cellItem, String componentId,
				        IModel<Service> model) {
					final Service item = model.getObject();
					String name = "";
					// A service without a timetable shows an empty cell rather than failing on the
					// null.
					if (item.getTimetable() != null) {
						name = item.getTimetable().getName();
					}
					cellItem.add(new Label(componentId, name));
				}
			});

			// The default sort is set before the table is built, so the first page is already
			// sorted by name.
			providerServices.setSort("name", SortOrder.ASCENDING);
			dataViewServices = new SLDatatable<Service>("DGServices", columns, providerServices, 4) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isVisible() {
					// Hidden for an unsaved profile, whose provider would report itself empty
					// anyway.
					if (profileModel.getId() != null) {
						return true;
					}
					return false;
				}
			};
			add(dataViewServices);
		}

	}

	/**********************
	 * DTC Form *
	 ********************* /
	 * /**
	 */
	class DtcForm extends Form<Profile> {
		private static final long serialVersionUID = 1L;
		/**
		 * Ids and versions of the DTCs ticked in the checkbox column. The delete handler clears it
		 * after unassigning them.
		 */
		private Set<IdVersion> selectedDtcs = new HashSet<IdVersion>();
		private AjaxSubmitLink buttonDelete;

		public DtcForm() {
			super("dtcForm");

			add(new SLTextContextImage("dtcSubtitle", "profile.edit.subtitle.dtc"));

			/******* Add Button ***********/
			Link<String> buttonAdd = new Link<String>("buttonAdd") {

				private static final long serialVersionUID = 1L;

				@Override
				public void onClick() {
					// Opens the association page for the current profile id. Returning to this
					// page after associating happens elsewhere.
					setResponsePage(new AssociateDTC(createPageContext(), profileModel.getId()));
				}

				@Override
				public boolean isVisible() {
					return canChange;
				}

			};

			buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
			buttonAdd.add(new HintBehavior(message("buttonAdd.dtc.hint"), HintBehavior.EPosition.LEFT));
			add(buttonAdd);
			/******* Delete Button ***********/
			buttonDelete = new AjaxSubmitLink("buttonDelete") {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// Each selected DTC is unassigned using its stored version. The DTC and
					// service tables are marked changed and queued for re-rendering, so both are
					// read again. With nothing selected, no table is refreshed, but the success
					// message still appears.
					for (IdVersion dtc : selectedDtcs) {
						configurationService.unassignDTC(dtc.getId(), dtc.getVersion());
						dataViewDtcs.modelChanged();
						target.add(dataViewDtcs);
						dataViewServices.modelChanged();
						target.add(dataViewServices);
					}
					infoMessage(target, "message.unassign.success");
					selectedDtcs.clear();

				}

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form) {
					target.add(form);
				}

			};
			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("message.unassign.prompt"), "eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonDelete.dtc.hint"), "eliminar_disable",
			        HintBehavior.EPosition.RIGHT));
			add(buttonDelete);

			/** **** DataGrid *****/
			List<IColumn<Dtc>> columns = new ArrayList<IColumn<Dtc>>();

			if (canChange) {
				columns.add(new SLEntityCheckBoxColumn<Dtc>(selectedDtcs, "eliminar", "eliminar_disable", buttonDelete) {

					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder colCheck";
					}

					@Override
					public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
						super.populateItem(cellItem, componentId, model);
						// Fixes the checkbox cell at 5% width of the table.
						cellItem.add(new AttributeModifier("width", "5%"));
					}
				});
			}

			columns.add(new AbstractColumn<Dtc>(new StringResourceModel("ColumnName", this, null), "name") {

				private static final long serialVersionUID = 4354141234765996578L;

				@Override
				public String getCssClass() {
					return "name";
				}

				@Override
				public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
					final Dtc item = model.getObject();
					final String dtcId = item.getId();
					cellItem.add(new ActionPanel<Dtc>(componentId, model, item.getName()) {

						private static final long serialVersionUID = 1L;

						@Override
						public void onClick() {
							setResponsePage(new EditDTC(createPageContext(), dtcId, true));
						}

					});
				}
			});

			columns.add(new AbstractColumn<Dtc>(new StringResourceModel("ColumnService1", this, null)) {

				private static final long serialVersionUID = 4354141234765996578L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder service1";
				}

				@Override
				public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
					Dtc item = model.getObject();
					// The two service columns read slots 0 and 1 of the array that
					// Utils.sortDtcServices returns. A null slot leaves the cell blank.
					DtcService[] services = Utils.sortDtcServices(item.getServices());
					String name = "";
					if (services[0] != null) {
						name = services[0].getName();
					}
					cellItem.add(new Label(componentId, name));
				}

			});

			columns.add(new AbstractColumn<Dtc>(new StringResourceModel("ColumnService2", this, null)) {

				private static final long serialVersionUID = 4354141234765996578L;

				@Override
				public String getCssClass() {
					return "wicket_noOrder service2";
				}

				@Override
				public void populateItem(Item<ICellPopulator<Dtc>> cellItem, String componentId, IModel<Dtc> model) {
					Dtc item = model.getObject();
					DtcService[] services = Utils.sortDtcServices(item.getServices());
					String name = "";
					if (services[1] != null) {
						name = services[1].getName();
					}
					cellItem.add(new Label(componentId, name));
				}

			});

			dtcProvider.setSort("name", SortOrder.ASCENDING);
			// Unlike the other two tables, this one has no isVisible override. For an unsaved
			// profile it stays visible and relies on dtcProvider reporting itself empty.
			dataViewDtcs = new SLDatatable<Dtc>("DGDTCs", columns, dtcProvider, 4);
			add(dataViewDtcs);
		}
	}

	/**************************
	 * Special Days Form *
	 ************************* /
	 * /**
	 */
	class SpecialDayForm extends Form<Profile> {

		private static final long serialVersionUID = 1L;
		/**
		 * Ids and versions of the ticked special days. It is cleared after removal.
		 */
		private Set<IdVersion> selectedSpecialDays = new HashSet<IdVersion>();
		/**
		 * A plain SubmitLink, so removal causes a full page submit and redraw instead of an Ajax
		 * update.
		 */
		private SubmitLink buttonDelete;

		public SpecialDayForm() {

			super("specialDayForm");

			add(new SLTextContextImage("specialDaysSubitle", "profile.edit.subtitle.spedialDays"));

			/**********************
			 * Special Days DataGrid *
			 ********************** 
			 */
			createSpecialDaysDataGrid();
		}

		private void createSpecialDaysDataGrid() {

			/******* Add Button ***********/
			Link<String> buttonAdd = new Link<String>("buttonAdd") {

				private static final long serialVersionUID = 1L;

				@Override
				public void onClick() {
					// Opens EditSpecialDay with the profile id and no special-day id, unlike the
					// name column below, which passes the clicked row's id.
					setResponsePage(new EditSpecialDay(createPageContext(), profileModel.getId(), null, null));
				}

				@Override
				public boolean isVisible() {
					return canChange;
				}

			};

			buttonAdd.add(new ContextImage("imgAdd", "images/icon_adicionar.png"));
			buttonAdd.add(new HintBehavior(message("buttonAdd.specialday.hint"), HintBehavior.EPosition.LEFT));
			add(buttonAdd);
			/******* Delete Button ***********/
			buttonDelete = new SubmitLink("buttonDelete") {

				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit() {
					for (IdVersion specialDay : selectedSpecialDays) {
						configurationService.removeSpecialDay(specialDay.getId(), specialDay.getVersion());
					}
					dataViewSpecialDays.modelChanged();
					infoMessage("message.specialday.remove.success");
					selectedSpecialDays.clear();
				}

			};
			buttonDelete.add(new ConfirmSubmitLinkBehavior(message("message.specialday.remove.prompt"),
			        "eliminar_disable"));
			buttonDelete.add(new HintBehavior(message("buttonDelete.specialday.hint"), "eliminar_disable",
			        HintBehavior.EPosition.RIGHT));
			add(buttonDelete);

			/** **** DataGrid *****/
			List<IColumn<SpecialDay>> columns = new ArrayList<IColumn<SpecialDay>>();
			// There is no populateItem override here, so every special day row gets a checkbox,
			// unlike the service column.
			if (canChange) {
				columns.add(new SLEntityCheckBoxColumn<SpecialDay>(selectedSpecialDays, "eliminar", "eliminar_disable",
				        buttonDelete) {
					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass() {
						return "wicket_noOrder colCheck";
					}
				});
			}

			columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnName", this, null), "name") {

				private static final long serialVersionUID = 4354141234765996578L;

				@Override
				public String getCssClass() {
					return "name";
				}

				@Override
				public void populateItem(Item<ICellPopulator<SpecialDay>> cellItem, String componentId,
				        IModel<SpecialDay> model) {
					final SpecialDay item = model.getObject();
					final String id = item.getId();
					cellItem.add(new ActionPanel<SpecialDay>(componentId, model, item.getName()) {
						private static final long serialVersionUID = 1L;

						@Override
						public void onClick() {
							setResponsePage(new EditSpecialDay(createPageContext(), profileModel.getId(), id, null));
						}

					});
				}
			});

			columns.add(new AbstractColumn<SpecialDay>(new StringResourceModel("ColumnDia", this, null), "day") {

				private static final long serialVersionUID = -4904513839802536412L;

				@Override
				public String getCssClass() {
					return "day";
				}

				@Override
				public void populateItem(Item<ICellPopulator<SpecialDay>> cellItem, String componentId,
				        IModel<SpecialDay> model) {
					SpecialDay item = model.getObject();
					// The date is formatted through Formats.dateToString before being shown.
					String day = Formats.dateToString(item.getDay());
					cellItem.add(new Label(componentId, day));
				}

			});

			// The default order is by name, not by the day column.
			providerSpecialDay.setSort("name", SortOrder.ASCENDING);
			dataViewSpecialDays = new SLDatatable<SpecialDay>("DGGroupSpecialDays", columns, providerSpecialDay,
			        4) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isVisible() {
					if (profileModel.getId() != null) {
						return true;
					}
					return false;
				}
			};
			add(dataViewSpecialDays);
		}

	}

	/********************
	 * Profile Form *
	 ******************* /
	 * /**
	 */
	class ProfileForm extends Form<Profile> {

		private static final long serialVersionUID = -6193063634053735165L;
		private SLDropDownList<Void> ddlArea;
		private SLDropDownList<Void> ddlBaseSchedule;

		public ProfileForm(ProfileEditDTO dto) {
			super("profileForm");
			// The name field has a plain Model holding a copy of the name taken at construction.
			// Typing does not change the profile, and the save handler copies the value across
			// explicitly.
			txtName = new MandatoryTextField<String>("txtName", new Model<String>(profileModel.getObject().getName()));

			txtName.setLabel(new ResourceModel("lblName"));

			/** Operacional Area **/

			ddlArea = new SLDropDownList<Void>("ddlArea");

			// Operators never see the area dropdown, and its choices are loaded only for other
			// users. On save, only administrators take the area from the dropdown, and everyone
			// else gets their own operational area from whoAmI.
			if (amIOperador()) {
				ddlArea.setVisible(false);
			} else {
				List<SLDropDownChoice<Void>> choices = Tool.transformCollection(dto.getOperationalAreas(),
						new Transformer<OperationalArea, SLDropDownChoice<Void>>() {
					@Override
					public SLDropDownChoice<Void> transform(OperationalArea source) {
						return new SLDropDownChoice<Void>(source.getId(), source.getName());
					}

				});
						ddlArea.setChoices(choices);
						ddlArea.sortChoices();
						ddlArea.setKey(profileModel.getObject().getOperationalAreaId());
						Utils.makeMandatory(ddlArea);
			}

			ddlArea.setLabel(new ResourceModel("lblOperationalArea"));
			// The area can be changed only when canChange holds and the profile has no version
			// yet.
			ddlArea.setEnabled(canChange && profileModel.getVersion() == null);
			ddlArea.add(new DropDownNullRemove(message("null")));
			// On change, the base-schedule choices are reloaded with the timetables of the
			// selected area, and both dropdowns are re-rendered. If no area is selected the key is
			// null, and the existing choices are kept. ddlBaseSchedule is assigned further down,
			// but this handler only runs on a later request.
			ddlArea.add(new AjaxFormComponentUpdatingBehavior("onchange") {

				private static final long serialVersionUID = -4834012310168764976L;

				@Override
				protected void onUpdate(AjaxRequestTarget target) {

					String oa = ddlArea.getKey();
					if (oa != null) {
						List<SLDropDownChoice<Void>> choices = Tool.transformCollection(configurationService.getTimetables(oa),
								new Transformer<Timetable, SLDropDownChoice<Void>>() {
							@Override
							public SLDropDownChoice<Void> transform(Timetable source) {
								return new SLDropDownChoice<Void>(source.getId(), source.getName());
							}

						});
						ddlBaseSchedule.setChoices(choices);
						ddlBaseSchedule.sortChoices();
						target.add(ddlBaseSchedule);
						target.add(ddlArea);
					}
				}
			});
			add(ddlArea);

			// Unlike the name, the description is bound through a PropertyModel on profileModel,
			// using the property path that PProfile's description() supplies.
			TextArea<String> txtDescription = new TextArea<String>("txtDescription", new PropertyModel<String>(
			        profileModel, (new PProfile()).description()));

			// The first base-schedule choices come from the DTO's timetables, with the profile's
			// current timetable preselected.
			List<SLDropDownChoice<Void>> choices = Tool.transformCollection(dto.getTimetables(),
					new Transformer<Timetable, SLDropDownChoice<Void>>() {
				@Override
				public SLDropDownChoice<Void> transform(Timetable source) {
					return new SLDropDownChoice<Void>(source.getId(), source.getName());
				}

			});

			ddlBaseSchedule = new SLDropDownList<Void>("ddlBaseSchedule", profileModel.getObject().getTimetableId(),
					choices);
			ddlBaseSchedule.setLabel(new ResourceModel("lblBaseSchedule"));
			ddlBaseSchedule.sortChoices();
			// Required so the area dropdown's Ajax handler can target this component for
			// replacement.
			ddlBaseSchedule.setOutputMarkupId(true);
			ddlBaseSchedule.add(new DropDownNullRemove(message("null")));
			Utils.makeMandatory(ddlBaseSchedule);

			/** Save Button **/

			add(new SubmitLink("btnSave") {

				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit() {
					// The form values are copied onto the profile, which is then saved. The model
					// object is replaced with the profile the service returns, so its id and
					// version become available to the providers and the tables' visibility checks
					// when the page renders again.
					Profile profile = profileModel.getObject();
					profile.setName(txtName.getModelObject());
					profile.setDescription(txtDescription.getModelObject());
					if (amIAdministrador()) {
						profile.setOperationalAreaId(ddlArea.getKey());
					} else {
						profile.setOperationalAreaId(whoAmI().getOperationalAreaId());
					}
					profile.setTimetableId(ddlBaseSchedule.getKey());
					profileModel.setObject(configurationService.saveProfile(profile));
					infoMessage("save.ok");
				}

				@Override
				public boolean isVisible() {
					return canChange;
				}

			});

			ddlBaseSchedule.setEnabled(canChange);
			add(ddlBaseSchedule);
			txtName.setEnabled(canChange);
			add(txtName);
			txtDescription.setEnabled(canChange);
			add(txtDescription);

			// Chooses the title key profile.edit.title or profile.new.title from whether the
			// profile had an id when the form was built. The title does not change after a first
			// save on this page.
			add(new SLTextContextImage("imgTitle", "profile." + ((profileModel.getId() != null) ? "edit" : "new")
			        + ".title"));
		}

	}

	@Override
	protected void addPageBreadCrumbs() {
		// Uses the profile's name as the breadcrumb, or a generic edit label when the name is
		// null, as for a new profile.
		Profile profile = profileModel.getObject();
		if(profile.getName() != null){
			getBreadCrumbs().add(profile.getName());
		} else {
			getBreadCrumbs().add(message("breadcrumb.link.profile.edit"));
		}
	}

}
