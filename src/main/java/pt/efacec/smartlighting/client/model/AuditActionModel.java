/*
 * Wicket model for one AuditAction, loaded by string key through the IAuditActionEntityService
 * bean, or created empty when no key is set. The getters return PropertyModels targeting this
 * model, so the type, context, date, text and user fields are resolved on the loaded action each
 * time they are read or written.
 */
package pt.efacec.smartlighting.client.model;

import java.util.Date;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

import pt.efacec.smartlighting.client.spring.SLSpringApplicationContext;
import pt.efacec.smartlighting.common.business.service.IAuditActionEntityService;
import pt.efacec.smartlighting.common.core.entity.AuditAction;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;

public class AuditActionModel extends EntityModel<AuditAction> {

	private static final long serialVersionUID = 1L;

	public AuditActionModel() {
		super();
	}

	public AuditActionModel(final String id) {
		super(id);
	}

	public AuditActionModel(final AuditAction o) {
		super(o);
	}

	@Override
	protected AuditAction load() {
		if (primaryKey != null) {
			final AuditAction auditAction = loadById(primaryKey);

			if (auditAction != null) {
				// The first successful load captures the stored version; afterwards each reload
				// gets that captured version written back, so it does not change during editing.
				if (version == null) {
					version = auditAction.getVersion();
				} else {
					auditAction.setVersion(version);
				}
			}

			return auditAction;
		} else {
			return new AuditAction();
		}
	}

	@Override
	protected AuditAction loadById(final String id) {
		final IAuditActionEntityService svr = SLSpringApplicationContext.getBean(IAuditActionEntityService.class);
		return svr.findById(primaryKey);
	}

	public IModel<AuditActionTypeLOV> getType() {
		return new PropertyModel<AuditActionTypeLOV>(this, "type");
	}

	public IModel<AuditActionContextLOV> getContext() {
		return new PropertyModel<AuditActionContextLOV>(this, "context");
	}

	public IModel<Date> getDate() {
		return new PropertyModel<Date>(this, "date");
	}

	public IModel<String> getText() {
		return new PropertyModel<String>(this, "text");
	}

	public IModel<String> getLogin() {
		return new PropertyModel<String>(this, "login");
	}

	/**
	 * The user appears both as the related User object and as its login and id properties.
	 */
	public IModel<String> getUserId() {
		return new PropertyModel<String>(this, "userId");
	}

	public IModel<User> getUser() {
		return new PropertyModel<User>(this, "user");
	}

}
