/*
 * Loads a Timetable for an EntityModel by the model's primary key, through the timetable service
 * bean looked up in the Spring context. It can be built empty or from an id. A null key yields a
 * new Timetable, and the version seen on the first load is restored on each reload.
 */
package pt.efacec.smartlighting.client.model;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.ITimetableEntityService;
import pt.efacec.smartlighting.common.core.entity.Timetable;

public class TimetableModel extends EntityModel<Timetable> {

	private static final long serialVersionUID = 1L;

	public TimetableModel() {
		super();
	}

	public TimetableModel(final String id) {
		super(id);
	}

	@Override
	protected Timetable load() {
		if (primaryKey != null) {
			final Timetable timetable = loadById(primaryKey);

			if (timetable != null) {
				// On the first load the entity's version is stored in the model; on later loads
				// the stored version overwrites the one just read.
				if (version == null) {
					version = timetable.getVersion();
				} else {
					timetable.setVersion(version);
				}
			}

			return timetable;
		} else {
			// A null key means no stored timetable, so an empty one is created.
			return new Timetable();
		}
	}

	@Override
	protected Timetable loadById(final String id) {
		final ITimetableEntityService svr = SLSpringApplicationContext.getBean(ITimetableEntityService.class);
		return svr.findById(id);
	}
}
