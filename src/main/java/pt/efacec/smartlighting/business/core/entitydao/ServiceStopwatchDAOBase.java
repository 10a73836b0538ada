/*
 * Gives JPA data access to ServiceStopwatch rows through the injected EntityManager: saving and
 * removing entities, finding them by id or by one foreign id, and resolving each foreign id
 * (operational area, client, service, district, municipality, dtc) into its entity. Subclasses
 * supply the real work of compute, findRunning, searchState and computeClientPower through
 * protected abstract handle and query hooks. The public wrappers check required arguments, pass
 * BusinessException through unchanged, and log and wrap any other exception in a RuntimeException.
 * searchState starts from createQueryForSearchState, applies the subclass's SearchParam predicate
 * and order, and then either counts matches or fetches one page.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.QClientEntity;
import pt.efacec.smartlighting.common.core.entity.QDistrict;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.core.entity.QMunicipality;
import pt.efacec.smartlighting.common.core.entity.QOperationalArea;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * @see ServiceStopwatch
 */
public abstract class ServiceStopwatchDAOBase implements IServiceStopwatchDAO {

	/**
	 * Used only by the wrappers, to log a warning before an unexpected exception is wrapped.
	 */
	private static final Log logger = Log.getLogger(ServiceStopwatchDAOBase.class);

	/**
	 * Injected by the container and protected, so subclass query hooks build on the same
	 * persistence context.
	 */
	@PersistenceContext
	protected EntityManager em;

	// ------------------------------------------------------------------------
	// Public Methods
	// ------------------------------------------------------------------------

	@Override
	public int removeByIdAndVersion(String id, Integer version) {

		// Bulk delete that must match both id and version, so a caller holding a stale version
		// deletes nothing and gets 0 back. Being a bulk JPQL operation, it does not touch
		// instances already managed in the persistence context.
		Query q = em.createQuery("delete from ServiceStopwatch e where e.id = :id and e.version = :ver");
		q.setParameter("id", id);
		q.setParameter("ver", version);
		return q.executeUpdate();
	}

	@Override
	public void remove(ServiceStopwatch entity) {

		// Flushing right away makes the delete reach the database inside this call, so a
		// constraint failure shows up here and not at commit.
		em.remove(entity);
		em.flush();
	}

	@Override
	public ServiceStopwatch save(ServiceStopwatch entity) {

		String temp = null;

		// Names longer than 255 characters are cut to their first 255; for example, a
		// 300-character name keeps characters 0 to 254.
		temp = entity.getDtcName();
		if (temp != null && temp.length() > 255) {
			entity.setDtcName(temp.substring(0, 255));
		}

		temp = entity.getServiceName();
		if (temp != null && temp.length() > 255) {
			entity.setServiceName(temp.substring(0, 255));
		}

		// A null version marks an entity that was never stored. It gets a random UUID only if it
		// has no id yet and is then persisted. Otherwise it is merged, and the managed copy
		// returned by merge replaces the argument as the result.
		if (entity.getVersion() == null) {
			if (entity.getId() == null) {
				entity.setId(UUID.randomUUID().toString());
			}
			em.persist(entity);
		} else {
			entity = (ServiceStopwatch) em.merge(entity);
		}
		// Flushing here makes insert or update errors surface in this call.
		em.flush();

		return entity;
	}

	@Override
	public ServiceStopwatch findPersisted(ServiceStopwatch entity) {

		// Returns the database state of an already stored entity while keeping the caller's edits
		// pending. The caller's instance is detached so that find reads a fresh copy, the fresh
		// copy is detached so it stays unmanaged, and the edited instance is merged back. Entities
		// without a version get null.
		if (entity.getVersion() != null) {
			em.detach(entity);
			ServiceStopwatch persisted = em.find(ServiceStopwatch.class, entity.getId());
			em.detach(persisted);
			em.merge(entity);
			return persisted;
		}
		else {
			return null;
		}
	}

	@Override
	public ServiceStopwatch findById(String entityId) {

		// em.find gives null when no row has this id.
		return (ServiceStopwatch) em.find(ServiceStopwatch.class, entityId);
	}

	@Override
	public List<ServiceStopwatch> findAll() {

		// Loads every row in one list with no paging.
		return new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch).list(QServiceStopwatch.serviceStopwatch);
	}

	@Override
	public void loadOperationalArea(ServiceStopwatch entity) {

		if (entity != null) {
			// A null entity is ignored, and a null id leaves the relation set to null.
			entity.setOperationalArea(getOperationalArea(entity.getOperationalAreaId()));
		}
	}

	@Override
	public OperationalArea getOperationalArea(String operationalAreaId) {

		// A null id returns null without querying. uniqueResult gives null when no row matches.
		if (operationalAreaId != null) {
			return new JPAQuery(em)
			.from(QOperationalArea.operationalArea)
			.where(QOperationalArea.operationalArea.id.eq(operationalAreaId))
			.uniqueResult(QOperationalArea.operationalArea);
		}

		return null;
	}

	@Override
	public List<ServiceStopwatch> findAllByOperationalArea(String operationalAreaId) {

		// A null id selects rows whose operational area IS NULL, because comparing with null in
		// SQL would match no row.
		return new JPAQuery(em)
		.from(QServiceStopwatch.serviceStopwatch)
		.where(operationalAreaId == null ? QServiceStopwatch.serviceStopwatch.operationalAreaId.isNull() : QServiceStopwatch.serviceStopwatch.operationalAreaId.eq(operationalAreaId))
		.list(QServiceStopwatch.serviceStopwatch);
	}

	@Override
	public void loadClient(ServiceStopwatch entity) {

		if (entity != null) {
			entity.setClient(getClient(entity.getClientId()));
		}
	}

	@Override
	public ClientEntity getClient(String clientEntityId) {

		if (clientEntityId != null) {
			return new JPAQuery(em)
			.from(QClientEntity.clientEntity)
			.where(QClientEntity.clientEntity.id.eq(clientEntityId))
			.uniqueResult(QClientEntity.clientEntity);
		}

		return null;
	}

	@Override
	public List<ServiceStopwatch> findAllByClient(String clientEntityId) {

		// Same null handling as findAllByOperationalArea, applied to clientId.
		return new JPAQuery(em)
		.from(QServiceStopwatch.serviceStopwatch)
		.where(clientEntityId == null ? QServiceStopwatch.serviceStopwatch.clientId.isNull() : QServiceStopwatch.serviceStopwatch.clientId.eq(clientEntityId))
		.list(QServiceStopwatch.serviceStopwatch);
	}

	@Override
	public void loadService(ServiceStopwatch entity) {

		if (entity != null) {
			entity.setService(getService(entity.getServiceId()));
		}
	}

	@Override
	public DtcService getService(String dtcServiceId) {

		if (dtcServiceId != null) {
			// Unlike the area, client, district and municipality lookups, this one also requires
			// deleted = "0", so a soft-deleted service resolves to null.
			return new JPAQuery(em)
			.from(QDtcService.dtcService)
			.where(QDtcService.dtcService.id.eq(dtcServiceId).and(QDtcService.dtcService.deleted.eq("0")))
			.uniqueResult(QDtcService.dtcService);
		}

		return null;
	}

	@Override
	public List<ServiceStopwatch> findAllByService(String dtcServiceId) {

		// A null id lists rows with no service.
		return new JPAQuery(em)
		.from(QServiceStopwatch.serviceStopwatch)
		.where(dtcServiceId == null ? QServiceStopwatch.serviceStopwatch.serviceId.isNull() : QServiceStopwatch.serviceStopwatch.serviceId.eq(dtcServiceId))
		.list(QServiceStopwatch.serviceStopwatch);
	}

	@Override
	public void loadDistrict(ServiceStopwatch entity) {

		if (entity != null) {
			entity.setDistrict(getDistrict(entity.getDistrictId()));
		}
	}

	@Override
	public District getDistrict(String districtId) {

		if (districtId != null) {
			return new JPAQuery(em)
			.from(QDistrict.district)
			.where(QDistrict.district.id.eq(districtId))
			.uniqueResult(QDistrict.district);
		}

		return null;
	}

	@Override
	public List<ServiceStopwatch> findAllByDistrict(String districtId) {

		// A null id lists rows with no district.
		return new JPAQuery(em)
		.from(QServiceStopwatch.serviceStopwatch)
		.where(districtId == null ? QServiceStopwatch.serviceStopwatch.districtId.isNull() : QServiceStopwatch.serviceStopwatch.districtId.eq(districtId))
		.list(QServiceStopwatch.serviceStopwatch);
	}

	@Override
	public void loadMunicipality(ServiceStopwatch entity) {

		if (entity != null) {
			entity.setMunicipality(getMunicipality(entity.getMunicipalityId()));
		}
	}

	@Override
	public Municipality getMunicipality(String municipalityId) {

		if (municipalityId != null) {
			return new JPAQuery(em)
			.from(QMunicipality.municipality)
			.where(QMunicipality.municipality.id.eq(municipalityId))
			.uniqueResult(QMunicipality.municipality);
		}

		return null;
	}

	@Override
	public List<ServiceStopwatch> findAllByMunicipality(String municipalityId) {

		// A null id lists rows with no municipality.
		return new JPAQuery(em)
		.from(QServiceStopwatch.serviceStopwatch)
		.where(municipalityId == null ? QServiceStopwatch.serviceStopwatch.municipalityId.isNull() : QServiceStopwatch.serviceStopwatch.municipalityId.eq(municipalityId))
		.list(QServiceStopwatch.serviceStopwatch);
	}

	@Override
	public void loadDtc(ServiceStopwatch entity) {

		if (entity != null) {
			entity.setDtc(getDtc(entity.getDtcId()));
		}
	}

	@Override
	public Dtc getDtc(String dtcId) {

		if (dtcId != null) {
			// Like getService, a dtc flagged as deleted resolves to null.
			return new JPAQuery(em)
			.from(QDtc.dtc)
			.where(QDtc.dtc.id.eq(dtcId).and(QDtc.dtc.deleted.eq("0")))
			.uniqueResult(QDtc.dtc);
		}

		return null;
	}

	@Override
	public List<ServiceStopwatch> findAllByDtc(String dtcId) {

		// A null id lists rows with no dtc.
		return new JPAQuery(em)
		.from(QServiceStopwatch.serviceStopwatch)
		.where(dtcId == null ? QServiceStopwatch.serviceStopwatch.dtcId.isNull() : QServiceStopwatch.serviceStopwatch.dtcId.eq(dtcId))
		.list(QServiceStopwatch.serviceStopwatch);
	}

	@Override
	public void compute(ServiceSummarySearchDTO criteria, String clientId, String operationalId, Date now) {
		// Only criteria is required; clientId, operationalId and now reach the hook unchecked.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ServiceStopwatchDAO.compute", "criteria"});
		}

		try {
			// A BusinessException is rethrown as is, so callers keep its coded message; anything
			// else is logged and wrapped.
			handleCompute(criteria, clientId, operationalId, now);
		} catch(BusinessException be) {
			throw be;
		} catch(Exception ex) {
			logger.warn("An error ocurred when executing compute.", ex);
			throw new RuntimeException("An error ocurred when executing compute.", ex);
		}
	}

	protected abstract void handleCompute(ServiceSummarySearchDTO criteria, String clientId, String operationalId, Date now);

	@Override
	public ServiceStopwatch findRunning(String serviceId, Boolean state) {
		try {
			// Same exception handling as compute, with no argument checks.
			return handleFindRunning(serviceId, state);
		} catch(BusinessException be) {
			throw be;
		} catch(Exception ex) {
			logger.warn("An error ocurred when executing findRunning.", ex);
			throw new RuntimeException("An error ocurred when executing findRunning.", ex);
		}
	}

	protected abstract ServiceStopwatch handleFindRunning(String serviceId, Boolean state);
	
	@Override
	public Page<DtcStateDTO> searchState(DtcStateSearchDTO criteria) {
		// The same null-criteria check and exception wrapping as compute.
		if (criteria == null) {
			throw new BusinessCodedException("business.method.null.parameter", 
					new Object[]{"ServiceStopwatchDAO.searchState", "criteria"});
		}

		try {
			SearchParam searchParam = buildSearchStateSearchParam(criteria);

			Page<DtcStateDTO> page = new Page<DtcStateDTO>();

			// A count request fills only the page count and leaves the results unset. Otherwise
			// the page of results is fetched, without a count. The two modes build separate
			// queries from createQueryForSearchState.
			if (criteria.getCountRecords()) {
				JPAQuery queryCount = createQueryForSearchState(criteria);

				if (searchParam.getPredicate() != null) {
					queryCount.where(searchParam.getPredicate());
				}

				page.setCount(queryCount.count());
			}
			else {
				JPAQuery query = createQueryForSearchState(criteria);

				if (searchParam.getPredicate() != null) {
					query.where(searchParam.getPredicate());
				}

				// An offset is applied only when firstRecord is above 1, so a null, 0 or 1 all
				// start from the first row.
				if (criteria.getFirstRecord() != null && criteria.getFirstRecord() > 1l) {
					query.offset(criteria.getFirstRecord());
				}
				// one extra row tells whether this is the last page
				if (criteria.getMaxResult() != null) {
					// For example, maxResult 20 sets a limit of 21; getting 21 rows back means
					// more pages follow.
					query.limit(criteria.getMaxResult() + 1);
				}

				if (searchParam.getOrderSpecifier() != null) {
					query.orderBy(searchParam.getOrderSpecifier());
				}
				
				List<DtcStateDTO> list = queryForSearchState(query);
				if (criteria.getMaxResult() != null) {
					// The page is last when no more than maxResult rows came back; with no
					// maxResult, every match was fetched, so it is always last.
					page.setLast(list.size() <= criteria.getMaxResult());
				}
				else {
					page.setLast(true);
				}
				if (!page.isLast()) {
					// Drops the extra probe row so the page holds exactly maxResult entries.
					list.remove(list.size() - 1);
				}
				page.setResults(list);
			}

			return page;
		} catch(BusinessException be) {
			throw be;
		} catch(Exception ex) {
			logger.warn("An error ocurred when executing searchState.", ex);
			throw new RuntimeException("An error ocurred when executing searchState.", ex);
		}
	}

	/**
	 * Protected and not final, so a subclass can replace the base query with one that has joins;
	 * it is called again for each count or list query.
	 */
	protected JPAQuery createQueryForSearchState(DtcStateSearchDTO criteria) {
		
		return new JPAQuery(em).
				from(QServiceStopwatch.serviceStopwatch);
	}

	protected abstract List<DtcStateDTO> queryForSearchState(JPAQuery query);

	protected abstract SearchParam buildSearchStateSearchParam(DtcStateSearchDTO criteria);
	
	@Override
	public Double computeClientPower(String clientId, Date start, Date end) {
		// clientId and start are required; end may be null and is passed to the hook as given.
		if (clientId == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ServiceStopwatchDAO.computeClientPower", "clientId"});
		}
		if (start == null) {
			throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ServiceStopwatchDAO.computeClientPower", "start"});
		}

		try {
			return handleComputeClientPower(clientId, start, end);
		} catch(BusinessException be) {
			throw be;
		} catch(Exception ex) {
			logger.warn("An error ocurred when executing computeClientPower.", ex);
			throw new RuntimeException("An error ocurred when executing computeClientPower.", ex);
		}
	}

	protected abstract Double handleComputeClientPower(String clientId, Date start, Date end);

}
