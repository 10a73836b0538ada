/*
 * Declares persistence operations for DtcState, with getters and void load methods for its Dtc and
 * its submitter User. It has a paged search that returns DtcSyncStateDTO rows rather than
 * entities. markAsSynchronized and markAsDirty each take an id and return a DtcState, and
 * findIdsToSynchronize returns ids as strings.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.dto.DtcSyncStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for DtcState.
 */
public interface IDtcStateDAO {
    void remove(DtcState dtcState);

    int removeByIdAndVersion(String id, Integer version);

    DtcState save(DtcState dtcState);

    DtcState findPersisted(DtcState dtcState);

    DtcState findById(String id);

    List<DtcState> findAll();

    void loadDtc(DtcState dtcState);

    Dtc getDtc(String id);

    void loadSubmiter(DtcState dtcState);

    User getSubmiter(String id);

    List<DtcState> findAllBySubmiter(String id);

    /**
     * Both mark methods take only an id and hand a DtcState back.
     */
    DtcState markAsSynchronized(String id);
    DtcState markAsDirty(String id);

    void remove(String id);

    Page<DtcSyncStateDTO> searchSyncState(DtcSyncStateSearchDTO criteria);

    /**
     * Returns String ids rather than entities, so each must be looked up, for example through
     * findById, to get a DtcState.
     */
    List<String> findIdsToSynchronize();
}
