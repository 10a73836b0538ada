/*
 * Declares the persistence contract for Dtc entities: saving, removal, lookup by id, rtuuid or
 * tag, listing, and paged searches. For each single-valued relation it repeats one group of
 * methods: a void load method taking a Dtc, a getter taking a String id, and list finders with and
 * without a WithDeleted variant. Set-valued relations get only the load and getter pair.
 * Conversion methods map between Dtc and RtuDTO, both singly and by list. The interface fixes only
 * the method shapes; implementations decide the queries and transactions.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.RtuDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for Dtc.
 */
public interface IDtcDAO {
    void remove(Dtc dtc);

    /**
     * Of the two removal forms, this is the only one that returns a value; remove(Dtc) returns
     * nothing.
     */
    int removeByIdAndVersion(String id, Integer version);

    Dtc save(Dtc dtc);

    Dtc findPersisted(Dtc dtc);

    Dtc findById(String id);

    List<Dtc> findAll();

    /**
     * Every By-relation finder below comes in the same two forms as findAll and this method, so
     * callers must pick the WithDeleted variant explicitly.
     */
    List<Dtc> findAllWithDeleted();

    Dtc findByRtuuid(String rtuuid);

    Dtc findByTag(String tag);

    /**
     * Load methods return void, so anything they fetch can reach the caller only through the Dtc
     * passed in or other side effects. The matching get method takes an id instead.
     */
    void loadOperationalArea(Dtc dtc);

    OperationalArea getOperationalArea(String id);

    List<Dtc> findAllByOperationalArea(String id);

    List<Dtc> findAllWithDeletedByOperationalArea(String id);

    void loadClient(Dtc dtc);

    ClientEntity getClient(String id);

    List<Dtc> findAllByClient(String id);

    List<Dtc> findAllWithDeletedByClient(String id);

    void loadDistrict(Dtc dtc);

    District getDistrict(String id);

    List<Dtc> findAllByDistrict(String id);

    List<Dtc> findAllWithDeletedByDistrict(String id);

    void loadMunicipality(Dtc dtc);

    Municipality getMunicipality(String id);

    List<Dtc> findAllByMunicipality(String id);

    List<Dtc> findAllWithDeletedByMunicipality(String id);

    void loadState(Dtc dtc);

    DtcState getState(String id);

    void loadTimetable(Dtc dtc);

    Timetable getTimetable(String id);

    List<Dtc> findAllByTimetable(String id);

    List<Dtc> findAllWithDeletedByTimetable(String id);

    void loadProfile(Dtc dtc);

    Profile getProfile(String id);

    List<Dtc> findAllByProfile(String id);

    List<Dtc> findAllWithDeletedByProfile(String id);

    /**
     * The Set-valued relations from here on have only getter and load methods, with no findAllBy
     * or WithDeleted finders.
     */
    Set<Alarm> getAlarm(String id);

    void loadAlarm(Dtc dtc);

    Set<Event> getEvents(String id);

    void loadEvents(Dtc dtc);

    Set<DtcService> getServices(String id);

    void loadServices(Dtc dtc);

    Set<SpecialDay> getSpecialDays(String id);

    void loadSpecialDays(Dtc dtc);

    Set<ServiceStopwatch> getTimers(String id);

    void loadTimers(Dtc dtc);

    /**
     * The three searches return Page<Dtc>. The two association searches take a String id alongside
     * the criteria object.
     */
    Page<Dtc> search(ProfileChildSearchDTO criteria);
    Page<Dtc> searchAssociated(DtcAssociationSearchDTO criteria, String id);
    Page<Dtc> searchAssociatedForClient(DtcClientAssociationSearchDTO criteria, String id);

    Page<Dtc> searchForClient(ClientDtcSearchDTO criteria, String clientId);
    /**
     * Returns ids as plain strings rather than entities.
     */
    List<String> findClientIdsNotInOperationalArea(String Operational);

    /**
     * The conversion methods map in both directions, and the list forms take and return List.
     */
    RtuDTO toRtuDTO(Dtc dtc);

    List<RtuDTO> toRtuDTOCollection(List<Dtc> rtu);


    Dtc fromRtuDTO(RtuDTO rtuDTO);

    List<Dtc> fromRtuDTOCollection(List<RtuDTO> rtuDTO);
}
