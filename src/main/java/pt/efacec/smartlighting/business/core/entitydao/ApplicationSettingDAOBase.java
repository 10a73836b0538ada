/*
 * Persistence operations for application settings on a container-injected EntityManager: delete by
 * id and version, a save that truncates text fields and picks persist or merge by version,
 * lookups, and a findByName that checks its argument and leaves the query to a subclass. Both save
 * and remove flush at once, so database errors surface inside the call.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import static pt.efacec.smartlighting.common.core.entity.QApplicationSetting.applicationSetting;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.common.core.entity.ApplicationSetting;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;

public abstract class ApplicationSettingDAOBase implements IApplicationSettingDAO {

	private static final Log logger = Log.getLogger(ApplicationSettingDAOBase.class);
	
	@PersistenceContext
	protected EntityManager em;

	/**
	 * A bulk JPQL delete that does not go through the persistence context. It returns the number
	 * of rows removed, which is 0 when the id exists only with another version.
	 */
	public int removeByIdAndVersion(String id, Integer version){
		Query q = em.createQuery("delete from ApplicationSetting e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		return q.executeUpdate(); 
	}
	public void remove(ApplicationSetting entity){
		em.remove(entity);
		em.flush();
	}
	
	/**
	 * The name is cut to 100 chars and the value to 256; a 300-char value keeps its first 256. A
	 * null version marks a new entity, which gets a random UUID id if it has none and is
	 * persisted. Otherwise the entity is merged and the managed copy is returned, so callers must
	 * use the returned reference.
	 */
	public ApplicationSetting save(ApplicationSetting entity){
		String temp = null;
		temp = entity.getName();
		if (temp != null && temp.length() > 100){
			entity.setName(temp.substring(0, 100));
		}
		temp = entity.getValue();
		if (temp != null && temp.length() > 256){
			entity.setValue(temp.substring(0, 256));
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
	 * Returns the stored state of a versioned entity, or null for a new one. The caller's instance
	 * is detached so that find reads the row instead of returning the same object. That row is
	 * then detached, and the caller's state is merged back.
	 */
	public ApplicationSetting findPersisted(ApplicationSetting entity){
		if (entity.getVersion() != null){
			em.detach(entity);
			ApplicationSetting persisted = em.find(ApplicationSetting.class, entity.getId());
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		}
		return null;
	}
	
	public ApplicationSetting findById(String entityId){
			return em.find(ApplicationSetting.class, entityId);
	}
	public List<ApplicationSetting> findAll(){
		return new JPAQuery(em)
			.from(applicationSetting)
			.list(applicationSetting);
	}
	
	/**
	 * A null name is rejected with a coded business error. Business exceptions pass through
	 * unchanged; any other failure is logged and wrapped in a RuntimeException.
	 */
	public ApplicationSetting findByName(String name){
		if (name == null) {
			throw new BusinessCodedException("business.method.null.parameter", 
					"ApplicationSettingDAO.findByName", "name");
		}
		try	{	
			return handleFindByName(name);
		}catch(BusinessException be){
			throw be;
		}catch(Exception e){
			logger.warn("An error ocurred when executing findByName.", e);
			throw new RuntimeException("An error ocurred when executing findByName.", e);
		}
	}

	protected abstract ApplicationSetting handleFindByName(String name);

}
