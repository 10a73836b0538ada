/*
 * Builds report data from service stopwatch records, each holding a begin and end date, a boolean
 * state, minutes and power for a service of a DTC. handleCompute totals minutes per DTC, service
 * name and state over a report window and writes them through the stopwatch report DAO in two
 * passes, one for records fully inside the window and one for records crossing its bounds or still
 * running. Both passes read in chunks of CHUNCK rows with one look-ahead row and clear the
 * persistence context after each chunk. The state search hooks select running records and turn
 * them into DtcStateDTOs carrying each service's mode, and handleComputeClientPower sums power for
 * a client.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.BooleanBuilder;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcStateDTO;
import pt.efacec.smartlighting.common.core.dto.DtcStateSearchDTO;
import pt.efacec.smartlighting.common.core.dto.ServiceSummarySearchDTO;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatchReport;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;

@Repository("serviceStopwatch")
public class ServiceStopwatchDAO extends ServiceStopwatchDAOBase {

    /**
     * Rows read per page in both loops of handleCompute.
     */
    private static final int CHUNCK = 1000;

    @Autowired
    private IServiceStopwatchReportDAO stopwatchReportDAO;

    @Autowired
    private IDtcServiceDAO dtcServiceDAO;

    /**
     * Filters shared by both passes of handleCompute; a null id or an empty criteria field adds no
     * condition. Name filters compare upper-cased values with LIKE, and the pattern is passed as
     * given, so any wildcards must come from the caller.
     */
    private BooleanBuilder createPredicate(ServiceSummarySearchDTO criteria, String clientId, String operationalId) {
        BooleanBuilder builder = new BooleanBuilder();
        if (clientId != null) builder.and(QServiceStopwatch.serviceStopwatch.clientId.eq(clientId));
        if (operationalId != null) builder.and(QServiceStopwatch.serviceStopwatch.operationalAreaId.eq(operationalId));

        if (criteria.getState() != null) builder.and(QServiceStopwatch.serviceStopwatch.state.eq(criteria.getState()));
        if (criteria.getDistrictId() != null) builder.and(QServiceStopwatch.serviceStopwatch.districtId.eq(criteria.getDistrictId()));
        if (criteria.getMunicipalityId() != null) builder.and(QServiceStopwatch.serviceStopwatch.municipalityId.eq(criteria.getMunicipalityId()));
        if (!Strings.isEmpty(criteria.getDtcName()))
            builder.and(QServiceStopwatch.serviceStopwatch.dtcName.upper().like(criteria.getDtcName().toUpperCase()));
        if (!Strings.isEmpty(criteria.getServiceName()))
            builder.and(QServiceStopwatch.serviceStopwatch.serviceName.upper().like(criteria.getServiceName().toUpperCase()));
        return builder;
    }

    @Override
    protected void handleCompute(ServiceSummarySearchDTO criteria, String clientId, String operationalId, Date now) {
        Date begin = criteria.getBeginDate();
        // A missing end date closes the window at the time passed in by the caller.
        Date end = criteria.getEndDate() != null ? criteria.getEndDate() : now;

        BooleanBuilder builder = createPredicate(criteria, clientId, operationalId);
        // Both bounds are strict, so a record that starts exactly at begin or ends exactly at end
        // is left to the second pass, and a record with no end date never matches here.
        builder.and(QServiceStopwatch.serviceStopwatch.beginDate.gt(begin).and(
                QServiceStopwatch.serviceStopwatch.endDate.lt(end)));

        // Apply master query (services that are completely inside)
        JPAQuery query = new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch)
                .groupBy(QServiceStopwatch.serviceStopwatch.dtcId,
                        QServiceStopwatch.serviceStopwatch.dtcName,
                        QServiceStopwatch.serviceStopwatch.serviceName,
                        QServiceStopwatch.serviceStopwatch.state)
                .where(builder);
        boolean more = true;
        long offset = 0;
        // The same query is paged by moving the offset: with 2500 groups, offsets 0 and 1000 each
        // return 1001 rows that are trimmed to 1000, and offset 2000 returns 500 rows, which ends
        // the loop.
        while (more) {
            query.offset(offset);
            // One extra row tells whether another chunk follows
            query.limit(CHUNCK + 1);
            List<Object[]> result = query.list(QServiceStopwatch.serviceStopwatch.dtcId,
                    QServiceStopwatch.serviceStopwatch.dtcName,
                    QServiceStopwatch.serviceStopwatch.serviceName,
                    QServiceStopwatch.serviceStopwatch.state,
                    QServiceStopwatch.serviceStopwatch.minutes.sum());

            if (result.size() <= CHUNCK) {
                more = false;
            } else {
                result.remove(result.size() - 1);
            }

            for (Object[] sw : result) {
                ServiceStopwatchReport rep = new ServiceStopwatchReport();
                rep.setReportAccessId(criteria.getReportUid());
                rep.setDtcId((String) sw[0]);
                rep.setDtcName((String) sw[1]);
                rep.setServiceName((String) sw[2]);
                rep.setState((Boolean) sw[3]);
                // The summed column is read as Number and converted to long, so any numeric type
                // the provider returns for the sum is accepted.
                rep.setMinutes(((Number) sw[4]).longValue());
                stopwatchReportDAO.save(rep);
            }

            // Clearing detaches the saved reports and every other managed entity, which keeps
            // memory flat across chunks; callers must not rely on entities they loaded earlier
            // staying managed.
            em.clear();
            offset += CHUNCK;
        }

        // Apply query for services that overlap the period bounds or are still running
        builder = createPredicate(criteria, clientId, operationalId);
        // Selects records that span the window begin, span the window end, or are still running
        // and began no later than the window end; only part of each such record's time falls in
        // the window, so it is clipped per row below.
        builder.and(QServiceStopwatch.serviceStopwatch.beginDate.loe(begin).and(QServiceStopwatch.serviceStopwatch.endDate.goe(begin))
                .or(QServiceStopwatch.serviceStopwatch.beginDate.loe(end).and(QServiceStopwatch.serviceStopwatch.endDate.goe(end)))
                .or(QServiceStopwatch.serviceStopwatch.running.isTrue().and(
                        (QServiceStopwatch.serviceStopwatch.beginDate.loe(begin)).or(QServiceStopwatch.serviceStopwatch.beginDate.loe(end)))));
        query = new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch).where(builder);
        more = true;
        offset = 0;
        while (more) {
            query.offset(offset);
            query.limit(CHUNCK + 1);
            List<ServiceStopwatch> result = query.list(QServiceStopwatch.serviceStopwatch);

            if (result.size() <= CHUNCK) {
                more = false;
            } else {
                result.remove(result.size() - 1);
            }

            for (ServiceStopwatch sw : result) {
                Date left = (Date) Tool.highest(begin, sw.getBeginDate());
                // A record with no end date is measured up to now; the clipped span in
                // milliseconds is divided by 60000 and truncated, so 90000 ms counts as 1 minute.
                Date right = (Date) Tool.lowest(end, (sw.getEndDate() != null ? sw.getEndDate() : now));
                long minutes = (right.getTime() - left.getTime()) / 60000;
                // Partial minutes go to the report DAO keyed by report uid, DTC, service name and
                // state, the same keys the first pass grouped by.
                stopwatchReportDAO.addOrCreate(criteria.getReportUid(), sw.getDtcId(), sw.getDtcName(), sw.getServiceName(), sw.getState(), minutes);
            }

            em.clear();
            offset += CHUNCK;
        }
    }

    @Override
    protected ServiceStopwatch handleFindRunning(String serviceId, Boolean state) {
        // Returns null when the service has no running record in that state, and fails if more
        // than one matches.
        return new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch).where(
                QServiceStopwatch.serviceStopwatch.running.eq(true).and(
                        QServiceStopwatch.serviceStopwatch.state.eq(state)).and(
                        QServiceStopwatch.serviceStopwatch.serviceId.eq(serviceId))).uniqueResult(QServiceStopwatch.serviceStopwatch);
    }

    @Override
    protected List<DtcStateDTO> queryForSearchState(JPAQuery query) {
        List<ServiceStopwatch> result = query.list(QServiceStopwatch.serviceStopwatch);
        List<DtcStateDTO> dtos = new ArrayList<>();
        for (ServiceStopwatch r : result) {
            // One lookup per row; the mode is null when no DtcService exists for the record's
            // service id.
            DtcService dtcService = dtcServiceDAO.findById(r.getServiceId());
            dtos.add(new DtcStateDTO(r.getDtcId(), r.getDtcName(), r.getServiceName(), r.getBeginDate(), r.getState(), dtcService != null ? dtcService.getMode() : null));
        }
        return dtos;
    }

    @Override
    protected SearchParam buildSearchStateSearchParam(DtcStateSearchDTO criteria) {
        SearchParam searchParam = new SearchParam();
        BooleanExpression expression = null;
        // State search always starts from running records; each non-empty criteria field then adds
        // an AND condition, with name filters compared in lower case using LIKE.
        expression = QServiceStopwatch.serviceStopwatch.running.isTrue();

        if (!Strings.isEmpty(criteria.getDtcName())){
            expression = expression.and(QServiceStopwatch.serviceStopwatch.dtcName.lower().like(criteria.getDtcName().toLowerCase()));
        }
        if (!Strings.isEmpty(criteria.getServiceName())){
            expression = expression.and(QServiceStopwatch.serviceStopwatch.serviceName.lower().like(criteria.getServiceName().toLowerCase()));
        }

        if (!Strings.isEmpty(criteria.getDistrictId())) {
            expression = expression.and(QServiceStopwatch.serviceStopwatch.districtId.eq(criteria.getDistrictId()));
        }
        if (!Strings.isEmpty(criteria.getMunicipalityId())) {
            expression = expression.and(QServiceStopwatch.serviceStopwatch.municipalityId.eq(criteria.getMunicipalityId()));
        }
        if (!Strings.isEmpty(criteria.getOperationalAreaId())) {
            expression = expression.and(QServiceStopwatch.serviceStopwatch.operationalAreaId.eq(criteria.getOperationalAreaId()));
        }
        if (!Strings.isEmpty(criteria.getClientId())) {
            expression = expression.and(QServiceStopwatch.serviceStopwatch.clientId.eq(criteria.getClientId()));
        }

        searchParam.setPredicate(expression);

        if (criteria.getOrderBy() != null) {
            // Any orderBy value other than these four leaves the ordering unset.
            switch (criteria.getOrderBy()) {
                case "dtcName":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatch.serviceStopwatch.dtcName.asc() : QServiceStopwatch.serviceStopwatch.dtcName.desc());
                    break;
                case "serviceName":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatch.serviceStopwatch.serviceName.asc() : QServiceStopwatch.serviceStopwatch.serviceName.desc());
                    break;
                case "date":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatch.serviceStopwatch.beginDate.asc() : QServiceStopwatch.serviceStopwatch.beginDate.desc());
                    break;
                case "state":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QServiceStopwatch.serviceStopwatch.state.asc() : QServiceStopwatch.serviceStopwatch.state.desc());
                    break;
            }
        }
        return searchParam;
    }

    @Override
    protected Double handleComputeClientPower(String clientId, Date begin, Date end) {
        BooleanBuilder builder = new BooleanBuilder();
        if (clientId != null) builder.and(QServiceStopwatch.serviceStopwatch.clientId.eq(clientId));
        // Only records with state true that began strictly after begin are summed; a null end
        // leaves the upper bound open. With no matching rows the SQL sum is null, so null is
        // returned rather than 0.
        builder.and(QServiceStopwatch.serviceStopwatch.state.eq(true))
                .and(QServiceStopwatch.serviceStopwatch.beginDate.gt(begin));
        if (end != null) {
            builder.and(QServiceStopwatch.serviceStopwatch.endDate.lt(end));
        }
        JPAQuery query = new JPAQuery(em).from(QServiceStopwatch.serviceStopwatch)
                .where(builder);
        return query.uniqueResult(QServiceStopwatch.serviceStopwatch.power.sum());

    }

}
