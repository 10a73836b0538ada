/*
 * Base for the DtcState repository: holds the injected EntityManager, implements generic
 * persistence (save with length checks, find, delete by id and version, lookup of the linked Dtc
 * and submitting User), and wraps each business operation so a subclass supplies only its handle
 * or query-building core. searchSyncState drives paging: it takes the predicate and order from
 * buildSearchSyncStateSearchParam, starts a query via createQueryForSearchSyncState, then either
 * counts rows or fetches one row beyond the page size to decide whether the page is the last.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QDtcState;
import pt.efacec.smartlighting.common.core.entity.QUser;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

public abstract class DtcStateDAOBase implements IDtcStateDAO {


	private static final Log logger = Log.getLogger(DtcStateDAOBase.class);
	/**
	 * Container-injected EntityManager used by every query here and by the subclass.
	 */
	@PersistenceContext
	protected EntityManager em;
	

	/* Dao methods */
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int removeByIdAndVersion(String id, Integer version) {
		// Deletes only when both id and version match and returns the rows removed: 1 on a match,
		// 0 if the row is gone or its version has moved on.
		Query q = em.createQuery("delete from DtcState e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		return q.executeUpdate();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(DtcState entity) {
		// em.remove needs a managed instance; flush sends the delete now so failures surface in
		// this call.
		em.remove(entity);
		em.flush();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DtcState save(DtcState entity) {

		// Check String sizes 
		String temp = null;
		
		// Each string field is cut to a fixed maximum before writing, e.g. a 120-character name
		// keeps its first 100; null fields are left untouched.
		temp = entity.getLastChange();
		if(temp != null && temp.length() > 4000){
			entity.setLastChange(temp.substring(0, 4000));
		}
		temp = entity.getDtcName();
		if(temp != null && temp.length() > 100){
			entity.setDtcName(temp.substring(0, 100));
		}
		temp = entity.getOperationalAreaId();
		if(temp != null && temp.length() > 36){
			entity.setOperationalAreaId(temp.substring(0, 36));
		}
		temp = entity.getOperationalArea();
		if(temp != null && temp.length() > 100){
			entity.setOperationalArea(temp.substring(0, 100));
		}
		temp = entity.getDistrictId();
		if(temp != null && temp.length() > 36){
			entity.setDistrictId(temp.substring(0, 36));
		}
		temp = entity.getMunicipalityId();
		if(temp != null && temp.length() > 36){
			entity.setMunicipalityId(temp.substring(0, 36));
		}
		temp = entity.getClientId();
		if(temp != null && temp.length() > 36){
			entity.setClientId(temp.substring(0, 36));
		}
		
		// A null version marks a new entity: it gets a random UUID only if it has no id, then is
		// persisted; otherwise merge returns a managed copy, and that copy, not the argument, is
		// returned.
		if(entity.getVersion()==null){
			if(entity.getId()==null) entity.setId(UUID.randomUUID().toString());
			em.persist(entity);
		}else{
			entity = em.merge(entity);
		}
		// Flush pushes the insert or update now, so constraint or version errors are thrown here
		// rather than at commit.
		em.flush();
		return entity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DtcState findPersisted(DtcState entity) {
			
		// Only entities carrying a version are looked up; any other gives null.
		if (entity.getVersion() != null) {
			// detach the entity to avoid the merge to do updates
			em.detach(entity);
			// find the entity in the database
			DtcState persisted = em.find(DtcState.class, entity.getId());
			// detach the entity
			em.detach(persisted);
			// attach the entity again to update the database
			em.merge(entity);
			// return the persisted entity
			return persisted;
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public  DtcState findById(String entityId) {
		return em.find(DtcState.class, entityId);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DtcState> findAll() {
		// Every DtcState row, with no filter or order.
		return new JPAQuery(em).from(QDtcState.dtcState).list(QDtcState.dtcState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadDtc(DtcState entity) {
		if(entity != null){
			// The Dtc is looked up by the state's own id.
			entity.setDtc(getDtc(entity.getId()));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dtc getDtc(String dtcId) {
		if(dtcId != null){
			// Only rows whose deleted flag is "0" count; uniqueResult gives null when none match.
			return new JPAQuery(em)
			.from(QDtc.dtc)
			.where(QDtc.dtc.id.eq(dtcId)
					.and(QDtc.dtc.deleted.eq("0")))
			.uniqueResult(QDtc.dtc);
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadSubmiter(DtcState entity) {
		if(entity != null){
			entity.setSubmiter(getSubmiter(entity.getSubmiterId()));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User getSubmiter(String userId) {
		if(userId != null){
			return new JPAQuery(em)
			.from(QUser.user)
			.where(QUser.user.id.eq(userId)
					.and(QUser.user.deleted.eq("0")))
			.uniqueResult(QUser.user);
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DtcState> findAllBySubmiter(String userId){
		// eq(null) would not match null columns, so a null userId becomes an isNull test that
		// finds rows with no submitter.
		return new JPAQuery(em)
		.from(QDtcState.dtcState)
		.where(userId == null ? QDtcState.dtcState.submiterId.isNull() : QDtcState.dtcState.submiterId.eq(userId))
		.list(QDtcState.dtcState);		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DtcState markAsSynchronized(String dtcId) {
		// BusinessException passes through unchanged; any other exception is logged at warn level
		// and rethrown wrapped in a RuntimeException, as in the other wrappers.
		try {
			return this.handleMarkAsSynchronized(dtcId);
		} catch (BusinessException bex) {
			throw bex;
		} catch (Exception ex) {
			logger.warn("An error ocurred when executing markAsSynchronized.", ex);
			throw new RuntimeException("An error ocurred when executing markAsSynchronized.", ex);
		}
	}

	/**
	 * Performs the core logic for {@link #markAsSynchronized(String)}
	 */
	protected abstract DtcState handleMarkAsSynchronized(String dtcId);


	/**
	 * {@inheritDoc}
	 */
	@Override
	public DtcState markAsDirty(String dtcId) {
		try {
			return this.handleMarkAsDirty(dtcId);
		} catch (BusinessException bex) {
			throw bex;
		} catch (Exception ex) {
			logger.warn("An error ocurred when executing markAsDirty.", ex);
			throw new RuntimeException("An error ocurred when executing markAsDirty.", ex);
		}
	}

	/**
	 * Performs the core logic for {@link #markAsDirty(String)}
	 */
	protected abstract DtcState handleMarkAsDirty(String dtcId);


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(String dtcStateId) {
		try {
			this.handleRemove(dtcStateId);
		} catch (BusinessException bex) {
			throw bex;
		} catch (Exception ex) {
			logger.warn("An error ocurred when executing remove.", ex);
			throw new RuntimeException("An error ocurred when executing remove.", ex);
		}
	}

	/**
	 * Performs the core logic for {@link #remove(String)}
	 */
	protected abstract void handleRemove(String dtcStateId);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Page<DtcSyncStateDTO> searchSyncState(DtcSyncStateSearchDTO criteria) {
		// check null argument
		if(criteria==null)
			throw new BusinessCodedException("business.method.null.parameter", "DtcStateDAO.searchSyncState","criteria");
		try {
			// Predicate and order are built first by the subclass; each branch then starts its own
			// fresh query from them.
			SearchParam searchParam = this.buildSearchSyncStateSearchParam(criteria);
			Page<DtcSyncStateDTO> page = new Page<DtcSyncStateDTO>();
			// With countRecords set only the count is filled and no rows are fetched.
			if(criteria.getCountRecords()) {
				JPAQuery queryCount = this.createQueryForSearchSyncState(criteria);
				if(searchParam.getPredicate()!=null)
					queryCount.where(searchParam.getPredicate());
				page.setCount(queryCount.count());
			}
			else {
				JPAQuery query = this.createQueryForSearchSyncState(criteria);
				if(searchParam.getPredicate()!=null)
					query.where(searchParam.getPredicate());
				// Offset is applied only for values above 1, so 0 and 1 both start at the first
				// row.
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1)
					query.offset(criteria.getFirstRecord());
				if(criteria.getMaxResult() != null)
						query.limit(criteria.getMaxResult() + 1);
				if(searchParam.getOrderSpecifier()!=null)
					query.orderBy(searchParam.getOrderSpecifier());
				List<DtcSyncStateDTO> list = this.queryForSearchSyncState(query);
				if(criteria.getMaxResult() != null)
					page.setLast(list.size() <= criteria.getMaxResult());
				else
					page.setLast(true);
				if(!page.isLast())
					list.remove(list.size() - 1);
				page.setResults(list);
			}
			return page;
		} catch (BusinessException bex) {
			throw bex;
		} catch (Exception ex) {
			logger.warn("An error ocurred when executing searchSyncState.", ex);
			throw new RuntimeException("An error ocurred when executing searchSyncState.", ex);
		}
	}
	
	/**
	 * Builder for searchSyncState
	 */
	protected JPAQuery createQueryForSearchSyncState(DtcSyncStateSearchDTO criteria) {
		// Overridable starting point; the base reads from DtcState alone, and both the count and
		// the row query begin here.
		return new JPAQuery(em).from(QDtcState.dtcState);
	}
	
	/**
	 * Runs the query for searchSyncState and maps the results
	 */
	protected abstract List<DtcSyncStateDTO> queryForSearchSyncState(JPAQuery query);
	
	/**
	 * Room for implementors to set up any pre-requisis to {@link #searchSyncState(DtcSyncStateSearchDTO)}
	 */
	protected abstract SearchParam buildSearchSyncStateSearchParam(DtcSyncStateSearchDTO criteria);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> findIdsToSynchronize() {
		try {
			return this.handleFindIdsToSynchronize();
		} catch (BusinessException bex) {
			throw bex;
		} catch (Exception ex) {
			logger.warn("An error ocurred when executing findIdsToSynchronize.", ex);
			throw new RuntimeException("An error ocurred when executing findIdsToSynchronize.", ex);
		}
	}
	
	/**
	 * Performs the core logic for {@link #findIdsToSynchronize()}
	 */
	protected abstract List<String> handleFindIdsToSynchronize();
}
