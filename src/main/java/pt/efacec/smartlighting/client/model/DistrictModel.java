/*
 * Wicket model for one District, fetched by string key through the IDistrictEntityService bean, or
 * a new District when no key is set. The getters return PropertyModels bound to this model for the
 * name and the sets of DTCs, municipalities and timers, so they reach the loaded district.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Set;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IDistrictEntityService;
import pt.efacec.smartlighting.common.core.entity.District;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Municipality;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;

public class DistrictModel extends EntityModel<District> {

	private static final long serialVersionUID = 1L;

	public DistrictModel() {
		super();
	}

	public DistrictModel(final String id) {
		super(id);
	}

	public DistrictModel(final District o) {
		super(o);
	}

	@Override
	protected District load() {
		if (primaryKey != null) {
			final District district = loadById(primaryKey);

			if (district != null) {
				// The version from the first load is remembered and set again on each later reload
				// of the district.
				if (version == null) {
					version = district.getVersion();
				} else {
					district.setVersion(version);
				}
			}

			return district;
		} else {
			return new District();
		}
	}

	@Override
	protected District loadById(final String id) {
		final IDistrictEntityService svr = SLSpringApplicationContext.getBean(IDistrictEntityService.class);
		return svr.findById(primaryKey);
	}

	public IModel<String> getName() {
		return new PropertyModel<String>(this, "name");
	}

	/**
	 * These set-valued properties are bound as whole collections.
	 */
	public IModel<Set<Dtc>> getDtcs() {
		return new PropertyModel<Set<Dtc>>(this, "dtcs");
	}

	public IModel<Set<Municipality>> getMunicipalities() {
		return new PropertyModel<Set<Municipality>>(this, "municipalities");
	}

	public IModel<Set<ServiceStopwatch>> getTimers() {
		return new PropertyModel<Set<ServiceStopwatch>>(this, "timers");
	}
}
