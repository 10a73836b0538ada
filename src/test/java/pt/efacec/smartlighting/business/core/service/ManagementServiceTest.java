/*
 * Before each test, the management service and user DAO are taken from the shared context, a
 * GreenMail SMTP server is started on the port the context mails to, and admin is logged in. The
 * server is stopped after each test so the next one can bind the port again with an empty mailbox.
 * saveUser creates a user and pulls its password out of the mail sent to it, so the tests can log
 * in with it. Locking is checked through the DAO's stored counters and flags.
 */
package pt.efacec.smartlighting.business.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import pt.efacec.smartlighting.business.BusinessTestContext;
import pt.efacec.smartlighting.business.core.entitydao.IUserDAO;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.service.IManagementService;

/**
 * Log in, account locking and new users' passwords, through the Spring context.
 */
public class ManagementServiceTest
{
	private IManagementService service;

	private IUserDAO users;

	private GreenMail mail;

	@Before
	public void setUp() throws Exception
	{
		ApplicationContext context = BusinessTestContext.get();
		service = context.getBean(IManagementService.class);
		users = context.getBean(IUserDAO.class);
		// Listening on the context's SMTP port lets the test capture the mail that carries a new
		// user's password.
		mail = new GreenMail(new ServerSetup(BusinessTestContext.getSmtpPort(), null, ServerSetup.PROTOCOL_SMTP));
		mail.start();
		BusinessTestContext.login(BusinessTestContext.user("admin", null, null));
	}

	@After
	public void tearDown()
	{
		// Stopping frees the port, so the next setUp starts a fresh server with no messages.
		mail.stop();
	}

	@Test
	public void administratorIsCreatedFromTheEnvironment()
	{
		// The administrator's credentials come from the environment variables sl_admin and
		// sl_password.
		User admin = service.authenticate(System.getenv("sl_admin"), System.getenv("sl_password"));
		assertEquals("Administrator", admin.getName());
	}

	@Test
	public void saveUserMailsAPasswordThatLogsIn() throws Exception
	{
		String password = saveUser("ana", null);
		assertNotNull(service.authenticate("ana", password));
	}

	@Test
	public void wrongPasswordsAreCountedAndLockTheAccount() throws Exception
	{
		String password = saveUser("rui", "client-porto");
		// Two wrong passwords are counted without locking the account. The third locks it, after
		// which even the right password returns null.
		service.authenticate("rui", "wrong");
		service.authenticate("rui", "wrong");
		assertEquals(Long.valueOf(2), users.findByLogin("rui").getFailedLogins());
		assertFalse(users.findByLogin("rui").getLocked());

		service.authenticate("rui", "wrong");
		assertTrue(users.findByLogin("rui").getLocked());
		assertNull(service.authenticate("rui", password));
		assertFalse(service.checkUserUnlocked("rui"));
		// An unknown login is reported as unlocked.
		assertTrue(service.checkUserUnlocked("nobody"));
	}

	/**
	 * Creates a user through the service and returns the password mailed to it.
	 */
	private String saveUser(String login, String clientId) throws Exception
	{
		User user = new User();
		user.setLogin(login);
		user.setName(login);
		user.setEmail(login + "@example.com");
		user.setClientId(clientId);
		assertTrue(service.saveUser(user));

		// Message 0 is read, which relies on each test starting with an empty server and calling
		// saveUser once.
		MimeMessage message = mail.getReceivedMessages()[0];
		assertEquals(user.getEmail(), message.getAllRecipients()[0].toString());
		// The password is the first run of non-space characters after "Password: " in the body.
		Matcher matcher = Pattern.compile("Password: (\\S+)").matcher(GreenMailUtil.getBody(message));
		assertTrue(matcher.find());
		return matcher.group(1);
	}
}
