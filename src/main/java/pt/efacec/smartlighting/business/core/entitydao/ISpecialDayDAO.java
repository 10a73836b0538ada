/*
 * Declares persistence operations for SpecialDay, which has both a Profile and a Dtc parent, each
 * with getter, load and finder methods. It adds a getter and load pair for its SpecialDayService
 * set. There are three paged searches: one filtered by lists of profile and dtc ids, one per
 * Profile and one per Dtc.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for SpecialDay.
 */
public interface ISpecialDayDAO {
    void remove(SpecialDay specialDay);

    int removeByIdAndVersion(String id, Integer version);

    SpecialDay save(SpecialDay specialDay);

    SpecialDay findPersisted(SpecialDay specialDay);

    SpecialDay findById(String id);

    List<SpecialDay> findAll();

    void loadProfile(SpecialDay specialDay);

    Profile getProfile(String id);

    List<SpecialDay> findAllByProfile(String id);

    void loadDtc(SpecialDay specialDay);

    Dtc getDtc(String id);

    List<SpecialDay> findAllByDtc(String id);

    Set<SpecialDayService> getSpecialDayServices(String id);

    void loadSpecialDayServices(SpecialDay specialDay);

    /**
     * Takes the two id lists separately from the criteria object, so the caller builds them. What
     * an empty or null list means is left to the implementation.
     */
    Page<SpecialDay> search(SpecialDaySearchDTO criteria, List<String> profileIds, List<String> dtcIds);
    /**
     * This search and searchForDtc each take a single child-search criteria object with no
     * separate id argument.
     */
    Page<SpecialDay> searchForProfile(ProfileChildSearchDTO criteria);
    Page<SpecialDay> searchForDtc(DtcChildSearchDTO criteria);
}
