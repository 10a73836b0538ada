/*
 * JPA entity for one row of USERS: login credentials, lockout counters, contact data and optional
 * links to a client and an operational area. Each link is stored as an id column and cached in a
 * transient object field. The id setters and the object setters keep the id and the cached object
 * in step in the same way. The audit actions and DTC states are transient sets that are never
 * persisted with the row. copy and the copy constructor duplicate every column except id and
 * version.
 */
package pt.efacec.smartlighting.common.core.entity;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "USERS")
public class User extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "USERUID", length = 36)
	private String id;

	/**
	 * Optimistic-locking counter kept by the JPA provider; an update that carries a stale value
	 * fails.
	 */
	@Version
	@Column
	private Integer version;

	/**
	 * Text flag that starts as "0" in a new object; the column rejects null.
	 */
	@Column(name = "DELETED", nullable = false)
	protected String deleted = new String("0");

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DEATH_DATE")
	protected Date deathDate;

	/**
	 * Required login of at most 30 characters.
	 */
	@Column(name = "LOGIN", length = 30, nullable = false)
	protected String login;

	/**
	 * The salt and password columns allow 16 and 256 characters, and toString prints neither of
	 * them.
	 */
	@Column(name = "SALT", length = 16)
	protected String salt;

	@Column(name = "PASSWORD", length = 256)
	protected String password;

	@Column(name = "NAME", length = 100)
	protected String name;

	/**
	 * Both columns are non-nullable but start as null here, so they must be set before the entity
	 * is persisted.
	 */
	@Column(name = "FAILED_LOGINS", nullable = false)
	protected Long failedLogins;

	@Column(name = "LOCKED", nullable = false)
	protected Boolean locked;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LOCKED_DATE")
	protected Date lockedDate;

	@Column(name = "EMAIL")
	protected String email;

	@Column(name = "CLIENTUID", length = 36)
	protected String clientId;

	@Column(name = "OPERATIONAL_AREAUID", length = 36)
	protected String operationalAreaId;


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

	public User() {
	}

	public User(User original) {
		copy(original);
	}

	/**
	 * Copies all twelve mapped columns, salt and password included. The id, version, cached client
	 * and operational area, and both transient sets keep their current values.
	 */
	public void copy(User original) {
		if (original == null) {
			return;
		}
		this.deleted = original.getDeleted();
		this.deathDate = original.getDeathDate();
		this.login = original.getLogin();
		this.salt = original.getSalt();
		this.password = original.getPassword();
		this.name = original.getName();
		this.failedLogins = original.getFailedLogins();
		this.locked = original.getLocked();
		this.lockedDate = original.getLockedDate();
		this.email = original.getEmail();
		this.clientId = original.getClientId();
		this.operationalAreaId = original.getOperationalAreaId();
	}


	public String getDeleted() {
		return this.deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public Date getDeathDate() {
		return this.deathDate;
	}

	public void setDeathDate(Date deathDate) {
		this.deathDate = deathDate;
	}

	public String getLogin() {
		return this.login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSalt() {
		return this.salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getFailedLogins() {
		return this.failedLogins;
	}

	public void setFailedLogins(Long failedLogins) {
		this.failedLogins = failedLogins;
	}

	public Boolean getLocked() {
		return this.locked;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}

	public Date getLockedDate() {
		return this.lockedDate;
	}

	public void setLockedDate(Date lockedDate) {
		this.lockedDate = lockedDate;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		// Keeps the cached client only when the same id is set again. With "c1" stored,
		// setClientId("c1") keeps it, while "c2" or null clears it.
		if (clientId == null || !clientId.equals(this.clientId)) {
			this.client = null;
		}
		this.clientId = clientId;
	}

	public String getOperationalAreaId() {
		return this.operationalAreaId;
	}

	public void setOperationalAreaId(String operationalAreaId) {
		if (operationalAreaId == null || !operationalAreaId.equals(this.operationalAreaId)) {
			this.operationalArea = null;
		}
		this.operationalAreaId = operationalAreaId;
	}

	@Transient
	private ClientEntity client;

	public ClientEntity getClient() {
		return this.client;
	}

	/**
	 * Stores the client and takes clientId from its getId(); a null client sets clientId to null.
	 */
	public void setClient(ClientEntity client) {
		this.client = client;
		if (client != null) {
			this.clientId = client.getId();
		} else {
			this.clientId = null;
		}
	}

	@Transient
	private OperationalArea operationalArea;

	public OperationalArea getOperationalArea() {
		return this.operationalArea;
	}

	/**
	 * Same pairing as setClient: the id follows the object, and a null object clears the id.
	 */
	public void setOperationalArea(OperationalArea operationalArea) {
		this.operationalArea = operationalArea;
		if (operationalArea != null) {
			this.operationalAreaId = operationalArea.getId();
		} else {
			this.operationalAreaId = null;
		}
	}

	/**
	 * Transient sets: each setter stores the given reference as is, and each getter returns null
	 * until its setter is called.
	 */
	@Transient
	private Set<AuditAction> auditActions;

	public Set<AuditAction> getAuditActions() {
		return this.auditActions;
	}

	public void setAuditActions(Set<AuditAction> auditActions) {
		this.auditActions = auditActions;
	}

	@Transient
	private Set<DtcState> states;

	public Set<DtcState> getStates() {
		return this.states;
	}

	public void setStates(Set<DtcState> states) {
		this.states = states;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", deleted: ");
		sb.append(this.deleted);
		sb.append(", deathDate: ");
		sb.append(this.deathDate);
		sb.append(", login: ");
		sb.append(this.login);
		// Writes "****" in place of the salt and the password, whether or not they are set.
		sb.append(", salt: ");
		sb.append("****");
		sb.append(", password: ");
		sb.append("****");
		sb.append(", name: ");
		sb.append(this.name);
		sb.append(", failedLogins: ");
		sb.append(this.failedLogins);
		sb.append(", locked: ");
		sb.append(this.locked);
		sb.append(", lockedDate: ");
		sb.append(this.lockedDate);
		sb.append(", email: ");
		sb.append(this.email);
		sb.append(", clientId: ");
		sb.append(this.clientId);
		sb.append(", operationalAreaId: ");
		sb.append(this.operationalAreaId);
		sb.append("}");
		return sb.toString();
	}

}
