/*
 * Implements the configuration handlers for profiles, special days and their per-service controls,
 * profile services, DTC links to profiles and clients, and timetables with their periods and
 * controls. Many handlers read the current user from Context and use its client id or operational
 * area id to limit what is searched or where data is saved. Changes are written through the DAOs
 * and recorded as audit entries attributed to the current user. Many of them then call
 * sendTimetablesToDTC on the DTC management service. Assigning or unassigning a DTC rebuilds the
 * profile's services from the service names its DTCs report.
 */
package pt.efacec.smartlighting.business.core.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.core.entitydao.IAuditActionDAO;
import pt.efacec.smartlighting.business.core.entitydao.IClientEntityDAO;
import pt.efacec.smartlighting.business.core.entitydao.IControlDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDistrictDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcDAO;
import pt.efacec.smartlighting.business.core.entitydao.IMunicipalityDAO;
import pt.efacec.smartlighting.business.core.entitydao.IOperationalAreaDAO;
import pt.efacec.smartlighting.business.core.entitydao.IPeriodDAO;
import pt.efacec.smartlighting.business.core.entitydao.IProfileDAO;
import pt.efacec.smartlighting.business.core.entitydao.IServiceDAO;
import pt.efacec.smartlighting.business.core.entitydao.ISpecialDayDAO;
import pt.efacec.smartlighting.business.core.entitydao.ISpecialDayServiceDAO;
import pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO;
import pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcEditDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileEditDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ScheduleDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceEditDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO;
import pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.dto.AuditLog;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.misc.Converters;
import pt.efacec.smartlighting.common.util.Context;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;
import pt.efacec.toolkit.misc.Transformer;

@Service(value = "configurationService")
@Transactional
public class ConfigurationService extends ConfigurationServiceBase {

	@Autowired
	private IProfileDAO				profileDAO;

	@Autowired
	private IDtcDAO					dtcDAO;

	@Autowired
	private IServiceDAO				serviceDAO;

	@Autowired
	private ISpecialDayDAO			specialDayDAO;

	@Autowired
	private ISpecialDayServiceDAO	specialDayServiceDAO;

	@Autowired
	private IOperationalAreaDAO		operationalAreaDAO;

	@Autowired
	private ITimetableDAO			timetableDAO;

	@Autowired
	private IPeriodDAO				periodDAO;

	@Autowired
	private IControlDAO				controlDAO;

	@Autowired
	private IDistrictDAO			districtDAO;

	@Autowired
	private IMunicipalityDAO		municipalityDAO;

	@Autowired
	private IClientEntityDAO		clientEntityDAO;

	@Autowired
	private IAuditActionDAO			auditActionDAO;

	/**
	 * Called after changes that affect timetables, profiles, services or special days, so the
	 * resulting timetables are sent to the DTCs.
	 */
	@Autowired
	private IDtcManagementService	dtcMangementService;

	/**
	 * Order keys for names on associated entities, which are loaded only after the query; for
	 * these keys the searches fetch every match and sort and page in memory.
	 */
	private static final String		ORDER_OA		= "operationalArea";
	private static final String		ORDER_CLIENT	= "client";

	// ************************************************************************
	// Internal
	// ************************************************************************
	/**
	 * Logs an action.
	 * 
	 * @param context Action context.
	 * @param action Action type.
	 * @param log Entry to log.
	 */
	private void logAction(AuditActionContextLOV context, AuditActionTypeLOV action, AuditLog log) {
		// The entry is attributed to the user held by the current Context.
		this.auditActionDAO.logAction(Context.get().getUser(), context, action, log);
	}

	// ************************************************************************
	// Profile
	// ************************************************************************
	@Override
	protected Page<Profile> handleSearchProfiles(ProfileSearchDTO criteria) throws Exception {
		// The DAO gets the user's client and operational area ids, so the results are scoped by
		// whichever of the two the user has.
		User user = Context.get().getUser();
		Page<Profile> page = this.profileDAO.search(criteria, user.getClientId(), user.getOperationalAreaId());
		// Count-only requests skip loading the operational area of each profile; both branches
		// return the same page object.
		if (!criteria.getCountRecords()) {
			List<Profile> profiles = page.getResults();
			for (Profile profile : profiles) {
				this.profileDAO.loadOperationalArea(profile);
			}
			return page;
		}
		return page;
	}

	@Override
	protected void handleRemoveProfile(String profileId) throws Exception {
		// An unknown id is ignored rather than reported.
		Profile profile = this.profileDAO.findById(profileId);
		if (profile == null) {
			return;
		}

		// Removal is refused while any DTC is still assigned to the profile.
		this.profileDAO.loadDtcs(profile);
		if (profile.getDtcs().size() > 0) {
			throw new BusinessCodedException("dependencies.violation");
		}

		// Services and special days go before the profile. Each special day also removes its
		// special-day services and their controls, so nothing still points at the profile when it
		// is deleted.
		for (pt.efacec.smartlighting.common.core.entity.Service service : this.serviceDAO.findAllByProfile(profileId)) {
			this.serviceDAO.remove(service);
		}

		for (SpecialDay specialDay : this.specialDayDAO.findAllByProfile(profileId)) {
			this.internalRemoveSpecialDay(specialDay);
		}

		this.profileDAO.remove(profile);

		// The area is looked up from the in-memory profile after removal, only to put the profile
		// and area names into the audit entry.
		OperationalArea oa = this.operationalAreaDAO.findById(profile.getOperationalAreaId());
		AuditLog log = new AuditLog("PROFILE_REMOVE");
		log.setProfile(profile.getName());
		log.setOperationalArea(oa.getName());
		this.logAction(AuditActionContextLOV.PRF, AuditActionTypeLOV.REMOVE, log);
	}

	@Override
	protected ProfileEditDTO handleGetProfileForEdit(String profileId) throws Exception {
		// A null profileId means a new profile. The profile stays null and only the option lists
		// are filled.
		User user = Context.get().getUser();
		ProfileEditDTO dto = new ProfileEditDTO();

		Profile profile = null;
		if (profileId != null) {
			profile = this.profileDAO.findById(profileId);
			dto.setProfile(profile);
			this.profileDAO.loadOperationalArea(profile);
			this.profileDAO.loadTimetable(profile);
		}

		// Client users get only the profile's own area and timetable as options. For a new profile
		// both lists stay unset. Area users get their own area and its timetables. Other users get
		// every area and an empty timetable list, and handleGetTimetables returns the timetables
		// of a chosen area.
		if (user.getClientId() != null) {
			if (profile != null) {
				dto.setOperationalAreas(Arrays.asList(profile.getOperationalArea()));
				dto.setTimetables(Arrays.asList(profile.getTimetable()));
			}
		}
		else if (user.getOperationalAreaId() != null) {
			dto.setOperationalAreas(Arrays.asList(this.operationalAreaDAO.findById(user.getOperationalAreaId())));
			dto.setTimetables(this.timetableDAO.findAllByOperationalArea(user.getOperationalAreaId()));
		}
		else {
			dto.setOperationalAreas(this.operationalAreaDAO.findAll());
			dto.setTimetables(new ArrayList<Timetable>());
		}
		return dto;
	}

	@Override
	protected List<Timetable> handleGetTimetables(String operationalAreaId) throws Exception {
		// Wraps the DAO's collection in a new list to match the List return type.
		return new ArrayList<Timetable>(this.operationalAreaDAO.getTimetables(operationalAreaId));
	}

	/**
	 * Checks if accessing a profile (edited through one of the Profile sub-panels) is allowed: a client user needs one of
	 * its DTC's associated with the profile, an operational area user needs the profile to belong to its area.
	 * 
	 * @param profileId Profile to check.
	 */
	private void checkProfileAccess(String profileId) {
		User user = Context.get().getUser();

		// Verify access to profile
		boolean found = false;
		if (user.getClientId() != null) {
			// Client users pass only if one of the client's DTCs points at this profile. This is a
			// linear scan over all of that client's DTCs.
			List<Dtc> dtcs = this.dtcDAO.findAllByClient(user.getClientId());
			for (Dtc dtc : dtcs) {
				if (dtc.getProfileId() != null && dtc.getProfileId().equals(profileId)) {
					found = true;
					break;
				}
			}
		}
		else if (user.getOperationalAreaId() != null) {
			Profile profile = this.profileDAO.findById(profileId);
			// An unknown profile, or one from another area, leaves found false and so causes the
			// exception.
			if (profile != null && profile.getOperationalAreaId().equals(user.getOperationalAreaId())) {
				found = true;
			}
		}
		else {
			// Users with neither a client nor an area may access any profile.
			found = true;
		}
		if (!found) {
			throw new BusinessCodedException("profile.invalid.request");
		}
	}

	@Override
	protected Page<SpecialDay> handleSearchProfileSpecialDays(ProfileChildSearchDTO criteria) throws Exception {
		// The access check runs before the query, so a forbidden profile never reaches the DAO.
		this.checkProfileAccess(criteria.getProfileId());
		return this.specialDayDAO.searchForProfile(criteria);
	}

	@Override
	protected Page<Dtc> handleSearchProfileDTCs(ProfileChildSearchDTO criteria) throws Exception {
		this.checkProfileAccess(criteria.getProfileId());
		// Services are loaded for each DTC on the page, for display alongside the DTC.
		Page<Dtc> page = this.dtcDAO.search(criteria);
		if (page.getResults() != null) {
			for (Dtc dtc : page.getResults()) {
				this.dtcDAO.loadServices(dtc);
			}
			return page;
		}
		return page;
	}

	@Override
	protected Page<pt.efacec.smartlighting.common.core.entity.Service> handleSearchProfileServices(ProfileChildSearchDTO criteria) throws Exception {
		this.checkProfileAccess(criteria.getProfileId());
		// Each service's timetable is loaded so the page can show which schedule the service uses.
		Page<pt.efacec.smartlighting.common.core.entity.Service> page = this.serviceDAO.search(criteria);
		if (page.getResults() != null) {
			for (pt.efacec.smartlighting.common.core.entity.Service service : page.getResults()) {
				this.serviceDAO.loadTimetable(service);
			}
			return page;
		}
		return page;
	}

	// ************************************************************************
	// Schedule
	// ************************************************************************
	@Override
	protected List<Timetable> handleFindTimetablesByOperationArea(String operationAreaId) throws Exception {
		// The operationAreaId argument is ignored for area-bound users, who always get the
		// timetables of their own area.
		User user = Context.get().getUser();
		if (user.getOperationalAreaId() != null) {
			// Users bound to an operational area always filter by their own area
			return this.timetableDAO.findAllByOperationalArea(user.getOperationalAreaId());
		}
		return this.timetableDAO.findAllByOperationalArea(operationAreaId);
	}

	@Override
	protected Profile handleSaveProfile(Profile profile) throws Exception {
		// A null version marks an entity that has never been saved.
		User user = Context.get().getUser();
		boolean isNew = profile.getVersion() == null;

		// Check for duplicate names
		String oaId = null;
		// Area-bound users check duplicates in their own area, others in the profile's area, so
		// the name is unique per area.
		if (user.getOperationalAreaId() != null) {
			oaId = user.getOperationalAreaId();
		}
		else {
			oaId = profile.getOperationalAreaId();
		}
		Profile prof = this.profileDAO.findByNameAndOperationalArea(profile.getName(), oaId);
		// A new profile conflicts with any profile of the same name. An existing one conflicts
		// only with a different id, so keeping its own name is allowed.
		if (isNew) {
			if (prof != null) {
				throw new BusinessCodedException("profile.error.alreadyExists");
			}
		}
		else {
			if (prof != null && !prof.getId().equals(profile.getId())) {
				throw new BusinessCodedException("profile.error.alreadyExists");
			}
		}

		// The area and timetable are looked up before the save only for their names in the audit
		// entry.
		OperationalArea oa = this.operationalAreaDAO.findById(oaId);
		Timetable tt = this.timetableDAO.findById(profile.getTimetableId());

		if (isNew) {
			profile = this.profileDAO.save(profile);

			AuditLog log = new AuditLog("PROFILE_ADD");
			log.setProfile(profile.getName());
			log.setOperationalArea(oa.getName());
			log.setSchedule(tt.getName());
			this.logAction(AuditActionContextLOV.PRF, AuditActionTypeLOV.ADD, log);
		}
		else {
			// The stored profile and its timetable are read before the save so the audit entry can
			// record the old name and old schedule next to the new ones.
			Profile original = this.profileDAO.findById(profile.getId());
			Timetable ttOriginal = this.timetableDAO.findById(original.getTimetableId());
			profile = this.profileDAO.save(profile);

			AuditLog log = new AuditLog("PROFILE_MODIFY");
			log.setOldProfile(original.getName());
			log.setProfile(profile.getName());
			log.setOperationalArea(oa.getName());
			log.setOldSchedule(ttOriginal.getName());
			log.setSchedule(tt.getName());
			this.logAction(AuditActionContextLOV.PRF, AuditActionTypeLOV.MODIFY, log);
		}

		// Sent after both add and modify, because a profile's timetable decides the schedule its
		// DTCs receive.
		this.dtcMangementService.sendTimetablesToDTC();

		return profile;
	}

	// ************************************************************************
	// Special day
	// ************************************************************************
	@Override
	protected void handleRemoveSpecialDay(String id, Long version) throws Exception {
		// Copies the caller's version onto the loaded entity before removal; a null version throws
		// NullPointerException on intValue.
		SpecialDay specialDay = this.specialDayDAO.findById(id);
		specialDay.setVersion(version.intValue());
		this.internalRemoveSpecialDay(specialDay);
		this.dtcMangementService.sendTimetablesToDTC();
	}

	/**
	 * Children go first: each special-day service loses its controls and is removed before the
	 * special day itself.
	 */
	private void internalRemoveSpecialDay(SpecialDay specialDay) throws Exception {
		// Remove associated special day services first
		Set<SpecialDayService> specialDayServices = this.specialDayDAO.getSpecialDayServices(specialDay.getId());
		for (SpecialDayService specialDayService : specialDayServices) {
			this.internalRemoveSpecialDayService(specialDayService);
		}

		// Remove special day
		this.specialDayDAO.remove(specialDay);

		// Log action
		AuditLog log = new AuditLog(specialDay.getProfileId() != null ? "SPECIAL_DAY_PROFILE_REMOVE" : "SPECIAL_DAY_DTC_REMOVE");
		log.setName(specialDay.getName());
		log.setDate(specialDay.getDay());
		if (specialDay.getProfileId() != null) {
			Profile p = this.profileDAO.findById(specialDay.getProfileId());
			log.setProfile(p.getName());
		}
		else {
			Dtc dtc = this.dtcDAO.findById(specialDay.getDtcId());
			log.setDtc(dtc.getName());
		}
		this.logAction(AuditActionContextLOV.SPD, AuditActionTypeLOV.REMOVE, log);
	}

	// ************************************************************************
	// Service
	// ************************************************************************
	@Override
	protected void handleSetServiceTimetable(String serviceId, String timetableId) throws Exception {
		// An unknown service id is ignored. The timetable id is stored as given, including null.
		pt.efacec.smartlighting.common.core.entity.Service service = this.serviceDAO.findById(serviceId);
		if (service == null) {
			return;
		}

		service.setTimetableId(timetableId);
		this.serviceDAO.save(service);
		this.dtcMangementService.sendTimetablesToDTC();
	}

	// ************************************************************************
	// DTC / Profile
	// ************************************************************************
	@Override
	protected void handleUnassignDTC(String dtcId, Long dtcVersion) throws Exception {
		// The DTC is expected to exist. Its profile id is kept in a local because it is cleared
		// below but still needed for the rebuild and the audit.
		Dtc dtc = this.dtcDAO.findById(dtcId);
		String profileId = dtc.getProfileId();
		// Unassigning a DTC that has no profile is reported as a business error.
		if (profileId == null) {
			throw new BusinessCodedException("error.dtc.not.assigned");
		}

		// The caller's version is set before the save, so the save uses the version the caller
		// read.
		dtc.setVersion(dtcVersion.intValue());
		dtc.setProfileId(null);
		this.dtcDAO.save(dtc);

		// Runs after the save that detaches the DTC, so the old profile's services are rebuilt
		// without this DTC's contribution.
		this.rebuildProfileServices(profileId);

		Profile profile = this.profileDAO.findById(profileId);
		OperationalArea oa = this.operationalAreaDAO.findById(profile.getOperationalAreaId());

		AuditLog log = new AuditLog("PROFILE_UNASSIGN");
		log.setProfile(profile.getName());
		log.setOperationalArea(oa.getName());
		log.setDtc(dtc.getName());
		this.logAction(AuditActionContextLOV.PRF, AuditActionTypeLOV.UNASSIGN, log);

		this.dtcMangementService.sendTimetablesToDTC();
	}

	@Override
	protected void handleAssignDTC(String dtcId, String profileId) throws Exception {
		// The DTC is expected to exist. Any existing profile id is overwritten.
		Dtc dtc = this.dtcDAO.findById(dtcId);
		dtc.setProfileId(profileId);
		this.dtcDAO.save(dtc);

		// Adds services for any new names this DTC reports and drops names no remaining DTC
		// reports.
		this.rebuildProfileServices(profileId);

		Profile profile = this.profileDAO.findById(profileId);
		OperationalArea oa = this.operationalAreaDAO.findById(profile.getOperationalAreaId());

		AuditLog log = new AuditLog("PROFILE_ASSIGN");
		log.setProfile(profile.getName());
		log.setOperationalArea(oa.getName());
		log.setDtc(dtc.getName());
		this.logAction(AuditActionContextLOV.PRF, AuditActionTypeLOV.ASSIGN, log);

		this.dtcMangementService.sendTimetablesToDTC();
	}

	@Override
	protected void handleUnassignDTCFromClient(String dtcId, Long dtcVersion) throws Exception {
		Dtc dtc = this.dtcDAO.findById(dtcId);
		// The client is fetched before clientId is cleared, because afterwards its name could no
		// longer be found for the audit entry.
		ClientEntity client = this.dtcDAO.getClient(dtc.getClientId());

		// Removing a client from a DTC
		dtc.setVersion(dtcVersion.intValue());
		dtc.setClientId(null);
		this.dtcDAO.save(dtc);

		AuditLog log = new AuditLog("CLIENT_UNASSIGN");
		log.setName(client.getName());
		log.setDtc(dtc.getName());
		this.logAction(AuditActionContextLOV.CLI, AuditActionTypeLOV.UNASSIGN, log);
	}

	@Override
	protected void handleAssignDTCToClient(String dtcId, String clientId) throws Exception {
		Dtc dtc = this.dtcDAO.findById(dtcId);
		dtc.setClientId(clientId);
		this.dtcDAO.save(dtc);

		// The client is fetched only for its name in the audit entry.
		ClientEntity client = this.clientEntityDAO.findById(clientId);

		AuditLog log = new AuditLog("CLIENT_ASSIGN");
		log.setName(client.getName());
		log.setDtc(dtc.getName());
		this.logAction(AuditActionContextLOV.CLI, AuditActionTypeLOV.ASSIGN, log);
	}

	/**
	 * Rebuilds the profile's services based on the DTC's associated with it.
	 * 
	 * @param profileId Profile to process.
	 */
	private void rebuildProfileServices(String profileId) {
		// A null profile id makes this a no-op.
		if (profileId == null) {
			return;
		}

		// Fetch a consolidated set of all the service names associated with DTC's belonging to the profile
		// This step cleans up services returned by a DTC that may have more than one instance and merges them all
		// into a single entry
		Set<Dtc> dtcs = this.profileDAO.getDtcs(profileId);
		// Union of names over all of the profile's DTCs. Example: DTC A reports {L1, L2} and DTC B
		// reports {L2, L3}, giving {L1, L2, L3}.
		Set<String> dtcServiceNames = new HashSet<String>();
		for (Dtc d : dtcs) {
			Set<DtcService> dtcServices = this.dtcDAO.getServices(d.getId());
			for (DtcService dtcService : dtcServices) {
				dtcServiceNames.add(dtcService.getName());
			}
		}

		// Get the list of services associated with the profile, both from the database, and from a set
		// to check for existence of duplicates/removed names from the DTC's
		Set<String> profileServiceNames = new HashSet<String>();
		// This set is loaded once, before any services are created. The removal loop below
		// therefore only looks at services that existed before the rebuild.
		Set<pt.efacec.smartlighting.common.core.entity.Service> services = this.profileDAO.getServices(profileId);
		for (pt.efacec.smartlighting.common.core.entity.Service service : services) {
			profileServiceNames.add(service.getName());
		}

		// Create all services from all DTC's only if the service doesn't exist yet
		for (String name : dtcServiceNames) {
			if (!profileServiceNames.contains(name)) {
				pt.efacec.smartlighting.common.core.entity.Service service = new pt.efacec.smartlighting.common.core.entity.Service();
				service.setName(name);
				service.setProfileId(profileId);
				this.serviceDAO.save(service);
			}
		}

		// Delete all profile services that don't have any DTC associated with them anymore
		for (pt.efacec.smartlighting.common.core.entity.Service service : services) {
			if (!dtcServiceNames.contains(service.getName())) {
				this.serviceDAO.remove(service);
			}
		}
	}

	// ************************************************************************
	// SpecialDayService
	// ************************************************************************
	@Override
	protected Page<SpecialDayService> handleSearchSpecialDayService(SpecialDayServiceSearchDTO criteria) throws Exception {
		// Controls are loaded only when actual rows are returned, not for count-only requests.
		Page<SpecialDayService> page = this.specialDayServiceDAO.search(criteria);
		if (!criteria.getCountRecords()) {
			for (SpecialDayService sds : page.getResults()) {
				this.specialDayServiceDAO.loadControls(sds);
			}
		}
		return page;
	}

	@Override
	protected SpecialDay handleSaveSpecialDay(SpecialDay specialDay) throws Exception {
		// The stored copy is read only for an existing special day, so the audit entry can record
		// its old name and date.
		SpecialDay persisted = null;
		if (specialDay.getVersion() != null) {
			persisted = this.specialDayDAO.findById(specialDay.getId());
		}

		SpecialDay sd = this.specialDayDAO.save(specialDay);

		// A null persisted copy means the special day is new, so an ADD entry is written;
		// otherwise a MODIFY entry with old and new values.
		if (persisted == null) {
			AuditLog log = new AuditLog(specialDay.getProfileId() != null ? "SPECIAL_DAY_PROFILE_ADD" : "SPECIAL_DAY_DTC_ADD");
			log.setName(specialDay.getName());
			log.setDate(specialDay.getDay());
			if (specialDay.getProfileId() != null) {
				Profile p = this.profileDAO.findById(specialDay.getProfileId());
				log.setProfile(p.getName());
			}
			else {
				Dtc dtc = this.dtcDAO.findById(specialDay.getDtcId());
				log.setDtc(dtc.getName());
			}
			// Writes the same kind of entry as logAction, attributed to the current user.
			this.auditActionDAO.logAction(Context.get().getUser(), AuditActionContextLOV.SPD, AuditActionTypeLOV.ADD, log);
		}
		else {
			AuditLog log = new AuditLog(specialDay.getProfileId() != null ? "SPECIAL_DAY_PROFILE_MODIFY" : "SPECIAL_DAY_DTC_MODIFY");
			log.setOldName(persisted.getName());
			log.setOldDate(persisted.getDay());
			log.setName(specialDay.getName());
			log.setDate(specialDay.getDay());
			if (specialDay.getProfileId() != null) {
				Profile p = this.profileDAO.findById(specialDay.getProfileId());
				log.setProfile(p.getName());
			}
			else {
				Dtc dtc = this.dtcDAO.findById(specialDay.getDtcId());
				log.setDtc(dtc.getName());
			}
			this.auditActionDAO.logAction(Context.get().getUser(), AuditActionContextLOV.SPD, AuditActionTypeLOV.MODIFY, log);
		}

		// Special days change the schedule, so timetables are sent again.
		this.dtcMangementService.sendTimetablesToDTC();

		return sd;
	}

	@Override
	protected List<pt.efacec.smartlighting.common.core.entity.Service> handleFindServicesByDtc(String dtcId) throws Exception {
		// Services belong to profiles, so a DTC's services are those of its profile. An unknown
		// DTC or one without a profile yields an empty list.
		Dtc dtc = this.dtcDAO.findById(dtcId);
		if (dtc != null && dtc.getProfileId() != null) {
			return this.serviceDAO.findAllByProfile(dtc.getProfileId());
		}
		return new ArrayList<pt.efacec.smartlighting.common.core.entity.Service>();
	}

	@Override
	protected SpecialDayService handleSaveSpecialDayService(SpecialDayService specialDayService) throws Exception {
		// The parent special day must exist; otherwise a business error is thrown.
		SpecialDay spDay = this.specialDayDAO.findById(specialDayService.getSpecialDayId());
		if (spDay == null) {
			throw new BusinessCodedException("error.specialday.not.found");
		}

		// There is one record per service name per special day. If a record exists, its controls
		// are replaced and only the incoming controls are used, while the stored record is saved
		// as it is.
		SpecialDayService ssd = this.specialDayServiceDAO.findByNameAndSpecialDay(specialDayService.getServiceName(), specialDayService.getSpecialDayId());
		if (ssd == null) {
			ssd = this.specialDayServiceDAO.save(specialDayService);
		}
		else {
			this.controlDAO.removeBySpecialDayService(ssd.getId());
			// saved again so that its DTCs are synchronized with the new controls
			this.specialDayServiceDAO.save(ssd);
		}

		// Every incoming control is attached to the stored record (ssd), whether it was just
		// created or already existed.
		for (Control control : specialDayService.getControls()) {
			control.setSpecialDayService(ssd);
			this.controlDAO.save(control);
		}

		// A change to a special day's services is audited as a modification of the special day
		// itself.
		this.auditModifySpecialDayService(spDay);
		this.dtcMangementService.sendTimetablesToDTC();

		return ssd;
	}

	@Override
	protected void handleRemoveSpecialDayService(String id, Long version) throws Exception {
		SpecialDayService specialDayService = this.specialDayServiceDAO.findById(id);
		specialDayService.setVersion(version.intValue());
		this.internalRemoveSpecialDayService(specialDayService);

		// The parent is found through the special day id still on the removed in-memory object.
		SpecialDay specialDay = this.specialDayDAO.findById(specialDayService.getSpecialDayId());
		this.auditModifySpecialDayService(specialDay);
		this.dtcMangementService.sendTimetablesToDTC();
	}

	/**
	 * Controls are removed before the special-day service they belong to.
	 */
	private void internalRemoveSpecialDayService(SpecialDayService specialDayService) throws Exception {
		this.controlDAO.removeBySpecialDayService(specialDayService.getId());
		this.specialDayServiceDAO.remove(specialDayService);
	}

	/**
	 * Old and new name and date are the same on purpose, because the day itself did not change.
	 * The entry only marks which special day had its services changed.
	 */
	private void auditModifySpecialDayService(SpecialDay specialDay) {
		AuditLog log = new AuditLog(specialDay.getProfileId() != null ? "SPECIAL_DAY_PROFILE_MODIFY" : "SPECIAL_DAY_DTC_MODIFY");
		log.setOldName(specialDay.getName());
		log.setOldDate(specialDay.getDay());
		log.setName(specialDay.getName());
		log.setDate(specialDay.getDay());
		if (specialDay.getProfileId() != null) {
			log.setProfile(this.profileDAO.findById(specialDay.getProfileId()).getName());
		}
		else {
			log.setDtc(this.dtcDAO.findById(specialDay.getDtcId()).getName());
		}
		this.logAction(AuditActionContextLOV.SPD, AuditActionTypeLOV.MODIFY, log);
	}

	// ************************************************************************
	// DTC
	// ************************************************************************
	@Override
	protected Page<Dtc> handleSearchAssociatedDtcs(DtcAssociationSearchDTO searchCriteria) throws Exception {
		// Area-bound users search their own area. Other users search the area of the profile in
		// the criteria, which must then exist.
		User user = Context.get().getUser();
		String operationalAreaId = user.getOperationalAreaId();
		if (operationalAreaId == null) {
			Profile profile = this.profileDAO.findById(searchCriteria.getProfileId());
			operationalAreaId = profile.getOperationalAreaId();
		}

		Page<Dtc> page = this.dtcDAO.searchAssociated(searchCriteria, operationalAreaId);
		// Each DTC's profile is loaded only when rows are returned, not for count-only requests.
		if (!searchCriteria.getCountRecords()) {
			for (Dtc dtc : page.getResults()) {
				this.dtcDAO.loadProfile(dtc);
			}
			return page;
		}

		return page;
	}

	@Override
	protected Page<Dtc> handleSearchClientAssociatedDtcs(DtcClientAssociationSearchDTO searchCriteria) throws Exception {
		User user = Context.get().getUser();

		// Evaluates to the user's area id, or null for users without one.
		String oaId = user.getOperationalAreaId() != null ? user.getOperationalAreaId() : null;
		Page<Dtc> page = null;

		String order = searchCriteria.getOrderBy();
		// Sorting by area or client name needs associations that are only loaded after the query.
		// So paging is done in memory: the window is saved and cleared from the criteria, all
		// matches are fetched and loaded, then sorted and sliced.
		if (!searchCriteria.getCountRecords() && (ConfigurationService.ORDER_OA.equals(order) || ConfigurationService.ORDER_CLIENT.equals(order))) {
			// A missing page size becomes -1, meaning no limit, and a missing first record becomes
			// 0.
			Long max = searchCriteria.getMaxResult() != null ? searchCriteria.getMaxResult().longValue() : -1;
			Long first = searchCriteria.getFirstRecord() != null ? searchCriteria.getFirstRecord().longValue() : 0;
			// This clears the paging fields on the caller's criteria object itself.
			searchCriteria.setFirstRecord(null);
			searchCriteria.setMaxResult(null);

			page = this.dtcDAO.searchAssociatedForClient(searchCriteria, oaId);
			this.loadOperationalAreaAndClient(page);

			List<Dtc> dtcs = page.getResults();
			if (ConfigurationService.ORDER_OA.equals(order)) {
				Collections.sort(dtcs, new Comparator<Dtc>() {

					@Override
					public int compare(Dtc t1, Dtc t2) {
						// A DTC without an area counts as lower than any named one. Ascending "B",
						// none, "A" gives none, "A", "B". Descending negates the result.
						// getOrderAscending must not be null.
						String name1 = t1.getOperationalArea() != null ? t1.getOperationalArea().getName() : null;
						String name2 = t2.getOperationalArea() != null ? t2.getOperationalArea().getName() : null;
						int result = 0;
						if (name1 != null && name2 != null) {
							result = name1.compareTo(name2);
						}
						else if (name1 != null) {
							result = 1;
						}
						else if (name2 != null) {
							result = -1;
						}
						return searchCriteria.getOrderAscending().booleanValue() ? result : -result;
					}
				});
			}
			else {
				Collections.sort(dtcs, new Comparator<Dtc>() {

					@Override
					public int compare(Dtc t1, Dtc t2) {
						// Same null-first rule as the area comparator, applied to the client name.
						String name1 = t1.getClient() != null ? t1.getClient().getName() : null;
						String name2 = t2.getClient() != null ? t2.getClient().getName() : null;
						int result = 0;
						if (name1 != null && name2 != null) {
							result = name1.compareTo(name2);
						}
						else if (name1 != null) {
							result = 1;
						}
						else if (name2 != null) {
							result = -1;
						}
						return searchCriteria.getOrderAscending().booleanValue() ? result : -result;
					}
				});
			}

			// With first=20, max=10 and 25 matches, 25 <= 30 makes this the last page. With no
			// limit it is always last. Tool.subList then takes the requested window.
			page.setLast(max.longValue() != -1 ? dtcs.size() <= (first.longValue() + max.longValue()) : true);
			dtcs = Tool.subList(dtcs, first.intValue(), max.intValue());
			page.setResults(dtcs);
		}
		else {
			// Other orderings and count-only requests use the DAO's own paging.
			page = this.dtcDAO.searchAssociatedForClient(searchCriteria, oaId);
			this.loadOperationalAreaAndClient(page);
		}

		return page;
	}

	/**
	 * A page with null results is left as it is.
	 */
	private void loadOperationalAreaAndClient(Page<Dtc> page) {
		if (page.getResults() != null) {
			for (Dtc dtc : page.getResults()) {
				this.dtcDAO.loadOperationalArea(dtc);
				this.dtcDAO.loadClient(dtc);
			}
		}
	}

	@Override
	protected List<District> handleFindAllDistricts() throws Exception {
		return this.districtDAO.findAll();
	}

	@Override
	protected List<Municipality> handleFindMunicipalitiesByDistrict(String districtId) throws Exception {
		return this.municipalityDAO.findAllByDistrict(districtId);
	}

	@Override
	protected DtcEditDTO handleGetDtcForEdit(String dtcId) throws Exception {
		// An unknown id returns an empty DTO. Timetables are offered only when the DTC has an
		// operational area.
		DtcEditDTO dto = new DtcEditDTO();
		Dtc dtc = this.dtcDAO.findById(dtcId);
		if (dtc != null) {
			this.loadDtcDetail(dtc);
			dto.setDtc(dtc);

			if (dtc.getOperationalAreaId() != null) {
				dto.setTimetables(this.timetableDAO.findAllByOperationalArea(dtc.getOperationalAreaId()));
			}
		}
		return dto;
	}

	@Override
	protected Long handleSaveDtcTimetable(String dtcId, Long version, String timetableId) throws Exception {
		// The DTC is expected to exist. The caller's version is applied before the save.
		Dtc dtc = this.dtcDAO.findById(dtcId);

		dtc.setVersion(version.intValue());
		dtc.setTimetableId(timetableId);
		dtc = this.dtcDAO.save(dtc);

		this.dtcMangementService.sendTimetablesToDTC();

		// Returns the version produced by the save so the caller can use it for its next edit.
		return dtc.getVersion().longValue();
	}

	/**
	 * Loads every association the DTC edit screen shows. The profile's timetable is loaded last
	 * because it needs the profile loaded first.
	 */
	private void loadDtcDetail(Dtc dtc) {
		if (dtc != null) {
			this.dtcDAO.loadClient(dtc);
			this.dtcDAO.loadOperationalArea(dtc);
			this.dtcDAO.loadTimetable(dtc);
			this.dtcDAO.loadProfile(dtc);
			this.dtcDAO.loadState(dtc);
			this.dtcDAO.loadDistrict(dtc);
			this.dtcDAO.loadMunicipality(dtc);
			if (dtc.getProfile() != null) {
				this.profileDAO.loadTimetable(dtc.getProfile());
			}
		}
	}

	// ************************************************************************
	// Special day
	// ************************************************************************
	@Override
	protected Page<SpecialDay> handleSearchDtcSpecialDays(DtcChildSearchDTO criteria) throws Exception {
		return this.specialDayDAO.searchForDtc(criteria);
	}

	@Override
	protected Timetable handleFindTimetableByServiceAndDtc(String serviceName, String dtcId) throws Exception {
		// Resolves through the DTC's profile: the profile service with this name supplies the
		// timetable. The DTC's own timetable id is not consulted. Returns null when the DTC has no
		// profile, the service is missing or it has no timetable.
		Dtc dtc = this.dtcDAO.findById(dtcId);
		if (dtc.getProfileId() != null) {
			pt.efacec.smartlighting.common.core.entity.Service service = this.serviceDAO.findByNameAndProfile(serviceName, dtc.getProfileId());
			if (service != null && service.getTimetableId() != null) {
				return this.timetableDAO.findById(service.getTimetableId());
			}
		}
		return null;
	}

	@Override
	protected ServiceEditDTO handleGetServiceForEdit(String serviceId, String operationalAreaId) throws Exception {
		// Returns null for an unknown service. The timetable options come from the given area, not
		// from the service.
		ServiceEditDTO dto = new ServiceEditDTO();
		pt.efacec.smartlighting.common.core.entity.Service service = this.serviceDAO.findById(serviceId);
		if (service == null) {
			return null;
		}

		this.serviceDAO.loadTimetable(service);
		dto.setService(service);

		dto.setTimetables(this.timetableDAO.findAllByOperationalArea(operationalAreaId));

		return dto;
	}

	@Override
	protected SpecialDayService handleFindSpecialDayService(String specialDayServiceId) throws Exception {
		// Controls are loaded so the caller gets the special-day service together with its control
		// list.
		SpecialDayService specialDayService = this.specialDayServiceDAO.findById(specialDayServiceId);
		this.specialDayServiceDAO.loadControls(specialDayService);
		return specialDayService;
	}

	// ************************************************************************
	// Special day
	// ************************************************************************
	@Override
	protected Page<SpecialDay> handleSearchSpecialDays(SpecialDaySearchDTO criteria) throws Exception {
		// The area check comes first, so a user with both ids is scoped by area. Area users see
		// special days of their area's profiles, client users those of their DTCs, and both lists
		// stay null for other users.
		List<String> profileIds = null;
		List<String> dtcIds = null;
		User user = Context.get().getUser();
		if (user.getOperationalAreaId() != null) {
			// Operational Area User
			profileIds = new ArrayList<String>();
			for (Profile profile : this.profileDAO.findAllByOperationalArea(user.getOperationalAreaId())) {
				profileIds.add(profile.getId());
			}
		}
		else if (user.getClientId() != null) {
			// Client User with no association to a specific operational area
			dtcIds = new ArrayList<String>();
			for (Dtc dtc : this.dtcDAO.findAllByClient(user.getClientId())) {
				dtcIds.add(dtc.getId());
			}
		}

		Page<SpecialDay> page = this.specialDayDAO.search(criteria, profileIds, dtcIds);
		if (page.getResults() != null) {
			for (SpecialDay specialDay : page.getResults()) {
				// Both the DTC and the profile are loaded, since a special day belongs to one or
				// the other.
				this.specialDayDAO.loadDtc(specialDay);
				this.specialDayDAO.loadProfile(specialDay);
			}
			return page;
		}
		return page;
	}

	// ************************************************************************
	// Timetable
	// ************************************************************************
	@Override
	protected Page<ScheduleDTO> handleSearchTimetables(TimetableSearchDTO criteria) throws Exception {
		User user = Context.get().getUser();

		// Area-bound users always search their own area; others use the area in the criteria.
		final String oaId = user.getOperationalAreaId() != null ? user.getOperationalAreaId() : criteria.getOperationalAreaId();

		Transformer<Timetable, ScheduleDTO> transformer = new Transformer<Timetable, ScheduleDTO>() {

			@Override
			public ScheduleDTO transform(Timetable timetable) {
				ConfigurationService.this.timetableDAO.loadOperationalArea(timetable);
				// A timetable without an area gets the criteria's schedule model description in
				// place of an area name.
				String oaName = timetable.getOperationalArea() != null ? timetable.getOperationalArea().getName() : criteria.getScheduleModelDescription();
				return new ScheduleDTO(timetable.getId(), timetable.getVersion().longValue(), timetable.getName(), timetable.getOperationalAreaId(), oaName);
			}
		};

		Page<ScheduleDTO> pageDTO = new Page<ScheduleDTO>();
		Page<Timetable> page = null;
		List<ScheduleDTO> dtos = null;
		// The area name exists only after the transformer runs, so this ordering uses the same
		// in-memory paging as the client DTC search: clear the window, fetch all, transform, sort,
		// slice.
		if (!criteria.getCountRecords() && ConfigurationService.ORDER_OA.equals(criteria.getOrderBy())) {
			Long max = criteria.getMaxResult() != null ? criteria.getMaxResult().longValue() : -1;
			Long first = criteria.getFirstRecord() != null ? criteria.getFirstRecord().longValue() : 0;
			criteria.setFirstRecord(null);
			criteria.setMaxResult(null);

			page = this.timetableDAO.search(criteria, user.getClientId(), oaId);
			dtos = Tool.transformCollection(page.getResults(), transformer);
			Collections.sort(dtos, new Comparator<ScheduleDTO>() {

				@Override
				public int compare(ScheduleDTO t1, ScheduleDTO t2) {
					// compareTo on the first DTO's name requires that name to be non-null.
					int result = t1.getOperationalAreaName().compareTo(t2.getOperationalAreaName());
					return criteria.getOrderAscending() ? result : -result;
				}
			});
			pageDTO.setLast(max.longValue() != -1 ? dtos.size() <= (first.longValue() + max.longValue()) : true);
			dtos = Tool.subList(dtos, first.intValue(), max.intValue());
		}
		else {
			page = this.timetableDAO.search(criteria, user.getClientId(), oaId);
			// DAO paging is used, and dtos stays null when the DAO returns no result list.
			pageDTO.setLast(page.isLast());
			if (page.getResults() != null) {
				dtos = Tool.transformCollection(page.getResults(), transformer);
			}
		}

		// In both branches the total count comes from the DAO page.
		pageDTO.setCount(page.getCount());
		pageDTO.setResults(dtos);

		return pageDTO;
	}

	@Override
	protected void handleRemoveTimetable(String timetableId, Long version) throws Exception {
		// An unknown timetable is reported as a business error.
		Timetable tt = this.timetableDAO.findById(timetableId);
		if (tt == null) {
			throw new BusinessCodedException("error.schedule.not.found");
		}

		// Dependencies are checked in order: profiles, then DTCs, then services. The first kind
		// found is reported with the timetable name.
		String errorType = null;
		if (this.timetableDAO.getProfiles(timetableId).size() > 0) {
			errorType = "error.timetable.dependencies.profiles";
		}
		else if (this.timetableDAO.getDtcs(timetableId).size() > 0) {
			errorType = "error.timetable.dependencies.dtcs";
		}
		else if (this.timetableDAO.getServices(timetableId).size() > 0) {
			errorType = "error.timetable.dependencies.services";
		}

		if (errorType != null) {
			throw new BusinessCodedException("error.timetable.dependencies.violation", new Object[] { tt.getName(), errorType });
		}

		// Each period's controls are removed before the period, and all periods before the
		// timetable.
		if (tt.getVersion() != null) {
			for (Period period : this.periodDAO.findAllByTimetable(timetableId)) {
				for (Control control : this.controlDAO.findAllByPeriod(period.getId())) {
					this.controlDAO.remove(control);
				}
				this.periodDAO.remove(period);
			}
		}

		// The caller's version is applied before the removal.
		tt.setVersion(version.intValue());
		this.timetableDAO.remove(tt);

		// The area is loaded after removal only for the audit entry. Without an area the template
		// code is used.
		this.timetableDAO.loadOperationalArea(tt);

		AuditLog log = new AuditLog(tt.getOperationalArea() != null ? "SCHEDULE_REMOVE" : "SCHEDULE_TEMPLATE_REMOVE");
		log.setName(tt.getName());
		if (tt.getOperationalArea() != null) {
			log.setOperationalArea(tt.getOperationalArea().getName());
		}
		this.logAction(AuditActionContextLOV.SCH, AuditActionTypeLOV.REMOVE, log);
	}

	@Override
	protected String handleCopyTimetable(String timetableId, String suffix) throws Exception {
		// The source timetable is expected to exist. Area-bound users may copy from their own area
		// or from timetables without an area, but not from another area.
		User user = Context.get().getUser();
		Timetable timetable = this.timetableDAO.findById(timetableId);

		if (user.getOperationalAreaId() != null && timetable.getOperationalAreaId() != null
				&& !user.getOperationalAreaId().equals(timetable.getOperationalAreaId())) {
			throw new BusinessCodedException("error.timetable.copy.violation");
		}

		// Name uniqueness is checked against the source timetable's area.
		String name = this.getValidCopyName(timetable.getOperationalAreaId(), timetable.getName(), suffix);

		// Create timetable
		Timetable tt = new Timetable(timetable);
		tt.setName(name);
		// The copy belongs to the user's area, or none for users without one, whatever the
		// source's area was.
		tt.setOperationalAreaId(user.getOperationalAreaId());
		tt = this.timetableDAO.save(tt);

		// Copy periods
		List<Period> periods = this.periodDAO.findAllByTimetable(timetableId);
		for (Period period : periods) {
			// Each period is copied onto the new timetable, and each of its controls onto the new
			// period, so the copy keeps the full schedule.
			Period p = new Period(period);
			p.setTimetable(tt);
			p = this.periodDAO.save(p);

			List<Control> controls = this.controlDAO.findAllByPeriod(period.getId());
			for (Control control : controls) {
				Control c = new Control(control);
				c.setPeriod(p);
				c = this.controlDAO.save(c);
			}
		}

		// Audited as an addition, because there is no original timetable record for the new copy.
		this.auditSaveTimetable(tt, null, !periods.isEmpty());

		return tt.getId();
	}

	private String getValidCopyName(String operationalAreaId, String originalName, String nameSuffix) {
		String name = "";
		if (nameSuffix == null) {
			// A null suffix gives "<name> - Copy"; otherwise the suffix replaces "Copy".
			name = String.format("%s - Copy", originalName);
		}
		else {
			name = String.format("%s - %s", originalName, nameSuffix);
		}

		// Append an increasing counter to the base name until the name is free
		String baseName = name;
		int count = 0;
		// The counter is appended with no separator: "Night - Copy", then "Night - Copy1", "Night
		// - Copy2", until the name is free in the area.
		while (this.timetableDAO.exists(operationalAreaId, name)) {
			count += 1;
			name = String.format("%s%d", baseName, count);
		}
		return name;
	}

	@Override
	protected List<OperationalArea> handleFindAllOperationalAreas() throws Exception {
		return this.operationalAreaDAO.findAll();
	}

	@Override
	protected List<StandardPeriodDTO> handleFindPeriodsByTimetable(String timetableId) throws Exception {
		// Periods come ordered by start and their controls by order. The first control fills the
		// off fields and the second the on fields, matching how handleSaveTimetable writes them.
		// Further controls are ignored, and with fewer the remaining fields stay unset.
		List<Period> periods = this.periodDAO.findAllByTimetableOrderByStart(timetableId);
		List<StandardPeriodDTO> dtos = new ArrayList<StandardPeriodDTO>();
		for (Period period : periods) {
			StandardPeriodDTO dto = new StandardPeriodDTO();
			dto.setStart(period.getStart());
			dto.setEnd(period.getEnd());
			dtos.add(dto);

			List<Control> controls = this.controlDAO.findAllByPeriodOrderByOrder(period.getId());
			int cnt = 0;
			for (Control control : controls) {
				if (cnt == 0) {
					dto.setOffMode(Converters.fromModeLOV(control.getMode()));
					dto.setOffTime(control.getTime());
					dto.setOffOffset(control.getOffset());
				}
				else if (cnt == 1) {
					dto.setOnMode(Converters.fromModeLOV(control.getMode()));
					dto.setOnTime(control.getTime());
					dto.setOnOffset(control.getOffset());
				}
				else {
					break;
				}
				cnt += 1;
			}
		}
		return dtos;
	}

	@Override
	protected void handleSaveTimetable(Timetable timetable, List<StandardPeriodDTO> periods) throws Exception {
		// A null timetable or an empty name is rejected with the same code as a duplicate name.
		if (timetable == null || Strings.isEmpty(timetable.getName())) {
			throw new BusinessCodedException("timetable.name.exists");
		}

		User user = Context.get().getUser();

		// oaId is used only for the duplicate-name check on new timetables.
		String oaId = null;
		if (user.getOperationalAreaId() != null) {
			oaId = user.getOperationalAreaId();
		}
		else {
			oaId = timetable.getOperationalAreaId();
		}

		boolean isOld = timetable.getVersion() != null;
		Timetable persisted = null;
		if (isOld) {
			// For an existing timetable, if Tool.similar rejects the user's area and the stored
			// area as a pair, the method returns without saving and without an error.
			persisted = this.timetableDAO.findPersisted(timetable);
			if (!Tool.similar(user.getOperationalAreaId(), persisted.getOperationalAreaId())) {
				return;
			}
		}
		else {
			// New timetables go to the user's area. Users with neither an area nor a client create
			// them without an area. Client users keep the area given on the timetable.
			if (user.getOperationalAreaId() != null) {
				// An Operational Area User always creates timetables in its own area
				timetable.setOperationalAreaId(user.getOperationalAreaId());
			}
			else if (user.getClientId() == null) {
				// Users with neither an operational area nor a client create templates without an area
				timetable.setOperationalAreaId(null);
			}
		}

		// Duplicate names are checked only for new timetables.
		if (!isOld && this.timetableDAO.exists(oaId, timetable.getName())) {
			throw new BusinessCodedException("timetable.name.exists");
		}

		// Save the timetable
		timetable = this.timetableDAO.save(timetable);

		// Saving replaces the whole schedule: the stored periods and their controls are deleted
		// and rebuilt from the DTOs.
		if (isOld) {
			// Remove old periods and controls
			for (Period period : this.periodDAO.findAllByTimetable(timetable.getId())) {
				this.controlDAO.removeByPeriod(period.getId());
				this.periodDAO.remove(period);
			}
		}

		// Create/save periods and controls
		for (StandardPeriodDTO dto : periods) {
			Period period = new Period();
			period.setTimetable(timetable);
			period.setStart(dto.getStart());
			period.setEnd(dto.getEnd());
			period = this.periodDAO.save(period);

			// Each DTO becomes one period with two controls: order 1 switches off (target state
			// false) and order 2 switches on (target state true).
			Control control = new Control();
			control.setPeriod(period);
			control.setOrder(1L);
			control.setTargetState(Boolean.FALSE);
			control.setMode(Converters.toModeLOV(dto.getOffMode()));
			control.setTime(dto.getOffTime());
			control.setOffset(dto.getOffOffset());
			this.controlDAO.save(control);

			control = new Control();
			control.setPeriod(period);
			control.setOrder(2L);
			control.setTargetState(Boolean.TRUE);
			control.setMode(Converters.toModeLOV(dto.getOnMode()));
			control.setTime(dto.getOnTime());
			control.setOffset(dto.getOnOffset());
			this.controlDAO.save(control);
		}

		// persisted is null for new timetables, which selects the ADD audit. Whether any periods
		// were sent picks the period-modify code.
		this.auditSaveTimetable(timetable, persisted, !periods.isEmpty());

		this.dtcMangementService.sendTimetablesToDTC();
	}

	private void auditSaveTimetable(Timetable timetable, Timetable original, boolean hasPeriods) {
		// The area is loaded so the entry can name it and choose between the schedule and template
		// codes.
		this.timetableDAO.loadOperationalArea(timetable);
		if (original == null) {
			AuditLog log = new AuditLog(timetable.getOperationalArea() != null ? "SCHEDULE_ADD" : "SCHEDULE_TEMPLATE_ADD");
			log.setName(timetable.getName());
			if (timetable.getOperationalArea() != null) {
				log.setOperationalArea(timetable.getOperationalArea().getName());
			}
			this.logAction(AuditActionContextLOV.SCH, AuditActionTypeLOV.ADD, log);
		}
		else {
			// Example: an existing timetable with an area saved with two periods logs
			// SCHEDULE_PERIOD_MODIFY. The same timetable without an area and with no periods logs
			// SCHEDULE_TEMPLATE_MODIFY.
			AuditLog log = new AuditLog(timetable.getOperationalArea() != null ? (hasPeriods ? "SCHEDULE_PERIOD_MODIFY" : "SCHEDULE_MODIFY") : (hasPeriods
					? "SCHEDULE_TEMPLATE_PERIOD_MODIFY" : "SCHEDULE_TEMPLATE_MODIFY"));
			log.setOldName(original.getName());
			log.setName(timetable.getName());
			if (timetable.getOperationalArea() != null) {
				log.setOperationalArea(timetable.getOperationalArea().getName());
			}
			this.logAction(AuditActionContextLOV.SCH, AuditActionTypeLOV.MODIFY, log);
		}
	}

	// ************************************************************************
	// DTC
	// ************************************************************************
	@Override
	protected Page<Dtc> handleSearchClientDtcs(ClientDtcSearchDTO criteria) throws Exception {
		User user = Context.get().getUser();
		// Evaluates to the user's area id, or null for users without one.
		String oaId = user.getOperationalAreaId() != null ? user.getOperationalAreaId() : null;
		Page<Dtc> page = this.dtcDAO.searchForClient(criteria, oaId);
		this.loadServicesAndMunicipalities(page);
		return page;
	}

	/**
	 * Loads each DTC's services and municipality for the client DTC list. A page with null results
	 * is left as it is.
	 */
	private void loadServicesAndMunicipalities(Page<Dtc> page) {
		if (page.getResults() != null) {
			for (Dtc dtc : page.getResults()) {
				this.dtcDAO.loadServices(dtc);
				this.dtcDAO.loadMunicipality(dtc);
			}
		}
	}

	@Override
	protected SpecialDay handleFindSpecialDay(String specialDayId) throws Exception {
		// Returns null for an unknown id. Otherwise both the DTC and the profile are loaded, since
		// the special day belongs to one of them.
		SpecialDay specialDay = this.specialDayDAO.findById(specialDayId);
		if (specialDay != null) {
			this.specialDayDAO.loadDtc(specialDay);
			this.specialDayDAO.loadProfile(specialDay);
		}
		return specialDay;
	}
}
