/*
 * Detachable Wicket model for an OperationalArea that keeps key and version and reloads through
 * IOperationalAreaEntityService. load() returns a new OperationalArea for a null key, null for a
 * missing one, and otherwise the entity carrying the first version this model saw. The getters
 * bind its name and its sets of users, Dtcs, timetables, profiles and timers.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Set;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IOperationalAreaEntityService;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;

@SuppressWarnings("serial")
public class OperationalAreaModel extends EntityModel<OperationalArea> {

    private static final long serialVersionUID = 1L;

    public OperationalAreaModel() {}

    public OperationalAreaModel(String primaryKey) {
        super(primaryKey);
    }

    public OperationalAreaModel(OperationalArea operationalArea) {
        super(operationalArea);
    }

    /**
     * Runs on the first getObject() after construction by key or after detach.
     */
    @Override
    protected OperationalArea load() {

        if (this.primaryKey != null) {

            OperationalArea operationalArea = this.loadById(this.primaryKey);

            // When nothing is found, null is returned and version is left unchanged.
            if (operationalArea != null) {

                // Only the first load stores the version; for example, reading an area at version
                // 7 keeps 7, and later reloads are reset to it.
                if (this.version == null) {

                    this.version = operationalArea.getVersion();

                } else {

                    // The reloaded area then reports 7 even if the stored one is already at 8.
                    operationalArea.setVersion(this.version);
                }
            }

            return operationalArea;

        } else {

            // A null key yields a new OperationalArea instead of null.
            return new OperationalArea();
        }
    }

    @Override
    protected OperationalArea loadById(String id) {

        // The service bean is fetched per call and queried with the primaryKey field, so it is not
        // stored with the model.
        IOperationalAreaEntityService svr = SLSpringApplicationContext.getBean(IOperationalAreaEntityService.class);
        return svr.findById(this.primaryKey);
    }

    /**
     * Each getter returns a new PropertyModel targeting this model, so the value is read from
     * whichever OperationalArea is loaded when the model is used.
     */
    public IModel<String> getName() {
        return new PropertyModel<String>(this, "name");
    }

    /**
     * The Set getters bind collection properties by name; a name missing on OperationalArea fails
     * only at first access.
     */
    public IModel<Set<User>> getUsers() {
        return new PropertyModel<Set<User>>(this, "users");
    }

    public IModel<Set<Dtc>> getDtcs() {
        return new PropertyModel<Set<Dtc>>(this, "dtcs");
    }

    public IModel<Set<Timetable>> getTimetables() {
        return new PropertyModel<Set<Timetable>>(this, "timetables");
    }

    public IModel<Set<Profile>> getProfiles() {
        return new PropertyModel<Set<Profile>>(this, "profiles");
    }

	public IModel<Set<ServiceStopwatch>> getTimers() {
		return new PropertyModel<Set<ServiceStopwatch>>(this, "timers");
	}
}
