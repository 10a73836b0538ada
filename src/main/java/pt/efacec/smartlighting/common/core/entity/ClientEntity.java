/*
 * JPA entity for a client in CLIENT, persisting a string id, a version for optimistic locking and
 * a required name of up to 100 characters. Its sets of users, DTCs and service stopwatches are
 * @Transient, so JPA neither loads nor saves them, and they stay null until set. copy and the copy
 * constructor take over the name only.
 */
package pt.efacec.smartlighting.common.core.entity;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "CLIENT")
public class ClientEntity extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CLIENTUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	@Column(name = "NAME", length = 100, nullable = false)
	protected String name;


	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public ClientEntity() {
	}

	public ClientEntity(ClientEntity original) {
		copy(original);
	}

	/**
	 * Id and version are left unset, and a null original leaves this object unchanged.
	 */
	public void copy(ClientEntity original) {
		if (original == null) {
			return;
		}
		this.name = original.getName();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The setters keep the given sets themselves, so later changes to those sets show through
	 * here.
	 */
	@Transient
	private Set<User> users;

	public Set<User> getUsers() {
		return this.users;
	}

	public void setUsers(Set<User> users) {
		this.users = users;
	}

	@Transient
	private Set<Dtc> dtcs;

	public Set<Dtc> getDtcs() {
		return this.dtcs;
	}

	public void setDtcs(Set<Dtc> dtcs) {
		this.dtcs = dtcs;
	}

	@Transient
	private Set<ServiceStopwatch> timers;

	public Set<ServiceStopwatch> getTimers() {
		return this.timers;
	}

	public void setTimers(Set<ServiceStopwatch> timers) {
		this.timers = timers;
	}

	/**
	 * Lists only id, version and name, not the transient sets.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", name: ");
		sb.append(this.name);
		sb.append("}");
		return sb.toString();
	}

}
