package pt.efacec.smartlighting.client.utils;

import java.io.Serializable;

/**
 * Id and version of a selected entity, kept in selection sets until the
 * entity is handed to a service call.
 */
public class IdVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private Long version;

	public IdVersion(String id, Integer version) {
		this.id = id;
		// Integer is widened to Long, and null stays null.
		this.version = version != null ? version.longValue() : null;
	}

	public String getId() {
		return id;
	}

	public Long getVersion() {
		return version;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IdVersion)) {
			return false;
		}
		IdVersion other = (IdVersion) o;
		// Id and version must both match, so another version of the same entity counts as a
		// different selection.
		return (id == null ? other.id == null : id.equals(other.id))
				&& (version == null ? other.version == null : version.equals(other.version));
	}

	@Override
	public int hashCode() {
		return (id == null ? 0 : id.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
	}
}
