/*
 * Declares persistence operations for DtcService: saving, removal by entity, by id or by id and
 * version, lookups, and finders by owning Dtc with and without a WithDeleted variant. It pairs a
 * void load method with an id-based getter for the Dtc and for the event, alarm and timer sets. It
 * also converts between DtcService and ServiceDTO, singly and by list.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.ServiceDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

/**
 * Entity DAO Repository interface for DtcService.
 */
public interface IDtcServiceDAO {
    void remove(DtcService dtcService);

    int removeByIdAndVersion(String id, Integer version);

    DtcService save(DtcService dtcService);

    DtcService findPersisted(DtcService dtcService);

    DtcService findById(String id);

    List<DtcService> findAll();

    List<DtcService> findAllWithDeleted();

    /**
     * Takes a name and a String id together and returns one DtcService rather than a list.
     */
    DtcService findByNameAndDtc(String name, String id);

    void loadDtc(DtcService dtcService);

    Dtc getDtc(String id);

    List<DtcService> findAllByDtc(String id);

    List<DtcService> findAllWithDeletedByDtc(String id);

    Set<Event> getEvents(String id);

    void loadEvents(DtcService dtcService);

    Set<Alarm> getAlarms(String id);

    void loadAlarms(DtcService dtcService);

    Set<ServiceStopwatch> getTimers(String id);

    void loadTimers(DtcService dtcService);

    /**
     * A third removal form, keyed by id alone. It has no version argument and no return value,
     * unlike removeByIdAndVersion.
     */
    void remove(String id);

    ServiceDTO toServiceDTO(DtcService service);

    List<ServiceDTO> toServiceDTOCollection(List<DtcService> services);

    DtcService fromServiceDTO(ServiceDTO services);

    List<DtcService> fromServiceDTOCollection(List<ServiceDTO> services);

}
