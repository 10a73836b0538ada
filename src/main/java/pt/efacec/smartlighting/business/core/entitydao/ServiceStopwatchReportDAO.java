/*
 * Spring repository that fills in the report-row hooks of ServiceStopwatchReportDAOBase, where
 * rows are grouped by a report access id. handleClear deletes one report's rows. handleAddOrCreate
 * adds minutes to the row with a matching report, dtc, names and state, or creates that row when
 * none matches. buildSearchSearchParam and queryForSearch limit a search to one report, apply an
 * optional sort, and map the rows to ServiceSummaryDTO.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPADeleteClause;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPAUpdateClause;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ServiceSummaryDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatchReport;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;

/**
 * Registered under the bean name "serviceStopwatchReport".
 */
@Repository("serviceStopwatchReport")
public class ServiceStopwatchReportDAO extends ServiceStopwatchReportDAOBase {

	/* (non-Javadoc)
	 * @see pt.efacec.smartlighting.business.core.entitydao.ServiceStopwatchReportDAOBase#handleClear(java.lang.String)
	 */
	@Override
	protected void handleClear(String reportUid) {

		// Bulk delete of every row with this report access id, flushed right away so the removal
		// reaches the database within this call.
		new JPADeleteClause(em, QServiceStopwatchReport.serviceStopwatchReport)
				.where(QServiceStopwatchReport.serviceStopwatchReport.reportAccessId.eq(reportUid))
				.execute();
		em.flush();
	}

	/* (non-Javadoc)
	 * @see pt.efacec.smartlighting.business.core.entitydao.ServiceStopwatchReportDAOBase#buildSearchSearchParam(pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO)
	 */
	@Override
	protected SearchParam buildSearchSearchParam(ServiceSummarySearchDTO criteria) {

		SearchParam searchParam = new SearchParam();
		// The predicate always limits results to the report named by criteria.getReportUid(), so
		// rows from other reports never mix in.
		searchParam.setPredicate(QServiceStopwatchReport.serviceStopwatchReport.reportAccessId.eq(criteria.getReportUid()));

		if (criteria.getOrderBy() != null) {
			// Only dtcName, serviceName, state and minutes are sortable; any other name leaves the
			// order unset. For example, orderBy "minutes" with orderAscending false sorts by
			// minutes descending.
			switch (criteria.getOrderBy()) {
			case "dtcName":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatchReport.serviceStopwatchReport.dtcName.asc() : QServiceStopwatchReport.serviceStopwatchReport.dtcName.desc());
				break;
			case "serviceName":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatchReport.serviceStopwatchReport.serviceName.asc() : QServiceStopwatchReport.serviceStopwatchReport.serviceName.desc());
				break;
			case "state":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatchReport.serviceStopwatchReport.state.asc() : QServiceStopwatchReport.serviceStopwatchReport.state.desc());
				break;
			case "minutes":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatchReport.serviceStopwatchReport.minutes.asc() : QServiceStopwatchReport.serviceStopwatchReport.minutes.desc());
				break;
			}
		}

		return searchParam;
	}

	/* (non-Javadoc)
	 * @see pt.efacec.smartlighting.business.core.entitydao.ServiceStopwatchReportDAOBase#queryForSearch(com.mysema.query.jpa.impl.JPAQuery)
	 */
	@Override
	protected List<ServiceSummaryDTO> queryForSearch(JPAQuery query) {

		// Fetches the full entities and copies five of their fields into each DTO, in query order.
		List<ServiceStopwatchReport> result = query.list(QServiceStopwatchReport.serviceStopwatchReport);
		List<ServiceSummaryDTO> dtos = new ArrayList<ServiceSummaryDTO>();
		for (ServiceStopwatchReport r : result) {
			dtos.add(new ServiceSummaryDTO(r.getDtcId(), r.getDtcName(), r.getServiceName(), r.getState(), r.getMinutes()));
		}

		return dtos;
	}

	/* (non-Javadoc)
	 * @see pt.efacec.smartlighting.business.core.entitydao.ServiceStopwatchReportDAOBase#handleAddOrCreate(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.Boolean, java.lang.Long)
	 */
	@Override
	protected void handleAddOrCreate(String reportId, String dtcId, String dtcName, String serviceName, Boolean state,
			Long minutes) {

		// Bulk update that adds minutes to the stored total of rows matching all five key fields,
		// and returns how many rows changed.
		long result = new JPAUpdateClause(em, QServiceStopwatchReport.serviceStopwatchReport)
		.set(QServiceStopwatchReport.serviceStopwatchReport.minutes, QServiceStopwatchReport.serviceStopwatchReport.minutes.add(minutes))
		.where(QServiceStopwatchReport.serviceStopwatchReport.reportAccessId.eq(reportId)
					.and(QServiceStopwatchReport.serviceStopwatchReport.dtcId.eq(dtcId))
					.and(QServiceStopwatchReport.serviceStopwatchReport.dtcName.eq(dtcName))
					.and(QServiceStopwatchReport.serviceStopwatchReport.serviceName.eq(serviceName))
					.and(QServiceStopwatchReport.serviceStopwatchReport.state.eq(state))
				).execute();
		// The bulk update skips the persistence context. Flushing and then clearing detaches every
		// managed entity, so later reads load the new minutes and not a stale cached copy.
		em.flush();
		em.clear();
		// no matching row to add to, so create one
		if (result == 0) {
			// The new row starts with the given minutes as its total.
			ServiceStopwatchReport rep = new ServiceStopwatchReport();
			rep.setReportAccessId(reportId);
			rep.setDtcId(dtcId);
			rep.setDtcName(dtcName);
			rep.setServiceName(serviceName);
			rep.setState(state);
			rep.setMinutes(minutes);
			save(rep);
		}
	}

}
