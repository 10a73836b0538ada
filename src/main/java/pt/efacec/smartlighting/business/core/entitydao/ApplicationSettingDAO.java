/*
 * Repository bean that looks up one application setting by exact name with a Querydsl query over
 * the inherited entity manager, supplying the step that the base class's findByName delegates to.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import static pt.efacec.smartlighting.common.core.entity.QApplicationSetting.applicationSetting;

import com.mysema.query.jpa.impl.JPAQuery;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.common.core.entity.ApplicationSetting;
import pt.efacec.toolkit.misc.Log;

@Repository("applicationSetting")
public class ApplicationSettingDAO extends ApplicationSettingDAOBase {

	private static final Log logger = Log.getLogger(ApplicationSettingDAO.class);
	
	@Override
	protected ApplicationSetting handleFindByName(String name) {
		// uniqueResult yields null when no setting has the name and fails if more than one row
		// matches.
		return new JPAQuery(em)
			.from(applicationSetting)
			.where(applicationSetting.name.eq(name))
			.uniqueResult(applicationSetting);
	}
}
