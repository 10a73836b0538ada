/*
 * Completes the alarm data access object by adding the parts that AlarmDAOBase leaves to
 * subclasses, and is registered with Spring under the name "alarm". Before saving, it fills in the
 * alarm's copied dtc name and its service id, then lets the base class truncate and persist the
 * alarm. For searchAlarms, it turns the search criteria into one predicate and an optional sort
 * order. It also maps the queried Alarm entities into report DTOs. The base class calls the two
 * search hooks in order: first it builds the SearchParam, then it maps the query it has
 * configured.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPASubQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SLUtil;
import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.AlarmReportDTO;
import pt.efacec.smartlighting.common.core.dto.AlarmReportSearchDTO;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.QAlarm;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.toolkit.misc.Strings;

/** Decorates {@link IAlarmDAO} methods.
 */
@Repository("alarm")
public class AlarmDAO extends AlarmDAOBase {
	
	/**
	 * Used only to read the Dtc name when an alarm is saved.
	 */
	@Autowired
	private IDtcDAO dtcDAO;

	/**
	 * Used to resolve a service name into a DtcService id within one Dtc.
	 */
	@Autowired
	private IDtcServiceDAO dtcServiceDAO;
	
	/**
	 * Runs before super.save, so a Dtc name copied here is still truncated to 255 characters by
	 * the base class.
	 */
	@Override
	public Alarm save(Alarm entity) {
		if(entity.getDtcId() != null){
			Dtc dtc = dtcDAO.findById(entity.getDtcId());
			// The name is taken from the Dtc on every save, so any dtcName already set on the
			// alarm is replaced.
			entity.setDtcName(dtc.getName());
		}
		// A service name is only unique within a Dtc, so the lookup needs both values.
		if(entity.getDtcId() != null && entity.getServiceName() != null){
			DtcService srv = dtcServiceDAO.findByNameAndDtc(entity.getServiceName(), entity.getDtcId());
			// When no matching service exists, serviceId keeps whatever value it already had.
			if(srv != null){
				entity.setServiceId(srv.getId());
			}
		}
		return super.save(entity);
	}

	@Override
	protected List<AlarmReportDTO> queryForSearchAlarms(JPAQuery query) {
		// Runs the query the base class has already filtered, paged and sorted, then copies seven
		// fields of each alarm into a DTO. The serviceId is not copied.
		List<Alarm> result = query.list(QAlarm.alarm);
		List<AlarmReportDTO> dtos = new ArrayList<AlarmReportDTO>();
		for(Alarm r : result){
			AlarmReportDTO dto = new AlarmReportDTO();
			dtos.add(dto);
			dto.setDtcId(r.getDtcId());
			dto.setDescription(r.getDescription());
			dto.setDtcName(r.getDtcName());
			dto.setServiceName(r.getServiceName());
			dto.setNature(r.getNature());
			dto.setDate(r.getErrorDate());
			dto.setType(r.getType());
		}
		return dtos;		
	}
	
	@Override
	protected SearchParam buildSearchAlarmsSearchParam(AlarmReportSearchDTO criteria) {
		// Stays null when no criterion is set, and searchAlarms then adds no where clause. Each
		// criterion that is set is combined with the others through SLUtil.and.
		BooleanExpression expression = null;
		if(!Strings.isEmpty(criteria.getDtcName())){
			// Both sides are lowercased, so the match ignores case. The text goes to LIKE as
			// given, so a partial match needs wildcards such as % in the criteria value.
			expression = SLUtil.and(expression, QAlarm.alarm.dtcName.lower().like(criteria.getDtcName().toLowerCase()));
		}
		if(!Strings.isEmpty(criteria.getServiceName())){
			expression = SLUtil.and(expression, QAlarm.alarm.serviceName.lower().like(criteria.getServiceName().toLowerCase()));
		}
		if(criteria.getType() != null){
			expression = SLUtil.and(expression, QAlarm.alarm.type.eq(criteria.getType()));
		}
		if(criteria.getNature() != null){
			expression = SLUtil.and(expression, QAlarm.alarm.nature.eq(criteria.getNature()));
		}
		if(!Strings.isEmpty(criteria.getDistrictId())){
			// Location filters match alarms whose dtcId is among the ids of the Dtc rows in that
			// district. When several location filters are set, all of them must hold.
			JPASubQuery sq = new JPASubQuery().from(QDtc.dtc).where(QDtc.dtc.districtId.eq(criteria.getDistrictId()));
			expression = SLUtil.and(expression, QAlarm.alarm.dtcId.in(sq.list(QDtc.dtc.id)));
		}
		if(!Strings.isEmpty(criteria.getMunicipalityId())){
			JPASubQuery sq = new JPASubQuery().from(QDtc.dtc).where(QDtc.dtc.municipalityId.eq(criteria.getMunicipalityId()));
			expression = SLUtil.and(expression, QAlarm.alarm.dtcId.in(sq.list(QDtc.dtc.id)));
		}
		if(!Strings.isEmpty(criteria.getOperationalAreaId())){
			JPASubQuery sq = new JPASubQuery().from(QDtc.dtc).where(QDtc.dtc.operationalAreaId.eq(criteria.getOperationalAreaId()));
			expression = SLUtil.and(expression, QAlarm.alarm.dtcId.in(sq.list(QDtc.dtc.id)));
		}
		if(!Strings.isEmpty(criteria.getClientId())){
			JPASubQuery sq = new JPASubQuery().from(QDtc.dtc).where(QDtc.dtc.clientId.eq(criteria.getClientId()));
			expression = SLUtil.and(expression, QAlarm.alarm.dtcId.in(sq.list(QDtc.dtc.id)));
		}
		// Begin and end are both inclusive bounds on errorDate.
		if(criteria.getBegin() != null){
			expression = SLUtil.and(expression, QAlarm.alarm.errorDate.goe(criteria.getBegin()));
		}
		if(criteria.getEnd() != null){
			expression = SLUtil.and(expression, QAlarm.alarm.errorDate.loe(criteria.getEnd()));
		}
		if(!Strings.isEmpty(criteria.getDescription())){
			expression = SLUtil.and(expression, QAlarm.alarm.description.lower().like(criteria.getDescription().toLowerCase()));
		}
		SearchParam searchParam = new SearchParam();
		searchParam.setPredicate(expression);
		// An orderBy value other than the four names below leaves the order unset, so the results
		// come back in no defined order.
		if(criteria.getOrderBy() != null){
			switch(criteria.getOrderBy()){
			case "dtcName" : 
				searchParam.setOrderSpecifier( criteria.getOrderAscending() ? QAlarm.alarm.dtcName.asc() : QAlarm.alarm.dtcName.desc());
				break;
			case "date":
				searchParam.setOrderSpecifier( criteria.getOrderAscending() ? QAlarm.alarm.errorDate.asc() : QAlarm.alarm.errorDate.desc());
				break;
			case "description" : 
				searchParam.setOrderSpecifier( criteria.getOrderAscending() ? QAlarm.alarm.description.asc() : QAlarm.alarm.description.desc());
				break;
			case "serviceName":
				searchParam.setOrderSpecifier( criteria.getOrderAscending() ? QAlarm.alarm.serviceName.asc() : QAlarm.alarm.serviceName.desc());
				break;
			}
		}
		return searchParam;
	}
	
	
}
