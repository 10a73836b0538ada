/*
 * Drives the administrator's user pages while a GreenMail SMTP server, started for each test on
 * the business test port, receives the application's mail, so the password mailed to a new user
 * can be read and used to sign that user in. newUser creates a user through the list and edit
 * pages with a random login. search filters the list by name, rows counts the data table's rows,
 * and path finds a component inside the table rows. Results are checked both on the rendered pages
 * and through the user DAO.
 */
package pt.efacec.smartlighting.client.components.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static pt.efacec.smartlighting.client.components.OperatorTester.mailedPassword;

import java.util.UUID;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.form.AjaxFormChoiceComponentUpdatingBehavior;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.form.Radio;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.TagTester;
import org.apache.wicket.util.tester.WicketTester;
import org.apache.wicket.util.visit.IVisit;
import org.apache.wicket.util.visit.IVisitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import pt.efacec.smartlighting.business.BusinessTestContext;
import pt.efacec.smartlighting.business.core.entitydao.IUserDAO;
import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.client.app.BasePage;
import pt.efacec.smartlighting.client.components.profiles.ListProfiles;
import pt.efacec.smartlighting.client.usercontrols.ActionPanel;
import pt.efacec.smartlighting.client.usercontrols.LinkPanel;
import pt.efacec.smartlighting.common.core.entity.User;

/**
 * The administrator's user pages: ListUsers and EditUser, reached from the frame's administration menu.
 */
public class UsersPagesTest
{
	private WicketTester tester;

	/**
	 * Started in setUp before the administrator signs in, and stopped in tearDown before the
	 * tester is destroyed.
	 */
	private GreenMail mail;

	private IUserDAO users;

	@Before
	public void setUp() throws Exception
	{
		tester = WebTestContext.newTester();
		// Listens on the port BusinessTestContext gives, with no bind address, for SMTP only.
		mail = new GreenMail(new ServerSetup(BusinessTestContext.getSmtpPort(), null, ServerSetup.PROTOCOL_SMTP));
		mail.start();
		users = WebTestContext.getContext().getBean(IUserDAO.class);
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
	}

	@After
	public void tearDown()
	{
		mail.stop();
		tester.destroy();
	}

	@Test
	public void newUsersSignInWithTheMailedPasswordAndSeeTheirMenu() throws Exception
	{
		// Type C is given the client client-porto and type OA the operational area oa-norte, and
		// both go through the ddlClientes dropdown.
		String client = newUser("C", "client-porto");
		String operator = newUser("OA", "oa-norte");
		assertEquals("client-porto", users.findByLogin(client).getClientId());
		assertEquals("oa-norte", users.findByLogin(operator).getOperationalAreaId());

		WebTestContext.signIn(tester, client, mailedPassword(mail, client));
		tester.assertRenderedPage(ListProfiles.class);
		// After signing in, the client must see the stats component and the operator must not.
		// Neither must see the user administration link.
		tester.assertVisible("stats");
		tester.assertInvisible("ListUsersLnk");

		WebTestContext.signIn(tester, operator, mailedPassword(mail, operator));
		tester.assertRenderedPage(ListProfiles.class);
		tester.assertInvisible("stats");
		tester.assertInvisible("ListUsersLnk");
	}

	@Test
	public void searchFindsUsersByName() throws Exception
	{
		// Each login is random and each name is "Name " plus the login, so searching one user's
		// name must return that row alone.
		String found = newUser("A", null);
		String other = newUser("A", null);
		search("Name " + found);
		assertEquals(1, rows());
		assertFalse(tester.getLastResponseAsString().contains(other));
	}

	@Test
	public void lockAndUnlockUser() throws Exception
	{
		String login = newUser("A", null);
		search("Name " + login);
		// The link in the first row toggles the lock, so the second click below unlocks the user.
		tester.clickLink(path(LinkPanel.class) + ":link");
		assertTrue(users.findByLogin(login).getLocked());
		tester.assertContains("Locked");

		tester.clickLink(path(LinkPanel.class) + ":link");
		assertFalse(users.findByLogin(login).getLocked());
	}

	@Test
	public void removeUserIsASoftDelete() throws Exception
	{
		String login = newUser("A", null);
		String id = users.findByLogin(login).getId();
		search("Name " + login);
		FormTester form = tester.newFormTester("resultForm");
		// path returns a page-relative path, but FormTester needs a path relative to resultForm,
		// so the form prefix is cut off.
		form.setValue(path(CheckBox.class).substring("resultForm:".length()), "true");
		form.submit("buttonDelete");

		// The user row still exists with its deleted flag set to something other than "0", while
		// the search no longer lists it.
		assertNotEquals("0", users.findById(id).getDeleted());
		assertEquals(0, rows());
	}

	@Test
	public void editUserSavesTheChanges() throws Exception
	{
		String login = newUser("C", "client-porto");
		search("Name " + login);
		tester.clickLink(path(ActionPanel.class) + ":link");
		tester.assertRenderedPage(EditUser.class);

		FormTester form = tester.newFormTester("mainForm");
		form.setValue("txtName", "Renamed " + login);
		form.setValue("ddlClientes", "client-oeiras");
		form.submit("btnSave");

		User user = users.findByLogin(login);
		assertEquals("Renamed " + login, user.getName());
		assertEquals("client-oeiras", user.getClientId());
		tester.assertRenderedPage(ListUsers.class);
		tester.assertContains("The user was saved.");
	}

	@Test
	public void missingFieldsAndAUsedLoginAreRefused() throws Exception
	{
		String login = newUser("A", null);
		tester.clickLink("resultForm:buttonAdd");
		tester.newFormTester("mainForm").submit("btnSave");
		tester.assertRenderedPage(EditUser.class);
		// After an empty submit, the rendered txtName tag must carry the "error" class.
		assertTrue(TagTester.createTagByAttribute(tester.getLastResponseAsString(), "name", "txtName")
				.getAttributeContains("class", "error"));

		FormTester form = tester.newFormTester("mainForm");
		form.setValue("txtName", "Other " + login);
		form.setValue("txtLogin", login);
		form.setValue("txtEMail", "other." + login + "@example.com");
		form.setValue("ddlClientes", "client-porto");
		form.submit("btnSave");
		// The expected text is built from the page's own error.AlreadyExistsLogin message with the
		// login filled in, so the check follows the message bundle.
		tester.assertContains(((BasePage) tester.getLastRenderedPage()).message("error.AlreadyExistsLogin", login));
		// The refused save must leave the existing user's name unchanged.
		assertEquals("Name " + login, users.findByLogin(login).getName());
	}

	/**
	 * Creates a user on EditUser, reached from ListUsers: type C (client), OA or A (administrator) with the client or
	 * operational area given.
	 */
	private String newUser(String type, String entityId)
	{
		// "u" followed by the first 8 characters of a random UUID, 9 characters in all, so
		// repeated calls and runs produce different logins.
		String login = "u" + UUID.randomUUID().toString().substring(0, 8);
		tester.clickLink("ListUsersLnk");
		tester.clickLink("resultForm:buttonAdd");
		// Type C leaves the group's initial choice as it is.
		if (!"C".equals(type))
		{
			RadioGroup<?> group = (RadioGroup<?>) tester.getComponentFromLastRenderedPage("mainForm:tipoGrupo");
			Radio<?> radio = (Radio<?>) group.get("A".equals(type) ? "rdAdmin" : "rdOperador");
			// Posts the chosen radio's value under the group's input name and runs the group's
			// first AjaxFormChoiceComponentUpdatingBehavior, as a click would. The page then
			// updates its fields for that user type before the form tester is built.
			tester.getRequest().getPostParameters().setParameterValue(group.getInputName(), radio.getValue());
			tester.executeBehavior(group.getBehaviors(AjaxFormChoiceComponentUpdatingBehavior.class).get(0));
		}
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("txtName", "Name " + login);
		form.setValue("txtLogin", login);
		form.setValue("txtEMail", login + "@example.com");
		// Administrators are created with null here, so the dropdown is left unset for them.
		if (entityId != null)
			form.setValue("ddlClientes", entityId);
		form.submit("btnSave");
		// Returning to ListUsers shows that the save was accepted.
		tester.assertRenderedPage(ListUsers.class);
		return login;
	}

	private void search(String name)
	{
		FormTester form = tester.newFormTester("searchForm");
		form.setValue("txtName", name);
		form.submit("btnSearch");
	}

	private int rows()
	{
		return ((DataTable<?>) tester.getComponentFromLastRenderedPage("resultForm:DG")).getRowCount();
	}

	/**
	 * @return the page-relative path of the first component of the type in the data table's rows
	 */
	private String path(Class<? extends Component> type)
	{
		return tester.getLastRenderedPage().visitChildren(type, new IVisitor<Component, String>()
		{
			@Override
			public void component(Component component, IVisit<String> visit)
			{
				// Only components under the table's ":body:" are in data rows, which leaves out
				// header components. The visit stops at the first match and returns its path.
				if (component.getPageRelativePath().contains(":body:"))
					visit.stop(component.getPageRelativePath());
			}
		});
	}
}
