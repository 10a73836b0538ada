/*
 * Keeps Event rows and answers paged searches of DTC state transitions over them. Before the base
 * save truncates and stores an event, save copies the DTC, client, profile and service names onto
 * the event row, so later searches can filter and sort on those columns without joins. For a
 * search, the base class first asks buildSearchDtcTransitionsSearchParam for a predicate and
 * ordering. It then applies them with offset and limit to a query over Event. Finally it hands
 * that query to queryForSearchDtcTransitions, which runs it and maps each row to a
 * DtcTransitionDTO.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPADeleteClause;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPASubQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionDTO;
import pt.efacec.smartlighting.common.core.dto.DtcTransitionSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.QDtc;
import pt.efacec.smartlighting.common.core.entity.QEvent;
import pt.efacec.smartlighting.common.core.lov.EventLOV;
import pt.efacec.toolkit.misc.Strings;

@Repository("event")
public class EventDAO extends EventDAOBase {
  /**
   * DtcDAO
   */
  @Autowired
  private IDtcDAO dtcDAO;
  /**
   * ClientEntityDAO
   */
  @Autowired
  private IClientEntityDAO clientEntityDAO;
  /**
   * ProfileDAO
   */
  @Autowired
  private IProfileDAO profileDAO;
  /**
   * DtcServiceDAO
   */
  @Autowired
  private IDtcServiceDAO dtcServiceDAO;

  /**
   * The names are copied before super.save so that the base's 255-character truncation also
   * applies to them. An event with no DTC or service id keeps whatever names it already carries.
   */
  @Override
  public Event save(Event entity) {
    if (entity.getDtcId() != null) {
      Dtc dtc = dtcDAO.findById(entity.getDtcId());
      entity.setDtcName(dtc.getName());
      // The client and profile lookups are optional per DTC: a DTC without a client id leaves
      // clientName unchanged.
      if (dtc.getClientId() != null) {
        ClientEntity ce = clientEntityDAO.findById(dtc.getClientId());
        entity.setClientName(ce.getName());
      }
      if (dtc.getProfileId() != null) {
        Profile profile = profileDAO.findById(dtc.getProfileId());
        entity.setProfileName(profile.getName());
      }
    }
    if (entity.getDtcServiceId() != null) {
      DtcService srv = dtcServiceDAO.findById(entity.getDtcServiceId());
      entity.setServiceName(srv.getName());
    }
    return super.save(entity);
  }


  /*
   * (non-Javadoc)
   * 
   * @see pt.efacec.smartlighting.business.core.entitydao.EventDAOBase#
   * handleRemoveAllForDctService(java.lang.String)
   */
  @Override
  protected void handleRemoveAllForDctService(String serviceUid) {
    // A bulk JPQL delete runs in the database and does not remove Event instances already loaded
    // in the current persistence context. The public removeAllForDctService wraps any non-business
    // failure here into a RuntimeException after logging it.
    new JPADeleteClause(em, QEvent.event).where(QEvent.event.dtcServiceId.eq(serviceUid)).execute();

  }

  /*
   * (non-Javadoc)
   * 
   * @see pt.efacec.smartlighting.business.core.entitydao.EventDAOBase#
   * queryForSearchDtcTransitions(com.mysema.query.jpa.impl.JPAQuery)
   */
  @Override
  protected List<DtcTransitionDTO> queryForSearchDtcTransitions(JPAQuery query) {
    // The query arrives with predicate, offset, limit and order already applied by the base. When
    // a page size was set, the limit is one row larger, and that extra mapped DTO is dropped by
    // the caller.
    List<Event> result = query.list(QEvent.event);
    List<DtcTransitionDTO> dtos = new ArrayList<DtcTransitionDTO>();
    for (Event r : result) {
      DtcTransitionDTO dto = new DtcTransitionDTO();
      dtos.add(dto);

      dto.setDtcId(r.getDtcId());
      dto.setClientName(r.getClientName());
      dto.setDtcName(r.getDtcName());
      dto.setServiceName(r.getServiceName());
      dto.setProfileName(r.getProfileName());
      dto.setDate(r.getTime());
      // Only the exact text "true" gives state true; null, "false" or any other value gives false.
      dto.setState("true".equals(r.getValue()));
    }
    return dtos;
  }

  /*
   * (non-Javadoc)
   * 
   * @see pt.efacec.smartlighting.business.core.entitydao.EventDAOBase#
   * buildSearchDtcTransitionsSearchParam
   * (pt.efacec.smartlighting.common.core.dto.DtcTransitionSearchDTO)
   */
  @Override
  protected SearchParam buildSearchDtcTransitionsSearchParam(DtcTransitionSearchDTO criteria) {
    // discard events that do not relate to state transitions
    BooleanExpression expression = QEvent.event.type.eq(EventLOV.STATE);
    // No wildcards are added, so the caller's text is the LIKE pattern itself. Lowercasing both
    // sides makes it case-insensitive, e.g. "ab%" matches "ABC1".
    if (!Strings.isEmpty(criteria.getDtcName())) {
      expression =
          expression.and(QEvent.event.dtcName.lower().like(criteria.getDtcName().toLowerCase()));
    }
    if (!Strings.isEmpty(criteria.getServiceName())) {
      expression =
          expression
              .and(QEvent.event.serviceName.lower().like(criteria.getServiceName().toLowerCase()));
    }
    if (!Strings.isEmpty(criteria.getProfileName())) {
      expression =
          expression
              .and(QEvent.event.profileName.lower().like(criteria.getProfileName().toLowerCase()));
    }

    // Each geographic filter adds its own subquery of DTC ids, combined with AND. Giving both a
    // district and a municipality therefore keeps only events whose DTC matches both.
    JPASubQuery sq;
    if (!Strings.isEmpty(criteria.getDistrictId())) {
      sq =
          new JPASubQuery().from(QDtc.dtc).where(QDtc.dtc.districtId.eq(criteria.getDistrictId()));
      expression = expression.and(QEvent.event.dtcId.in(sq.list(QDtc.dtc.id)));
    }
    if (!Strings.isEmpty(criteria.getMunicipalityId())) {
      sq =
          new JPASubQuery().from(QDtc.dtc)
              .where(QDtc.dtc.municipalityId.eq(criteria.getMunicipalityId()));
      expression = expression.and(QEvent.event.dtcId.in(sq.list(QDtc.dtc.id)));
    }
    if (!Strings.isEmpty(criteria.getOperationalAreaId())) {
      sq =
          new JPASubQuery().from(QDtc.dtc)
              .where(QDtc.dtc.operationalAreaId.eq(criteria.getOperationalAreaId()));
      expression = expression.and(QEvent.event.dtcId.in(sq.list(QDtc.dtc.id)));
    }

    // A client id takes precedence: when it is set, the client name criterion is ignored.
    if (!Strings.isEmpty(criteria.getClientId())) {
      sq = new JPASubQuery().from(QDtc.dtc).where(QDtc.dtc.clientId.eq(criteria.getClientId()));
      expression = expression.and(QEvent.event.dtcId.in(sq.list(QDtc.dtc.id)));
    } else if (!Strings.isEmpty(criteria.getClientName())) {
      expression =
          expression
              .and(QEvent.event.clientName.lower().like(criteria.getClientName().toLowerCase()));
    }
    if (criteria.getState() != null) {
      // Compares the stored value with the state's string form, the same text the DTO mapping
      // tests against "true".
      expression = expression.and(QEvent.event.value.eq(criteria.getState().toString()));
    }
    // Both bounds are inclusive, so an event at exactly begin or end is kept.
    if (criteria.getBegin() != null) {
      expression = expression.and(QEvent.event.time.goe(criteria.getBegin()));
    }
    if (criteria.getEnd() != null) {
      expression = expression.and(QEvent.event.time.loe(criteria.getEnd()));
    }

    // The predicate is never null here because it always starts with the STATE type test.
    SearchParam searchParam = new SearchParam();
    searchParam.setPredicate(expression);
    // An unrecognised orderBy key leaves no order specifier, so the base runs the query unordered.
    if (criteria.getOrderBy() != null) {
      switch (criteria.getOrderBy()) {
        case "clientName":
          searchParam
              .setOrderSpecifier(criteria.getOrderAscending() ? QEvent.event.clientName.asc()
                  : QEvent.event.clientName.desc());
          break;
        case "dtcName":
          searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QEvent.event.dtcName.asc()
              : QEvent.event.dtcName.desc());
          break;
        case "profileName":
          searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QEvent.event.profileName
              .asc() : QEvent.event.profileName.desc());
          break;
        case "serviceName":
          searchParam
              .setOrderSpecifier(criteria.getOrderAscending() ? QEvent.event.serviceName.asc()
                  : QEvent.event.serviceName.desc());
          break;
        case "date":
          searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QEvent.event.time.asc()
              : QEvent.event.time.desc());
          break;
        case "state":
          searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QEvent.event.value.asc()
              : QEvent.event.value.desc());
          break;
      }
    }
    return searchParam;
  }
}
