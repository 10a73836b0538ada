/*
 * Detachable Wicket model for a DtcState that holds key and version across requests and reloads
 * the entity through IDtcStateEntityService. load() applies the same null-key, missing-entity and
 * version rules as the other entity models. The getters bind, by property name, the
 * synchronisation state, error type and timing, flat id and name properties, and the related Dtc
 * and submitting User.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IDtcStateEntityService;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcState;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;

@SuppressWarnings("serial")
public class DtcStateModel extends EntityModel<DtcState> {

    private static final long serialVersionUID = 1L;

    public DtcStateModel() {}

    public DtcStateModel(String primaryKey) {
        super(primaryKey);
    }

    public DtcStateModel(DtcState dtcState) {
        super(dtcState);
    }

    /**
     * Wicket calls this on the first getObject() after construction by key or after detach.
     */
    @Override
    protected DtcState load() {

        if (this.primaryKey != null) {

            DtcState dtcState = this.loadById(this.primaryKey);

            // If no DtcState exists for the key, null is returned and the version is not touched.
            if (dtcState != null) {

                // The first successful load records the version; for example, a state loaded at
                // version 5 stores 5 here.
                if (this.version == null) {

                    this.version = dtcState.getVersion();

                } else {

                    // Later loads replace the fetched version with the recorded 5, even if the
                    // stored state is now at 6.
                    dtcState.setVersion(this.version);
                }
            }

            return dtcState;

        } else {

            // A null key yields a new, unsaved DtcState instead of null.
            return new DtcState();
        }
    }

    @Override
    protected DtcState loadById(String id) {

        // The service bean is fetched per call and queried with the primaryKey field.
        IDtcStateEntityService svr = SLSpringApplicationContext.getBean(IDtcStateEntityService.class);
        return svr.findById(this.primaryKey);
    }

    ////////////////////////////////////////////////////////////////////////////
    // DtcState
    public IModel<SynchronizationStateLOV> getState() {
        // Here "state" is a SynchronizationStateLOV, unlike DtcModel's getState, which yields the
        // DtcState entity itself.
        return new PropertyModel<SynchronizationStateLOV>(this, "state");
    }

    public IModel<Date> getOperationTime() {
        return new PropertyModel<Date>(this, "operationTime");
    }

    public IModel<String> getLastChange() {
        return new PropertyModel<String>(this, "lastChange");
    }

    public IModel<SynchronizationErrorLOV> getErrorType() {
        return new PropertyModel<SynchronizationErrorLOV>(this, "errorType");
    }


    public IModel<String> getDtcName() {
        return new PropertyModel<String>(this, "dtcName");
    }

    public IModel<String> getOperationalAreaId() {
        return new PropertyModel<String>(this, "operationalAreaId");
    }

    /**
     * PropertyModel does not check the type argument against the property, so the declared String
     * must match DtcState's operationalArea type or callers get a ClassCastException when they use
     * the value.
     */
    public IModel<String> getOperationalArea() {
        return new PropertyModel<String>(this, "operationalArea");
    }

    public IModel<String> getDistrictId() {
        return new PropertyModel<String>(this, "districtId");
    }

    public IModel<String> getMunicipalityId() {
        return new PropertyModel<String>(this, "municipalityId");
    }

    public IModel<String> getClientId() {
        return new PropertyModel<String>(this, "clientId");
    }

    public IModel<String> getSubmiterId() {
        return new PropertyModel<String>(this, "submiterId");
    }

    /**
     * The Dtc and User getters return whole related entities, next to the dtcName and submiterId
     * style properties above.
     */
    public IModel<Dtc> getDtc() {
        return new PropertyModel<Dtc>(this, "dtc");
    }

    public IModel<User> getSubmiter() {
        return new PropertyModel<User>(this, "submiter");
    }

}
