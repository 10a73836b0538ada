/*
 * Wraps a Dtc entity as a Wicket detachable model that keeps only its primary key and version
 * between requests and reloads the entity from IDtcEntityService when needed. load() returns a
 * fresh Dtc, a reloaded one or null, and puts the first version it saw onto each reload. Each
 * getter returns a PropertyModel bound to this model, so components read and write fields of
 * whatever Dtc the model holds at that moment.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;
import java.util.Set;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IDtcEntityService;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.Event;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;

@SuppressWarnings("serial")
public class DtcModel extends EntityModel<Dtc> {

    private static final long serialVersionUID = 1L;

    public DtcModel() {}

    public DtcModel(String primaryKey) {
        super(primaryKey);
    }

    public DtcModel(Dtc dtc) {
        super(dtc);
    }

    /**
     * Overrides EntityModel's plain lookup to add the null-key and version handling; Wicket calls
     * it on the first getObject() after the model is built from a key or after it is detached.
     */
    @Override
    protected Dtc load() {

        if (this.primaryKey != null) {

            Dtc dtc = this.loadById(this.primaryKey);

            // When the service finds nothing, null is returned unchanged and the stored version is
            // left as it was.
            if (dtc != null) {


                // Only the first successful load records the version; for example, key "A" loaded
                // at version 3 sets version to 3.
                if (this.version == null) {

                    this.version = dtc.getVersion();

                } else {

                    // Later reloads overwrite the fetched version with the recorded one, so if the
                    // stored Dtc has moved on to 4 the returned object still reports 3.
                    dtc.setVersion(this.version);
                }
            }

            return dtc;

        } else {

            // With no key there is nothing to fetch, so a new Dtc is returned instead of null; the
            // key stays null, so after detach the next load yields another new instance unless
            // setObject has stored an id.
            return new Dtc();
        }
    }

    /**
     * The service bean is fetched on each call rather than kept in a field, so only the key and
     * version are serialised with the model; the lookup uses the primaryKey field.
     */
    @Override
    protected Dtc loadById(String id) {

        IDtcEntityService svr = SLSpringApplicationContext.getBean(IDtcEntityService.class);
        return svr.findById(this.primaryKey);
    }

    /**
     * Each getter builds a new PropertyModel that targets this model, and Wicket resolves the
     * expression against the model's current object, so values follow reloads; a name that does
     * not match a Dtc property fails only when the model is first read or written.
     */
    public IModel<String> getDeleted() {
        return new PropertyModel<String>(this, "deleted");
    }

    public IModel<Date> getBirthDate() {
        return new PropertyModel<Date>(this, "birthDate");
    }

    public IModel<Date> getDeathDate() {
        return new PropertyModel<Date>(this, "deathDate");
    }

    public IModel<String> getRtuuid() {
        return new PropertyModel<String>(this, "rtuuid");
    }

    public IModel<String> getName() {
        return new PropertyModel<String>(this, "name");
    }

    public IModel<String> getSecundarySubstation() {
        return new PropertyModel<String>(this, "secundarySubstation");
    }

    public IModel<Double> getLatitude() {
        return new PropertyModel<Double>(this, "latitude");
    }

    public IModel<Double> getLongitude() {
        return new PropertyModel<Double>(this, "longitude");
    }

    public IModel<Boolean> getHasPhotocell() {
        return new PropertyModel<Boolean>(this, "hasPhotocell");
    }

    public IModel<String> getIpAddress() {
        return new PropertyModel<String>(this, "ipAddress");
    }

    /**
     * The ...Id getters expose key properties, while the getters further down return the related
     * entities themselves from the loaded Dtc.
     */
    public IModel<String> getOperationalAreaId() {
        return new PropertyModel<String>(this, "operationalAreaId");
    }

    public IModel<String> getClientId() {
        return new PropertyModel<String>(this, "clientId");
    }

    public IModel<String> getDistrictId() {
        return new PropertyModel<String>(this, "districtId");
    }

    public IModel<String> getMunicipalityId() {
        return new PropertyModel<String>(this, "municipalityId");
    }

    public IModel<String> getTimetableId() {
        return new PropertyModel<String>(this, "timetableId");
    }

    public IModel<String> getProfileId() {
        return new PropertyModel<String>(this, "profileId");
    }

    public IModel<OperationalArea> getOperationalArea() {
        return new PropertyModel<OperationalArea>(this, "operationalArea");
    }

    public IModel<ClientEntity> getClient() {
        return new PropertyModel<ClientEntity>(this, "client");
    }

    public IModel<District> getDistrict() {
        return new PropertyModel<District>(this, "district");
    }

    public IModel<Municipality> getMunicipality() {
        return new PropertyModel<Municipality>(this, "municipality");
    }

    public IModel<DtcState> getState() {
        return new PropertyModel<DtcState>(this, "state");
    }

    public IModel<Timetable> getTimetable() {
        return new PropertyModel<Timetable>(this, "timetable");
    }

    public IModel<Profile> getProfile() {
        return new PropertyModel<Profile>(this, "profile");
    }

    /**
     * The property is named "alarm" here, while DtcServiceModel binds "alarms", so each expression
     * has to match the property name on its own entity.
     */
    public IModel<Set<Alarm>> getAlarm() {
        return new PropertyModel<Set<Alarm>>(this, "alarm");
    }

    public IModel<Set<Event>> getEvents() {
        return new PropertyModel<Set<Event>>(this, "events");
    }

    public IModel<Set<DtcService>> getServices() {
        return new PropertyModel<Set<DtcService>>(this, "services");
    }

    public IModel<Set<SpecialDay>> getSpecialDays() {
        return new PropertyModel<Set<SpecialDay>>(this, "specialDays");
    }
	public IModel<Set<ServiceStopwatch>> getTimers() {
		return new PropertyModel<Set<ServiceStopwatch>>(this, "timers");
	}
}
