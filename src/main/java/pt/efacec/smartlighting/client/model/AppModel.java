package pt.efacec.smartlighting.client.model;

import java.io.Serializable;

/**
 * Keeps the id of the entity being edited.
 */
public class AppModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the edited entity
	 */
	private String entidadeId;

	/**
	 * Holds only the id, so it can be serialized with the page without the entity.
	 */
	public AppModel(final String entidadeId) {
		this.entidadeId = entidadeId;
	}

	public String getEntidadeId() {
		return entidadeId;
	}

	public void setEntidadeId(final String entidadeId) {
		this.entidadeId = entidadeId;
	}
}
