/*
 * Id-and-name carrier for a DTC service whose equals compares both fields through Tool.similar.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

/**
 * A DTC service (id and name).
 **/
public class ServiceDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;

	public String getId() {return this.id;}
	public void setId(String id) {this.id = id;}

	public String getName() {return this.name;}
	public void setName(String name) {this.name = name;}

	/**
	 * Same id and name (RtuDTO compares its service lists).
	 **/
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ServiceDTO))
			return false;
		ServiceDTO dto = (ServiceDTO) o;
		return Tool.similar(id, dto.getId()) && Tool.similar(name, dto.getName());
	}

	/**
	 * Hashes the id alone, so objects with the same id share a bucket whatever their names; a null
	 * id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
