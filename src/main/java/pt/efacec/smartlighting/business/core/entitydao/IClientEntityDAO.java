package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.ClientSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.dao.Page;

/**
 * Persistence contract for ClientEntity. Its users, DTCs and timers are to-many relations returned
 * as Sets keyed by client id, so they carry no order and no duplicates. The search takes a list of
 * first names alongside the criteria and pages entities directly. findByName returns a single
 * client.
 */
public interface IClientEntityDAO {
  /**
   * Remove an instance of ClientEntity from the persistent storage.
   * 
   * @param entity
   *          ClientEntity instance to be removed. If the instance is not persistent, nothing will be done.
   */
  public void remove(ClientEntity entity);

  /**
   * Remove from the persistent storage the ClientEntity with the given ID and version.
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
   * Create or update an instance of ClientEntity on the persistent storage.
   * 
   * @param entity
   *          ClientEntity instance to be persisted. Can be transient or from a detached context. If id is null, it
   *          will be generated.
   * @return persisted instance will have updated ID and version. The entity parameter should be discarded and the
   *         result used instead.
   */
  public ClientEntity save(ClientEntity entity);

  /**
   * Return a persisted version of the entity received as an argument.
   * 
   * @param entity
   *          entity
   * @return the persisted version of a transient entity. Null if object is persistent.
   */
  public ClientEntity findPersisted(ClientEntity entity);

  /**
   * Return the ClientEntity instance with the given ID.
   * 
   * @param id
   *          id
   * @return the ClientEntity with the given id, or null if it does not exist
   */
  public ClientEntity findById(String id);

  /**
   * Return all ClientEntity instances currently existing.
   * 
   * @return all instances of ClientEntity 
   */
  public List<ClientEntity> findAll();

  /**
   * Method that loads the attribute users of the entity ClientEntity
   * 
   * @param entity
   *          ClientEntity
   * @return void
   */
  public void loadUsers(ClientEntity entity);

  /**
   * Method to get the Set<User> instance referenced by the ClientEntity with the given argument
   * 
   * @param clientId
   *          id
   * @return Set<User>
   */
  public Set<User> getUsers(String clientId);

  /**
   * Method that loads the attribute dtcs of the entity ClientEntity
   * 
   * @param entity
   *          ClientEntity
   * @return void
   */
  public void loadDtcs(ClientEntity entity);

  /**
   * Method to get the Set<Dtc> instance referenced by the ClientEntity with the given argument
   * 
   * @param clientId
   *          id
   * @return Set<Dtc>
   */
  public Set<Dtc> getDtcs(String clientId);

  /**
   * Method that loads the attribute timers of the entity ClientEntity
   * 
   * @param entity
   *          ClientEntity
   * @return void
   */
  public void loadTimers(ClientEntity entity);

  /**
   * Method to get the Set<ServiceStopwatch> instance referenced by the ClientEntity with the given argument
   * 
   * @param clientId
   *          id
   * @return Set<ServiceStopwatch>
   */
  public Set<ServiceStopwatch> getTimers(String clientId);

  /**
   * @param criteria
   *          pt.efacec.smartlighting.common.core.dto.ClientSearchDTO
   * @param firstNames
   *          List<java.lang.String>
   * 
   * @return pt.efacec.toolkit.dao.Page<pt.efacec.smartlighting.common.core.entity.ClientEntity>
   */
  public Page<ClientEntity> search(ClientSearchDTO criteria, List<String> firstNames);

  /**
   * Find by client name
   * 
   * @param name
   *          java.lang.String
   * @return pt.efacec.smartlighting.common.core.entity.ClientEntity
   */
  public ClientEntity findByName(String name);
}
