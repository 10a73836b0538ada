/*
 * Wicket model for one Control, read by string key through the IControlEntityService bean, or a
 * new Control when no key is set. The getters return PropertyModels targeting this model for the
 * target state, mode, time, offset, order and the related period and special day service, so each
 * access goes through the loaded Control.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IControlEntityService;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.lov.ModeLOV;

public class ControlModel extends EntityModel<Control> {

	private static final long serialVersionUID = 1L;

	public ControlModel() {
		super();
	}

	public ControlModel(final String id) {
		super(id);
	}

	public ControlModel(final Control o) {
		super(o);
	}

	@Override
	protected Control load() {
		if (primaryKey != null) {
			final Control control = loadById(primaryKey);

			if (control != null) {
				// The first load stores the control's version; every later reload has that stored
				// version put back, so it stays fixed while the control is edited.
				if (version == null) {
					version = control.getVersion();
				} else {
					control.setVersion(version);
				}
			}

			return control;
		} else {
			return new Control();
		}
	}

	@Override
	protected Control loadById(final String id) {
		final IControlEntityService svr = SLSpringApplicationContext.getBean(IControlEntityService.class);
		return svr.findById(primaryKey);
	}

	public IModel<Boolean> getTargetState() {
		return new PropertyModel<Boolean>(this, "targetState");
	}

	public IModel<ModeLOV> getMode() {
		return new PropertyModel<ModeLOV>(this, "mode");
	}

	public IModel<Date> getTime() {
		return new PropertyModel<Date>(this, "time");
	}

	public IModel<Long> getOffset() {
		return new PropertyModel<Long>(this, "offset");
	}

	public IModel<Long> getOrder() {
		return new PropertyModel<Long>(this, "order");
	}

	/**
	 * Each relation is exposed twice, as its id and as the related object, through separate
	 * property paths.
	 */
	public IModel<String> getSpecialDayServiceId() {
		return new PropertyModel<String>(this, "specialDayServiceId");
	}

	public IModel<String> getPeriodId() {
		return new PropertyModel<String>(this, "periodId");
	}

	public IModel<SpecialDayService> getSpecialDayService() {
		return new PropertyModel<SpecialDayService>(this, "specialDayService");
	}

	public IModel<Period> getPeriod() {
		return new PropertyModel<Period>(this, "period");
	}
	
}
