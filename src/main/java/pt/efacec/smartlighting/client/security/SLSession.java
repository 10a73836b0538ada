/*
 * Keeps the signed-in user for a Wicket session and mirrors it into the servlet HttpSession under
 * the "user" attribute. setUser also rebuilds a one-entry role list, and logout clears both copies
 * and then invalidates the session. The static lookups return the current instance and force its
 * locale to US. The HttpSession is reached through the active RequestCycle, so setUser and logout
 * need a request in progress.
 */
package pt.efacec.smartlighting.client.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.wicket.protocol.http.WebSession;
import org.apache.wicket.request.Request;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.request.http.WebRequest;

import pt.efacec.smartlighting.common.core.entity.User;

public class SLSession extends WebSession {

	private static final long serialVersionUID = 6094137074266064566L;
	public static final String USER = "user";
	public static final String ROLES = "roles";

	private User user;
	private List<String> roles = null;
	
	/** Current page ID . */	
	private Integer lasPageId = null;
	

	public SLSession(Request request) {
		super(request);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Static methods
	// ////////////////////////////////////////////////////////////////////////
	/** Get the current session */
	public static SLSession getSLSession() {
		// The cast fails with ClassCastException if the current Wicket session is some other type;
		// the locale is reset to US on every lookup, overwriting any locale set earlier.
		SLSession session = (SLSession)WebSession.get();
        session.setLocale(Locale.US);
		
        return session;
	}

	
	/**
	 * Check if user is logged in.
	 * @return user is logged in
	 */
	public boolean isUserLoggedIn() {
		if(user != null)
			return true;
		return false;
	}
	
	public void logout() {
		user = null;
		
		getHttpSession().removeAttribute(SLSession.USER);
		
		// remove current WebSession instance
		this.invalidate();
	}
	
	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
		// Rebuilt on each call and checked in order: a user with a client gets CLIENT, else one
		// with an operational area gets OPERATIONAL_AREA, else ADMIN; a null user leaves the list
		// empty.
		roles = new ArrayList<String>();
		if(user == null)
			getHttpSession().removeAttribute(SLSession.USER);
		else if(user.getClient() != null)
			roles.add("CLIENT");
		else if(user.getOperationalArea() != null)
			roles.add("OPERATIONAL_AREA");		
		else
			roles.add("ADMIN");
		
		getHttpSession().setAttribute(SLSession.USER, user);
	}
	
    public Integer getLasPageId() {
		return lasPageId;
	}

	public void setLasPageId(Integer lasPageId) {
		// Null is ignored, so once a page id is stored this setter cannot clear it.
		if(lasPageId != null) {
			this.lasPageId = lasPageId;
		}
	}

	private HttpSession getHttpSession() {
		HttpServletRequest req = (HttpServletRequest) ((WebRequest) RequestCycle
				.get().getRequest()).getContainerRequest();
		return req.getSession();
	}

	public static SLSession get() {
		return getSLSession();
	}
}
