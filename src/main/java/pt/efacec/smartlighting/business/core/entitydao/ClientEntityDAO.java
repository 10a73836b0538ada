/*
 * Client repository that keeps the client name copied onto events in step when a client is
 * renamed. It also builds search predicates that filter by name and exclude given ids, and finds a
 * client by name regardless of case. save compares the incoming name with the stored one before
 * handing over to the base save.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import static pt.efacec.smartlighting.business.misc.SLUtil.and;
import static pt.efacec.smartlighting.common.core.entity.QClientEntity.clientEntity;
import static pt.efacec.smartlighting.common.core.entity.QDtc.dtc;
import static pt.efacec.smartlighting.common.core.entity.QEvent.event;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPASubQuery;
import com.mysema.query.jpa.impl.JPAUpdateClause;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.List;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.ClientSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.QClientEntity;
import pt.efacec.toolkit.misc.Strings;
import pt.efacec.toolkit.misc.Tool;

@Repository("clientEntity")
public class ClientEntityDAO extends ClientEntityDAOBase {

	@Override
	public ClientEntity save(ClientEntity entity) {
		// For an existing client (non-null version), the stored row is read through findPersisted.
		// If Tool.similar reports a different name, one bulk update writes the new name into every
		// event whose DTC belongs to this client, before the client itself is saved.
		if(entity.getVersion() != null){ 
			ClientEntity persisted = findPersisted(entity);
			if(!Tool.similar(persisted.getName(), entity.getName())){
				JPASubQuery sq = new JPASubQuery()
					.from(dtc)
					.where(dtc.clientId.eq(entity.getId()));
				
				new JPAUpdateClause(em, event).set(event.clientName, entity.getName())
					.where(event.dtcId.in(sq.list(dtc.id)))
					.execute();
			}
		}
		return super.save(entity);
	}

	@Override
	protected SearchParam buildSearchSearchParam(ClientSearchDTO criteria, List<String> clientIds) {
		SearchParam searchParam = new SearchParam();

		// The name is matched with a case-insensitive LIKE, so wildcards in the criteria apply. A
		// non-empty clientIds list is excluded from the results.
		BooleanExpression expression = null;

		if(!Strings.isEmpty(criteria.getName())){
			expression = clientEntity.name.upper().like(criteria.getName().toUpperCase());
		}
		if(clientIds != null && !clientIds.isEmpty()){
			expression = and(expression, clientEntity.id.notIn(clientIds));
		}
		searchParam.setPredicate(expression);
		
		// Only "name" sets an ordering; other values leave the results unordered.
		if(criteria.getOrderBy() != null){
			switch (criteria.getOrderBy()){
			case "name":
				searchParam.setOrderSpecifier(criteria.getOrderAscending() ? clientEntity.name.asc() : clientEntity.name.desc());
				break;
			}
		}
		return searchParam;
	}

	@Override
	protected ClientEntity handleFindByName(String name) {
		// Both sides are lowercased, so "Lisboa" and "LISBOA" match; name must not be null.
		// uniqueResult gives null when no client matches and fails if several do.
		ClientEntity clientEntity = new JPAQuery(em).from(QClientEntity.clientEntity)
				.where(QClientEntity.clientEntity.name.toLowerCase().eq(name.toLowerCase()))
				.uniqueResult(QClientEntity.clientEntity);
		return clientEntity;
	}
	
}
