package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;

/**
 * Persistence contract for Control, which references both a SpecialDayService and a Period.
 * Controls of a period can be read unordered or ordered by their order value. Removal by period
 * returns a Long, while removal by special day service returns nothing, so only the period case
 * reports what was removed.
 */
public interface IControlDAO {
  /**
   * Remove an instance of Control from the persistent storage.
   * 
   * @param entity
   *          Control instance to be removed. If the instance is not persistent, nothing will be done.
   */
  public void remove(Control entity);

  /**
   * Remove from the persistent storage the Control with the given ID and version.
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
   * Create or update an instance of Control on the persistent storage.
   * 
   * @param entity
   *          Control instance to be persisted. Can be transient or from a detached context. If id is null, it will be
   *          generated.
   * @return persisted instance will have updated ID and version. The entity parameter should be discarded and the
   *         result used instead.
   */
  public Control save(Control entity);

  /**
   * Return a persisted version of the entity received as an argument.
   * 
   * @param entity
   *          entity
   * @return the persisted version of a transient entity. Null if object is persistent.
   */
  public Control findPersisted(Control entity);

  /**
   * Return the Control instance with the given ID.
   * 
   * @param id
   *          id
   * @return the Control with the given id, or null if it does not exist
   */
  public Control findById(String id);

  /**
   * Return all Control instances currently existing.
   * 
   * @return all instances of Control 
   */
  public List<Control> findAll();

  /**
   * Method that loads the attribute specialDayService of the entity Control
   * 
   * @param entity
   *          Control
   * @return void
   */
  public void loadSpecialDayService(Control entity);

  /**
   * Method to get the SpecialDayService instance referenced by the Control with the given argument
   * 
   * @param specialDayServiceId
   *          id
   * @return SpecialDayService
   */
  public SpecialDayService getSpecialDayService(String specialDayServiceId);

  /**
   * Returns a List of Control entities that reference the SpecialDayService entity
   * with the given id received as argument
   * 
   * @param specialDayServiceId
   *          id
   * @return List<pt.efacec.smartlighting.common.core.entity.Control>
   */
  public List<Control> findAllBySpecialDayService(String specialDayServiceId);

  /**
   * Method that loads the attribute period of the entity Control
   * 
   * @param entity
   *          Control
   * @return void
   */
  public void loadPeriod(Control entity);

  /**
   * Method to get the Period instance referenced by the Control with the given argument
   * 
   * @param periodId
   *          id
   * @return Period
   */
  public Period getPeriod(String periodId);

  /**
   * Returns a List of Control entities that reference the Period entity
   * with the given id received as argument
   * 
   * @param periodId
   *          id
   * @return List<pt.efacec.smartlighting.common.core.entity.Control>
   */
  public List<Control> findAllByPeriod(String periodId);

  /**
   * Returns a List of Control entities that reference the Period entity
   * with the given id received as argument, ordered by their order
   * 
   * @param periodId
   *          id
   * @return List<pt.efacec.smartlighting.common.core.entity.Control>
   */
  public List<Control> findAllByPeriodOrderByOrder(String periodId);

  /**
   * Removes all Control entities that reference the Period entity
   * with the given id that is received as argument
   * 
   * @param periodId
   *          id
   * @return java.lang.Long
   */
  public Long removeByPeriod(String periodId);

  /**
   * Removes all Control entities that reference the SpecialDayService entity
   * with the given id that is received as argument
   * 
   * @param specialDayServiceId
   *          id
   */
  public void removeBySpecialDayService(String specialDayServiceId);
}
