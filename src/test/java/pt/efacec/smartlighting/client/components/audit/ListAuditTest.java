/*
 * Checks the audit list page against entries created just before the search. Nine clients are
 * added, the last one is renamed, and a template timetable is saved. A search for type ADD and
 * context CLI must then show eight clients on the first page and the ninth after following the
 * navigation toolbar's next link. Rows are counted by splitting the response HTML on a unique
 * prefix.
 */
package pt.efacec.smartlighting.client.components.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.UUID;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.table.NavigationToolbar;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.apache.wicket.util.visit.IVisitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IManagementService;

/**
 * ListAudit over the audit trail that using the application leaves.
 */
public class ListAuditTest
{
	private WicketTester tester;

	@Before
	public void setUp() throws Exception
	{
		tester = WebTestContext.newTester();
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
	}

	@After
	public void tearDown()
	{
		tester.destroy();
	}

	/**
	 * Nine new clients: the newest eight fill the first page (newest first), the ninth is on the next. Newer still, a
	 * client renamed and a model schedule added: the type and the context filters drop them.
	 */
	@Test
	public void searchFiltersByActionAndContextAndPages()
	{
		// The UUID prefix separates this run's entries from the rest of the shared audit trail.
		String prefix = "Client " + UUID.randomUUID();
		IManagementService management = WebTestContext.getContext().getBean(IManagementService.class);
		ClientEntity client = null;
		for (int i = 0; i < 9; i++)
		{
			client = new ClientEntity();
			client.setName(prefix + "-" + i);
			// The returned entity is kept because the rename needs its id. After the loop, client
			// holds the ninth one.
			client = management.addClient(client);
		}
		management.renameClient(client.getId(), "Renamed " + prefix);
		Timetable template = new Timetable();
		template.setName("Template " + prefix);
		WebTestContext.getContext().getBean(IConfigurationService.class).saveTimetable(template, Collections.emptyList());

		tester.clickLink("ListAuditLnk");
		FormTester form = tester.newFormTester("form.main");
		form.setValue("dropDownType", "ADD");
		form.setValue("dropDownContext", "CLI");
		form.submit("buttonSearch");
		// A text containing the prefix n times splits into n+1 pieces, hence the minus one.
		// Example: eight rows give nine pieces. This only holds because the renamed name, which
		// also contains the prefix, is absent, as the next assertion confirms.
		assertEquals(8, tester.getLastResponseAsString().split(prefix).length - 1);
		assertFalse(tester.getLastResponseAsString().contains("Renamed " + prefix));
		assertFalse(tester.getLastResponseAsString().contains("Template " + prefix));

		// The visitor stops at the first NavigationToolbar and returns its path. The fixed suffix
		// then reaches that toolbar's next link.
		tester.clickLink(tester.getLastRenderedPage().visitChildren(NavigationToolbar.class,
				(IVisitor<Component, String>) (toolbar, visit) -> visit.stop(toolbar.getPageRelativePath())) + ":span:navigator:next");
		assertEquals(1, tester.getLastResponseAsString().split(prefix).length - 1);
	}
}
