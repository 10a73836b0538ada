/*
 * Declares persistence operations for Event, with getter, void load and list finder methods for
 * its owning Dtc and DtcService. It adds a removal keyed by a DtcService id and a paged search
 * that returns DtcTransitionDTO rows instead of Event entities.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.dto.DtcTransitionDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for Event.
 */
public interface IEventDAO {
    void remove(Event event);

    int removeByIdAndVersion(String id, Integer version);

    Event save(Event event);

    Event findPersisted(Event event);

    Event findById(String id);

    List<Event> findAll();

    void loadDtc(Event event);

    Dtc getDtc(String id);

    List<Event> findAllByDtc(String id);

    void loadDtcService(Event event);

    DtcService getDtcService(String id);

    List<Event> findAllByDtcService(String id);


    /**
     * Unlike the other removals here, this one takes a DtcService id string rather than an Event
     * or an Event id, and returns nothing.
     */
    void removeAllForDctService(String dtcService);

    Page<DtcTransitionDTO> searchDtcTransitions(DtcTransitionSearchDTO criteria);
}
