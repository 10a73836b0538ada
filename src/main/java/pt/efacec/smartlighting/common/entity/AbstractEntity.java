package pt.efacec.smartlighting.common.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * Base class of the entities: each one declares its own id and version columns.
 */
@MappedSuperclass
public abstract class AbstractEntity<ID extends Serializable> implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract ID getId();

	public abstract void setId(ID id);

	/**
	 * No setter is declared for the version, unlike the id.
	 */
	public abstract Integer getVersion();

}
