/*
 * Declares persistence operations for ServiceStopwatch, with a getter, load method and list finder
 * for each of six parents: OperationalArea, ClientEntity, DtcService, District, Municipality and
 * Dtc. It adds compute, which takes summary criteria, two ids and a Date and returns nothing. It
 * also has a lookup of a running stopwatch, a paged state search returning DtcStateDTO, and
 * computeClientPower, which returns a Double for an id and two dates. ServiceSummarySearchDTO is
 * also the parameter of IServiceStopwatchReportDAO.search.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.Date;
import java.util.List;

import pt.efacec.smartlighting.common.core.dto.DtcStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.toolkit.dao.Page;

/**
 * Entity DAO Repository interface for ServiceStopwatch.
 */
public interface IServiceStopwatchDAO {
    void remove(ServiceStopwatch serviceStopwatch);

    int removeByIdAndVersion(String id, Integer version);

    ServiceStopwatch save(ServiceStopwatch serviceStopwatch);

    ServiceStopwatch findPersisted(ServiceStopwatch serviceStopwatch);

    ServiceStopwatch findById(String id);

    List<ServiceStopwatch> findAll();

    void loadOperationalArea(ServiceStopwatch serviceStopwatch);

    OperationalArea getOperationalArea(String id);

    List<ServiceStopwatch> findAllByOperationalArea(String id);

    void loadClient(ServiceStopwatch serviceStopwatch);

    ClientEntity getClient(String id);

    List<ServiceStopwatch> findAllByClient(String id);

    void loadService(ServiceStopwatch serviceStopwatch);

    DtcService getService(String id);

    List<ServiceStopwatch> findAllByService(String id);

    void loadDistrict(ServiceStopwatch serviceStopwatch);

    District getDistrict(String id);

    List<ServiceStopwatch> findAllByDistrict(String id);

    void loadMunicipality(ServiceStopwatch serviceStopwatch);

    Municipality getMunicipality(String id);

    List<ServiceStopwatch> findAllByMunicipality(String id);

    void loadDtc(ServiceStopwatch serviceStopwatch);

    Dtc getDtc(String id);

    List<ServiceStopwatch> findAllByDtc(String id);

    /**
     * Returns void, so any result can reach callers only through side effects, not a return value.
     * The two String ids are named id and id1, with nothing in the signature to tell them apart.
     */
    void compute(ServiceSummarySearchDTO criteria, String id, String id1, Date date);

    /**
     * Takes a boxed Boolean beside the id, so a caller can pass null where a boolean would not
     * allow it. Returns a single ServiceStopwatch rather than a list.
     */
    ServiceStopwatch findRunning(String id, Boolean aTrue);

    Page<DtcStateDTO> searchState(DtcStateSearchDTO criteria);


    /**
     * Returns a boxed Double, so unboxing it into a double throws NullPointerException if null
     * comes back.
     */
    Double computeClientPower(String id, Date date, Date date1);
}
