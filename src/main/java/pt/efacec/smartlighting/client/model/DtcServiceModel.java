/*
 * Detachable Wicket model for a DtcService that keeps its key and version and reloads it through
 * IDtcServiceEntityService. Reloads follow the same rules as the other entity models: a null key
 * gives a new DtcService, a missing entity gives null, and the first version seen is reapplied to
 * each reload. The getters expose its fields as PropertyModels bound to this model.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;
import java.util.Set;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IDtcServiceEntityService;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

@SuppressWarnings("serial")
public class DtcServiceModel extends EntityModel<DtcService> {

    private static final long serialVersionUID = 1L;

    public DtcServiceModel() {}

    public DtcServiceModel(String primaryKey) {
        super(primaryKey);
    }

    public DtcServiceModel(DtcService dtcService) {
        super(dtcService);
    }

    @Override
    protected DtcService load() {

        if (this.primaryKey != null) {

            // A null from the service passes straight through, so getObject() stays null until the
            // next reload attempt.
            DtcService dtcService = this.loadById(this.primaryKey);

            if (dtcService != null) {


                // The version is captured only on the first successful load; a model built from an
                // entity already has it set by EntityModel, so this branch is skipped.
                if (this.version == null) {

                    this.version = dtcService.getVersion();

                } else {

                    // Rewriting the version makes the reloaded object report the version this
                    // model started with, not necessarily the stored one.
                    dtcService.setVersion(this.version);
                }
            }

            return dtcService;

        } else {

            return new DtcService();
        }
    }

    @Override
    protected DtcService loadById(String id) {

        // The bean is looked up on each call and queried with the primaryKey field.
        IDtcServiceEntityService svr = SLSpringApplicationContext.getBean(IDtcServiceEntityService.class);
        return svr.findById(this.primaryKey);
    }

    /**
     * Each getter returns a fresh PropertyModel targeting this model, so it reads the DtcService
     * currently loaded and fails on first access if the named property does not exist on it.
     */
    public IModel<String> getDeleted() {
        return new PropertyModel<String>(this, "deleted");
    }

    ////////////////////////////////////////////////////////////////////////////
    // DtcService
    public IModel<String> getName() {
        return new PropertyModel<String>(this, "name");
    }

    public IModel<Boolean> getState() {
        return new PropertyModel<Boolean>(this, "state");
    }

    public IModel<Boolean> getMode() {
        return new PropertyModel<Boolean>(this, "mode");
    }

    public IModel<Date> getBirthDate() {
        return new PropertyModel<Date>(this, "birthDate");
    }

    public IModel<Date> getDeathDate() {
        return new PropertyModel<Date>(this, "deathDate");
    }

    /**
     * dtcId and dtc expose the owning Dtc's key and the Dtc itself, both read from the loaded
     * service.
     */
    public IModel<String> getDtcId() {
        return new PropertyModel<String>(this, "dtcId");
    }

    public IModel<Dtc> getDtc() {
        return new PropertyModel<Dtc>(this, "dtc");
    }

    public IModel<Set<Event>> getEvents() {
        return new PropertyModel<Set<Event>>(this, "events");
    }

    public IModel<Set<Alarm>> getAlarms() {
        return new PropertyModel<Set<Alarm>>(this, "alarms");
    }

	public IModel<Set<ServiceStopwatch>> getTimers() {
		return new PropertyModel<Set<ServiceStopwatch>>(this, "timers");
	}



}
