/*
 * Declares persistence operations for SpecialDayService, with a lookup by name and SpecialDay id
 * and getter, load and finder methods for its SpecialDay. It adds a getter and load pair for its
 * Control set and a paged search.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for SpecialDayService.
 */
public interface ISpecialDayServiceDAO {
    void remove(SpecialDayService specialDayService);

    int removeByIdAndVersion(String id, Integer version);

    SpecialDayService save(SpecialDayService specialDayService);

    SpecialDayService findPersisted(SpecialDayService specialDayService);

    SpecialDayService findById(String id);

    List<SpecialDayService> findAll();

    /**
     * Returns one SpecialDayService for the name and id pair, the same shape as findByNameAndDtc
     * in IDtcServiceDAO.
     */
    SpecialDayService findByNameAndSpecialDay(String name, String id);

    void loadSpecialDay(SpecialDayService specialDayService);

    SpecialDay getSpecialDay(String id);

    List<SpecialDayService> findAllBySpecialDay(String id);

    Set<Control> getControls(String id);

    void loadControls(SpecialDayService specialDayService);

    /**
     * Takes only the criteria, unlike the Profile and Timetable searches, which pass ids as extra
     * arguments.
     */
    Page<SpecialDayService> search(SpecialDayServiceSearchDTO criteria);
}
