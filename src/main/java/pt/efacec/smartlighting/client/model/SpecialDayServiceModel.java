/*
 * Loads a SpecialDayService for an EntityModel, fetching it by primary key through a service bean
 * taken from the Spring context. When the key is null, it gives a fresh, empty entity instead. The
 * version held in the model is the first loaded one, and it is carried onto every later reload.
 */
package pt.efacec.smartlighting.client.model;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.ISpecialDayServiceEntityService;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;

public class SpecialDayServiceModel extends EntityModel<SpecialDayService> {

	private static final long serialVersionUID = 1L;

	public SpecialDayServiceModel() {
		super();
	}

	@Override
	protected SpecialDayService load() {
		// A null key means nothing has been stored yet, so a new, blank entity is returned; a key
		// with no match returns null.
		if (primaryKey != null) {
			final SpecialDayService specialDayService = loadById(primaryKey);

			if (specialDayService != null) {
				// The first load records the entity's version, and later loads put that recorded
				// version back on the entity.
				if (version == null) {
					version = specialDayService.getVersion();
				} else {
					specialDayService.setVersion(version);
				}
			}

			return specialDayService;
		} else {
			return new SpecialDayService();
		}
	}

	@Override
	protected SpecialDayService loadById(final String id) {
		// The service bean is looked up on each call rather than kept in a field of the model.
		final ISpecialDayServiceEntityService svr = SLSpringApplicationContext.getBean(ISpecialDayServiceEntityService.class);
		return svr.findById(id);
	}
}
