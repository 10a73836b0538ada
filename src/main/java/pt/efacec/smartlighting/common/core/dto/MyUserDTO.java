/*
 * Carries a user's own password change and e-mail as plain strings. The bean checks nothing, so
 * matching the old password, validating the new one and checking the e-mail must happen wherever
 * it is used.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

/**
 * The logged user's own changes: password (old and new) and e-mail.
 **/
public class MyUserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String oldPassword;
	protected String newPassword;
	protected String email;

	public String getOldPassword() {return this.oldPassword;}
	public void setOldPassword(String oldPassword) {this.oldPassword = oldPassword;}

	public String getNewPassword() {return this.newPassword;}
	public void setNewPassword(String newPassword) {this.newPassword = newPassword;}

	public String getEmail() {return this.email;}
	public void setEmail(String email) {this.email = email;}
}
