/*
 * Builds Querydsl search predicates for DTC lookups and adds side effects to saving a DTC. Each
 * build method combines filters into a SearchParam holding a predicate and an optional name
 * ordering. Each one keeps only rows whose deleted marker is "0", and the two association searches
 * share prepareSearchForAssociated. save compares the incoming entity with its stored copy before
 * writing. It then copies a changed client or name into the dependent state, event, alarm and
 * stopwatch rows, and asks the management service to resynchronise the DTC when its profile or
 * timetable changed.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPASubQuery;
import com.mysema.query.jpa.impl.JPAUpdateClause;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ClientDtcSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.QAlarm;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.core.entity.QDtcState;
import pt.efacec.smartlighting.common.core.entity.QEvent;
import pt.efacec.smartlighting.common.core.entity.QServiceStopwatch;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;

@Repository("dtc")
public class DtcDAO extends DtcDAOBase {

    /**
     * Management service that save uses to resynchronise one DTC after its profile or timetable
     * changes.
     */
    @Autowired
    private IDtcManagementService dtcMangementService;

    @Override
    protected SearchParam buildSearchSearchParam(ProfileChildSearchDTO criteria) {

        SearchParam searchParam = new SearchParam();

        // Soft-delete marker: "0" means live, and save replaces it with a random UUID once a death
        // date is set, so this filter hides retired DTCs.
        BooleanExpression predicate = QDtc.dtc.deleted.eq("0");

        // A null or empty profile id leaves the search spanning all profiles.
        if (!Strings.isEmpty(criteria.getProfileId())) {
            predicate = predicate.and(QDtc.dtc.profileId.eq(criteria.getProfileId()));
        }

        searchParam.setPredicate(predicate);

        // Only "name" selects an ordering; a null or any other value leaves the order specifier
        // unset.
        if (criteria.getOrderBy() != null) {
            switch (criteria.getOrderBy()) {
                case "name":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QDtc.dtc.name.asc() : QDtc.dtc.name.desc());
                    break;
                default:
                    break;
            }
        }

        return searchParam;
    }

    @Override
    protected SearchParam buildSearchAssociatedSearchParam(DtcAssociationSearchDTO criteria, String operationalAreaId) {

        SearchParam searchParam = prepareSearchForAssociated(criteria, operationalAreaId, criteria.getName(), criteria.getDistrictId(),
                criteria.getMunicipalityId());

        // Boolean.TRUE.equals treats a null flag as false; when the flag is true, only DTCs that
        // have no profile remain.
        if (Boolean.TRUE.equals(criteria.getNotAssociated())) {
            searchParam.setPredicate(searchParam.getPredicate().and(QDtc.dtc.profileId.isNull()));
        }
        return searchParam;
    }

    @Override
    protected SearchParam buildSearchAssociatedForClientSearchParam(DtcClientAssociationSearchDTO criteria, String operationalAreaId) {

        SearchParam searchParam = prepareSearchForAssociated(criteria, operationalAreaId, criteria.getName(), criteria.getDistrictId(),
                criteria.getMunicipalityId());

        // Same null-safe flag check as the profile association, but here it keeps only DTCs that
        // have no client.
        if (Boolean.TRUE.equals(criteria.getNotAssociated())) {
            searchParam.setPredicate(searchParam.getPredicate().and(QDtc.dtc.clientId.isNull()));
        }

        return searchParam;
    }

    /**
     * Shared base for both association searches: restricts results to one operational area, then
     * adds each optional filter only when it is given; page supplies only the ordering fields.
     */
    private SearchParam prepareSearchForAssociated(PageDTO page, String operationalAreaId, String name, String districtId,
            String municipalityId) {

        SearchParam searchParam = new SearchParam();

        BooleanExpression predicate = QDtc.dtc.operationalAreaId.eq(operationalAreaId);

        if (!Strings.isEmpty(name)) {
            // Both sides are upper-cased so the match ignores case, but the text is used as the
            // like pattern as given, so a partial match needs its own wildcards, e.g. "%north%"
            // matches "North Depot".
            predicate = predicate.and(QDtc.dtc.name.upper().like(name.toUpperCase()));
        }

        // District and municipality are skipped only on null, unlike name, so an empty string
        // still filters for an empty id.
        if (districtId != null) {
            predicate = predicate.and(QDtc.dtc.districtId.eq(districtId));
        }

        if (municipalityId != null) {
            predicate = predicate.and(QDtc.dtc.municipalityId.eq(municipalityId));
        }

        predicate = predicate.and(QDtc.dtc.deleted.eq("0"));

        searchParam.setPredicate(predicate);

        if (page.getOrderBy() != null) {
            switch (page.getOrderBy()) {
                case "name":
                    searchParam.setOrderSpecifier(page.getOrderAscending() ? QDtc.dtc.name.asc() : QDtc.dtc.name.desc());
                    break;
                default:
                    break;
            }
        }

        return searchParam;
    }

    @Override
    protected SearchParam buildSearchForClientSearchParam(ClientDtcSearchDTO criteria, String operationalAreaId) {

        SearchParam searchParam = new SearchParam();

        // Every result belongs to the given client; unlike prepareSearchForAssociated, the
        // operational area is optional here and null searches all areas.
        BooleanExpression predicate = QDtc.dtc.clientId.eq(criteria.getClientId());

        if (operationalAreaId != null) {
            predicate = predicate.and(QDtc.dtc.operationalAreaId.eq(operationalAreaId));
        }

        if (!Strings.isEmpty(criteria.getDtcName())) {
            predicate = predicate.and(QDtc.dtc.name.upper().like(criteria.getDtcName().toUpperCase()));
        }

        if (criteria.getDistrictId() != null) {
            predicate = predicate.and(QDtc.dtc.districtId.eq(criteria.getDistrictId()));
        }

        if (criteria.getMunicipalityId() != null) {
            predicate = predicate.and(QDtc.dtc.municipalityId.eq(criteria.getMunicipalityId()));
        }

        // Correlated subquery: for each DTC it collects the dtcIds of its services whose
        // lower-cased name matches the lower-cased pattern, so a DTC qualifies when at least one
        // of its services matches.
        if (!Strings.isEmpty(criteria.getServiceName())) {

            // Check for services with specific name

            JPASubQuery sq =
                    new JPASubQuery().from(QDtcService.dtcService)
                            .where(QDtcService.dtcService.name.lower().like(criteria.getServiceName().toLowerCase())
                                    .and(QDtcService.dtcService.dtcId.eq(QDtc.dtc.id))).distinct();

            predicate = predicate.and(QDtc.dtc.id.in(sq.list(QDtcService.dtcService.dtcId)));
        }

        predicate = predicate.and(QDtc.dtc.deleted.eq("0"));

        searchParam.setPredicate(predicate);

        if (criteria.getOrderBy() != null) {
            switch (criteria.getOrderBy()) {
                case "name":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QDtc.dtc.name.asc() : QDtc.dtc.name.desc());
                    break;
                default:
                    break;
            }
        }

        return searchParam;
    }

    /**
     * Returns clients that own live DTCs but none in the given area, as the difference of two
     * distinct lists; e.g. client A has DTCs in areas 1 and 2 and client B only in area 2, so for
     * area 1 the lists are [A, B] and [A], leaving [B].
     */
    @Override
    protected List<String> handleFindClientIdsNotInOperationalArea(String operationalAreaId) {

        // Find all distinct client ids in dtc table
        List<String> clientIds =
                new JPAQuery(this.em).from(QDtc.dtc)
                        .where(QDtc.dtc.clientId.isNotNull().and(QDtc.dtc.deleted.eq("0"))).distinct()
                        .list(QDtc.dtc.clientId);

        // Find all distinct client ids in dtc table for the specified operational area
        List<String> clientsForOA =
                new JPAQuery(this.em).from(QDtc.dtc)
                        .where(QDtc.dtc.operationalAreaId.eq(operationalAreaId).and(QDtc.dtc.clientId.isNotNull())
                                .and(QDtc.dtc.deleted.eq("0"))).distinct()
                        .list(QDtc.dtc.clientId);

        // Remove client ids in the specified operational area
        clientIds.removeAll(clientsForOA);

        return clientIds;
    }

    /**
     * Order matters: the stored copy is read before super.save overwrites it, so the old profile,
     * timetable, client and name can be compared with the new ones.
     */
    @Override
    public Dtc save(Dtc entity) {

        boolean syncNeeded = false;
        Dtc persisted = null;

        // A null version marks a new entity that has no stored copy, so inserts skip the
        // comparison, the propagation and the sync.
        if (entity.getVersion() != null) {
            persisted = findPersisted(entity);
            syncNeeded = !Tool.similar(persisted.getProfileId(), entity.getProfileId()) || !Tool.similar(persisted.getTimetableId(), entity.getTimetableId());
        }

        // Keeps deleted consistent with deathDate: a death date on a live row stamps a fresh
        // random UUID, a cleared date revives the row with "0", and a row that is already marked
        // keeps its marker.
        if (entity.getDeathDate() != null && "0".equals(entity.getDeleted())) {
            entity.setDeleted(UUID.randomUUID().toString());
        } else if (entity.getDeathDate() == null && !"0".equals(entity.getDeleted())) {
            entity.setDeleted("0");
        }

        // e is the instance returned by the base save, and its values are written to the dependent
        // tables below.
        Dtc e = super.save(entity);

        if (persisted != null) {

            // propagate client and name changes to dependent tables
            JPAUpdateClause dtcStateUpdate = null;

            // A client change only prepares the DtcState update; it runs once at the end, so a
            // name change made in the same save is folded into the same statement.
            if (!Tool.similar(persisted.getClientId(), entity.getClientId())) {
                dtcStateUpdate = new JPAUpdateClause(this.em, QDtcState.dtcState)
                        .set(QDtcState.dtcState.clientId, e.getClientId());

            }

            // A rename is copied into the dtcName columns of this DTC's stopwatches, events and
            // alarms, each through its own bulk update that runs immediately.
            if (!persisted.getName().equals(e.getName())) {
                new JPAUpdateClause(this.em, QServiceStopwatch.serviceStopwatch)
                        .set(QServiceStopwatch.serviceStopwatch.dtcName, e.getName())
                        .where(QServiceStopwatch.serviceStopwatch.dtcId.eq(e.getId())).execute();

                new JPAUpdateClause(this.em, QEvent.event)
                        .set(QEvent.event.dtcName, e.getName())
                        .where(QEvent.event.dtcId.eq(e.getId())).execute();

                new JPAUpdateClause(this.em, QAlarm.alarm)
                        .set(QAlarm.alarm.dtcName, e.getName())
                        .where(QAlarm.alarm.dtcId.eq(e.getId())).execute();

                // Reuses the clause started for a client change, or starts one, so both columns
                // are set in a single update.
                if (dtcStateUpdate == null) {
                    dtcStateUpdate = new JPAUpdateClause(this.em, QDtcState.dtcState);
                }
                dtcStateUpdate.set(QDtcState.dtcState.dtcName, e.getName());
            }

            if (dtcStateUpdate != null) {
                // DtcState rows are matched on the DTC id, so this updates only the state of this
                // DTC.
                dtcStateUpdate.where(QDtcState.dtcState.id.eq(e.getId())).execute();
            }
        }

        // Runs last, after the entity and its dependent rows have been written.
        if (syncNeeded) {
            this.dtcMangementService.synchronizeOneDTC(entity.getId());
        }

        return e;
    }
}
