/*
 * Wicket entity model for a Profile. It loads the profile by id through the profile entity service
 * taken from the Spring context, and it keeps the version seen on the first load, writing that
 * version onto every later reload. Without an id it yields a new, empty Profile.
 */
package pt.efacec.smartlighting.client.model;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IProfileEntityService;
import pt.efacec.smartlighting.common.core.entity.Profile;

public class ProfileModel extends EntityModel<Profile> {

	private static final long serialVersionUID = 1L;

	public ProfileModel(final String id) {
		super(id);
	}

	public ProfileModel(final Profile o) {
		super(o);
	}

	@Override
	protected Profile load() {
		if (primaryKey != null) {
			final Profile profile = loadById(primaryKey);

			if (profile != null) {
				// On the first load the stored version is remembered; after that it is written
				// back, e.g. version 3 on the first load keeps a later reload that finds version 4
				// at 3.
				if (version == null) {
					version = profile.getVersion();
				} else {
					profile.setVersion(version);
				}
			}

			return profile;
		} else {
			return new Profile();
		}
	}

	@Override
	protected Profile loadById(final String id) {
		// The service is looked up from the Spring context on each call rather than held in a
		// field.
		final IProfileEntityService svr = SLSpringApplicationContext.getBean(IProfileEntityService.class);
		return svr.findById(id);
	}

	public IModel<String> getName() {
		// Property expression evaluated against this model's object on each access.
		return new PropertyModel<String>(this, "name");
	}
}
