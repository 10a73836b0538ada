/*
 * Wicket model for one ClientEntity, fetched by string key through the IClientEntityEntityService
 * bean, or a new instance when no key is set. The getters hand out PropertyModels bound to this
 * model for the name and the sets of users, DTCs and timers, so edits go to the loaded entity.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Set;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IClientEntityEntityService;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.ServiceStopwatch;
import pt.efacec.smartlighting.common.core.entity.User;

public class ClientEntityModel extends EntityModel<ClientEntity> {

	private static final long serialVersionUID = 1L;
	
	public ClientEntityModel() {
		super();
	}
	
	public ClientEntityModel(final String id) {
		super(id);
	}

	public ClientEntityModel(final ClientEntity o) {
		super(o);
	}

	@Override
	protected ClientEntity load() {
		if (primaryKey != null) {
			final ClientEntity clientEntity = loadById(primaryKey);

			if (clientEntity != null) {
				// Version is captured on the first load and reapplied to every later reload,
				// keeping the version seen when editing started.
				if (version == null) {
					version = clientEntity.getVersion();
				} else {
					clientEntity.setVersion(version);
				}
			}

			return clientEntity;
		} else {
			return new ClientEntity();
		}
	}

	@Override
	protected ClientEntity loadById(final String id) {
		final IClientEntityEntityService svr = SLSpringApplicationContext.getBean(IClientEntityEntityService.class);
		return svr.findById(primaryKey);
	}

	public IModel<String> getName() {
		return new PropertyModel<String>(this, "name");
	}

	/**
	 * Set-valued properties are exposed as whole sets, not per element.
	 */
	public IModel<Set<User>> getUsers() {
		return new PropertyModel<Set<User>>(this, "users");
	}

	public IModel<Set<Dtc>> getDtcs() {
		return new PropertyModel<Set<Dtc>>(this, "dtcs");
	}

	public IModel<Set<ServiceStopwatch>> getTimers() {
		return new PropertyModel<Set<ServiceStopwatch>>(this, "timers");
	}
}
