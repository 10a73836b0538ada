package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;

import pt.efacec.smartlighting.common.core.dto.AuditReportDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportSearchDTO;
import pt.efacec.smartlighting.common.core.entity.AuditAction;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.dto.AuditLog;
import pt.efacec.toolkit.dao.Page;

/**
 * Persistence contract for AuditAction. It resolves the acting User by id and lists actions by
 * user. logAction stores one record from the user, context, action type and AuditLog in a single
 * call, and searchAudit pages results as AuditReportDTO rather than entities.
 */
public interface IAuditActionDAO {
  /**
   * Remove an instance of AuditAction from the persistent storage.
   * 
   * @param entity
   *          AuditAction instance to be removed. If the instance is not persistent, nothing will be done.
   */
  public void remove(AuditAction entity);

  /**
   * Remove from the persistent storage the AuditAction with the given ID and version.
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
   * Create or update an instance of AuditAction on the persistent storage.
   * 
   * @param entity
   *          AuditAction instance to be persisted. Can be transient or from a detached context. If id is null, it will
   *          be generated.
   * @return persisted instance will have updated ID and version. The entity parameter should be discarded and the
   *         result used instead.
   */
  public AuditAction save(AuditAction entity);

  /**
   * Return a persisted version of the entity received as an argument.
   * 
   * @param entity
   *          entity
   * @return the persisted version of a transient entity. Null if object is persistent.
   */
  public AuditAction findPersisted(AuditAction entity);

  /**
   * Return the AuditAction instance with the given ID.
   * 
   * @param id
   *          id
   * @return the AuditAction with the given id, or null if it does not exist
   */
  public AuditAction findById(String id);

  /**
   * Return all AuditAction instances currently existing.
   * 
   * @return all instances of AuditAction 
   */
  public List<AuditAction> findAll();

  /**
   * Method that loads the attribute user of the entity AuditAction
   * 
   * @param entity
   *          AuditAction
   * @return void
   */
  public void loadUser(AuditAction entity);

  /**
   * Method to get the User instance referenced by the AuditAction with the given argument
   * 
   * @param userId
   *          id
   * @return User
   */
  public User getUser(String userId);

  /**
   * Returns a List of AuditAction entities that reference the User entity
   * with the given id received as argument
   * 
   * @param userId
   *          id
   * @return List<pt.efacec.smartlighting.common.core.entity.AuditAction>
   */
  public List<AuditAction> findAllByUser(String userId);

  /**
   * Save a log for an audit action to the DB
   * 
   * @param user
   *          pt .efacec.smartlighting.common.core.entity.User
   * @param entityContext
   *          pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV
   * @param action
   *          pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV
   * @param log
   *          pt.efacec.smartlighting.common.dto.AuditLog
   */
  void logAction(User user, AuditActionContextLOV entityContext, AuditActionTypeLOV action, AuditLog log);

  /**
   * Method to search the audit actions, based on the parameters defined on criteria.
   * 
   * @param criteria
   *          pt.efacec.smartlighting.common.core.dto.AuditReportSearchDTO
   * 
   * @return pt.efacec.toolkit.dao.Page<pt.efacec.smartlighting.common.core.dto.AuditReportDTO>
   */
  public Page<AuditReportDTO> searchAudit(AuditReportSearchDTO criteria);
}
