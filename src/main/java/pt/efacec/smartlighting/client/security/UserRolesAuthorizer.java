/*
 * Wicket role check that reads the current session user and matches exactly one role: none when
 * nobody is logged in, ADMIN when both client and operational-area ids are null, OPERATIONAL_AREA
 * whenever that id is set (even alongside a client id), otherwise CLIENT.
 */
package pt.efacec.smartlighting.client.security;

import org.apache.wicket.authroles.authorization.strategies.role.IRoleCheckingStrategy;
import org.apache.wicket.authroles.authorization.strategies.role.Roles;

import pt.efacec.smartlighting.common.core.entity.User;

public class UserRolesAuthorizer implements IRoleCheckingStrategy {
	
    public boolean hasAnyRole(Roles roles) {
    	User user = SLSession.getSLSession().getUser();
    	if(user == null) {
    		return false;
    	} else if(user.getClientId() == null && 
    				user.getOperationalAreaId() == null) {
    		return roles.hasRole("ADMIN");
    	} else if(user.getOperationalAreaId() != null) {
    		return roles.hasRole("OPERATIONAL_AREA");
    	} else {
    		return roles.hasRole("CLIENT");
    	}
    }
}
