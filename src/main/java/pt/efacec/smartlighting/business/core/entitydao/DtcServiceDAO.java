/*
 * Specialises saving of DTC services: it sets the soft-delete marker from the death date and, for
 * an existing service whose name changed, copies the new name into the matching event and alarm
 * rows before delegating to the base save.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPADeleteClause;
import com.mysema.query.jpa.impl.JPAUpdateClause;

import java.util.UUID;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.QAlarm;
import pt.efacec.smartlighting.common.core.entity.QDtcService;
import pt.efacec.smartlighting.common.core.entity.QEvent;
import pt.efacec.toolkit.misc.Tool;

@Repository("dtcService")
public class DtcServiceDAO extends DtcServiceDAOBase {

    @Override
    public DtcService save(DtcService entity) {

        // deleted becomes a random UUID when a death date is set on a live row and returns to "0"
        // when the date is cleared.
        if (entity.getDeathDate() != null && "0".equals(entity.getDeleted())) {
            entity.setDeleted(UUID.randomUUID().toString());
        } else if (entity.getDeathDate() == null && !"0".equals(entity.getDeleted())) {
            entity.setDeleted("0");
        }

        // Check for service name changes
        if (entity.getVersion() != null) {

            // Read before super.save, so the old name is still the one stored.
            DtcService persisted = findPersisted(entity);

            // Events are matched on dtcServiceId and alarms on serviceId, both holding this
            // service's id.
            if (!Tool.similar(persisted.getName(), entity.getName())) {

                // propagate the new service name to events and alarms
                new JPAUpdateClause(this.em, QEvent.event)
                        .set(QEvent.event.serviceName, entity.getName())
                        .where(QEvent.event.dtcServiceId.eq(entity.getId())).execute();

                new JPAUpdateClause(this.em, QAlarm.alarm)
                        .set(QAlarm.alarm.serviceName, entity.getName())
                        .where(QAlarm.alarm.serviceId.eq(entity.getId())).execute();
            }
        }

        return super.save(entity);
    }

    @Override
    protected void handleRemove(String serviceUid) {
        // The delete clause is built but not executed.
        new JPADeleteClause(this.em, QDtcService.dtcService).where(QDtcService.dtcService.name.eq(serviceUid));
    }

}
