package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPASubQuery;
import com.mysema.query.jpa.impl.JPAUpdateClause;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SLUtil;
import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ProfileSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QEvent;
import pt.efacec.smartlighting.common.core.entity.QProfile;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;

/**
 * @see pt.efacec.smartlighting.common.core.entity.Profile
 */
@Repository("profile")
public class ProfileDAO extends ProfileDAOBase
{
	
	/**
	 * Service dependencies
	 */
	@Autowired
	private IDtcManagementService dtcMangementService;
	
	@Override
	public Profile save(Profile entity) {
		// Start by verifying if the timetable of the profile changed. If so it will be necesary to perform a 
		// synchronize DTC call at end of save.
		boolean changed = false;
		
		if (entity.getVersion() != null) {
			// Must run before super.save: it reloads the stored row so the timetable and name
			// comparisons see the values in the database, not the edited ones.
			Profile persisted = findPersisted(entity);
			// Detect if timetable was changed
			changed = !Tool.similar(persisted.getTimetableId(), entity.getTimetableId());
			
			// If the name of the profile was changed, then we need to update all events that are associated with any of the dtc associated with that profile.
			if(!Tool.similar(persisted.getName(), entity.getName() )) {
				//Get list of dctIds associated to this profile
				JPASubQuery sq = new JPASubQuery().from(QDtc.dtc).where(QDtc.dtc.profileId.eq(entity.getId()) );
				// This bulk update goes straight to the database and skips the persistence
				// context, so Event instances already loaded keep the old profile name.
				new JPAUpdateClause(em, QEvent.event).set(QEvent.event.profileName, entity.getName()).where(QEvent.event.dtcId.in(sq.list(QDtc.dtc.id))).execute();
			}
		}

		Profile e = super.save(entity);
		
		// Synchronization runs only after the save has flushed, so the DTC service reads the new
		// timetable id.
		if (changed) {
			dtcMangementService.synchronizeDTCsForProfile(entity.getId());
		}
		return e;
	}
	
	@Override
	protected SearchParam buildSearchSearchParam(ProfileSearchDTO criteria, String clientId, String operationalAreaId)
	{
		SearchParam searchParam = new SearchParam();
		BooleanExpression expression = null;
			
		// An operational area takes precedence over a client. With neither given, the search is
		// not restricted, which is the admin case.
		if (operationalAreaId != null)
			expression = SLUtil.and(expression, QProfile.profile.operationalAreaId.eq(operationalAreaId));
		else if (clientId != null) // We can be selecting only for an operational area (agent user), or a client (client user) or nothing (admin user)
		{
			List<String> profileIds = new JPAQuery(em).from(QDtc.dtc).distinct().where(QDtc.dtc.clientId.eq(clientId).and(QDtc.dtc.profileId.isNotNull())).list(QDtc.dtc.profileId);
			// Comparing the id with "0" avoids an empty IN list, and the client sees no profiles.
			// Ids generated by save are UUIDs, so they never equal "0".
			if (profileIds.isEmpty())
				expression = SLUtil.and(expression, QProfile.profile.id.eq("0"));
			else
				expression = SLUtil.and(expression, QProfile.profile.id.in(profileIds));
		}
		
		// The name is passed to LIKE unchanged, so the caller's % and _ act as wildcards.
		// Upper-casing both sides makes the match case-insensitive.
		if (!Strings.isEmpty(criteria.getName()))
			expression = SLUtil.and(expression, QProfile.profile.name.upper().like(criteria.getName().toUpperCase()));
		
		searchParam.setPredicate(expression);
		
		// ordenation
		if (criteria.getOrderBy() != null)
		{
			switch (criteria.getOrderBy())
			{
				case "name":
					searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QProfile.profile.name.asc() : QProfile.profile.name.desc());
					break;
				case "description":
					searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QProfile.profile.description.asc() : QProfile.profile.description.desc());
					break;
			}
		}
		
		return searchParam;
	}
	
	@Override
	protected Profile handleFindByNameAndOperationalArea(String name, String operationalAreaId)
	{		
		// The name match ignores case. It returns null when nothing matches, and uniqueResult
		// throws if more than one profile matches.
		return new JPAQuery(em).from(QProfile.profile).where(QProfile.profile.name.equalsIgnoreCase(name).and(QProfile.profile.operationalAreaId.eq(operationalAreaId))).uniqueResult(QProfile.profile);
	}
	
}
