/*
 * Service data access that keeps profile DTCs synchronized with service timetables. save compares
 * the timetable with the stored row before writing, and remove checks it before deleting; after
 * the write, DTCs of the service's profile are synchronized only when the timetable is involved.
 * Search filters services by profile and can sort by name.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.types.expr.BooleanExpression;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SLUtil;
import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ProfileChildSearchDTO;
import pt.efacec.smartlighting.common.core.entity.QService;
import pt.efacec.smartlighting.common.core.entity.Service;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;

/**
 * @see pt.efacec.smartlighting.common.core.entity.Service
 */
@Repository("service")
public class ServiceDAO extends ServiceDAOBase
{
	
	/**
	 * Service dependencies
	 */
	@Autowired
	private IDtcManagementService dtcMangementService;
	
	@Override
	public Service save(Service entity)
	{
		// A null version marks a new service, which has no stored row to compare against.
		boolean isNew = entity.getVersion() == null;
		boolean changed = false;
		
		if (isNew)
		{
			// Detect if timetable has been setted at creation
			changed = entity.getTimetableId() != null && entity.getProfileId() != null;
		}
		else
		{
			// Detect if timetable was changed
			Service persisted = findPersisted(entity);
			// findPersisted must run before super.save, while the stored row still holds the old
			// timetable id.
			changed = !Tool.similar(persisted.getTimetableId(), entity.getTimetableId());
		}

		// Synchronization happens only after the write has been flushed, so it sees the new
		// timetable.
		Service e = super.save(entity);
		
		if (changed){
			// Uses the profile id on the saved entity, so an update syncs the profile the service
			// now belongs to.
			dtcMangementService.synchronizeDTCsForProfile(entity.getProfileId());
		}
		
		return e;
	}
	
	@Override
	public void remove(Service entity)
	{
		// The timetable id is read before removal, and synchronization runs only after the delete
		// has been flushed.
		String timetableId = entity.getTimetableId();
		
		super.remove(entity);
		
		// Don't synchronize if service had no timetable associated
		if(timetableId != null){
			dtcMangementService.synchronizeDTCsForProfile(entity.getProfileId());
		}
	}
	
	/**
	 * Select services by profile
	 */
	@Override
	protected SearchParam buildSearchSearchParam(ProfileChildSearchDTO criteria)
	{
		SearchParam searchParam = new SearchParam();
		BooleanExpression expression = null;
		
		// A null or empty profile id adds no filter, so every service matches.
		if (!Strings.isEmpty(criteria.getProfileId()))
			expression = SLUtil.and(expression, QService.service.profileId.eq(criteria.getProfileId()));
		
		searchParam.setPredicate(expression);
		
		// ordenation
		if (criteria.getOrderBy() != null)
		{
			// Only "name" sets a sort order; any other value leaves the results unsorted.
			switch (criteria.getOrderBy())
			{
				case "name":
					searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QService.service.name.asc() : QService.service.name.desc());
					break;
			}
		}
		
		return searchParam;
	}
	
}
