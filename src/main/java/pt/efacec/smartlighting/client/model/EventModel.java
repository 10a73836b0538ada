/*
 * Detachable Wicket model for an Event that keeps key and version and reloads through
 * IEventEntityService. A null key gives a new Event, a missing entity gives null, and the first
 * version seen is put onto every reload. The getters bind the event's type, value, times and name
 * properties, plus the Dtc and DtcService it refers to.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IEventEntityService;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.lov.EventLOV;

@SuppressWarnings("serial")
public class EventModel extends EntityModel<Event> {

    private static final long serialVersionUID = 1L;

    public EventModel() {}

    public EventModel(String primaryKey) {
        super(primaryKey);
    }

    public EventModel(Event event) {
        super(event);
    }

    /**
     * Called by Wicket on the first getObject() after the model is built from a key or detached.
     */
    @Override
    protected Event load() {

        if (this.primaryKey != null) {

            Event event = this.loadById(this.primaryKey);

            // A null from the service is returned as is, and the version stays unchanged.
            if (event != null) {

                // The first load records the version; for example, an event first read at version
                // 2 stores 2, and later reloads are set back to 2.
                if (this.version == null) {

                    this.version = event.getVersion();

                } else {

                    event.setVersion(this.version);
                }
            }

            return event;

        } else {

            // Without a key a new Event is returned, so the model never yields null in this case.
            return new Event();
        }
    }

    @Override
    protected Event loadById(String id) {

        IEventEntityService svr = SLSpringApplicationContext.getBean(IEventEntityService.class);
        // The bean is looked up on each call, so nothing service-related is serialised; the query
        // uses primaryKey.
        return svr.findById(this.primaryKey);
    }

    /**
     * Each getter returns a new PropertyModel targeting this model, resolved against the loaded
     * Event; an unknown property name fails only when the model is read.
     */
    public IModel<EventLOV> getType() {
        return new PropertyModel<EventLOV>(this, "type");
    }

    public IModel<String> getValue() {
        return new PropertyModel<String>(this, "value");
    }

    public IModel<Date> getTime() {
        return new PropertyModel<Date>(this, "time");
    }

    public IModel<Date> getDeliveryDate() {
        return new PropertyModel<Date>(this, "deliveryDate");
    }

    public IModel<String> getClientName() {
        return new PropertyModel<String>(this, "clientName");
    }

    public IModel<String> getDtcName() {
        return new PropertyModel<String>(this, "dtcName");
    }

    public IModel<String> getServiceName() {
        return new PropertyModel<String>(this, "serviceName");
    }

    public IModel<String> getProfileName() {
        return new PropertyModel<String>(this, "profileName");
    }

    /**
     * The id getters and the entity getters below expose the same relations as key strings and as
     * loaded objects.
     */
    public IModel<String> getDtcId() {
        return new PropertyModel<String>(this, "dtcId");
    }

    public IModel<String> getDtcServiceId() {
        return new PropertyModel<String>(this, "dtcServiceId");
    }

    public IModel<Dtc> getDtc() {
        return new PropertyModel<Dtc>(this, "dtc");
    }

    public IModel<DtcService> getDtcService() {
        return new PropertyModel<DtcService>(this, "dtcService");
    }

}
