/*
 * Persistence for audit actions on a container-injected EntityManager. It offers a version-checked
 * delete, a save that truncates text and chooses persist or merge, lookups by id, by user and for
 * all rows, and two template methods. logAction and searchAudit check their arguments and then
 * delegate to abstract steps. Business exceptions are rethrown as they are; other failures are
 * logged and wrapped in a RuntimeException. Depending on the criteria, searchAudit either only
 * counts matches or returns one page of DTOs.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import static pt.efacec.smartlighting.common.core.entity.QAuditAction.auditAction;
import static pt.efacec.smartlighting.common.core.entity.QUser.user;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.AuditReportDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportSearchDTO;
import pt.efacec.smartlighting.common.core.entity.AuditAction;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.dto.AuditLog;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

public abstract class AuditActionDAOBase implements IAuditActionDAO {

	private static final Log logger = Log.getLogger(AuditActionDAOBase.class);
	
	@PersistenceContext
	protected EntityManager em;

	/**
	 * Returns the number of rows deleted; 0 means no row has both this id and this version.
	 */
	public int removeByIdAndVersion(String id, Integer version){
		Query q = em.createQuery("delete from AuditAction e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		return q.executeUpdate(); 
	}
	public void remove(AuditAction entity){
		em.remove(entity);
		em.flush();
	}
	
	/**
	 * Text is cut to 4000 chars and login to 255. An entity with a null version gets a UUID id if
	 * it lacks one and is persisted. A versioned entity is merged instead, and the returned
	 * managed copy must replace the caller's reference.
	 */
	public AuditAction save(AuditAction entity){
		String temp = null;
		temp = entity.getText();
		if (temp != null && temp.length() > 4000){
			entity.setText(temp.substring(0, 4000));
		}
		temp = entity.getLogin();
		if (temp != null && temp.length() > 255){
			entity.setLogin(temp.substring(0, 255));
		}
		
		if (entity.getVersion() == null){
			if(entity.getId() == null){
				entity.setId(UUID.randomUUID().toString());
			}
			em.persist(entity);
		}else{
			entity = em.merge(entity);
		}
		em.flush();
		return entity;
	}
	/**
	 * Returns null for unversioned entities. Otherwise the caller's instance is detached so find
	 * reads the stored row, that row is detached, and the caller's state is merged back.
	 */
	public AuditAction findPersisted(AuditAction entity){
		if (entity.getVersion() != null){
			em.detach(entity);
			AuditAction persisted = em.find(AuditAction.class, entity.getId());
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		}
		return null;
	}
	
	public AuditAction findById(String entityId){
			return em.find(AuditAction.class, entityId);
	}
	public List<AuditAction> findAll(){
		return new JPAQuery(em)
			.from(auditAction)
			.list(auditAction);
	}
	
	/**
	 * Fills the user link from the stored user id. getUser returns null when the id is null or
	 * when no user with that id has deleted equal to "0".
	 */
	public void loadUser(AuditAction entity){
		if(entity != null){
			entity.setUser(getUser(entity.getUserId()));
		}
	}
	
	 public User getUser(String userId){
		if(userId != null){
			return new JPAQuery(em).from(user)
					.where(user.id.eq(userId).and(user.deleted.eq("0"))).uniqueResult(user);
		}
		return null;
	}
	
	public List<AuditAction> findAllByUser(String userId){
		// A null user id selects actions recorded without a user, because an equality test against
		// null would match no rows.
		return new JPAQuery(em)
			.from(auditAction)
			.where(userId == null ? auditAction.userId.isNull() : auditAction.userId.eq(userId))
			.list(auditAction);
	}
	
	/**
	 * Context and type are required, while user and log may be null.
	 */
	public void logAction(User user, AuditActionContextLOV context,
			AuditActionTypeLOV type, AuditLog log) {
		if (context == null) {
			throw new BusinessCodedException("business.method.null.parameter", 
					"AuditActionDAO.logAction", "context");
		}
		if (type == null) {
			throw new BusinessCodedException("business.method.null.parameter", 
					"AuditActionDAO.logAction", "type");
		}
		try	{	
			handleLogAction(user, context, type, log);
		}catch(BusinessException be){
			throw be;
		}catch(Exception e){
			logger.warn("An error ocurred when executing logAction.", e);
			throw new RuntimeException("An error ocurred when executing logAction.", e);
		}
	}

	protected abstract void handleLogAction(User user,
			AuditActionContextLOV context, AuditActionTypeLOV type, AuditLog log);

	public Page<AuditReportDTO> searchAudit(AuditReportSearchDTO criteria) {
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", 
					"AuditActionDAO.searchAudit", "criteria");
		}
		try	{	
			SearchParam searchParam = buildSearchAuditSearchParam(criteria);
			Page<AuditReportDTO> page = new Page<AuditReportDTO>();
			// When countRecords is set, only the count is filled and the results stay unset;
			// otherwise one page of rows is read.
			if(criteria.getCountRecords() == true){
				JPAQuery queryCount = createQueryForSearchAudit(criteria);

				if(searchParam.getPredicate() != null){
					queryCount.where(searchParam.getPredicate());
				}
				
				page.setCount( queryCount.count());
			}else{
				JPAQuery query = createQueryForSearchAudit(criteria);
				if(searchParam.getPredicate() != null){
					query.where(searchParam.getPredicate());
				}
				// An offset is applied only when firstRecord is above 1, so 0 and 1 both start at
				// the first row.
				if(criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1){
					query.offset(criteria.getFirstRecord());
				}
				if(criteria.getMaxResult() != null){
					// One extra row is fetched to detect a following page. With maxResult 20, up
					// to 21 rows load; a 21st row means the page is not last, and that row is
					// removed before the list is stored.
					query.limit(criteria.getMaxResult() + 1);
				}
				if(searchParam.getOrderSpecifier() != null){
					query.orderBy(searchParam.getOrderSpecifier());
				}
				List<AuditReportDTO> list = queryForSearchAudit(query);
				// Without a maxResult the page is marked last.
				if(criteria.getMaxResult() != null){
					page.setLast(list.size() <= criteria.getMaxResult() ? true : false);
				}else{
					page.setLast(true);
				}

				if(page.isLast() == false){
					list.remove(list.size() - 1);
				}
				page.setResults(list);
			}
			return page;
		}catch(BusinessException be){
			throw be;
		}catch(Exception e){
			logger.warn("An error ocurred when executing searchAudit.", e);
			throw new RuntimeException("An error ocurred when executing searchAudit.", e);
		}
	}
	/**
	 * Base query over all audit actions; subclasses may override it to start from a different
	 * query.
	 */
	protected JPAQuery createQueryForSearchAudit(AuditReportSearchDTO criteria) {
		return new JPAQuery(em)
			.from(auditAction);
	}

	protected abstract List<AuditReportDTO> queryForSearchAudit(JPAQuery query);
	
	protected abstract SearchParam buildSearchAuditSearchParam(AuditReportSearchDTO criteria);

}
