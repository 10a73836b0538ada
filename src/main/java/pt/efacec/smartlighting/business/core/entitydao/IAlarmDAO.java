package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.dto.AlarmReportDTO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.toolkit.dao.Page;

/**
 * Persistence contract for Alarm. Besides the basic operations, it resolves an Alarm's Dtc and
 * DtcService by id: the loadService, getService and findAllByService methods refer to DtcService.
 * It also pages alarm reports as AlarmReportDTO. Results of save replace the argument, and
 * removeByIdAndVersion reports through its count whether the given version matched.
 */
public interface IAlarmDAO {
  /**
   * Remove an instance of Alarm from the persistent storage.
   * 
   * @param entity
   *          Alarm instance to be removed. If the instance is not persistent, nothing will be done.
   */
  public void remove(Alarm entity);

  /**
   * Remove from the persistent storage the Alarm with the given ID and version.
   * 
   * @param id
   *          id
   * 
   * @param version
   *          version
   * @return number of objects removed
   */
  public int removeByIdAndVersion(String id, Integer version);

  /**
   * Create or update an instance of Alarm on the persistent storage.
   * 
   * @param entity
   *          Alarm instance to be persisted. Can be transient or from a detached context. If id is null, it will be
   *          generated.
   * @return persisted instance will have updated ID and version. The entity parameter should be discarded and the
   *         result used instead.
   */
  public Alarm save(Alarm entity);

  /**
   * Return a persisted version of the entity received as an argument.
   * 
   * @param entity
   *          entity
   * @return the persisted version of a transient entity. Null if object is persistent.
   */
  public Alarm findPersisted(Alarm entity);

  /**
   * Return the Alarm instance with the given ID.
   * 
   * @param id
   *          id
   * @return the Alarm with the given id, or null if it does not exist
   */
  public Alarm findById(String id);

  /**
   * Return all Alarm instances currently existing.
   * 
   * @return all instances of Alarm 
   */
  public List<Alarm> findAll();

  /**
   * Method that loads the attribute dtc of the entity Alarm
   * 
   * @param entity
   *          Alarm
   * @return void
   */
  public void loadDtc(Alarm entity);

  /**
   * Method to get the Dtc instance referenced by the Alarm with the given argument
   * 
   * @param dtcId
   *          id
   * @return Dtc
   */
  public Dtc getDtc(String dtcId);

  /**
   * Returns a List of Alarm entities that reference the Dtc entity
   * with the given id received as argument
   * 
   * @param dtcId
   *          id
   * @return List<pt.efacec.smartlighting.common.core.entity.Alarm>
   */
  public List<Alarm> findAllByDtc(String dtcId);

  /**
   * Method that loads the attribute service of the entity Alarm
   * 
   * @param entity
   *          Alarm
   * @return void
   */
  public void loadService(Alarm entity);

  /**
   * Method to get the DtcService instance referenced by the Alarm with the given argument
   * 
   * @param serviceId
   *          id
   * @return DtcService
   */
  public DtcService getService(String serviceId);

  /**
   * Returns a List of Alarm entities that reference the DtcService entity
   * with the given id received as argument
   * 
   * @param serviceId
   *          id
   * @return List<pt.efacec.smartlighting.common.core.entity.Alarm>
   */
  public List<Alarm> findAllByService(String serviceId);

  /**
   * Method to search the alarms, based on the parameters defined on criteria.
   * 
   * @param criteria
   *          pt.efacec.smartlighting.common.core.dto.AlarmReportSearchDTO
   * 
   * @return pt.efacec.toolkit.dao.Page<pt.efacec.smartlighting.common.core.dto.AlarmReportDTO>
   */
  public Page<AlarmReportDTO> searchAlarms(AlarmReportSearchDTO criteria);
}
