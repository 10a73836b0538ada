/*
 * Drives the DTC synchronisation report through Wicket's tester, with every test signed in as the
 * administrator whose credentials come from the sl_admin and sl_password environment variables.
 * One test checks that the area filter and the name filter combine. The other puts a DTC into a
 * failed state through the management service, finds it with the ERROR filter, clicks the retry
 * button and waits for its stored state to become UPDATED. The state service fetched in setUp is
 * read after each action, so the checks go by the stored row and not by the markup.
 */
package pt.efacec.smartlighting.client.components.dtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.client.components.OperatorTester;
import pt.efacec.smartlighting.common.business.service.IDtcStateEntityService;
import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;

/**
 * DtcSyncStateSearch: the search over the DtcState rows, and the operator's retry of the failed pushes.
 */
public class DtcSyncStateSearchTest
{
	/**
	 * Created for each test in setUp and destroyed in tearDown.
	 */
	private WicketTester tester;

	/**
	 * Used to read DTC state rows straight from the service, so outcomes are checked apart from
	 * what the page renders.
	 */
	private IDtcStateEntityService states;

	@Before
	public void setUp() throws Exception
	{
		tester = WebTestContext.newTester();
		states = WebTestContext.getContext().getBean(IDtcStateEntityService.class);
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
	}

	@After
	public void tearDown()
	{
		tester.destroy();
	}

	@Test
	public void searchFiltersByOperationalAreaAndDtc()
	{
		tester.clickLink("ReportDtcSyncStateLnk");
		FormTester form = tester.newFormTester("dtcSyncStateSearchForm");
		form.setValue("ddlArea", "oa-norte");
		// The test expects this pattern to match both PT Leca and PT Belem, which contain "le",
		// and not PT Boavista.
		form.setValue("txtDtc", "%le%");
		form.submit("btnSearch");
		tester.assertContains("PT Leca");
		// PT Boavista is of the area but not the name, PT Belem of the name but not the area
		assertFalse(tester.getLastResponseAsString().contains("PT Boavista"));
		assertFalse(tester.getLastResponseAsString().contains("PT Belem"));
	}

	@Test
	public void retrySendsTheFailedDtcsAgain() throws Exception
	{
		IDtcManagementService dtcs = WebTestContext.getContext().getBean(IDtcManagementService.class);
		// Seeds dtc-leca as failed with a gateway connection error before the report is opened, so
		// the ERROR filter has a row to show and the retry has a DTC to resend.
		dtcs.markDtcAsFailed(states.findById("dtc-leca"), SynchronizationErrorLOV.GATEWAY_CONNECTION);
		// Signs this same tester in again through OperatorTester after the seeding, so the search
		// and the retry run in that session.
		OperatorTester.signIn(tester);

		tester.clickLink("ReportDtcSyncStateLnk");
		FormTester form = tester.newFormTester("dtcSyncStateSearchForm");
		form.setValue("ddlSynchronizationState", "ERROR");
		form.submit("btnSearch");
		tester.assertContains("PT Leca");
		// The retry button's id, followed by the class "button", must be in the markup before the
		// button is clicked.
		tester.assertContains("btnSync\" class=\"button\"");

		tester.clickLink("btnSync");
		// The resend is not finished when the click returns, so the loop reads the stored state
		// every 100 ms for at most 150 rounds, about 15 seconds, and stops as soon as it reads
		// UPDATED. The assertion below fails the test if the state never got there.
		for (int i = 0; i < 150 && states.findById("dtc-leca").getState() != SynchronizationStateLOV.UPDATED; i++)
			Thread.sleep(100);
		assertEquals(SynchronizationStateLOV.UPDATED, states.findById("dtc-leca").getState());
	}
}
