/*
 * Detachable Wicket model for a Municipality that keeps key and version and reloads through
 * IMunicipalityEntityService. load() gives a new Municipality for a null key, null for a missing
 * entity, and reapplies the first version it saw. The getters bind name, district and the Dtc and
 * timer sets by property name.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Set;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IMunicipalityEntityService;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

@SuppressWarnings("serial")
public class MunicipalityModel  extends EntityModel<Municipality> {

    private static final long serialVersionUID = 1L;

    public MunicipalityModel() {}

    public MunicipalityModel(String primaryKey) {
        super(primaryKey);
    }

    public MunicipalityModel(Municipality municipality) {
        super(municipality);
    }

    @Override
    protected Municipality load() {

        if (this.primaryKey != null) {

            Municipality municipality = this.loadById(this.primaryKey);

            // If the service returns null, that null is the result and the version stays as it
            // was.
            if (municipality != null) {

                // Records the version from the first successful load only; for example, a
                // municipality read at version 4 keeps 4 for every later reload.
                if (this.version == null) {

                    this.version = municipality.getVersion();

                } else {

                    // Replacing the fetched version means a reload after the stored one changed
                    // still reports the earlier version.
                    municipality.setVersion(this.version);
                }
            }

            return municipality;

        } else {

            // A null key yields a new Municipality rather than null.
            return new Municipality();
        }
    }

    @Override
    protected Municipality loadById(String id) {

        // Fetches the bean per call and queries with the primaryKey field.
        IMunicipalityEntityService svr = SLSpringApplicationContext.getBean(IMunicipalityEntityService.class);
        return svr.findById(this.primaryKey);
    }

    /**
     * Each getter wraps this model in a new PropertyModel, so values come from the Municipality
     * loaded at read time.
     */
    public IModel<String> getName() {
        return new PropertyModel<String>(this, "name");
    }

    public IModel<String> getDistrictId() {
        return new PropertyModel<String>(this, "districtId");
    }

    public IModel<District> getDistrict() {
        return new PropertyModel<District>(this, "district");
    }

    public IModel<Set<Dtc>> getDtcs() {
        return new PropertyModel<Set<Dtc>>(this, "dtcs");
    }
    
    public IModel<Set<ServiceStopwatch>> getTimers() {
		return new PropertyModel<Set<ServiceStopwatch>>(this, "timers");
	}
}
