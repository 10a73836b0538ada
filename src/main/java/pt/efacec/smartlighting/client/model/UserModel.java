/*
 * Loads a User for an EntityModel by primary key through the user service bean from the Spring
 * context. A null key gives a new User. The model keeps the version from the first load and
 * reapplies it to every reloaded user.
 */
package pt.efacec.smartlighting.client.model;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IUserEntityService;
import pt.efacec.smartlighting.common.core.entity.User;

public class UserModel extends EntityModel<User> {

	private static final long serialVersionUID = 1L;

	public UserModel() {
		super();
	}

	public UserModel(final User o) {
		super(o);
	}

	@Override
	protected User load() {
		if (primaryKey != null) {
			final User user = loadById(primaryKey);

			if (user != null) {
				// The version is remembered on the first load and pushed back onto the entity on
				// each later load.
				if (version == null) {
					version = user.getVersion();
				} else {
					user.setVersion(version);
				}
			}

			return user;
		} else {
			// No key yet, so the model holds a new, unsaved user.
			return new User();
		}
	}

	@Override
	protected User loadById(final String id) {
		final IUserEntityService svr = SLSpringApplicationContext.getBean(IUserEntityService.class);
		return svr.findById(id);
	}
}
