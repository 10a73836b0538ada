/*
 * Adds three search-field names to the paged path type, each joined to this object's path by the
 * inherited add.
 */
package pt.efacec.smartlighting.client.core.dto;

public class PUserSearchDTO extends PPageDTO {

	public PUserSearchDTO() { 
		super();
	}

	public PUserSearchDTO(final String path) {
		super(path);
	}

	public String name() {
		return add("name");
	}

	public String clientId() {
		return add("clientId");
	}

	public String operationalAreaId() {
		return add("operationalAreaId");
	}
}
