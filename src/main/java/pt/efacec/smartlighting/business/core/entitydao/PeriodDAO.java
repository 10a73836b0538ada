/*
 * Registers the Period repository bean "period" and supplies the hook PeriodDAOBase calls for
 * ordered lookups: all periods of one timetable, sorted by start ascending.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.QPeriod;

@Repository("period")
public class PeriodDAO extends PeriodDAOBase {

    @Override
    protected List<Period> handleFindAllByTimetableOrderByStart(String timetableId) {
        JPAQuery q = new JPAQuery(em).from(QPeriod.period);
        q.where(QPeriod.period.timetableId.eq(timetableId));
        q.orderBy(QPeriod.period.start.asc());

        return q.list(QPeriod.period);
    }

}
