/*
 * Wicket entity model for a SpecialDay. It loads the day by id through the special-day entity
 * service from the Spring context and pins the version first seen onto each later reload. Without
 * an id it returns a new SpecialDay. It also exposes name and day as property models.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.ISpecialDayEntityService;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;

public class SpecialDayModel extends EntityModel<SpecialDay> {

	private static final long serialVersionUID = 1L;

	public SpecialDayModel() {
		super();
	}

	public SpecialDayModel(final String id) {
		super(id);
	}

	@Override
	protected SpecialDay load() {
		if (primaryKey != null) {
			final SpecialDay specialDay = loadById(primaryKey);

			if (specialDay != null) {
				// The first load remembers the version; later reloads overwrite the loaded one,
				// e.g. version 2 first seen keeps a reload that finds 5 at 2.
				if (version == null) {
					version = specialDay.getVersion();
				} else {
					specialDay.setVersion(version);
				}
			}

			return specialDay;
		} else {
			return new SpecialDay();
		}
	}

	@Override
	protected SpecialDay loadById(final String id) {
		// The service is fetched from the Spring context on each load rather than held in a field.
		final ISpecialDayEntityService svr = SLSpringApplicationContext.getBean(ISpecialDayEntityService.class);
		return svr.findById(id);
	}

	public IModel<String> getName() {
		return new PropertyModel<String>(this, "name");
	}

	public IModel<Date> getDay() {
		// Like getName, this reads the day from whatever object this model currently holds.
		return new PropertyModel<Date>(this, "day");
	}
}
