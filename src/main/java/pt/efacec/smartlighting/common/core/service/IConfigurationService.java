/*
 * Declares configuration operations over profiles, timetables, special days, special-day services,
 * services and DTCs. Paged searches take a criteria DTO and return a Page, edit lookups return
 * edit DTOs, and the save methods for profiles and special days hand back an entity. Several
 * removals and unassignments pair the record id with a Long version, while removeProfile takes
 * only the id. Lookups for districts, municipalities and operational areas, and DTC links to
 * clients and profiles, round out the interface.
 */
package pt.efacec.smartlighting.common.core.service;

import java.util.List;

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
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.toolkit.dao.Page;

public interface IConfigurationService {
    Page<Profile> searchProfiles(ProfileSearchDTO searchDTO);

    void removeProfile(String profileId);

    ProfileEditDTO getProfileForEdit(String profileId);

    Profile saveProfile(Profile profile);

    List<Timetable> getTimetables(String dtcId);

    Page<ScheduleDTO> searchTimetables(TimetableSearchDTO searchDTO);

    void removeTimetable(String timetableId, Long version);

    String copyTimetable(String timetableId, String name);

    Timetable findTimetableByServiceAndDtc(String serviceId, String dtcId);

    /**
     * Returns periods as StandardPeriodDTO, the same type saveTimetable takes, so a caller can
     * load the periods, edit them and pass them back.
     */
    List<StandardPeriodDTO> findPeriodsByTimetable(String timetableId);

    /**
     * The timetable and its periods go in one call, and the method returns nothing, so a caller
     * who needs the stored timetable must look it up again.
     */
    void saveTimetable(Timetable result, List<StandardPeriodDTO> periods);

    Page<SpecialDay> searchProfileSpecialDays(ProfileChildSearchDTO searchDTO);

    Page<Service> searchProfileServices(ProfileChildSearchDTO searchDTO);

    Page<Dtc> searchProfileDTCs(ProfileChildSearchDTO searchDTO);

    DtcEditDTO getDtcForEdit(String dtcId);

    Long saveDtcTimetable(String id, Long id1, String profileId);

    Page<SpecialDay> searchDtcSpecialDays(DtcChildSearchDTO searchDTO);

    List<Timetable> findTimetablesByOperationArea(String operationAreaId);

    List<Service> findServicesByDtc(String dtcId);

    void removeSpecialDay(String specialDayId, Long version);

    /**
     * Links a service to a timetable by ids alone, with no version argument, unlike the removals
     * around it.
     */
    void setServiceTimetable(String serviceId, String timetableId);

    /**
     * assignDTC and unassignDTC act on the profile link, and the two methods below act on the
     * client link; assigning takes the target id, while unassigning takes the DTC's version
     * instead.
     */
    void unassignDTC(String dtcId, Long version);

    void assignDTC(String dtcId, String profileId);

    void unassignDTCFromClient(String dtcId, Long version);

    void assignDTCToClient(String dtcId, String clientId);

    Page<SpecialDayService> searchSpecialDayService(SpecialDayServiceSearchDTO searchDTO);

    /**
     * The find and save pairs for SpecialDay and SpecialDayService take and return entities, so a
     * caller can load one by id, change it and pass it back.
     */
    SpecialDay findSpecialDay(String specialDay);

    SpecialDay saveSpecialDay(SpecialDay specialDayServ);

    SpecialDayService findSpecialDayService(String specialDayServ);

    SpecialDayService saveSpecialDayService(SpecialDayService specialDayServ);

    void removeSpecialDayService(String specialDayId, Long version);

    Page<Dtc> searchAssociatedDtcs(DtcAssociationSearchDTO searchDTO);

    Page<Dtc> searchClientAssociatedDtcs(DtcClientAssociationSearchDTO searchDTO);

    List<District> findAllDistricts();

    /**
     * Filters by a district id, such as one taken from findAllDistricts.
     */
    List<Municipality> findMunicipalitiesByDistrict(String districtId);

    /**
     * isNew is typed as a String here, not a Boolean.
     */
    ServiceEditDTO getServiceForEdit(String id, String isNew);

    Page<SpecialDay> searchSpecialDays(SpecialDaySearchDTO searchDTO);

    List<OperationalArea> findAllOperationalAreas();

    Page<Dtc> searchClientDtcs(ClientDtcSearchDTO searchDTO);
}
