package pt.efacec.smartlighting.client.components.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.UUID;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.apache.wicket.util.visit.IVisit;
import org.apache.wicket.util.visit.IVisitor;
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

	/**
	 * @return the page-relative path of the row of the table that shows a label starting with the given text
	 */
	public static String row(WicketTester tester, String table, final String text)
	{
		MarkupContainer body = (MarkupContainer) tester.getComponentFromLastRenderedPage(table + ":body");
		String path = body.visitChildren(Label.class, new IVisitor<Label, String>()
		{
			@Override
			public void component(Label label, IVisit<String> visit)
			{
				if (label.getDefaultModelObjectAsString().startsWith(text))
				{
					Component row = label;
					while (!"rows".equals(row.getParent().getId()))
					{
						row = row.getParent();
					}
					visit.stop(row.getPageRelativePath());
				}
			}
		});
		assertNotNull(text + " is not in " + table, path);
		return path;
	}

	/**
	 * Checks the check box of the row that shows the given text, in the table of the form.
	 */
	public static void check(WicketTester tester, String form, String table, String text)
	{
		tester.newFormTester(form).setValue(row(tester, form + ":" + table, text).substring(form.length() + 1)
				+ ":cells:1:cell:check", "true");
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
		String name = "h13 add " + UUID.randomUUID();
		listClientsAsAdmin(null);
		addClient(name);
		tester.assertInfoMessages("The client was created.");
		assertNotNull(clients.findByName(name));

		addClient(name);
		tester.assertErrorMessages("The client " + name + " already exists.");
	}

	@Test
	public void renameOnTheClientsDtcsPage()
	{
		String name = "h13 rename " + UUID.randomUUID();
		openClient(name, true);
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
		tester.newFormTester("mainForm").setValue("txtClient", name).submit("btnSearch");
		check(tester, "mainForm", "clientDtcs", name);
		tester.executeAjaxEvent("mainForm:buttonDelete", "onclick");
		tester.assertInfoMessages("The clients were removed.");
		assertNull(clients.findByName(name));
	}

	@Test
	public void clientDtcsAreListedAndFiltered()
	{
		openClient("Camara Municipal do Porto", false);
		tester.assertContains("PT Boavista \\[");
		FormTester form = tester.newFormTester("searchForm");
		form.setValue("ddlDistrict", "district-porto");
		tester.executeAjaxEvent("searchForm:ddlDistrict", "onchange");
		form = tester.newFormTester("searchForm");
		form.setValue("ddlMunicipality", "mun-porto");
		form.setValue("txtService", "gardens");
		form.setValue("txtDtc", "%ribeira");
		form.submit("btnSearch");
		tester.assertContains("PT Ribeira \\[");
		assertFalse(tester.getLastResponseAsString().contains("PT Boavista"));
	}

	@Test
	public void operatorAssociatesAndDissociatesDtcs() throws Exception
	{
		tester.destroy();
		tester = OperatorTester.signIn();
		tester.clickLink("ListClientDtcsLnk");
		tester.clickLink(row(tester, "mainForm:clientDtcs", "Camara Municipal do Porto") + ":cells:1:cell:link");
		tester.clickLink("clientDtcsForm:buttonAdd");
		tester.assertRenderedPage(AssociateClientDtcs.class);
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("checkboxDTCNotAssociated", "true");
		form.submit("btnSearch");
		tester.assertContains("PT Leca");
		assertFalse(tester.getLastResponseAsString().contains("PT Paco de Arcos"));
		check(tester, "dtcsForm", "DG", "PT Leca");
		tester.newFormTester("dtcsForm", false).submit("btnAssocSel");
		tester.assertRenderedPage(ClientDtcs.class);
		IDtcDAO dtcs = OperatorTester.bean(IDtcDAO.class);
		assertEquals("client-porto", dtcs.findById("dtc-leca").getClientId());

		check(tester, "clientDtcsForm", "clientDtcs", "PT Leca");
		tester.executeAjaxEvent("clientDtcsForm:buttonDelete", "onclick");
		tester.assertContains("The DTCs were dissociated.");
		assertNull(dtcs.findById("dtc-leca").getClientId());
	}

	private void listClientsAsAdmin(String name)
	{
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
		tester.clickLink("ListClientDtcsLnk");
		tester.newFormTester("mainForm").setValue("txtClient", name).submit("btnSearch");
	}

	private void addClient(String name)
	{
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
		tester.clickLink(row(tester, "mainForm:clientDtcs", name) + ":cells:2:cell:link");
		tester.assertRenderedPage(ClientDtcs.class);
	}
}
