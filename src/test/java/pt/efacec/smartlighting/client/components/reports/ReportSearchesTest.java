/*
 * Checks the summary, state and event report pages as the administrator, submitting each page's
 * mainForm and asserting which DTC names appear in the last response. Each test gets a fresh
 * tester, which tearDown destroys. For the state search, the district dropdown's onchange event
 * must run before a municipality can be chosen, and searchState wraps those steps. The event test
 * also finds the table's sortable header through the component tree and clicks it to check the row
 * order.
 */
package pt.efacec.smartlighting.client.components.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.ajax.markup.html.repeater.data.table.AjaxFallbackHeadersToolbar;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.apache.wicket.util.visit.IVisitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.client.WebTestContext;

/**
 * The reports on the master data's ServiceStopwatch and Event rows: SummarySearch, StateSearch and EventSearch.
 */
public class ReportSearchesTest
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

	@Test
	public void summarySearchFiltersByDistrictAndService()
	{
		tester.clickLink("ReportSummaryLnk");
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("ddlDistrict", "district-porto");
		form.setValue("txtService", "gardens");
		// Porto's district together with the gardens service must leave PT Ribeira in the results
		// and leave PT Boavista out.
		form.submit("btnSearch");
		tester.assertContains("PT Ribeira");
		assertFalse(tester.getLastResponseAsString().contains("PT Boavista"));
	}

	@Test
	public void summarySearchRefusesAnEndBeforeTheStart()
	{
		tester.clickLink("ReportSummaryLnk");
		FormTester form = tester.newFormTester("mainForm");
		// The end date, 1 January, is nine days before the start date, 10 January, so the search
		// must be refused with the date-order message.
		form.setValue("txtBeginDate", "10-01-2013");
		form.setValue("txtEndDate", "01-01-2013");
		form.submit("btnSearch");
		tester.assertContains("The end date must not be before the start date.");
	}

	@Test
	public void stateSearchFiltersByDistrictAndMunicipality()
	{
		tester.clickLink("ReportStateLnk");
		// An empty municipality keeps the search at district level.
		searchState("district-lisboa", "");
		tester.assertContains("PT Paco de Arcos");
		assertFalse(tester.getLastResponseAsString().contains("PT Boavista"));
		// PT Leca runs in Porto's district, not in its municipality
		searchState("district-porto", "mun-porto");
		tester.assertContains("PT Boavista");
		assertFalse(tester.getLastResponseAsString().contains("PT Leca"));
	}

	@Test
	public void eventSearchFiltersByStateAndDistrictAndSortsByDtc()
	{
		tester.clickLink("ReportEventLnk");
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("ddlState", "ON");
		form.setValue("ddlDistrict", "district-porto");
		form.submit("btnSearch");
		// Filtering by state ON within Porto's district leaves out PT Paco de Arcos, which runs in
		// Lisbon's district.
		assertFalse(tester.getLastResponseAsString().contains("PT Paco de Arcos"));
		// PT Leca's only event in Porto switched it off
		assertFalse(tester.getLastResponseAsString().contains("PT Leca"));

		// Visits the page until the first AjaxFallbackHeadersToolbar and stops with its path, so
		// the link path does not depend on where the toolbar sits. The test takes header index 2
		// as the DTC column.
		String dtcHeader = tester.getLastRenderedPage().visitChildren(AjaxFallbackHeadersToolbar.class,
				(IVisitor<Component, String>) (toolbar, visit) -> visit.stop(toolbar.getPageRelativePath())) + ":headers:2:header:orderByLink";
		tester.clickLink(dtcHeader);
		// After two clicks PT Ribeira must come before PT Boavista. R follows B in the alphabet,
		// so this order shows the second click left the DTC column sorted in descending order.
		tester.clickLink(dtcHeader);
		tester.assertContains("PT Ribeira");
		String page = tester.getLastResponseAsString();
		assertTrue(page.indexOf("PT Ribeira") < page.indexOf("PT Boavista"));
	}

	private void searchState(String district, String municipality)
	{
		// The district is set on one form tester and sent with the dropdown's onchange event, so
		// the municipality dropdown can offer that district's options. A new form tester is then
		// built over the updated form to choose the municipality and submit.
		tester.newFormTester("mainForm").setValue("ddlDistrict", district);
		tester.executeAjaxEvent("mainForm:ddlDistrict", "onchange");
		tester.newFormTester("mainForm").setValue("ddlMunicipality", municipality).submit("btnSearch");
	}
}
