/*
 * Carries user-list filters by name, client and operational area over the paging fields inherited
 * from PageDTO.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

/**
 * Search parameters of the user list.
 **/
public class UserSearchDTO extends PageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	/**
	 * Client and area are filtered by id rather than by name, and each may be null.
	 */
	protected String clientId;
	protected String operationalAreaId;

	public String getName() {return this.name;}
	public void setName(String name) {this.name = name;}

	public String getClientId() {return this.clientId;}
	public void setClientId(String clientId) {this.clientId = clientId;}

	public String getOperationalAreaId() {return this.operationalAreaId;}
	public void setOperationalAreaId(String operationalAreaId) {this.operationalAreaId = operationalAreaId;}
}
