/*
 * Names an audit action's fields as path strings, with its user reachable as a nested path.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PAuditAction extends PAbstractEntity {

	public PAuditAction() { 
		super();
	}

	public PAuditAction(final String path) {
		super(path);
	}

	public String type() {
		return add("type");
	}

	public String context() {
		return add("context");
	}

	public String date() {
		return add("date");
	}

	public String text() {
		return add("text");
	}

	public String login() {
		return add("login");
	}

	public String userId() {
		return add("userId");
	}

	/**
	 * Unlike the flat userId() path, this returns a PUser rooted at prefix + ".user" for deeper
	 * navigation.
	 */
	public PUser user() {
		return new PUser(toString() + ".user");
	}
}
