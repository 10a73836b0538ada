/*
 * Holds the client and operational-area lists of a user being edited and also builds property
 * paths for them. Flat names go through the inherited add. User() and the indexed accessors create
 * new path objects prefixed by this object's toString(), so paths can chain to any depth.
 */
package pt.efacec.smartlighting.client.core.dto;

import java.util.List;

import pt.efacec.smartlighting.client.core.entity.PClientEntity;
import pt.efacec.smartlighting.client.core.entity.POperationalArea;
import pt.efacec.smartlighting.client.core.entity.PUser;
import pt.efacec.smartlighting.client.model.Path;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;

public class PUserEditDTO extends Path {

	public PUserEditDTO() { 
		super();
	}

	public PUserEditDTO(final String path) {
		super(path);
	}

	public PUser User() {
		return new PUser(toString() + ".User");
	}

	protected List<ClientEntity> clients;

	public List<ClientEntity> getClients() {
		return clients;
	}

	/**
	 * Stores the given list by reference, null included, and leaves the path returned by clients()
	 * unchanged.
	 */
	public void setClients(final List<ClientEntity> clients) {
		this.clients = clients;
	}

	public String clients() {
		return add("clients");
	}

	/**
	 * With a prefix of "u", clients(2) yields a PClientEntity rooted at "u.clients[2]"; the index
	 * is formatted as given, with no range check.
	 */
	public PClientEntity clients(final int index) {
		return new PClientEntity(String.format("%s.clients[%s]", toString(), index));
	}

	protected List<OperationalArea> operationalAreas;

	public List<OperationalArea> getOperationalAreas() {
		return operationalAreas;
	}

	public void setOperationalAreas(final List<OperationalArea> operationalAreas) {
		this.operationalAreas = operationalAreas;
	}

	public String operationalAreas() {
		return add("operationalAreas");
	}

	public POperationalArea operationalAreas(final int index) {
		return new POperationalArea(String.format("%s.operationalAreas[%s]", toString(), index));
	}
}
