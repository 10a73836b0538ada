/*
 * Saves operational areas and, when an existing area is renamed, copies the new name onto the
 * DtcState rows whose area id matches, keeping that stored name in step.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAUpdateClause;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.QDtcState;

@Repository("operationalArea")
public class OperationalAreaDAO extends OperationalAreaDAOBase {

    @Override
    public OperationalArea save(OperationalArea entity) {
        OperationalArea persisted = null;
        // A non-null version marks an update, so the persisted entity is looked up before saving
        // for a name comparison.
        if (entity.getVersion() != null) { // Update
            persisted = findPersisted(entity);
        }
        OperationalArea e = super.save(entity);
        // New entities and unchanged names skip the bulk update; renaming "North" to "N1" rewrites
        // matching rows.
        if (persisted != null && !persisted.getName().equals(e.getName())) {
            new JPAUpdateClause(em, QDtcState.dtcState)
                    .set(QDtcState.dtcState.operationalArea, e.getName())
                    .where(QDtcState.dtcState.operationalAreaId.eq(e.getId())).execute();
        }
        return e;
    }
}
