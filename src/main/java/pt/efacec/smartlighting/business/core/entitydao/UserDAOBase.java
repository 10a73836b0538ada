package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.UserSearchDTO;
import pt.efacec.smartlighting.common.core.entity.AuditAction;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.QAuditAction;
import pt.efacec.smartlighting.common.core.entity.QClientEntity;
import pt.efacec.smartlighting.common.core.entity.QDtcState;
import pt.efacec.smartlighting.common.core.entity.QOperationalArea;
import pt.efacec.smartlighting.common.core.entity.QUser;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * Base data access methods for <code>User</code> entities.
 */
public abstract class UserDAOBase implements IUserDAO {

    /**
     * Logger
     */
    private static final Log logger = Log.getLogger(UserDAOBase.class);
    /**
     * EntityManager
     */
    @PersistenceContext
    protected EntityManager em;

    /**
     * Remove user by user's id and version.
     *
     * <p>
     *
     * @param userId the User's id
     * @param version the User's version
     *
     * @return affectedRows int the row count of the deleted rows
     */
    @Override
    public int removeByIdAndVersion(String userId, Integer version) {

        // This bulk JPQL delete runs straight against the database, bypassing the persistence
        // context and cascades. It matches only when both id and version agree, so a stale version
        // yields 0 affected rows instead of an error.
        Query q = em.createQuery("delete from User e where e.id = :id and e.version = :ver");

        q.setParameter("id", userId);
        q.setParameter("ver", version);

        return q.executeUpdate();
    }

    /**
     * Delete persistent <code>User</code> entity.
     *
     * @param user the entity to be deleted
     */
    @Override
    public void remove(User user) {

        em.remove(user);
        // Flushing makes the delete hit the database now, so constraint failures surface in this
        // call rather than at commit.
        em.flush();

    }

    /**
     * Save the entity, truncating text fields to their column lengths.
     * A new entity (without version) is persisted, an existing one is merged.
     * <p/>
     * @param user the entity to save
     * @return the saved entity
     */
    @Override
    public User save(User user) {

        // Text fields longer than their column are cut to the column length rather than rejected;
        // null and shorter values are left unchanged. For example, a 40-character login is stored
        // as its first 30 characters.
        String temp = null;

        temp = user.getDeleted();
        if(temp != null && temp.length() > 255) {
            user.setDeleted(temp.substring(0, 255));
        }

        temp = user.getLogin();
        if(temp != null && temp.length() > 30) {
            user.setLogin(temp.substring(0, 30));
        }

        temp = user.getSalt();
        if(temp != null && temp.length() > 16) {
            user.setSalt(temp.substring(0, 16));
        }

        temp = user.getPassword();
        if(temp != null && temp.length() > 256) {
            user.setPassword(temp.substring(0, 256));
        }

        temp = user.getName();
        if(temp != null && temp.length() > 100) {
            user.setName(temp.substring(0, 100));
        }

        temp = user.getEmail();
        if(temp != null && temp.length() > 255) {
            user.setEmail(temp.substring(0, 255));
        }

        // A null version marks a new entity. A caller-supplied id is kept; otherwise a random UUID
        // string becomes the id.
        if (user.getVersion() == null) {
            // newly generate id and persists new entity
            if (user.getId() == null) {
                user.setId(UUID.randomUUID().toString());
            }
            em.persist(user);
        } else {
            // merge returns the managed copy and leaves the argument unmanaged, so callers must
            // use the returned object.
            user = em.merge(user);
        }
        // Flushing now assigns the version and raises constraint or optimistic-lock errors inside
        // this call.
        em.flush();

        return user;
    }

    /**
     * Find the persisted entity with the same id as the specified entity.This
     * method will not merge the persisted entity with the new values. This
     * method add a tiny overhead with another trip to the database, but this
     * reduces potential errors when entities has non ID related properties is
     * out-of-synch that persisted entity.
     * <p/>
     * @param entity an entity that may have changed
     * @return User the found persisted entity, a pure persisted entity, that
     * has the same ID of the specified entity, or null if the entity has no version
     */
    @Override
    public User findPersisted(final User entity) {

        // Entities without a version have never been saved, so there is no persisted state and
        // null is returned.
        if (entity.getVersion() != null) {

            // The entity is detached first so that find reads the stored row instead of handing
            // back this same managed instance.
            em.detach(entity);

            User persisted = (User) em.find(User.class, entity.getId());

            // merge
            em.detach(persisted);
            em.merge(entity);

            return persisted;
        }
        return null;
    }

    /**
     * Retrieves user based on the id passed as argument.
     * <p>
     *
     * @param id The id of the user that will be retrieved
     *
     * @return user user instance based on the id passed as argument
     */
    @Override
    public User findById(String id) {
        return em.find(User.class, id);
    }

    /**
     * Retrieves all not deleted users available on the database.
     * <p>
     *
     *
     * @return userList with all the not deleted users present on the database
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<User> findAll() {

        // The deleted flag "0" marks active users; any other value is treated as deleted.
        return new JPAQuery(em).from(QUser.user)
                .where(QUser.user.deleted.eq("0"))
                .list(QUser.user);
    }

    /**
     * Retrieves all users available on the database, including deleted ones.
     * <p>
     *
     *
     * @return userList with all the users present on the database
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<User> findAllWithDeleted() {

        return new JPAQuery(em).from(QUser.user)
                .list(QUser.user);
    }

    /**
     * Retrieves the not deleted user that has the login passed as parameter,
     * ignoring case.
     * <p>
     *
     * @param login login that will be used to filter results
     *
     * @return user the user that matches the login criteria
     */
    @Override
    public User findByLogin(String login) {
        // The login match ignores case and skips deleted users. The result is null when nothing
        // matches, and uniqueResult fails if more than one row matches.
        User usr = new JPAQuery(em).from(QUser.user)
                .where(QUser.user.login.equalsIgnoreCase(login)
                .and(QUser.user.deleted.eq("0"))
                )
                .uniqueResult(QUser.user);

        return usr;
    }

    /**
     * Retrieves the not deleted user based on the unique email passed as argument.
     * <p>
     *
     * @param email The email of the user to retrieve
     *
     * @return user user instance based on the email passed as argument
     */
    @Override
    public User findByEmail(String email) {

        User usr = new JPAQuery(em).from(QUser.user)
                .where(QUser.user.email.eq(email)
                .and(QUser.user.deleted.eq("0"))
                )
                .uniqueResult(QUser.user);

        return usr;
    }

    /**
     * Load client on user
     * <p>
     *
     * @param user The user that is going to load the client from the database
     */
    @Override
    public void loadClient(User user) {

        if (user != null) {
            user.setClient(getClient(user.getClientId()));
        }
    }

    /**
     * Get client
     * <p>
     *
     * @param clientId the id to find data on the database
     *
     * @return the entity clientEntity
     */
    @Override
    public ClientEntity getClient(String clientId) {

        if (clientId != null) {
            return (ClientEntity) new JPAQuery(em).from(QClientEntity.clientEntity)
                    .where(QClientEntity.clientEntity.id.eq(clientId))
                    .uniqueResult(QClientEntity.clientEntity);
        }
        return null;
    }

    /**
     * Retrieves all the not deleted users of a client
     * <p>
     *
     * @param clientId client's id that all the users belong
     * @return a list of users related with the client id
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<User> findAllByClient(String clientId) {

        return new JPAQuery(em).from(QUser.user)
                .where((clientId == null ? QUser.user.clientId.isNull() : QUser.user.clientId.eq(clientId)).and(QUser.user.deleted.eq("0")))
                .list(QUser.user);
    }

    /**
     * Retrieves all the deleted and not deleted users of a client
     * <p>
     *
     * @param clientId client's id that all the users belong
     * @return a list of users related with the client id
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<User> findAllWithDeletedByClient(String clientId) {

        return new JPAQuery(em).from(QUser.user)
                .where(clientId == null ? QUser.user.clientId.isNull() : QUser.user.clientId.eq(clientId))
                .list(QUser.user);
    }

    /**
     * Load operational area on user
     * <p>
     *
     * @param user The user that is going to load the operational area from the
     * database
     */
    @Override
    public void loadOperationalArea(User user) {

        if (user != null) {
            user.setOperationalArea(getOperationalArea(user.getOperationalAreaId()));
        }
    }

    /**
     * Get operational area
     * <p>
     *
     * @param operationalAreaId the id to find data on the database
     *
     * @return the entity operationalArea
     */
    @Override
    public OperationalArea getOperationalArea(String operationalAreaId) {

        if (operationalAreaId != null) {
            return (OperationalArea) new JPAQuery(em).from(QOperationalArea.operationalArea)
                    .where(QOperationalArea.operationalArea.id.eq(operationalAreaId))
                    .uniqueResult(QOperationalArea.operationalArea);
        }
        return null;
    }

    /**
     * Retrieves all the not deleted users of an operational area
     * <p>
     *
     * @param operationalAreaId operational area's id that all the users belong
     * @return a list of users related with the operational area id
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<User> findAllByOperationalArea(String operationalAreaId) {

        return new JPAQuery(em).from(QUser.user)
                .where((operationalAreaId == null ? QUser.user.operationalAreaId.isNull() : QUser.user.operationalAreaId.eq(operationalAreaId)).and(QUser.user.deleted.eq("0")))
                .list(QUser.user);
    }

    /**
     * Retrieves all the deleted and not deleted users of an operational area
     * <p>
     *
     * @param operationalAreaId operational area's id that all the users belong
     * @return a list of users related with the operational area id
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<User> findAllWithDeletedByOperationalArea(String operationalAreaId) {

        return new JPAQuery(em).from(QUser.user)
                .where(operationalAreaId == null ? QUser.user.operationalAreaId.isNull() : QUser.user.operationalAreaId.eq(operationalAreaId))
                .list(QUser.user);
    }

    /**
     * Load Audit Actions on User
     * <p>
     *
     * @param user The entity that is going to load the audit actions from the
     * database
     */
    @Override
    public void loadAuditActions(User user) {

        // Only loads when the set is still null, so an already populated set is never replaced.
        if (user != null && user.getAuditActions() == null) {
            user.setAuditActions(getAuditActions(user.getId()));
        }
    }

    /**
     * Get the AuditActions of a user
     * <p>
     *
     * @param auditActionUserId the user id to find data on the database
     *
     * @return the set of AuditAction entities
     */
    @Override
    public Set<AuditAction> getAuditActions(String auditActionUserId) {

        // A null id yields an empty set, never null.
        if (auditActionUserId != null) {
            return new HashSet<AuditAction>(new JPAQuery(em).from(QAuditAction.auditAction)
                    .where(QAuditAction.auditAction.userId.eq(auditActionUserId))
                    .list(QAuditAction.auditAction));
        }
        return new HashSet<AuditAction>();
    }

    /**
     * Load States on User
     * <p>
     *
     * @param user The entity that is going to load the states from the
     * database
     */
    @Override
    public void loadStates(User user) {

        // Only loads when the set is still null, so an already populated set is never replaced.
        if (user != null && user.getStates() == null) {
            user.setStates(getStates(user.getId()));
        }
    }

    /**
     * Get the DtcStates submitted by a user
     * <p>
     *
     * @param submiterId the submitter user id to find data on the database
     *
     * @return the set of DtcState entities
     */
    @Override
    public Set<DtcState> getStates(String submiterId) {

        if (submiterId != null) {
            return new HashSet<DtcState>(new JPAQuery(em).from(QDtcState.dtcState)
                    .where(QDtcState.dtcState.submiterId.eq(submiterId))
                    .list(QDtcState.dtcState));
        }
        return new HashSet<DtcState>();
    }

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IUserDAO#softDelete(User)
     */
    @Override
    public User softDelete(User user) {
        // The null check comes before the try, so the coded error reaches the caller as is.
        // Business exceptions pass through unchanged; any other failure is logged and wrapped in a
        // RuntimeException.
        if(user == null) {
            throw new BusinessCodedException("business.method.null.parameter", new Object[]{"UserDAO.softDelete", "user"});
        }
        try {
            return this.handleSoftDelete(user);
        } catch(BusinessException e) {
            throw e;
        } catch(Exception e) {
            logger.warn("An error ocurred when executing softDelete.", e);
            throw new RuntimeException("An error ocurred when executing softDelete.", e);
        }
    }

    /**
     * Actual implementation
     * @param user
     * @return User
     */
    protected abstract User handleSoftDelete(User user);

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IUserDAO#softDeleteByIdVersion(String, Long)
     */
    @Override
    public User softDeleteByIdVersion(String id, Long version) {
        // Both id and version are required; each missing one gets its own coded error naming the
        // parameter.
        if(id == null) {
            throw new BusinessCodedException("business.method.null.parameter", new Object[]{"UserDAO.softDeleteByIdVersion", "id"});
        }
        if(version == null) {
            throw new BusinessCodedException("business.method.null.parameter", new Object[]{"UserDAO.softDeleteByIdVersion", "version"});
        }
        try {
            return this.handleSoftDeleteByIdVersion(id, version);
        } catch(BusinessException e) {
            throw e;
        } catch(Exception e) {
            logger.warn("An error ocurred when executing softDeleteByIdVersion.", e);
            throw new RuntimeException("An error ocurred when executing softDeleteByIdVersion.", e);
        }
    }

    /**
     * Actual implementation
     * @param id
     * @param version
     * @return User
     */
    protected abstract User handleSoftDeleteByIdVersion(String id, Long version);

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IUserDAO#loadClientOrOperationalArea(User)
     */
    @Override
    public User loadClientOrOperationalArea(User user) {
        if(user == null) {
            throw new BusinessCodedException("business.method.null.parameter", new Object[]{"UserDAO.loadClientOrOperationalArea", "user"});
        }
        try {
            return this.handleLoadClientOrOperationalArea(user);
        } catch(BusinessException e) {
            throw e;
        } catch(Exception e) {
            logger.warn("An error ocurred when executing loadClientOrOperationalArea.", e);
            throw new RuntimeException("An error ocurred when executing loadClientOrOperationalArea.", e);
        }
    }

    /**
     * Actual implementation
     * @param user
     * @return User
     */
    protected abstract User handleLoadClientOrOperationalArea(User user);

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IUserDAO#search(UserSearchDTO)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Page<User> search(UserSearchDTO criteria) {
        if(criteria == null) {
            throw new BusinessCodedException("business.method.null.parameter", new Object[]{"UserDAO.search", "criteria"});
        }
        try {
            SearchParam searchParam = buildSearchSearchParam(criteria);
            Page<User> page = new Page<User>();

            // In count mode the page carries only the count; results, paging and ordering are not
            // applied.
            if (criteria.getCountRecords()) {
                JPAQuery queryCount = createQueryForSearch(criteria);
                // The count query and the list query are built the same way, so the count matches
                // the filtered result set.
                if (searchParam.getPredicate() != null) {
                    queryCount.where(searchParam.getPredicate());
                }
                page.setCount(queryCount.count());
            } else {
                JPAQuery query = createQueryForSearch(criteria);
                if (searchParam.getPredicate() != null) {
                    query.where(searchParam.getPredicate());
                }
                if(criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1L) {
                    query.offset(criteria.getFirstRecord());
                }
                if(criteria.getMaxResult() != null) {
                    // fetch one extra record to detect whether this is the last page
                    query.limit(criteria.getMaxResult() + 1L);
                }
                if (searchParam.getOrderSpecifier() != null) {
                    query.orderBy(searchParam.getOrderSpecifier());
                }
                List<User> list = queryForSearch(query);
                if(criteria.getMaxResult() != null) {
                    // A page is last when no extra row came back. Without a maxResult the query is
                    // unbounded, so every page is last.
                    page.setLast(list.size() <= criteria.getMaxResult());
                } else {
                    page.setLast(true);
                }
                if(!page.isLast()) {
                    // Drops the look-ahead row so the page holds at most maxResult entries.
                    list.remove(list.size() - 1);
                }
                page.setResults(list);
            }
            return page;
        } catch(BusinessException e) {
            throw e;
        } catch(Exception e) {
            logger.warn("An error ocurred when executing search.", e);
            throw new RuntimeException("An error ocurred when executing search.", e);
        }
    }

    /**
     * Creates a JPAQuery to perform a search
     * @param criteria
     * @return JPAQuery
     */
    protected JPAQuery createQueryForSearch(UserSearchDTO criteria) {
        return new JPAQuery(em).from(QUser.user);
    }

    /**
     * Executes the JPAQuery
     * @param query
     * @return List<User>
     */
    @SuppressWarnings("unchecked")
    protected List<User> queryForSearch(JPAQuery query) {
        return query.list(QUser.user);
    }

    /**
     * Actual implementation
     * @param criteria
     * @return SearchParam
     */
    protected abstract SearchParam buildSearchSearchParam(UserSearchDTO criteria);

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IUserDAO#findByLoginCaseInsensitive(String)
     */
    @Override
    public User findByLoginCaseInsensitive(String login) {
        if(login == null) {
            throw new BusinessCodedException("business.method.null.parameter", new Object[]{"UserDAO.findByLoginCaseInsensitive", "login"});
        }
        try {
            return this.handleFindByLoginCaseInsensitive(login);
        } catch(BusinessException e) {
            throw e;
        } catch(Exception e) {
            logger.warn("An error ocurred when executing findByLoginCaseInsensitive.", e);
            throw new RuntimeException("An error ocurred when executing findByLoginCaseInsensitive.", e);
        }
    }

    /**
     * Actual implementation
     * @param login
     * @return User
     */
    protected abstract User handleFindByLoginCaseInsensitive(String login);

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IUserDAO#findByEmailCaseInsensitive(String)
     */
    @Override
    public User findByEmailCaseInsensitive(String email) {
        if(email == null) {
            throw new BusinessCodedException("business.method.null.parameter", new Object[]{"UserDAO.findByEmailCaseInsensitive", "email"});
        }
        try {
            return this.handleFindByEmailCaseInsensitive(email);
        } catch(BusinessException e) {
            throw e;
        } catch(Exception e) {
            logger.warn("An error ocurred when executing findByEmailCaseInsensitive.", e);
            throw new RuntimeException("An error ocurred when executing findByEmailCaseInsensitive.", e);
        }
    }

    /**
     * Actual implementation
     * @param email
     * @return User
     */
    protected abstract User handleFindByEmailCaseInsensitive(String email);
}
