/*
 * Extends the generic timetable persistence with three rules: saving an existing timetable
 * re-synchronizes the profiles and DTCs that depend on it, searches are scoped by operational area
 * or by the client's DTCs, and existence is checked by case-insensitive name within one
 * operational area. The save override runs the base save first and then uses the base class's
 * getProfiles, getServices and getDtcs queries to find dependants, handing their ids to the DTC
 * management service. The search and exists hooks are called by the base class's search and exists
 * wrappers, which handle paging and error wrapping.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SLUtil;
import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QTimetable;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.toolkit.misc.Strings;

/**
 * @see pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO
 */
@Repository("timetable")
public class TimetableDAO
        extends TimetableDAOBase
{
    /**
     * Source of a client's DTCs, read only when a search is scoped by client.
     */
    @Autowired
    private IDtcDAO dtcDAO;

    /**
     * Receives the synchronization requests issued after an existing timetable is saved.
     */
    @Autowired
    private IDtcManagementService dtcMangementService;

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.TimetableDAOBase#save(pt
     * .efacec.smartlighting.common.core.entity.Timetable)
     */
    @Override
    public Timetable save(Timetable entity)
    {
        // Decided from the version as passed in, before the base save can change the entity; a
        // null version means the timetable was never stored, and only existing timetables trigger
        // synchronization.
        boolean isNew = entity.getVersion() == null;

        // The base save flushes, so the dependant queries below run against the updated row.
        Timetable e = super.save(entity);

        if(!isNew)
        {
            // Synch changes with Profiles that use this Timetable
            Set<Profile> profiles = getProfiles(entity.getId());
            for(Profile profile : profiles)
            {
                dtcMangementService.synchronizeDTCsForProfile(profile.getId());
            }

            // Synch changes with Profiles that use this Timetable service
            Set<String> profileIds = new HashSet<String>();
            // Profiles reached through services are collected into a set so each profile id is
            // synchronized once in this loop, e.g. three services of one profile give one call; a
            // profile that also references the timetable directly was synchronized above and is
            // synchronized again here.
            Set<Service> services = getServices(entity.getId());
            for(Service service : services)
            {
                profileIds.add(service.getProfileId());
            }
            for(String profileId : profileIds)
            {
                dtcMangementService.synchronizeDTCsForProfile(profileId);
            }

            // Synch changes with DTCs that use this Timetable
            Set<Dtc> dtcs = getDtcs(entity.getId());
            // getDtcs returns only DTCs whose deleted flag is "0", so deleted DTCs are not
            // synchronized.
            for(Dtc dtc : dtcs)
            {
                dtcMangementService.synchronizeOneDTC(dtc.getId());
            }

            return e;
        }

        return e;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.TimetableDAOBase#buildSearchSearchParam
     * (pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO, java.lang.String,
     * java.lang.String)
     */
    @Override
    protected SearchParam buildSearchSearchParam(TimetableSearchDTO criteria,
                                                 String clientId,
                                                 String operationalAreaId)
    {
        SearchParam searchParam = new SearchParam();
        BooleanExpression expression = null;

        // Scope precedence: an area in the criteria wins, then the caller's area, then the client;
        // with none of them no scope condition is added and expression stays null.
        if(criteria.getOperationalAreaId() != null)
            expression = QTimetable.timetable.operationalAreaId.eq(criteria.getOperationalAreaId());
        else if(operationalAreaId != null)
        {
            // Timetables without operational area or in the given one
            expression = QTimetable.timetable.operationalAreaId.isNull()
                    .or(QTimetable.timetable.operationalAreaId.eq(operationalAreaId));
        }
        else if(clientId != null)
        {
            Set<String> timetaleIds = new HashSet<String>();
            // Collects the distinct timetable ids referenced by the client's DTCs; DTCs with no
            // timetable are skipped.
            for(Dtc dtc : dtcDAO.findAllByClient(clientId))
            {
                if(dtc.getTimetableId() != null)
                    timetaleIds.add(dtc.getTimetableId());
            }

            // An empty id set is replaced by an equality with the literal "0", so the client scope
            // still filters and only a timetable whose id is exactly "0" could match.
            if(timetaleIds.size() > 0)
                expression = QTimetable.timetable.id.in(timetaleIds);
            else
                expression = QTimetable.timetable.id.eq("0");
        }

        // Filter by name
        if(!Strings.isEmpty(criteria.getName()))
            expression = SLUtil.and(expression, QTimetable.timetable.name.upper().like(criteria.getName().toUpperCase()));

        // Add condition
        searchParam.setPredicate(expression);

        // Order by
        if(criteria.getOrderBy() != null)
        {
            // Only "name" is recognized; any other value leaves the order unset, and the base
            // search then applies no ordering.
            switch(criteria.getOrderBy())
            {
                case "name":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QTimetable.timetable.name.asc() : QTimetable.timetable.name.desc());
                    break;
            }
        }

        return searchParam;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.TimetableDAOBase#handleExists(java
     * .lang.String, java.lang.String)
     */
    @Override
    protected Boolean handleExists(String operationalAreaId, String name)
    {
        // A null area matches only timetables without an area, not all of them; name must be
        // non-null because it is upper-cased before the query.
        JPAQuery query =
        new JPAQuery(em).from(QTimetable.timetable)
                .where((operationalAreaId == null
                ? QTimetable.timetable.operationalAreaId.isNull()
                : QTimetable.timetable.operationalAreaId.eq(operationalAreaId)).and(QTimetable.timetable.name.upper().eq(name.toUpperCase())));

        // Any matching row counts, so duplicates already stored still give true.
        if(query.count() > 0L)
            return true;

        return false;
    }
}
