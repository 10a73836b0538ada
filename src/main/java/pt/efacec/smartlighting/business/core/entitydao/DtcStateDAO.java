/*
 * Supplies the concrete steps behind the DtcState repository: marking a Dtc's state row as updated
 * or pending, deleting a row by id, listing ids in DIRTY or ERROR state, and turning search
 * criteria into a Querydsl predicate and ordering. Both mark methods load the row through
 * findById, create it with the given id when absent, stamp the current time and new state, and
 * write it through the inherited save. The base searchSyncState first asks
 * buildSearchSyncStateSearchParam for the SearchParam, applies it to its own query, then passes
 * that query to queryForSearchSyncState for listing and mapping.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPADeleteClause;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPASubQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SLUtil;
import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcSyncStateSearchDTO;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.core.entity.QDtcState;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.util.Context;
import pt.efacec.toolkit.misc.Log;
import pt.efacec.toolkit.misc.Strings;

/**
 * @see pt.efacec.smartlighting.business.core.entitydao.IDtcStateDAO
 */
@Repository("dtcState")
public class DtcStateDAO extends DtcStateDAOBase {

	private static final Log logger = Log.getLogger(DtcStateDAO.class);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected DtcState handleMarkAsSynchronized(String dtcId) {
		// findById gives null for an unknown id, so the first mark creates the row; with no
		// version yet, save persists it instead of merging.
		DtcState state = findById(dtcId);
		if(state==null) {
			state = new DtcState();
			state.setId(dtcId);
		}
		state.setOperationTime(new Date());
		state.setState(SynchronizationStateLOV.UPDATED);
		return save(state);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected DtcState handleMarkAsDirty(String dtcId) {
		DtcState state = findById(dtcId);
		if(state==null) {
			state = new DtcState();
			state.setId(dtcId);
			logger.debug(new StringBuilder("creating state for dtcId ").append(dtcId).toString());
		}
		// Only this path records a submitter, taken from the current Context user, so a user must
		// be present in that context.
		state.setSubmiterId(Context.get().getUser().getId());
		state.setOperationTime(new Date());
		state.setState(SynchronizationStateLOV.PENDING);
		return save(state);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleRemove(String dtcStateId) {
		// Bulk delete runs straight in the database without loading the entity; an unknown id
		// deletes nothing.
		new JPADeleteClause(em,QDtcState.dtcState).
		where(QDtcState.dtcState.id.eq(dtcStateId)).execute();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<DtcSyncStateDTO> queryForSearchSyncState(JPAQuery query) {
		List<DtcState> result = query.list(QDtcState.dtcState);
		List<DtcSyncStateDTO> dtos = new ArrayList<DtcSyncStateDTO>();
		for(DtcState r:result)
			dtos.add(new DtcSyncStateDTO(r.getState(), r.getId(), r.getDtcName(), r.getOperationalArea(), r.getOperationTime(), r.getErrorType()));
		
		return dtos;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected SearchParam buildSearchSyncStateSearchParam(DtcSyncStateSearchDTO criteria) {
		SearchParam searchParam = new SearchParam();
		// Starts null, and each non-empty filter is joined on with SLUtil.and; with no filters it
		// stays null and searchSyncState adds no where clause.
		BooleanExpression expression = null;
		if(!Strings.isEmpty(criteria.getDtcName()))
			expression = SLUtil.and(expression, QDtcState.dtcState.dtcName.lower().like(criteria.getDtcName().toLowerCase()));
		if(!Strings.isEmpty(criteria.getServiceName())){
			// Correlated subquery: keeps a state row only when some DtcService with that row's id
			// as dtcId has a matching name.
			JPASubQuery sq = new JPASubQuery().from(QDtcService.dtcService)
					.where(QDtcService.dtcService.name.lower().like(criteria.getServiceName().toLowerCase())
							.and(QDtcService.dtcService.dtcId.eq(QDtcState.dtcState.id))).distinct();
			expression = SLUtil.and(expression, QDtcState.dtcState.id.in(sq.list(QDtcService.dtcService.dtcId)));
		}
		if(!Strings.isEmpty(criteria.getDistrictId()))
			expression = SLUtil.and(expression, QDtcState.dtcState.districtId.eq(criteria.getDistrictId()));
		if(!Strings.isEmpty(criteria.getMunicipalityId()))
			expression = SLUtil.and(expression, QDtcState.dtcState.municipalityId.eq(criteria.getMunicipalityId()));
		if(!Strings.isEmpty(criteria.getOperationalAreaId()))
			expression = SLUtil.and(expression, QDtcState.dtcState.operationalAreaId.eq(criteria.getOperationalAreaId()));
		if(!Strings.isEmpty(criteria.getClientId()))
			expression = SLUtil.and(expression, QDtcState.dtcState.clientId.eq(criteria.getClientId()));
		if(criteria.getState()!=null)
			expression = SLUtil.and(expression, QDtcState.dtcState.state.eq(criteria.getState()));
		
		searchParam.setPredicate(expression);

		// Only "dateTime", "dtcName" and "operationalArea" set an order; other values leave
		// results unordered.
		if(criteria.getOrderBy()!=null) {
			switch(criteria.getOrderBy()) {
			case "dateTime":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QDtcState.dtcState.operationTime.asc() : QDtcState.dtcState.operationTime.desc());
				break;
			case "dtcName":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QDtcState.dtcState.dtcName.asc() : QDtcState.dtcState.dtcName.desc());
				break;
			case "operationalArea":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QDtcState.dtcState.operationalArea.asc() : QDtcState.dtcState.operationalArea.desc());
				break;
			}
		}
		
		return searchParam;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<String> handleFindIdsToSynchronize() {
		return new JPAQuery(em)
		.from(QDtcState.dtcState)
		.where(QDtcState.dtcState.state.in(SynchronizationStateLOV.DIRTY, SynchronizationStateLOV.ERROR))
		.list(QDtcState.dtcState.id);
	}
}
