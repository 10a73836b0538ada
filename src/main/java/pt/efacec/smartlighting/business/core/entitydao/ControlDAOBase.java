/*
 * Stores and loads Control rows through an injected JPA EntityManager, with create-or-merge saving
 * and immediate flushes. It resolves a control's Period and SpecialDayService from their ids and
 * lists controls by either id. Three operations (ordered listing, removal by period, removal by
 * special-day service) are delegated to abstract handle methods that subclasses implement. The
 * removal wrappers reject null ids with a coded exception, and every wrapper rethrows
 * BusinessException as is and wraps other exceptions in a logged RuntimeException.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.QControl;
import pt.efacec.smartlighting.common.core.entity.QPeriod;
import pt.efacec.smartlighting.common.core.entity.QSpecialDayService;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Log;

public abstract class ControlDAOBase implements IControlDAO {

	private static final Log logger = Log.getLogger(ControlDAOBase.class);

	/**
	 * Container-injected persistence context shared with the subclass handlers.
	 */
	@PersistenceContext
	protected EntityManager em;

	@Override
	public int removeByIdAndVersion(String id, Integer version) {
		// Bulk delete guarded by version; 0 rows means the id is absent or the version has
		// changed.
		Query query = this.em.createQuery("delete from Control e where e.id = :id and e.version = :ver");
		query.setParameter("id", id);
		query.setParameter("ver", version);
		return query.executeUpdate();
	}

	@Override
	public void remove(Control entity) {
		this.em.remove(entity);
		// Flushing forces the DELETE now, so failures appear in this call.
		em.flush();
	}

	@Override
	public Control save(Control entity) {


		// A null version means the control is new: it gets a UUID id if it has none and is
		// persisted. Otherwise it is merged, and the managed copy is returned.
		if (entity.getVersion() == null) {
			if (entity.getId() == null)
				entity.setId(UUID.randomUUID().toString());
			this.em.persist(entity);
		} else {
			entity = this.em.merge(entity);
		}
		em.flush();
		return entity;
	}

	@Override
	public Control findPersisted(Control entity) {
		// Detaches the caller's copy, reads and detaches a fresh snapshot, then merges the
		// caller's copy back. It returns the snapshot, or null for a control that was never saved.
		if (entity.getVersion() != null) {
			this.em.detach(entity);
			Control persisted = this.em.find(Control.class, entity.getId());
			this.em.detach(persisted);
			this.em.merge(entity);
			return persisted;
		} else
			return null;
	}

	@Override
	public Control findById(String entityId) {
		return this.em.find(Control.class, entityId);
	}

	/**
	 * @see pt.efacec.smartlighting.business.core.entitydao.IControlDAO#findAll()
	 */
	@Override
	public List<Control> findAll() {
		return new JPAQuery(em).from(QControl.control).list(QControl.control);
	}

	@Override
	public void loadSpecialDayService(Control entity) {
		// Unlike the fill-once loaders, this always re-queries and overwrites the field; a null
		// special-day service id sets it to null.
		if (entity != null) {
			entity.setSpecialDayService(getSpecialDayService(entity.getSpecialDayServiceId()));
		}
	}

	@Override
	public SpecialDayService getSpecialDayService(String specialDayServiceId) {
		// Looks the service up by id, expecting at most one row; a null id gives null without a
		// query.
		return (specialDayServiceId == null) ? null
				: new JPAQuery(em).from(QSpecialDayService.specialDayService).where(QSpecialDayService.specialDayService.id.eq(specialDayServiceId)).uniqueResult(QSpecialDayService.specialDayService);
	}

	@Override
	public List<Control> findAllBySpecialDayService(String specialDayServiceId) {
		// A null id matches controls with no special-day service rather than matching nothing.
		return new JPAQuery(em).from(QControl.control).where(specialDayServiceId == null ? QControl.control.specialDayServiceId.isNull() : QControl.control.specialDayServiceId.eq(specialDayServiceId)).list(QControl.control);
	}

	@Override
	public void loadPeriod(Control entity) {
		if (entity != null) {
			// Always re-queries and overwrites; a control with a null periodId ends up with a null
			// period.
			entity.setPeriod(getPeriod(entity.getPeriodId()));
		}
	}

	@Override
	public Period getPeriod(String periodId) {
		return (periodId == null) ? null
				: new JPAQuery(em).from(QPeriod.period).where(QPeriod.period.id.eq(periodId)).uniqueResult(QPeriod.period);
	}

	@Override
	public List<Control> findAllByPeriod(String periodId) {
		// As with special-day services, a null periodId returns the controls that have no period.
		return new JPAQuery(em).from(QControl.control).where(periodId == null ? QControl.control.periodId.isNull() : QControl.control.periodId.eq(periodId)).list(QControl.control);
	}

	@Override
	public List<Control> findAllByPeriodOrderByOrder(String periodId) {
		// This wrapper has no null check, so a null periodId goes straight to the subclass query.
		try {
			return handleFindAllByPeriodOrderByOrder(periodId);
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing findAllByPeriodOrderByOrder.", e);
			throw new RuntimeException("An error ocurred when executing findAllByPeriodOrderByOrder.", e);
		}
	}
	/**
	 * Subclasses must implement this method.
	 * @param periodId
	 * @return List
	 * @see pt.efacec.smartlighting.business.core.entitydao.IControlDAO#findAllByPeriodOrderByOrder(java.lang.String)
	 */
	protected abstract List<Control> handleFindAllByPeriodOrderByOrder(String periodId);

	@Override
	public Long removeByPeriod(String periodId) {

		// Guards the bulk delete: a null id raises a coded exception instead of running a delete.
		if (periodId == null)
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ControlDAO.removeByPeriod", "periodId" });

		try {
			// Returns the handler's count of deleted rows.
			return (Long) handleRemoveByPeriod(periodId);
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing removeByPeriod.", e);
			throw new RuntimeException("An error ocurred when executing removeByPeriod.", e);
		}
	}
	/**
	 * Subclasses must implement this method.
	 * @param periodId
	 * @return Long
	 * @see pt.efacec.smartlighting.business.core.entitydao.IControlDAO#removeByPeriod(java.lang.String)
	 */
	protected abstract Long handleRemoveByPeriod(String periodId);

	@Override
	public void removeBySpecialDayService(String specialDayServiceId) {

		// Null ids are rejected before any delete runs, with the method and parameter names as
		// message arguments.
		if (specialDayServiceId == null)
			throw new BusinessCodedException("business.method.null.parameter", new Object[] { "ControlDAO.removeBySpecialDayService", "specialDayServiceId" });

		try {
			handleRemoveBySpecialDayService(specialDayServiceId);
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("An error ocurred when executing removeBySpecialDayService.", e);
			throw new RuntimeException("An error ocurred when executing removeBySpecialDayService.", e);
		}
	}
	/**
	 * Subclasses must implement this method.
	 * @param specialDayServiceId
	 * @see pt.efacec.smartlighting.business.core.entitydao.IControlDAO#removeBySpecialDayService(java.lang.String)
	 */
	protected abstract void handleRemoveBySpecialDayService(String specialDayServiceId);

}
