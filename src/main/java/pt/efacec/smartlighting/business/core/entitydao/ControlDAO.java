/*
 * Spring repository named "control" that completes ControlDAOBase with Querydsl queries. It lists
 * a period's controls in ascending order and bulk-deletes controls by period or by special-day
 * service. The base-class wrappers call these handlers after their null checks.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPADeleteClause;
import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.QControl;

@Repository("control")
public class ControlDAO extends ControlDAOBase {

    @Override
    protected List<Control> handleFindAllByPeriodOrderByOrder(String periodId) {
        // Sorting on the order column gives the sequence in which a period's controls are listed.
        return new JPAQuery(em).from(QControl.control).where(QControl.control.periodId.eq(periodId)).orderBy(QControl.control.order.asc()).list(QControl.control);
    }

    @Override
    protected Long handleRemoveByPeriod(String periodId) {
        // Returns the number of rows deleted; controls of this period that are already loaded
        // remain in memory.
        return new JPADeleteClause(em, QControl.control).where(QControl.control.periodId.eq(periodId)).execute();
    }

    @Override
    protected void handleRemoveBySpecialDayService(String specialDayServiceId) {
        // Same bulk delete keyed on special-day service; the row count is discarded.
        new JPADeleteClause(em, QControl.control).where(QControl.control.specialDayServiceId.eq(specialDayServiceId)).execute();
    }

}
