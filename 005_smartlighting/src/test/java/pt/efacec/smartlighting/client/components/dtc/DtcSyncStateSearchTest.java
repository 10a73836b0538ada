package pt.efacec.smartlighting.client.components.dtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import pt.efacec.smartlighting.business.BusinessTestContext;
import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.common.business.service.IDtcStateEntityService;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.core.service.IManagementService;

/**
 * DtcSyncStateSearch: the search over the DtcState rows, and the operator's retry of the failed pushes.
 */
public class DtcSyncStateSearchTest
{
	private WicketTester tester;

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
		form.setValue("txtDtc", "PT Leca");
		form.submit("btnSearch");
		tester.assertContains("PT Leca");
		assertFalse(tester.getLastResponseAsString().contains("PT Boavista"));
	}

	@Test
	public void retrySendsTheFailedDtcsAgain() throws Exception
	{
		IDtcManagementService dtcs = WebTestContext.getContext().getBean(IDtcManagementService.class);
		dtcs.markDtcAsFailed(states.findById("dtc-leca"), SynchronizationErrorLOV.GATEWAY_CONNECTION);
		String login = "op" + UUID.randomUUID().toString().substring(0, 8);
		WebTestContext.signIn(tester, login, newOperator(login));

		tester.clickLink("ReportDtcSyncStateLnk");
		FormTester form = tester.newFormTester("dtcSyncStateSearchForm");
		form.setValue("ddlSynchronizationState", "ERROR");
		form.submit("btnSearch");
		tester.assertContains("PT Leca");
		tester.assertContains("btnSync\" class=\"button\"");

		tester.clickLink("btnSync");
		for (int i = 0; i < 150 && states.findById("dtc-leca").getState() != SynchronizationStateLOV.UPDATED; i++)
			Thread.sleep(100);
		assertEquals(SynchronizationStateLOV.UPDATED, states.findById("dtc-leca").getState());
	}

	/**
	 * Creates an operator of the Norte operational area through the service and returns the password mailed to it.
	 */
	private String newOperator(String login) throws Exception
	{
		GreenMail mail = new GreenMail(new ServerSetup(BusinessTestContext.getSmtpPort(), null, ServerSetup.PROTOCOL_SMTP));
		mail.start();
		try
		{
			User user = new User();
			user.setLogin(login);
			user.setName(login);
			user.setEmail(login + "@example.com");
			user.setOperationalAreaId("oa-norte");
			assertTrue(WebTestContext.getContext().getBean(IManagementService.class).saveUser(user));
			Matcher matcher = Pattern.compile("Password: (\\S+)").matcher(GreenMailUtil.getBody(mail.getReceivedMessages()[0]));
			assertTrue(matcher.find());
			return matcher.group(1);
		}
		finally
		{
			mail.stop();
		}
	}
}
