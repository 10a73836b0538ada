/*
 * Wicket model for one Alarm, identified by a string key. load() returns a new, empty Alarm when
 * no key is set; otherwise it fetches the alarm through the IAlarmEntityService bean from the
 * Spring context. Each getter returns a PropertyModel whose target is this model, so Wicket
 * resolves the property on the loaded Alarm at every read and write.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IAlarmEntityService;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.DtcService;
import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;

public class AlarmModel extends EntityModel<Alarm> {

	private static final long serialVersionUID = 1L;

	public AlarmModel() {
		super();
	}

	public AlarmModel(final String id) {
		super(id);
	}

	public AlarmModel(final Alarm o) {
		super(o);
	}

	@Override
	protected Alarm load() {
		if (primaryKey != null) {
			final Alarm alarm = loadById(primaryKey);

			if (alarm != null) {
				// The first load records the stored version; later reloads overwrite the fetched
				// version with that recorded one, so the alarm keeps the version seen when editing
				// began. A null result is returned unchanged.
				if (version == null) {
					version = alarm.getVersion();
				} else {
					alarm.setVersion(version);
				}
			}

			return alarm;
		} else {
			return new Alarm();
		}
	}

	@Override
	protected Alarm loadById(final String id) {
		final IAlarmEntityService svr = SLSpringApplicationContext.getBean(IAlarmEntityService.class);
		return svr.findById(primaryKey);
	}

	public IModel<AlarmNatureLOV> getNature() {
		return new PropertyModel<AlarmNatureLOV>(this, "nature");
	}

	public IModel<AlarmTypeLOV> getType() {
		return new PropertyModel<AlarmTypeLOV>(this, "type");
	}

	public IModel<String> getDescription() {
		return new PropertyModel<String>(this, "description");
	}

	public IModel<Date> getErrorDate() {
		return new PropertyModel<Date>(this, "errorDate");
	}

	/**
	 * The dtc and service relations are exposed both as objects and through their name and id
	 * properties.
	 */
	public IModel<String> getDtcName() {
		return new PropertyModel<String>(this, "dtcName");
	}

	public IModel<String> getServiceName() {
		return new PropertyModel<String>(this, "serviceName");
	}

	public IModel<String> getDtcId() {
		return new PropertyModel<String>(this, "dtcId");
	}

	public IModel<String> getServiceId() {
		return new PropertyModel<String>(this, "serviceId");
	}

	public IModel<Dtc> getDtc() {
		return new PropertyModel<Dtc>(this, "dtc");
	}

	public IModel<DtcService> getService() {
		return new PropertyModel<DtcService>(this, "service");
	}

}
