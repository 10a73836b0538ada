package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

/**
 * Property path builder for users.
 */
public class PUser extends PAbstractEntity {

	/**
	 * Default constructor.
	 */
	public PUser() {
		super();
	}

	/**
	 * Constructs a reference rooted at the given path.
	 */
	public PUser(String path) {
		super(path);
	}

	/**
	 * Returns a path to <code>deleted</code> property.
	 */
	public String deleted() {
		return add("deleted");
	}

	/**
	 * Returns a path to <code>deathDate</code> property.
	 */
	public String deathDate() {
		return add("deathDate");
	}

	/**
	 * Returns a path to <code>login</code> property.
	 */
	public String login() {
		return add("login");
	}

	/**
	 * Returns a path to <code>salt</code> property.
	 */
	public String salt() {
		// Only a property path string is returned. No value of the user is read or exposed here.
		return add("salt");
	}

	/**
	 * Returns a path to <code>password</code> property.
	 */
	public String password() {
		return add("password");
	}

	/**
	 * Returns a path to <code>name</code> property.
	 */
	public String name() {
		return add("name");
	}

	/**
	 * Returns a path to <code>failedLogins</code> property.
	 */
	public String failedLogins() {
		return add("failedLogins");
	}

	/**
	 * Returns a path to <code>locked</code> property.
	 */
	public String locked() {
		return add("locked");
	}

	/**
	 * Returns a path to <code>lockedDate</code> property.
	 */
	public String lockedDate() {
		return add("lockedDate");
	}

	/**
	 * Returns a path to <code>email</code> property.
	 */
	public String email() {
		return add("email");
	}

	/**
	 * Returns a path to <code>clientId</code> property.
	 */
	public String clientId() {
		return add("clientId");
	}

	/**
	 * Returns a path to <code>operationalAreaId</code> property.
	 */
	public String operationalAreaId() {
		return add("operationalAreaId");
	}

	/**
	 * Returns a path to <code>Client</code> entity.
	 */
	public PClientEntity client() {
		// The builder is named PClientEntity rather than after the property. The path segment is
		// still ".client".
		return new PClientEntity(this + ".client");
	}

	/**
	 * Returns a path to <code>OperationalArea</code> entity.
	 */
	public POperationalArea operationalArea() {
		// Chained calls on the returned builder extend "<this>.operationalArea".
		return new POperationalArea(this + ".operationalArea");
	}

	/**
	 * Returns a path to <code>auditActions</code> property.
	 */
	public String auditActions() {
		return add("auditActions");
	}

	/**
	 * Returns a path to <code>AuditAction</code> entity.
	 */
	public PAuditAction auditActions(int i) {
		// Indexed element path. For example, i = 0 gives "<this>.auditActions[0]". The index is
		// not checked against any collection size.
		return new PAuditAction(String.format("%s.auditActions[%s]", this, i));
	}

	/**
	 * Returns a path to <code>states</code> property.
	 */
	public String states() {
		return add("states");
	}

	/**
	 * Returns a path to <code>DtcState</code> entity.
	 */
	public PDtcState states(int i) {
		// The property is named states, but its elements are DtcState, so the element builder is
		// PDtcState. The path segment stays "states[i]".
		return new PDtcState(String.format("%s.states[%s]", this, i));
	}
}
