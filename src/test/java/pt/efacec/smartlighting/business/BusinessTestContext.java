package pt.efacec.smartlighting.business;

import java.io.Reader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;

import javax.sql.DataSource;

import org.h2.tools.RunScript;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.util.Context;

/**
 * The business Spring context on an in-memory H2 database holding the master data, shared by the tests.
 */
public final class BusinessTestContext
{
	private static ClassPathXmlApplicationContext context;

	private static int smtpPort;

	public static synchronized ClassPathXmlApplicationContext get() throws Exception
	{
		if (context == null)
		{
			// Built unrefreshed so that start can set the system properties the refresh reads.
			context = start(new ClassPathXmlApplicationContext(new String[] { "businessContext.xml" }, false), "business");
		}
		return context;
	}

	/**
	 * Starts the given context on its own in-memory H2 database, loaded with the master data.
	 */
	public static synchronized <T extends ConfigurableApplicationContext> T start(T ctx, String database) throws Exception
	{
		if (smtpPort == 0)
		{
			// Port 0 lets the system pick a free port; it is chosen once and shared by every
			// context started.
			try (ServerSocket socket = new ServerSocket(0))
			{
				smtpPort = socket.getLocalPort();
			}
		}
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open; each
		// database name gets its own.
		System.setProperty("db.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
		System.setProperty("smtp.port", String.valueOf(smtpPort));
		ctx.refresh();
		try (Connection connection = ctx.getBean(DataSource.class).getConnection();
				Reader script = Files.newBufferedReader(Paths.get("stubs/master-data.sql")))
		{
			// Master data goes in after the refresh, through the context's own DataSource; the
			// script path is relative to the working directory.
			RunScript.execute(connection, script);
		}
		return ctx;
	}

	/**
	 * @return the port the context sends mail to
	 */
	public static int getSmtpPort()
	{
		return smtpPort;
	}

	/**
	 * Makes the user the current one, as the web layer does for each call.
	 */
	public static void login(User user)
	{
		Context ctx = Context.get();
		ctx.setUser(user);
		ctx.setLanguage("en");
		ctx.setCountry("US");
	}

	/**
	 * @return a user that is not stored, with the client or operational area given
	 */
	public static User user(String login, String clientId, String operationalAreaId)
	{
		User user = new User();
		// The id is the login.
		user.setId(login);
		user.setLogin(login);
		user.setClientId(clientId);
		user.setOperationalAreaId(operationalAreaId);
		return user;
	}
}
