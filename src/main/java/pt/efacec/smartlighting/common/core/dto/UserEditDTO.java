/*
 * Bundles a user with the clients and operational areas it may be assigned while editing, so the
 * edit form receives the entity and both option lists in one object.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.List;

import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.User;

/**
 * A user to edit with the clients and operational areas it may belong to.
 **/
public class UserEditDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected User user;
	/**
	 * Lists are stored by reference as passed, so later changes to them show through, and null
	 * stays null.
	 */
	protected List<ClientEntity> clients;
	protected List<OperationalArea> operationalAreas;

	public User getUser() {return this.user;}
	public void setUser(User user) {this.user = user;}

	public List<ClientEntity> getClients() {return this.clients;}
	public void setClients(List<ClientEntity> clients) {this.clients = clients;}

	public List<OperationalArea> getOperationalAreas() {return this.operationalAreas;}
	public void setOperationalAreas(List<OperationalArea> operationalAreas) {this.operationalAreas = operationalAreas;}
}
