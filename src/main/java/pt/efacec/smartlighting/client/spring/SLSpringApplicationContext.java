/*
 * Typed accessor that looks up the "managementService" Spring bean by name and casts it to
 * IManagementService.
 */
package pt.efacec.smartlighting.client.spring;

import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.toolkit.spring.SpringApplicationContext;

public class SLSpringApplicationContext extends SpringApplicationContext {

	public static IManagementService getManagementService() {
		return (IManagementService) getBean("managementService");
	}

}
