/*
 * Spring repository for SpecialDay entities that keeps DTC schedules in step with stored special
 * days. After a save that changes the day, or after any removal, it asks IDtcManagementService to
 * resynchronize either every DTC of the owning profile or the single owning DTC. It also supplies
 * the filter predicates for the base search hooks: by profile, by DTC, and by name plus lists of
 * profiles and DTCs. All three share one sort helper.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.types.expr.BooleanExpression;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SLUtil;
import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.dto.SpecialDaySearchDTO;
import pt.efacec.smartlighting.common.core.entity.QSpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;

@Repository("specialDay")
public class SpecialDayDAO extends SpecialDayDAOBase
{

	@Autowired
	private IDtcManagementService dtcMangementService; 
	
	
	@Override
	public SpecialDay save(SpecialDay entity) 
	{
		// A new entity always counts as changed. An existing one counts only when its day differs
		// from the stored row, which must be read through findPersisted before super.save
		// overwrites it.
		boolean isNew = entity.getVersion() == null;
		boolean changed = false;
		if (isNew) {
			changed = true;
		} else {
			SpecialDay persisted = findPersisted(entity);
			changed = !Tool.similar(persisted.getDay(), entity.getDay()); //check if date was changed because then DTCs need to be synchronized
		}
		SpecialDay e = super.save(entity);
		
		// The profile takes precedence: when both ids are set only the profile's DTCs are
		// synchronized. This runs after the save, so the synchronization sees the new day.
		if ( entity.getProfileId() != null && changed)
			dtcMangementService.synchronizeDTCsForProfile(entity.getProfileId());
		else if (entity.getDtcId() != null && changed)
			dtcMangementService.synchronizeOneDTC(entity.getDtcId());
		
		return e;
	}

	
	@Override
	public void remove(SpecialDay entity)
	{
		// The ids are captured before removal. Removal always triggers synchronization, whatever
		// the entity's fields are.
		String profileId = entity.getProfileId();
		String dtcId = entity.getDtcId();
		
		super.remove(entity);
		
		if ( profileId != null)
			dtcMangementService.synchronizeDTCsForProfile(profileId);
		else if (dtcId != null)
			dtcMangementService.synchronizeOneDTC(dtcId);
	}

	
	@Override
	protected SearchParam buildSearchForProfileSearchParam(ProfileChildSearchDTO criteria) 
	{
		BooleanExpression expression = null;
		// An empty profileId adds no condition and leaves the predicate null.
		if (!Strings.isEmpty(criteria.getProfileId())) {
			expression = SLUtil.and(expression, QSpecialDay.specialDay.profileId.eq(criteria.getProfileId()) );					
		}
		return common(expression, criteria);
	}

	
	@Override
	protected SearchParam buildSearchForDtcSearchParam(DtcChildSearchDTO criteria) 
	{
		BooleanExpression expression = null;
		if (!Strings.isEmpty(criteria.getDtcId())) {
			expression = SLUtil.and(expression, QSpecialDay.specialDay.dtcId.eq(criteria.getDtcId()) );					
		}
		return common(expression, criteria);
	}

	
	/**
	 * Only "day" and "name" are recognised sort keys; any other orderBy value leaves the ordering
	 * unset.
	 */
	private SearchParam common(BooleanExpression expression, PageDTO page) {
		SearchParam searchParam = new SearchParam();
		searchParam.setPredicate(expression);
		
		if (page.getOrderBy() != null) {			
			switch (page.getOrderBy()) {
			case "day":
				searchParam.setOrderSpecifier(page.getOrderAscending() ? QSpecialDay.specialDay.day.asc() : QSpecialDay.specialDay.day.desc());
				break;
			case "name":
				searchParam.setOrderSpecifier(page.getOrderAscending() ? QSpecialDay.specialDay.name.asc() : QSpecialDay.specialDay.name.desc());
				break;
			}
		}
		
		return searchParam;
	}

	@Override
	protected SearchParam buildSearchSearchParam(SpecialDaySearchDTO criteria, List<String> profileId, List<String> dtcIds) {
		BooleanExpression expression = null;
		if (!Strings.isEmpty(criteria.getName())) {
			// This is a case-insensitive LIKE with no wildcards added, so "abc" matches only that
			// name, while "%abc%" matches any name containing it.
			expression = SLUtil.and(expression, QSpecialDay.specialDay.name.upper().like(criteria.getName().toUpperCase()));
		}
		// The profile and DTC list filters are combined with AND, so when both lists are given a
		// row must match both.
		if(profileId != null && !profileId.isEmpty()) 
			expression = SLUtil.and(expression, QSpecialDay.specialDay.profileId.in(profileId));
		if(dtcIds != null && !dtcIds.isEmpty()) 
			expression = SLUtil.and(expression, QSpecialDay.specialDay.dtcId.in(dtcIds));
		return common(expression, criteria);
	}
	
}
