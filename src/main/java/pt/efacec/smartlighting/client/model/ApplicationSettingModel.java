/*
 * Wicket model for one ApplicationSetting, looked up by string key through the
 * IApplicationSettingEntityService bean, or a new setting when no key is set. Its name and value
 * are exposed as PropertyModels bound to this model, so they read and write the loaded setting.
 */
package pt.efacec.smartlighting.client.model;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IApplicationSettingEntityService;
import pt.efacec.smartlighting.common.core.entity.ApplicationSetting;

public class ApplicationSettingModel extends EntityModel<ApplicationSetting>{
	
	private static final long serialVersionUID = 1L;

	public ApplicationSettingModel() {
		super();
	}

	public ApplicationSettingModel(final String id) {
		super(id);
	}

	public ApplicationSettingModel(final ApplicationSetting o) {
		super(o);
	}

	@Override
	protected ApplicationSetting load() {
		if (primaryKey != null) {
			final ApplicationSetting applicationSetting = loadById(primaryKey);

			if (applicationSetting != null) {
				// The version from the first load is kept and stamped onto every later reload of
				// the setting.
				if (version == null) {
					version = applicationSetting.getVersion();
				} else {
					applicationSetting.setVersion(version);
				}
			}

			return applicationSetting;
		} else {
			return new ApplicationSetting();
		}
	}

	@Override
	protected ApplicationSetting loadById(final String id) {
		final IApplicationSettingEntityService svr = SLSpringApplicationContext.getBean(IApplicationSettingEntityService.class);
		return svr.findById(primaryKey);
	}

	public IModel<String> getName() {
		return new PropertyModel<String>(this, "name");
	}
	
	public IModel<String> getValue() {
		return new PropertyModel<String>(this, "value");
	}

}
