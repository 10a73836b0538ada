/*
 * Declares the persistence contract for User records: creating, updating and removing them,
 * looking them up by id, login or email (with case-insensitive variants), listing them with or
 * without deleted rows and per client or operational area, soft deletion, paged search driven by a
 * UserSearchDTO, and filling in related client, operational area, audit actions and states.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import java.util.List;
import java.util.Set;

import pt.efacec.smartlighting.common.core.dto.UserSearchDTO;
import pt.efacec.smartlighting.common.core.entity.AuditAction;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.dao.Page;

public interface IUserDAO {

    public void remove(User entity);

    public int removeByIdAndVersion(String entityId, Integer entityVersion);

    public User save(User entity);

    public User findPersisted(User entity);

    public User findById(String entityId);

    public List<User> findAll();

    public List<User> findAllWithDeleted();

    public User findByLogin(String login);

    public User findByEmail(String entityEmail);

    /**
     * Each load method takes the User and returns nothing, so its result reaches the caller only
     * through changes to that same instance, while the matching get method returns the related
     * data by id instead.
     */
    public void loadClient(User entity);

    public ClientEntity getClient(String clientId);

    public List<User> findAllByClient(String clientId);

    public List<User> findAllWithDeletedByClient(String clientId);

    public void loadOperationalArea(User entity);

    public OperationalArea getOperationalArea(String operationalAreaId);

    public List<User> findAllByOperationalArea(String operationalAreaId);

    public List<User> findAllWithDeletedByOperationalArea(String operationalAreaId);

    public void loadAuditActions(User entity);

    public Set<AuditAction> getAuditActions(String userId);

    public void loadStates(User entity);

    public Set<DtcState> getStates(String userId);

    public User softDelete(User entity);

    public User softDeleteByIdVersion(String entityId, Long entityVersion);

    public User loadClientOrOperationalArea(User entity);

    public Page<User> search(UserSearchDTO searchDto);

    public User findByLoginCaseInsensitive(String login);

    public User findByEmailCaseInsensitive(String entityEmail);
}
