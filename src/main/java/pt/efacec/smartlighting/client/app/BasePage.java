/*
 * Base for the application's pages. It holds a PageContext, which is the page to return to plus
 * the breadcrumb trail. It also handles back and home navigation and turns resource keys into
 * localized messages. The fatal, error, warn and info helpers all resolve their text through
 * messageBean. They then either queue a Wicket feedback message or, when an Ajax target is given,
 * append a JavaScript call to it. createPageContext builds the context handed to the next page so
 * that page can come back here.
 */
package pt.efacec.smartlighting.client.app;

import java.io.Serializable;

import org.apache.wicket.Page;
import org.apache.wicket.PageReference;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;

import pt.efacec.smartlighting.client.components.clients.ListClients;
import pt.efacec.smartlighting.client.components.profiles.ListProfiles;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.client.usercontrols.BreadCrumbs;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.exception.BusinessException;

public class BasePage extends WebPage {
	private static final long serialVersionUID = 1L;
	/**
	 * Never null after construction, because the constructor replaces a null context with an empty
	 * PageContext.
	 */
	private PageContext pageContext = null;

	public BasePage() {
		this(null);
	}

	public BasePage(PageContext pContext) {
		if (pContext == null) {
			pageContext = new PageContext();
		} else {
			pageContext = pContext;
		}
		// Every subclass gets this behavior, since each constructor path ends here.
		add(new JGrowlBehavior());
	}

	public PageReference getFrom() {
		return pageContext.getFrom();
	}

	public BreadCrumbs getBreadCrumbs() {
		return pageContext.getBreadCrumbs();
	}

	/**
	 * Returns to the page recorded in the context, calling modelChanged on it before it is
	 * rendered again. With no recorded page it falls back to goHome.
	 */
	public void goBack() {
		if (getFrom() != null) {
			Page p1 = getFrom().getPage();
			p1.modelChanged();
			setResponsePage(p1);
		} else {
			goHome();
		}
	}

	/**
	 * Home depends on the session user. With neither a client id nor an operational area id the
	 * user goes to ListClients; otherwise to ListProfiles for the user's client id, which is null
	 * when only an operational area is set. With no session or no user, no response page is set at
	 * all.
	 */
	public void goHome() {
		if (SLSession.exists()) {
			User user = SLSession.get().getUser();
			if (user != null) {
				BreadCrumbs bc = new BreadCrumbs();
				// The new trail starts with only the home crumb, so any earlier trail is left
				// behind.
				bc.add(message("breadcrumb.link.home"));
				if (user.getClientId() == null && user.getOperationalAreaId() == null) {
					setResponsePage(new ListClients(new PageContext(bc)));
				} else {
					setResponsePage(new ListProfiles(new PageContext(bc), user.getClientId()));
				}
			}
		}
	}

	/**
	 * Call this on the current page when opening another one. A new BreadCrumbs is built from this
	 * page's trail, its last entry is pointed at this page, and this page becomes the target's
	 * from, so the target's goBack returns here.
	 */
	public PageContext createPageContext() {
		BreadCrumbs bc = new BreadCrumbs(pageContext.getBreadCrumbs());
		PageReference pr = getPageReference();
		bc.replaceLastPageReference(pr);
		return new PageContext(pr, bc);
	}

	/**
	 * A coded exception is reported with its error code as the resource key plus its parameters.
	 * Otherwise the exception's message text itself is used as the resource key.
	 */
	public String fatalMessage(BusinessException e) {
		if (e.getErrorCode() != null) {
			return fatalMessage(e.getErrorCode(), e.getParameters());
		} else {
			return fatalMessage(e.getMessage());
		}
	}

	/**
	 * Resolves to the overload taking an AjaxRequestTarget, with a null target, so the text
	 * becomes a Wicket fatal feedback message.
	 */
	public String fatalMessage(String msgCode) {
		return fatalMessage(null, msgCode);
	}

	public String fatalMessage(AjaxRequestTarget target, String msgCode) {
		return fatalMessageBean(target, msgCode, null);
	}

	public String fatalMessage(String msgCode, Object... parameters) {
		return fatalMessageBean(null, msgCode, null, parameters);
	}

	public String fatalMessage(AjaxRequestTarget target, String msgCode, Object... parameters) {
		return fatalMessageBean(target, msgCode, null, parameters);
	}

	public String fatalMessageBean(String msgCode, Serializable bean, Object... parameters) {
		return fatalMessageBean(null, msgCode, bean, parameters);
	}

	/**
	 * Without a target the text is queued with fatal() for a feedback panel. With a target it is
	 * sent as an avisa('ERRO', ...) JavaScript call, after Utils.escapeSingleQuote, because the
	 * text sits inside a single-quoted literal. The resolved text is returned either way.
	 */
	public String fatalMessageBean(AjaxRequestTarget target, String msgCode, Serializable bean, Object... parameters) {
		String msg = messageBean(msgCode, bean, parameters);
		if (target == null) {
			fatal(msg);
		} else {
			target.appendJavaScript(new StringBuilder("avisa('ERRO','").append(Utils.escapeSingleQuote(msg)).append("')").toString());
		}
		return msg;
	}

	public String errorMessage(BusinessException e) {
		if (e.getErrorCode() != null) {
			return errorMessage(e.getErrorCode(), e.getParameters());
		} else {
			return errorMessage(e.getMessage());
		}
	}

	public String errorMessage(String msgCode) {
		return errorMessage(null, msgCode);
	}

	public String errorMessage(AjaxRequestTarget target, String msgCode) {
		return errorMessageBean(target, msgCode, null);
	}

	public String errorMessage(String msgCode, Object... parameters) {
		return errorMessageBean(null, msgCode, null, parameters);
	}

	public String errorMessage(AjaxRequestTarget target, BusinessException e) {
		if (e.getErrorCode() != null) {
			return errorMessage(target, e.getErrorCode(), e.getParameters());
		} else {
			return errorMessage(target, e.getMessage());
		}
	}

	public String errorMessage(AjaxRequestTarget target, String msgCode, Object... parameters) {
		return errorMessageBean(target, msgCode, null, parameters);
	}

	public String errorMessageBean(String msgCode, Serializable bean, Object... parameters) {
		return errorMessageBean(null, msgCode, bean, parameters);
	}

	/**
	 * Same routing as fatalMessageBean, but the non-Ajax path queues an error-level message; the
	 * Ajax call is identical.
	 */
	public String errorMessageBean(AjaxRequestTarget target, String msgCode, Serializable bean, Object... parameters) {
		String msg = messageBean(msgCode, bean, parameters);
		if (target == null) {
			error(msg);
		} else {
			target.appendJavaScript(new StringBuilder("avisa('ERRO','").append(Utils.escapeSingleQuote(msg)).append("')").toString());
		}
		return msg;
	}

	public String warnMessage(String msgCode) {
		return warnMessageBean(msgCode, null);
	}

	public String warnMessage(String msgCode, Object... parameters) {
		return warnMessageBean(msgCode, null, parameters);
	}

	/**
	 * Warnings have no Ajax form and always go through warn() to the feedback messages.
	 */
	public String warnMessageBean(String msgCode, Serializable bean, Object... parameters) {
		String msg = messageBean(msgCode, bean, parameters);
		warn(msg);
		return msg;
	}

	public String infoMessage(String msgCode) {
		return infoMessageBean(null, msgCode, null);
	}

	public String infoMessage(String msgCode, Object... parameters) {
		return infoMessageBean(null, msgCode, null, parameters);
	}

	public String infoMessage(AjaxRequestTarget target, String msgCode) {
		return infoMessageBean(target, msgCode, null);
	}

	public String infoMessage(AjaxRequestTarget target, String msgCode, Object... parameters) {
		return infoMessageBean(target, msgCode, null, parameters);
	}

	/**
	 * Ajax info messages use JGrowlBehavior.infoJsCall instead of the avisa call used for fatal
	 * and error messages.
	 */
	public String infoMessageBean(AjaxRequestTarget target, String msgCode, Serializable bean, Object... parameters) {
		String msg = messageBean(msgCode, bean, parameters);
		if (target == null) {
			info(msg);
		} else {
			target.appendJavaScript(JGrowlBehavior.infoJsCall(msg));
		}
		return msg;
	}

	public String message(String msgCode) {
		return messageBean(msgCode, null);
	}

	public String message(String msgCode, Object... parameters) {
		return messageBean(msgCode, null, parameters);
	}

	/**
	 * Looks msgCode up relative to this page, filling in properties of bean through the wrapping
	 * Model (a null bean is accepted) and the positional parameters. getObject resolves the text
	 * immediately rather than at render time.
	 */
	public String messageBean(String msgCode, Serializable bean, Object... parameters) {
		return new StringResourceModel(msgCode, this, new Model<Serializable>(bean), parameters).getObject();
	}

}
