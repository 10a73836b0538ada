package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

/**
 * Persistence contract for District. Its DTCs, municipalities and timers are returned as Sets
 * keyed by district id, with a load method to set each on the entity. There is no search or lookup
 * by name here.
 */
public interface IDistrictDAO {
  /**
   * Remove an instance of District from the persistent storage.
   * 
   * @param entity
   *          District instance to be removed. If the instance is not persistent, nothing will be done.
   */
  public void remove(District entity);

  /**
   * Remove from the persistent storage the District with the given ID and version.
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
   * Create or update an instance of District on the persistent storage.
   * 
   * @param entity
   *          District instance to be persisted. Can be transient or from a detached context. If id is null, it will be
   *          generated.
   * @return persisted instance will have updated ID and version. The entity parameter should be discarded and the
   *         result used instead.
   */
  public District save(District entity);

  /**
   * Return a persisted version of the entity received as an argument.
   * 
   * @param entity
   *          entity
   * @return the persisted version of a transient entity. Null if object is persistent.
   */
  public District findPersisted(District entity);

  /**
   * Return the District instance with the given ID.
   * 
   * @param id
   *          id
   * @return the District with the given id, or null if it does not exist
   */
  public District findById(String id);

  /**
   * Return all District instances currently existing.
   * 
   * @return all instances of District 
   */
  public List<District> findAll();

  /**
   * Method that loads the attribute dtcs of the entity District
   * 
   * @param entity
   *          District
   * @return void
   */
  public void loadDtcs(District entity);

  /**
   * Method to get the Set<Dtc> instance referenced by the District with the given argument
   * 
   * @param districtId
   *          id
   * @return Set<Dtc>
   */
  public Set<Dtc> getDtcs(String districtId);

  /**
   * Method that loads the attribute municipalities of the entity District
   * 
   * @param entity
   *          District
   * @return void
   */
  public void loadMunicipalities(District entity);

  /**
   * Method to get the Set<Municipality> instance referenced by the District with the given argument
   * 
   * @param districtId
   *          id
   * @return Set<Municipality>
   */
  public Set<Municipality> getMunicipalities(String districtId);

  /**
   * Method that loads the attribute timers of the entity District
   * 
   * @param entity
   *          District
   * @return void
   */
  public void loadTimers(District entity);

  /**
   * Method to get the Set<ServiceStopwatch> instance referenced by the District with the given argument
   * 
   * @param districtId
   *          id
   * @return Set<ServiceStopwatch>
   */
  public Set<ServiceStopwatch> getTimers(String districtId);
}
