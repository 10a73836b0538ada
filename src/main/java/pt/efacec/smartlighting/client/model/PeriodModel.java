/*
 * Detachable Wicket model for a Period that keeps key and version and reloads through
 * IPeriodEntityService. load() gives a new Period for a null key, null when nothing is found, and
 * otherwise the Period with its version reset to the first one seen. The getters bind start, end,
 * the timetable and its key, and the control set.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;
import java.util.Set;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IPeriodEntityService;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Timetable;

@SuppressWarnings("serial")
public class PeriodModel extends EntityModel<Period> {

    private static final long serialVersionUID = 1L;

    public PeriodModel() {}

    public PeriodModel(String primaryKey) {
        super(primaryKey);
    }

    public PeriodModel(Period period) {
        super(period);
    }

    @Override
    protected Period load() {

        if (this.primaryKey != null) {

            Period period = this.loadById(this.primaryKey);

            // A null from the service is passed back as is, without touching version.
            if (period != null) {

                // The first successful load stores the version; for example, version 1 stays 1 for
                // every later reload.
                if (this.version == null) {

                    this.version = period.getVersion();

                } else {

                    // Reloads report the recorded version even if the stored Period has since
                    // changed.
                    period.setVersion(this.version);
                }
            }

            return period;

        } else {

            // Without a key a new Period is returned instead of null.
            return new Period();
        }
    }

    @Override
    protected Period loadById(String id) {

        // The bean is fetched per call and queried with the primaryKey field.
        IPeriodEntityService svr = SLSpringApplicationContext.getBean(IPeriodEntityService.class);
        return svr.findById(this.primaryKey);
    }

    /**
     * Each getter returns a new PropertyModel targeting this model, resolved against the Period
     * loaded at read time.
     */
    public IModel<Date> getStart() {
        return new PropertyModel<Date>(this, "start");
    }

    public IModel<Date> getEnd() {
        return new PropertyModel<Date>(this, "end");
    }

    public IModel<String> getTimetableId() {
        return new PropertyModel<String>(this, "timetableId");
    }

    public IModel<Timetable> getTimetable() {
        return new PropertyModel<Timetable>(this, "timetable");
    }

    public IModel<Set<Control>> getControls() {
        return new PropertyModel<Set<Control>>(this, "controls");
    }
}
