/*
 * JPA entity for one audited action in AUDIT_ACTION. It holds the action's type and context stored
 * by enum name, a required timestamp, up to 4000 characters of text, the login and the id of the
 * user. The user is linked by a plain id column with a transient User object beside it, and
 * setUser and setUserId keep the two matching after either one runs. copy takes every persistent
 * field except id and version.
 */
package pt.efacec.smartlighting.common.core.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "AUDIT_ACTION")
public class AuditAction extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "AUDIT_ACTIONUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	/**
	 * Stored as the constant's name, so each name must fit in 9 characters, and renaming a
	 * constant leaves rows already stored unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "TYPE", length = 9, nullable = false)
	protected AuditActionTypeLOV type;

	/**
	 * Same rule as for type, with a 3-character limit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "CONTEXT", length = 3, nullable = false)
	protected AuditActionContextLOV context;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATE", nullable = false)
	protected Date date;

	@Column(name = "TEXT", length = 4000)
	protected String text;

	@Column(name = "LOGIN")
	protected String login;

	@Column(name = "USERUID", length = 36)
	protected String userId;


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

	public AuditAction() {
	}

	public AuditAction(AuditAction original) {
		copy(original);
	}

	public void copy(AuditAction original) {
		if (original == null) {
			return;
		}
		this.type = original.getType();
		this.context = original.getContext();
		this.date = original.getDate();
		this.text = original.getText();
		this.login = original.getLogin();
		this.userId = original.getUserId();
	}


	public AuditActionTypeLOV getType() {
		return this.type;
	}

	public void setType(AuditActionTypeLOV type) {
		this.type = type;
	}

	public AuditActionContextLOV getContext() {
		return this.context;
	}

	public void setContext(AuditActionContextLOV context) {
		this.context = context;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLogin() {
		return this.login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getUserId() {
		return this.userId;
	}

	/**
	 * Drops the cached User whenever the id differs or is null. For example, with user "a" loaded,
	 * setUserId("b") leaves getUser returning null, while passing the same id again keeps the
	 * user.
	 */
	public void setUserId(String userId) {
		if (userId == null || !userId.equals(this.userId)) {
			this.user = null;
		}
		this.userId = userId;
	}

	/**
	 * Neither persisted nor copied by copy, so it is null after loading or copying until setUser
	 * fills it.
	 */
	@Transient
	private User user;

	public User getUser() {
		return this.user;
	}

	/**
	 * Takes the id from the given user, or clears it for null, so the persisted column follows the
	 * in-memory link.
	 */
	public void setUser(User user) {
		this.user = user;
		if (user != null) {
			this.userId = user.getId();
		} else {
			this.userId = null;
		}
	}

	/**
	 * Prints the persistent fields only; the transient user is left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", type: ");
		sb.append(this.type);
		sb.append(", context: ");
		sb.append(this.context);
		sb.append(", date: ");
		sb.append(this.date);
		sb.append(", text: ");
		sb.append(this.text);
		sb.append(", login: ");
		sb.append(this.login);
		sb.append(", userId: ");
		sb.append(this.userId);
		sb.append("}");
		return sb.toString();
	}

}
