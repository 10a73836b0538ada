/*
 * Checks that the alarm search page filters on nature and district together. Each test gets a new
 * tester signed in as the administrator, whose credentials come from the sl_admin and sl_password
 * environment variables. The test saves three alarms through the DTC management service, submits
 * the search form, and looks for each alarm's unique description in the rendered HTML.
 */
package pt.efacec.smartlighting.client.components.alarms;

import static org.junit.Assert.assertFalse;

import java.util.Date;
import java.util.UUID;

import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;

/**
 * AlarmsSearch over the Alarm rows the DTCs report (saved here through the service the SCADA called).
 */
public class AlarmsSearchTest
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
	public void searchFiltersByNatureAndDistrict()
	{
		// The test relies on dtc-boavista lying in district-porto and dtc-belem lying outside it,
		// so only the first alarm matches both filters.
		String found = alarm("dtc-boavista", AlarmNatureLOV.FATAL);
		String otherDistrict = alarm("dtc-belem", AlarmNatureLOV.FATAL);
		String otherNature = alarm("dtc-boavista", AlarmNatureLOV.WARNING);

		tester.clickLink("AlarmsSearchLnk");
		FormTester form = tester.newFormTester("alarmsSearchForm");
		form.setValue("ddNature", "FATAL");
		form.setValue("ddlDistrict", "district-porto");
		form.submit("btnSearch");
		tester.assertContains(found);
		String page = tester.getLastResponseAsString();
		// The whole response is searched, so the description must not appear anywhere on the page.
		assertFalse(page.contains(otherDistrict));
		assertFalse(page.contains(otherNature));
	}

	private String alarm(String dtcId, AlarmNatureLOV nature)
	{
		Alarm alarm = new Alarm();
		alarm.setDtcId(dtcId);
		alarm.setServiceName("STREETS");
		alarm.setNature(nature);
		alarm.setType(AlarmTypeLOV.COMM);
		// A random UUID makes each description unique. A plain text search then cannot match
		// alarms left by earlier runs or by other tests.
		alarm.setDescription("Alarm " + UUID.randomUUID());
		alarm.setErrorDate(new Date());
		WebTestContext.getContext().getBean(IDtcManagementService.class).saveAlarm(alarm);
		return alarm.getDescription();
	}
}
