/*
 * Stores and loads ClientEntity rows through an injected JPA EntityManager. It covers saving,
 * deleting, lookup by id or name, on-demand filling of a client's users, DTCs and timers, and a
 * paged search. Concrete subclasses supply the search predicate and ordering through
 * buildSearchSearchParam and the name lookup through handleFindByName. They may also widen the
 * base query by overriding createQueryForSearch and queryForSearch. Save and remove flush at once,
 * so database errors surface inside the call. The public wrappers rethrow BusinessException
 * unchanged, and log and wrap any other exception in a RuntimeException.
 */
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
import pt.efacec.smartlighting.common.core.dto.ClientSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.QClientEntity;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.QUser;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

public abstract class ClientEntityDAOBase implements IClientEntityDAO {


    /**
     * Used only to log failures in search and findByName before they are rethrown wrapped.
     */
    private static final Log logger = Log.getLogger(ClientEntityDAOBase.class);

    /**
     * Container-injected persistence context shared by every query here and in subclasses.
     */
    @PersistenceContext
    protected EntityManager em;

    @Override
    public int removeByIdAndVersion(String id, Integer version) {
        // Bulk JPQL delete that returns the number of rows removed. A result of 0 means no row has
        // this id, or its version differs from the caller's copy. A bulk delete skips the
        // persistence context, so an instance of the same row already loaded stays in memory.
        Query query = this.em.createQuery("delete from ClientEntity e where e.id = :id and e.version = :ver");
        query.setParameter("id", id);
        query.setParameter("ver", version);
        return query.executeUpdate();
    }

    @Override
    public void remove(ClientEntity entity) {
        this.em.remove(entity);
        // Flushing sends the DELETE now, so constraint violations are thrown here rather than at
        // commit.
        em.flush();
    }

    @Override
    public ClientEntity save(ClientEntity entity) {
        // The name is truncated to 100 chars to prevent data integrity
        // violations in the database.
        String temp = null;
            // Example: a 130-character name is cut to its first 100 characters; null names and
            // names of 100 or fewer characters are left unchanged.
            temp = entity.getName();
            if (temp != null && temp.length() > 100) {
                entity.setName(temp.substring(0,100));
            }

        // A null version marks an entity that was never stored; it gets a random UUID id if it has
        // none and is persisted. Otherwise merge returns a managed copy, and that copy, not the
        // argument, is what the caller gets back.
        if (entity.getVersion() == null) {
            if (entity.getId() == null)
                entity.setId(UUID.randomUUID().toString());
            this.em.persist(entity);
        } else {
            entity = this.em.merge(entity);
        }
        // Flushing runs the INSERT or UPDATE now, so version conflicts and constraint errors are
        // raised inside save.
        em.flush();
        return entity;
    }

    @Override
    public ClientEntity findPersisted(ClientEntity entity) {
        // Returns the database state of a stored entity while keeping the caller's edits. The
        // caller's copy is detached so find reads a fresh row instead of returning that same
        // object. The fresh row is detached so it stays a snapshot, and then the caller's copy is
        // merged back. Never-saved entities (null version) give null.
        if (entity.getVersion() != null) {
            this.em.detach(entity);
            ClientEntity persisted = this.em.find(ClientEntity.class, entity.getId());
            this.em.detach(persisted);
            // The merge result is dropped: the caller's object stays detached, and the managed
            // copy carries its changes.
            this.em.merge(entity);
            return persisted;
        } else
            return null;
    }

    @Override
    public ClientEntity findById(String entityId) {
        // Returns null when no row has this id.
        return this.em.find(ClientEntity.class, entityId);
    }

    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IClientEntityDAO#findAll()
     */
    @Override
    public List<ClientEntity> findAll() {
        // Loads the whole table with no filter, ordering or paging.
        return new JPAQuery(em).from(QClientEntity.clientEntity).list(QClientEntity.clientEntity);
    }



    @Override
    public void loadUsers(ClientEntity entity) {
        // Fills the set only while it is null, so a set already loaded, even an empty one, is not
        // queried again.
        if (entity != null && entity.getUsers() == null) {
            entity.setUsers( getUsers(entity.getId()) );
        }
    }

    @Override
    public Set<User> getUsers(String clientEntityId) {
        // Returns a new HashSet of the client's users whose deleted flag equals
        // Constants.NOT_DELETED. A null id gives an empty set without running a query.
        return (clientEntityId == null) 
            ? new HashSet<User>() 
            : new HashSet<User>( new JPAQuery(em).from(QUser.user).where(QUser.user.clientId.eq(clientEntityId).and(QUser.user.deleted.eq(Constants.NOT_DELETED))).list(QUser.user) );
    }

    @Override
    public void loadDtcs(ClientEntity entity) {
        // Same fill-once rule as loadUsers, applied to the DTC set.
        if (entity != null && entity.getDtcs() == null) {
            entity.setDtcs( getDtcs(entity.getId()) );
        }
    }

    @Override
    public Set<Dtc> getDtcs(String clientEntityId) {
        // DTCs are matched on clientId and filtered on the not-deleted flag; a null id gives an
        // empty set.
        return (clientEntityId == null) 
            ? new HashSet<Dtc>() 
            : new HashSet<Dtc>( new JPAQuery(em).from(QDtc.dtc).where(QDtc.dtc.clientId.eq(clientEntityId).and(QDtc.dtc.deleted.eq(Constants.NOT_DELETED))).list(QDtc.dtc) );
    }

    @Override
    public void loadTimers(ClientEntity entity) {
        if (entity != null && entity.getTimers() == null) {
            entity.setTimers( getTimers(entity.getId()) );
        }
    }

    @Override
    public Set<ServiceStopwatch> getTimers(String clientEntityId) {
        // Unlike users and DTCs, timers are matched on clientId alone, with no deleted-flag
        // filter.
        return (clientEntityId == null) 
            ? new HashSet<ServiceStopwatch>() 
            : new HashSet<ServiceStopwatch>( new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch).where(QServiceStopwatch.serviceStopwatch.clientId.eq(clientEntityId)).list(QServiceStopwatch.serviceStopwatch) );
    }


    /**
     * @see pt.efacec.smartlighting.business.core.entitydao.IClientEntityDAO#search(
     *      pt.efacec.smartlighting.common.core.dto.ClientSearchDTO, java.util.List)
     */
    @Override
    public Page<ClientEntity> search(ClientSearchDTO criteria, List<String> userAccessClients) {
        // The subclass predicate and ordering are built first, and then exactly one of two modes
        // runs, chosen by getCountRecords.
        try {
            // Build search parameters
            SearchParam sp = buildSearchSearchParam(
                criteria, userAccessClients);

            Page<ClientEntity> page = new Page<ClientEntity>();

            // In count mode only the page count is set; results, offset, limit and ordering are
            // not used.
            if (criteria.getCountRecords()) {
                JPAQuery queryCount = createQueryForSearch(criteria, userAccessClients);
                
                if (sp.getPredicate() != null)
                    queryCount.where(sp.getPredicate());
                page.setCount(queryCount.count());

            } else {
                // Offset is applied only when firstRecord is above 1, and then it skips that many
                // rows. The limit is maxResult + 1, so one extra row shows whether more data
                // follows.
                JPAQuery query = createQueryForSearch(criteria, userAccessClients);

                // Do the where
                if (sp.getPredicate() != null)
                    query.where(sp.getPredicate());
                // Set offset
                if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1)
                    query.offset(criteria.getFirstRecord());
                // Set limit
                if (criteria.getMaxResult() != null)
                    query.limit(criteria.getMaxResult() + 1);
                // Do the ordering
                if (sp.getOrderSpecifier() != null)
                    query.orderBy(sp.getOrderSpecifier());

                List<ClientEntity> list = queryForSearch(query);
                // Example: with maxResult 20 the query fetches up to 21 rows. If 21 come back, the
                // page is not last; if 20 or fewer come back, it is last. Without maxResult every
                // row is returned and the page is always last.
                if (criteria.getMaxResult() != null)
                    page.setLast(list.size() <= criteria.getMaxResult());
                else
                    page.setLast(true);
                // Drops the extra probe row, so the page holds at most maxResult results.
                if (!page.isLast())
                    list.remove(list.size()-1);
                page.setResults(list);
            }
            return page;

        } catch (BusinessException e) {
            // Business exceptions pass through unchanged, so callers keep their coded errors.
            throw e;

        } catch (Exception e) {
            logger.warn("An error ocurred when executing search.", e);
            throw new RuntimeException("An error ocurred when executing search.", e);
        }
    }

    /**
     * Base query selects from ClientEntity only; search applies the predicate, paging and ordering
     * on top of what this returns.
     */
    protected JPAQuery createQueryForSearch(ClientSearchDTO criteria, List<String> userAccessClients) {
        JPAQuery query = new JPAQuery(em).from(QClientEntity.clientEntity);
        // Override in subclasses
        return query;
    }

    /**
     * Runs the finished query and projects ClientEntity rows; subclasses may override this to
     * change execution.
     */
    protected List<ClientEntity> queryForSearch(JPAQuery query) {
        return query.list(QClientEntity.clientEntity);
    }

    /**
     * Creates the search param (predicate and ordering) used by the search.
     * @param criteria
     * @param userAccessClients
     * @return SearchParam
     */
    protected abstract SearchParam buildSearchSearchParam(ClientSearchDTO criteria, List<String> userAccessClients);



    @Override
    public ClientEntity findByName(String name) {
        // A null name is rejected with a coded exception, carrying the method and parameter names,
        // before any query runs.
        if (name == null)
            throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ClientEntityDAO.findByName", "name" });

        try {
            return (ClientEntity) handleFindByName(name);

        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            logger.warn("An error ocurred when executing findByName.", e);
            throw new RuntimeException("An error ocurred when executing findByName.", e);
        }
    }

    /**
     * Subclasses must implement this method.
     * @param name
     * @return ClientEntity
     * @see pt.efacec.smartlighting.business.core.entitydao.IClientEntityDAO#findByName(java.lang.String)
     */
    protected abstract ClientEntity handleFindByName(String name);

}
