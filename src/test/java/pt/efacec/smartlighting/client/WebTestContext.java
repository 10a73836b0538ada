/*
 * newTester builds a new SmartLightingApp and a new mock servlet context on src/main/webapp at
 * every call. The Spring context, however, is built and started only on the first call and then
 * set as the root context of each new servlet context. createUser and getContext therefore need
 * newTester to have run at least once, and signIn needs a tester that newTester returned.
 */
package pt.efacec.smartlighting.client;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.wicket.protocol.http.mock.MockServletContext;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import pt.efacec.smartlighting.SmartLightingApp;
import pt.efacec.smartlighting.business.BusinessTestContext;
import pt.efacec.smartlighting.business.core.entitydao.IUserDAO;
import pt.efacec.smartlighting.client.listener.AppListener;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.misc.Strings;

/**
 * SmartLightingApp under WicketTester, joined as web.xml joins it: the business and web Spring contexts on an
 * in-memory H2 database with the master data, and AppListener run on the webapp folder.
 */
public final class WebTestContext
{
	private static XmlWebApplicationContext context;

	public static synchronized WicketTester newTester() throws Exception
	{
		SmartLightingApp app = new SmartLightingApp();
		ServletContext servletContext = new MockServletContext(app, "src/main/webapp");
		if (context == null)
		{
			context = new XmlWebApplicationContext();
			context.setServletContext(servletContext);
			// The two XML files form one context, loaded on an in-memory database named web, which
			// is kept apart from the business database of BusinessTestContext.
			context.setConfigLocations("classpath:businessContext.xml", "classpath:webContext.xml");
			// start refreshes the context and loads the master data, so the servlet context and
			// config locations must be set before this call.
			BusinessTestContext.start(context, "web");
			// AppListener runs only once, on the first servlet context, after the database already
			// holds the master data.
			new AppListener().contextInitialized(new ServletContextEvent(servletContext));
		}
		// Set on every servlet context, because each tester has its own and Spring's web helpers
		// look the context up under this attribute.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		return new WicketTester(app, servletContext);
	}

	/**
	 * Signs the user in through the Login page.
	 */
	public static void signIn(WicketTester tester, String login, String password)
	{
		tester.startPage(Login.class);
		FormTester form = tester.newFormTester("loginForm");
		form.setValue("txtLogin", login);
		form.setValue("txtPassword", password);
		form.submit("btnLogin");
	}

	/**
	 * Stores an unlocked user with the given password, as Startup stores the administrator.
	 */
	public static User createUser(final String login, final String password, final String clientId, final String operationalAreaId)
	{
		// The user is saved in a transaction of the context's own manager. It is stored unlocked
		// with no failed attempts, and its password is hashed with a fresh salt, so a sign-in with
		// the clear password works.
		return new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).execute(new TransactionCallback<User>()
		{
			public User doInTransaction(TransactionStatus status)
			{
				User user = new User();
				user.setName(login);
				user.setLogin(login);
				user.setEmail(login + "@localhost");
				user.setClientId(clientId);
				user.setOperationalAreaId(operationalAreaId);
				user.setSalt(Strings.generateSalt());
				user.setPassword(Strings.getHash(password, user.getSalt()));
				user.setLocked(false);
				user.setFailedLogins(0L);
				return context.getBean(IUserDAO.class).save(user);
			}
		});
	}

	public static XmlWebApplicationContext getContext()
	{
		return context;
	}
}
