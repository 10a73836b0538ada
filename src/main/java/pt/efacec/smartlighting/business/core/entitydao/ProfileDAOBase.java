/*
 * Generic JPA data access for Profile entities, with subclasses supplying only the search
 * predicate and the name lookup through the two abstract hooks. Writes go through save, remove or
 * a bulk delete and each flushes at once, so database errors surface inside the call. Related rows
 * (operational area, timetable, DTCs, services, special days) are fetched by id with Querydsl
 * queries and attached by the load methods. search builds its filter through
 * buildSearchSearchParam, then either counts matches or returns one page, using one extra row to
 * tell whether more pages follow.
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
import pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QOperationalArea;
import pt.efacec.smartlighting.common.core.entity.QProfile;
import pt.efacec.smartlighting.common.core.entity.QService;
import pt.efacec.smartlighting.common.core.entity.QSpecialDay;
import pt.efacec.smartlighting.common.core.entity.QTimetable;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * @see pt.efacec.smartlighting.common.core.entity.Profile
 */
public abstract class ProfileDAOBase implements IProfileDAO
{
	
	private static final Log logger = Log.getLogger(ProfileDAOBase.class);
	
	@PersistenceContext
	protected EntityManager em;
	
	@Override
	public int removeByIdAndVersion(String id, Integer version)
	{
		// A bulk JPQL delete skips the persistence context, so entities already loaded in it are
		// not updated by this call.
		Query q = em.createQuery("delete from Profile e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		
		// Returns the number of rows deleted: 0 when the id is absent or the stored version
		// differs from the one given.
		return q.executeUpdate();
	}
	
	@Override
	public void remove(Profile entity)
	{
		em.remove(entity);
		// Flushing here makes the DELETE run now, so constraint errors surface in this call rather
		// than at commit.
		em.flush();
	}
	
	@Override
	public Profile save(Profile entity)
	{
		String temp = null;
		
		// Text fields truncating
		temp = entity.getName();
		// Name and description are cut to 100 and 255 characters before writing; a 120-character
		// name keeps only its first 100.
		if (temp != null && temp.length() > 100)
			entity.setName(temp.substring(0, 100));
		
		temp = entity.getDescription();
		if (temp != null && temp.length() > 255)
			entity.setDescription(temp.substring(0, 255));
		
		// A null version marks a new entity; a missing id gets a random UUID string before
		// persist.
		if (entity.getVersion() == null)
		{
			if (entity.getId() == null)
				entity.setId(UUID.randomUUID().toString());
			em.persist(entity);
		}
		else
			entity = em.merge(entity);
		em.flush();
		return entity;
	}
	
	@Override
	public Profile findPersisted(Profile entity)
	{
		if (entity.getVersion() != null)
		{
			// Detaching first makes em.find read the stored row instead of handing back this same
			// in-memory instance.
			em.detach(entity);
			Profile persisted = em.find(Profile.class, entity.getId());
			// The loaded copy is detached so it keeps the stored values, and the caller's entity
			// is merged back into the context; a null version returns null.
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		}
		return null;
	}
	
	@Override
	public Profile findById(String entityId)
	{
		return em.find(Profile.class, entityId);
	}
	
	@Override
	public List<Profile> findAll()
	{
		return new JPAQuery(em).from(QProfile.profile).list(QProfile.profile);
	}
	
	@Override
	public void loadOperationalArea(Profile entity)
	{
		if (entity != null)
		{
			// Unlike the collection loaders, this always overwrites the current operational area,
			// with null when the id is null.
			entity.setOperationalArea(getOperationalArea(entity.getOperationalAreaId()));
		}
	}
	
	@Override
	public OperationalArea getOperationalArea(String operationalAreaId)
	{
		if (operationalAreaId != null)
		{
			return new JPAQuery(em).from(QOperationalArea.operationalArea).where(QOperationalArea.operationalArea.id.eq(operationalAreaId)).uniqueResult(QOperationalArea.operationalArea);
		}
		else
			return null;
	}
	
	@Override
	public List<Profile> findAllByOperationalArea(String operationalAreaId)
	{
		// A null id selects profiles with no operational area, using IS NULL because an equality
		// test against null would match nothing.
		return new JPAQuery(em).from(QProfile.profile).where(operationalAreaId == null ? QProfile.profile.operationalAreaId.isNull() : QProfile.profile.operationalAreaId.eq(operationalAreaId))
				.list(QProfile.profile);
	}
	
	@Override
	public void loadTimetable(Profile entity)
	{
		if (entity != null)
		{
			entity.setTimetable(getTimetable(entity.getTimetableId()));
		}
	}
	
	@Override
	public Timetable getTimetable(String timetableId)
	{
		if (timetableId != null)
		{
			return new JPAQuery(em).from(QTimetable.timetable).where(QTimetable.timetable.id.eq(timetableId)).uniqueResult(QTimetable.timetable);
		}
		else
			return null;
	}
	
	@Override
	public List<Profile> findAllByTimetable(String timetableId)
	{
		// Same null handling as findAllByOperationalArea: null selects profiles with no timetable.
		return new JPAQuery(em).from(QProfile.profile).where(timetableId == null ? QProfile.profile.timetableId.isNull() : QProfile.profile.timetableId.eq(timetableId)).list(QProfile.profile);
	}
	
	@Override
	public void loadDtcs(Profile entity)
	{
		// Loads only when the set is still null, so a set already on the entity, even an empty
		// one, is left as is.
		if (entity != null && entity.getDtcs() == null)
		{
			entity.setDtcs(getDtcs(entity.getId()));
		}
	}
	
	@Override
	public Set<Dtc> getDtcs(String profileId)
	{
		if (profileId != null)
		{
			// Only DTCs whose deleted flag equals "0" are included; a null profile id yields an
			// empty set, not null.
			return new HashSet<>(new JPAQuery(em).from(QDtc.dtc).where(QDtc.dtc.profileId.eq(profileId).and(QDtc.dtc.deleted.eq("0"))).list(QDtc.dtc));
		}
		else
			return new HashSet<>();
	}
	
	@Override
	public void loadServices(Profile entity)
	{
		if (entity != null && entity.getServices() == null)
		{
			entity.setServices(getServices(entity.getId()));
		}
	}
	
	@Override
	public Set<Service> getServices(String profileId)
	{
		if (profileId != null)
		{
			return new HashSet<>(new JPAQuery(em).from(QService.service).where(QService.service.profileId.eq(profileId)).list(QService.service));
		}
		else
			return new HashSet<>();
	}
	
	@Override
	public void loadSpecialDays(Profile entity)
	{
		if (entity != null && entity.getSpecialDays() == null)
		{
			entity.setSpecialDays(getSpecialDays(entity.getId()));
		}
	}
	
	@Override
	public Set<SpecialDay> getSpecialDays(String profileId)
	{
		if (profileId != null)
		{
			return new HashSet<>(new JPAQuery(em).from(QSpecialDay.specialDay).where(QSpecialDay.specialDay.profileId.eq(profileId)).list(QSpecialDay.specialDay));
		}
		else
			return new HashSet<>();
	}
	
	@Override
	public Page<Profile> search(ProfileSearchDTO criteria, String clientId, String operationalAreaId)
	{
		try
		{
			// The subclass supplies the filter and sort order; the same predicate drives both the
			// count and the page query.
			SearchParam searchParam = buildSearchSearchParam(criteria, clientId, operationalAreaId);
			Page<Profile> page = new Page<Profile>();
			
			// When a count is asked for, the page carries only the count and no results.
			if (criteria.getCountRecords())
			{
				JPAQuery queryCount = createQueryForSearch(criteria, clientId, operationalAreaId);
				
				if (searchParam.getPredicate() != null)
					queryCount.where(searchParam.getPredicate());
				page.setCount(queryCount.count());
			}
			else
			{
				JPAQuery query = createQueryForSearch(criteria, clientId, operationalAreaId);
				List<Profile> list;
				
				if (searchParam.getPredicate() != null)
					query.where(searchParam.getPredicate());
				
				// pagination
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1)
					query.offset(criteria.getFirstRecord());
				// Example: with maxResult 10 the query asks for 11 rows; getting 11 means more
				// rows exist.
				if (criteria.getMaxResult() != null)
					query.limit(criteria.getMaxResult() + 1); // limit one more row for page.isLast()
					
				// orderation
				if (searchParam.getOrderSpecifier() != null)
					query.orderBy(searchParam.getOrderSpecifier());
				
				// The limit and offset are applied only in this branch; a firstRecord of 1 or less
				// adds no offset.
				list = queryForSearch(query);
				
				// Continuing the example, 11 rows sets last to false and the extra row is dropped
				// below, while 10 or fewer sets last to true; with no maxResult every match is one
				// final page.
				if (criteria.getMaxResult() != null)
					page.setLast(list.size() <= criteria.getMaxResult());
				else
					page.setLast(true);
				
				// its necessary remove the last row on results to return the exact limit asked for
				if (!page.isLast())
					list.remove(list.size() - 1);
				
				page.setResults(list);
			}
			
			return page;
		}
		catch (BusinessException be)
		{
			// Business exceptions pass through unchanged; any other failure is logged and wrapped
			// in a RuntimeException.
			throw be;
		}
		catch (Exception e)
		{
			logger.warn("An error ocurred when executing search.", e);
			throw new RuntimeException("An error ocurred when executing search.", e);
		}
	}
	
	/**
	 * Perform actions before search executing by setting from clauses or some joins to exec as part of criteria for query.
	 * 
	 * @param clientId
	 *            this search is performed in context of a client
	 * @return the preset query object
	 */
	protected JPAQuery createQueryForSearch(ProfileSearchDTO criteria, String clientId, String operationalAreaId)
	{
		// Hook for subclasses that need extra joins; here it only selects from Profile.
		return new JPAQuery(em).from(QProfile.profile);
	}
	
	/**
	 * The search executing
	 * 
	 * @param query
	 *            the query proper to search
	 */
	protected List<Profile> queryForSearch(JPAQuery query)
	{
		// Hook that runs the prepared query; subclasses may change what is fetched.
		return query.list(QProfile.profile);
	}
	
	/**
	 * @see pt.efacec.smartlighting.business.core.entitydao.IProfileDAO#search(ProfileSearchDTO, String, String)
	 */
	protected abstract SearchParam buildSearchSearchParam(ProfileSearchDTO criteria, String clientId, String operationalAreaId);
	
	@Override
	public Profile findByNameAndOperationalArea(String name, String operationalAreaId)
	{
		if (name == null)
		{
			// Null arguments are rejected with a coded business exception naming the method and
			// parameter, before any query runs.
			throw new BusinessCodedException("business.method.null.parameter", new Object[]
			{"ProfileDAO.findByNameAndOperationalArea", "name"});
		}
		if (operationalAreaId == null)
		{
			throw new BusinessCodedException("business.method.null.parameter", new Object[]
			{"ProfileDAO.findByNameAndOperationalArea", "operationalAreaId"});
		}
		try
		{
			// The subclass lookup is wrapped with the same rethrow-or-wrap handling used by
			// search.
			return handleFindByNameAndOperationalArea(name, operationalAreaId);
		}
		catch (BusinessException be)
		{
			throw be;
		}
		catch (Exception e)
		{
			logger.warn("An error ocurred when executing findByNameAndOperationalArea.", e);
			throw new RuntimeException("An error ocurred when executing findByNameAndOperationalArea.", e);
		}
	}
	
	/**
	 * @see pt.efacec.smartlighting.business.core.entitydao.IProfileDAO#findByNameAndOperationalArea(String, String)
	 */
	protected abstract Profile handleFindByNameAndOperationalArea(String name, String operationalAreaId);
	
}
