/*
 * Carries the audit report's filter values (text, enumerated and date ones) on top of the paging
 * fields inherited from PageDTO. Every setter stores its argument unchanged, so any filter may be
 * null.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;

/**
 * Search parameters of the audit report.
 **/
public class AuditReportSearchDTO extends PageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String login;
	protected String username;
	protected AuditActionTypeLOV type;
	protected AuditActionContextLOV context;
	/**
	 * Begin and end are kept as given, with no check that begin is not after end and no change to
	 * the time of day.
	 */
	protected Date begin;
	protected Date end;

	public String getLogin() {return this.login;}
	public void setLogin(String login) {this.login = login;}

	public String getUsername() {return this.username;}
	public void setUsername(String username) {this.username = username;}

	public AuditActionTypeLOV getType() {return this.type;}
	public void setType(AuditActionTypeLOV type) {this.type = type;}

	public AuditActionContextLOV getContext() {return this.context;}
	public void setContext(AuditActionContextLOV context) {this.context = context;}

	public Date getBegin() {return this.begin;}
	public void setBegin(Date begin) {this.begin = begin;}

	public Date getEnd() {return this.end;}
	public void setEnd(Date end) {this.end = end;}
}
