package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.entity.ApplicationSetting;

/**
 * Persistence contract for ApplicationSetting with no related entities. Besides the basic
 * operations, it offers a lookup by setting name, which returns a single entity rather than a
 * list.
 */
public interface IApplicationSettingDAO {
  /**
   * Remove an instance of ApplicationSetting from the persistent storage.
   * 
   * @param entity
   *          ApplicationSetting instance to be removed. If the instance is not persistent, nothing will be done.
   */
  public void remove(ApplicationSetting entity);

  /**
   * Remove from the persistent storage the ApplicationSetting with the given ID and version.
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
   * Create or update an instance of ApplicationSetting on the persistent storage.
   * 
   * @param entity
   *          ApplicationSetting instance to be persisted. Can be transient or from a detached context. If id is null,
   *          it will be generated.
   * @return persisted instance will have updated ID and version. The entity parameter should be discarded and the
   *         result used instead.
   */
  public ApplicationSetting save(ApplicationSetting entity);

  /**
   * Return a persisted version of the entity received as an argument.
   * 
   * @param entity
   *          entity
   * @return the persisted version of a transient entity. Null if object is persistent.
   */
  public ApplicationSetting findPersisted(ApplicationSetting entity);

  /**
   * Return the ApplicationSetting instance with the given ID.
   * 
   * @param id
   *          id
   * @return the ApplicationSetting with the given id, or null if it does not exist
   */
  public ApplicationSetting findById(String id);

  /**
   * Return all ApplicationSetting instances currently existing.
   * 
   * @return all instances of ApplicationSetting 
   */
  public List<ApplicationSetting> findAll();

  /**
   * Search a ApplicationSettingBy SettingName
   * 
   * @param settingName
   *          settingName
   * @return pt .efacec.smartlighting.common.core.entity.ApplicationSetting
   */
  public ApplicationSetting findByName(String settingName);
}
