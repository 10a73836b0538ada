/*
 * Concrete audit DAO that supplies the three steps its base class leaves open. The first builds
 * and saves an audit record from a user, context, type and optional log. The second maps query
 * rows to report DTOs, and the third turns search criteria into a Querydsl predicate plus an
 * optional ordering. The base searchAudit calls buildSearchAuditSearchParam first, applies the
 * predicate to a query over audit actions, and then passes that query to queryForSearchAudit.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import static pt.efacec.smartlighting.business.misc.SLUtil.and;
import static pt.efacec.smartlighting.common.core.entity.QAuditAction.auditAction;
import static pt.efacec.smartlighting.common.core.entity.QUser.user;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPASubQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.AuditReportDTO;
import pt.efacec.smartlighting.common.core.dto.AuditReportSearchDTO;
import pt.efacec.smartlighting.common.core.entity.AuditAction;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.dto.AuditLog;
import pt.efacec.toolkit.misc.Strings;

@Repository("auditActionDAO")
public class AuditActionDAO extends AuditActionDAOBase {

	@Override
	protected void handleLogAction(User user, AuditActionContextLOV context,
			AuditActionTypeLOV type, AuditLog log) {
		// A null user leaves the user id and login unset, so actions without a user can still be
		// recorded. The date is taken at call time, and save applies the base truncation and id
		// assignment.
		AuditAction audit =  new AuditAction();

		if (user != null ){
			audit.setUserId(user.getId());
			audit.setLogin(user.getLogin());
		}
		audit.setContext(context);
		audit.setType(type);
		
		if(log != null)
			audit.setText(log.stringify());
		audit.setDate(new Date());
		save(audit);
	}

	@Override
	protected List<AuditReportDTO> queryForSearchAudit(JPAQuery query) {
		// Runs the query the caller has already filtered, paged and ordered, and copies login,
		// type, context, date and text into one DTO per row, in result order.
		List<AuditAction> result = query.list(auditAction);
		List<AuditReportDTO> dtos = new ArrayList<AuditReportDTO>();
		
		for(AuditAction r : result){
			AuditReportDTO dto = new AuditReportDTO();
			dtos.add(dto);

			dto.setLogin(r.getLogin());
			dto.setType(r.getType());
			dto.setContext(r.getContext());
			dto.setDate(r.getDate());
			dto.setText(r.getText());
		}
		return dtos;
	}

	@Override
	protected SearchParam buildSearchAuditSearchParam(AuditReportSearchDTO criteria) {
		// Starts from null and adds one condition for each criterion that is set, so with no
		// criteria the predicate stays null and the caller adds no where clause.
		BooleanExpression expression = null;
		if(!Strings.isEmpty(criteria.getLogin())){
			expression = and(expression, auditAction.login.eq(criteria.getLogin()));
		}
		
		if(criteria.getType() != null){
			expression = and(expression, auditAction.type.eq(criteria.getType()));
		}
		if(criteria.getContext() != null){
			expression = and(expression, auditAction.context.eq(criteria.getContext()));
		}
		if(!Strings.isEmpty(criteria.getUsername())){
			// User names are matched with a case-insensitive LIKE, so wildcards in the given text
			// act as patterns. An audit row is kept when its user id is among the matching users.
			JPASubQuery sq = new JPASubQuery()
				.from(user)
				.where(user.name.lower().like(criteria.getUsername().toLowerCase()));
			
			expression = and(expression, auditAction.userId.in(sq.list(user.id)));
		}
		// Begin and end are inclusive bounds on the action date.
		if(criteria.getBegin() != null){
			expression = and(expression, auditAction.date.goe(criteria.getBegin()));
		}
		if(criteria.getEnd() != null){
			expression = and(expression, auditAction.date.loe(criteria.getEnd()));
		}
		
		SearchParam searchParam = new SearchParam();
		searchParam.setPredicate(expression);
		
		// Only "login" and "date" set an ordering; any other value leaves the query without an
		// orderBy.
		if(criteria.getOrderBy() != null){
			switch (criteria.getOrderBy()){
			case "login":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? auditAction.login.asc() : auditAction.login.desc());
				break;
			case "date":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? auditAction.date.asc() : auditAction.date.desc());
				break;
			}
		}
		
		return searchParam;
	}

}
