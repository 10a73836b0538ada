/*
 * Exercises the client list, a client's DTCs and the association page. A fresh tester is built in
 * the constructor and destroyed after each test. Most tests sign in as the administrator through
 * listClientsAsAdmin, which opens the clients menu and runs a search. openClient then follows the
 * client's link to ClientDtcs. The IClientEntityDAO checks what each action stored. The operator
 * test replaces the tester with one from OperatorTester.
 */
package pt.efacec.smartlighting.client.components.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static pt.efacec.smartlighting.client.components.OperatorTester.check;
import static pt.efacec.smartlighting.client.components.OperatorTester.find;

import java.util.UUID;

import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;

import pt.efacec.smartlighting.business.core.entitydao.IClientEntityDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcDAO;
import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.client.components.OperatorTester;

/**
 * The client pages: ListClients, ClientDtcs and AssociateClientDtcs, reached from the frame's clients menu.
 */
public class ClientsPagesTest
{
	private WicketTester tester;

	private IClientEntityDAO clients;

	public ClientsPagesTest() throws Exception
	{
		tester = WebTestContext.newTester();
		clients = OperatorTester.bean(IClientEntityDAO.class);
	}

	@After
	public void tearDown()
	{
		tester.destroy();
	}

	@Test
	public void searchShowsTheMatchingClients()
	{
		listClientsAsAdmin("%oeiras");
		tester.assertContains("Camara Municipal de Oeiras");
		assertFalse(tester.getLastResponseAsString().contains("Camara Municipal do Porto"));
	}

	@Test
	public void addRefusesANameAlreadyUsed()
	{
		// A random suffix keeps clients created here from clashing with those left by earlier
		// runs.
		String name = "h13 add " + UUID.randomUUID();
		listClientsAsAdmin(null);
		addClient(name);
		tester.assertInfoMessages("The client was created.");
		assertNotNull(clients.findByName(name));

		// Adding the same name again on the same page must be refused with an error message
		// instead of an info message.
		addClient(name);
		tester.assertErrorMessages("The client " + name + " already exists.");
	}

	@Test
	public void renameOnTheClientsDtcsPage()
	{
		String name = "h13 rename " + UUID.randomUUID();
		openClient(name, true);
		// the popup is hidden when the page shows again: its required field's message is the page's notification
		tester.executeAjaxEvent("btnRename", "onclick");
		tester.newFormTester("clientPanel:promptForm").setValue("promptInput", "").submit();
		// assertContains takes a regular expression, hence the escaped parentheses and dot. The
		// quotes appear HTML-escaped in the markup.
		tester.assertContains("avisa\\(.*Field &#039;Client name&#039; is required\\.");

		tester.executeAjaxEvent("btnRename", "onclick");
		FormTester form = tester.newFormTester("clientPanel:promptForm");
		form.setValue("promptInput", name + " new");
		form.submit();
		tester.assertInfoMessages("The client was renamed.");
		assertNotNull(clients.findByName(name + " new"));
	}

	@Test
	public void removeTheCheckedClients()
	{
		String name = "h13 remove " + UUID.randomUUID();
		listClientsAsAdmin(null);
		addClient(name);
		// The search narrows the list to the new client, so check can find its row; check fails
		// when no row shows the name.
		tester.newFormTester("mainForm").setValue("txtClient", name).submit("btnSearch");
		check(tester, "mainForm", name);
		tester.executeAjaxEvent("mainForm:buttonDelete", "onclick");
		tester.assertInfoMessages("The clients were removed.");
		assertNull(clients.findByName(name));
	}

	@Test
	public void clientDtcsAreListedAndFiltered()
	{
		openClient("Camara Municipal do Porto", false);
		tester.assertContains("PT Boavista \\[");
		// searchDtcs returns the table's row count. PT Ribeira is the one DTC matching all four
		// filters.
		assertEquals(1, searchDtcs("district-porto", "mun-porto", "gardens", "%ribeira"));
		tester.assertContains("PT Ribeira \\[");
		// each filter alone drops PT Ribeira
		assertEquals(0, searchDtcs("district-lisboa", "", "gardens", "%ribeira"));
		assertEquals(0, searchDtcs("district-porto", "mun-matosinhos", "gardens", "%ribeira"));
		assertEquals(0, searchDtcs("district-porto", "mun-porto", "parks", "%ribeira"));
	}

	@Test
	public void operatorAssociatesAndDissociatesDtcs() throws Exception
	{
		// The constructor's tester is destroyed before it is replaced, and tearDown then destroys
		// the operator's tester.
		tester.destroy();
		tester = OperatorTester.signIn();
		tester.clickLink("ListClientDtcsLnk");
		tester.clickLink(find(tester.getLastRenderedPage(), Link.class, "Camara Municipal do Porto"));
		tester.clickLink("clientDtcsForm:buttonAdd");
		tester.assertRenderedPage(AssociateClientDtcs.class);
		FormTester form = tester.newFormTester("mainForm");
		// This limits the search to DTCs without a client. The test relies on PT Leca being
		// unassociated and PT Paco de Arcos being outside the result.
		form.setValue("checkboxDTCNotAssociated", "true");
		form.submit("btnSearch");
		tester.assertContains("PT Leca");
		assertFalse(tester.getLastResponseAsString().contains("PT Paco de Arcos"));
		check(tester, "dtcsForm", "PT Leca");
		tester.newFormTester("dtcsForm", false).submit("btnAssocSel");
		tester.assertRenderedPage(ClientDtcs.class);
		IDtcDAO dtcs = OperatorTester.bean(IDtcDAO.class);
		// The association is checked in the database by DTC id, not only on the page.
		assertEquals("client-porto", dtcs.findById("dtc-leca").getClientId());

		check(tester, "clientDtcsForm", "PT Leca");
		tester.executeAjaxEvent("clientDtcsForm:buttonDelete", "onclick");
		tester.assertContains("The DTCs were dissociated.");
		// Dissociating clears the DTC's client id to null.
		assertNull(dtcs.findById("dtc-leca").getClientId());
	}

	private void listClientsAsAdmin(String name)
	{
		// Signing in on every call lets each test start from the clients menu whatever the tester
		// showed before.
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
		tester.clickLink("ListClientDtcsLnk");
		tester.newFormTester("mainForm").setValue("txtClient", name).submit("btnSearch");
	}

	/**
	 * Searches the client's DTCs on ClientDtcs.
	 * 
	 * @return how many DTCs were found
	 */
	private int searchDtcs(String district, String municipality, String service, String dtc)
	{
		// The district is set first and its onchange Ajax event is fired, so the municipality
		// dropdown is refilled for that district. A new FormTester then carries the remaining
		// fields into the submit request.
		tester.newFormTester("searchForm").setValue("ddlDistrict", district);
		tester.executeAjaxEvent("searchForm:ddlDistrict", "onchange");
		FormTester form = tester.newFormTester("searchForm");
		form.setValue("ddlMunicipality", municipality);
		form.setValue("txtService", service);
		form.setValue("txtDtc", dtc);
		form.submit("btnSearch");
		// The count comes from the DataTable's data rather than from the markup.
		return ((DataTable<?>) tester.getComponentFromLastRenderedPage("clientDtcsForm:clientDtcs")).getRowCount();
	}

	private void addClient(String name)
	{
		// Only the name field is set before the panel's form is submitted.
		tester.newFormTester("clientPanel:formClient").setValue("textClientName", name).submit();
	}

	/**
	 * Opens the ClientDtcs page of the named client as the administrator, adding the client first if asked.
	 */
	private void openClient(String name, boolean add)
	{
		listClientsAsAdmin(name);
		if (add)
		{
			addClient(name);
		}
		// find matches the first row whose label starts with the name.
		tester.clickLink(find(tester.getLastRenderedPage(), Link.class, name));
		tester.assertRenderedPage(ClientDtcs.class);
	}
}
