/*
 * Each test gets a new WicketTester over the single shared web context. It signs in through the
 * Login page, clicks links by component id and checks the rendered page, the messages or the
 * response text. The database and its users stay for the whole run, so each test creates users
 * with its own login.
 */
package pt.efacec.smartlighting.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.client.components.ApplicationSettings;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.components.clients.ListClients;
import pt.efacec.smartlighting.client.components.profiles.ListProfiles;
import pt.efacec.smartlighting.client.components.users.EditMyUser;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;

/**
 * The frame, signing in and out, the own account and the application settings, as a browser drives them.
 */
public class FrameTest
{
	private WicketTester tester;

	@Before
	public void setUp() throws Exception
	{
		tester = WebTestContext.newTester();
	}

	@Test
	public void signInAndOut()
	{
		WebTestContext.signIn(tester, "admin", "admin");
		tester.assertRenderedPage(ListClients.class);
		tester.assertVisible("ListUsersLnk");
		tester.clickLink("lnkEndSession");
		tester.assertRenderedPage(Login.class);
		assertFalse(SLSession.get().isUserLoggedIn());
	}

	@Test
	public void wrongPasswordsLockTheAccount()
	{
		WebTestContext.createUser("frame.locked", "right", null, null);
		// The first wrong password gives the generic message. After three wrong passwords the
		// account is locked, so the fourth sign-in, with the right password, stays on Login and
		// shows the locked message.
		WebTestContext.signIn(tester, "frame.locked", "wrong");
		tester.assertErrorMessages("Invalid user or password.");
		WebTestContext.signIn(tester, "frame.locked", "wrong");
		WebTestContext.signIn(tester, "frame.locked", "wrong");
		WebTestContext.signIn(tester, "frame.locked", "right");
		tester.assertRenderedPage(Login.class);
		tester.assertErrorMessages("Your account is locked. Please contact the administrator.");
	}

	@Test
	public void ownAccountChangesEmailAndPassword()
	{
		WebTestContext.createUser("frame.own", "old", null, null);
		WebTestContext.signIn(tester, "frame.own", "old");
		tester.clickLink("lnkEdicaoUtilizador");
		tester.assertRenderedPage(EditMyUser.class);
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("txtEMail", "own@example.com");
		form.setValue("txtOldPassword", "old");
		form.setValue("txtNewPassword", "new");
		form.setValue("txtConfirmPassword", "new");
		form.submit("btnSave");
		tester.assertNoErrorMessage();

		IManagementService service = WebTestContext.getContext().getBean(IManagementService.class);
		// Authenticating through the service with the new password and reading the email proves
		// that both changes were stored, not only displayed.
		assertEquals("own@example.com", service.authenticate("frame.own", "new").getEmail());
	}

	@Test
	public void supportEmailIsShownInTheFrame()
	{
		WebTestContext.signIn(tester, "admin", "admin");
		tester.clickLink("ApplicationSettingsLnk");
		tester.assertRenderedPage(ApplicationSettings.class);
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("txtEmailSupport", "support@example.com");
		form.submit("btnSave");
		tester.assertNoErrorMessage();
		// The saved support address must appear as a mailto link in the page rendered after the
		// save.
		assertTrue(tester.getLastResponseAsString().contains("mailto:support@example.com"));
	}

	@Test
	public void clientUserSeesItsPowerAndIsRefusedAdministration()
	{
		WebTestContext.createUser("frame.client", "client", "client-porto", null);
		WebTestContext.signIn(tester, "frame.client", "client");
		// A user of a client lands on ListProfiles instead of ListClients, and its stats panel
		// must show a non-empty average power.
		tester.assertRenderedPage(ListProfiles.class);
		tester.assertVisible("stats");
		assertFalse(tester.getComponentFromLastRenderedPage("stats:last30AvgPower").getDefaultModelObjectAsString().isEmpty());
		tester.assertInvisible("ListUsersLnk");

		// With exceptions not exposed, the tester renders the error page instead of throwing, so
		// the refused URL can be checked.
		tester.setExposeExceptions(false);
		tester.executeUrl("user/list");
		tester.assertRenderedPage(ErrorPage.class);
		assertTrue(tester.getLastResponseAsString().contains("You are not allowed to open this page."));

		IManagementService service = WebTestContext.getContext().getBean(IManagementService.class);
		// Both calls must throw BusinessCodedException. A call that returns reaches fail, which
		// reports its number.
		for (int call = 1; call <= 2; call++)
		{
			try
			{
				service.setEmailSuport("client@example.com");
				fail("call " + call + " of an administrator's service was let through");
			}
			catch (BusinessCodedException e)
			{
			}
		}
	}

	@Test
	public void accountLockedByAnotherLoginEndsTheSession()
	{
		WebTestContext.createUser("frame.twice", "right", null, null);
		WebTestContext.signIn(tester, "frame.twice", "right");
		IManagementService service = WebTestContext.getContext().getBean(IManagementService.class);
		// Three wrong attempts through the service, outside the web session, lock the account. The
		// next click in the signed-in session then lands on DuplicateLoginPage and ends that
		// session.
		for (int attempt = 0; attempt < 3; attempt++)
			service.authenticate("frame.twice", "wrong");
		tester.clickLink("ListUsersLnk");
		tester.assertRenderedPage(DuplicateLoginPage.class);
		assertFalse(SLSession.get().isUserLoggedIn());
	}
}
