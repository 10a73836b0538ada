/*
 * Drives EditDTC and DtcTimetables, as the administrator or as the OperatorTester operator, always
 * reaching the DTC through openDtc. openDtc goes through the clients menu and the client's DTC
 * list. The services grid reads the gateway asynchronously, so awaitServices keeps running its
 * AsynchronousBehavior until the grid no longer carries it. Tests change the gateway's state
 * directly through IGatewayService at the BOAVISTA address. They put the gateway or the database
 * back in finally blocks or at the end, so later tests see the same data.
 */
package pt.efacec.smartlighting.client.components.dtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.efacec.smartlighting.client.components.OperatorTester.bean;
import static pt.efacec.smartlighting.client.components.OperatorTester.check;
import static pt.efacec.smartlighting.client.components.OperatorTester.find;
import static pt.efacec.smartlighting.client.components.OperatorTester.row;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import pt.efacec.smartlighting.business.core.entitydao.IAlarmDAO;
import pt.efacec.smartlighting.business.core.entitydao.IAuditActionDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcStateDAO;
import pt.efacec.smartlighting.business.core.entitydao.ISpecialDayDAO;
import pt.efacec.smartlighting.business.core.entitydao.IUserDAO;
import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.client.components.OperatorTester;
import pt.efacec.smartlighting.client.usercontrols.ImagePanel;
import pt.efacec.smartlighting.client.usercontrols.behavior.AsynchronousBehavior;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.entity.AuditAction;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.domain.DtcServiceMode;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.ETimeTableType;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.service.IGatewayService;

/**
 * EditDTC and DtcTimetables on PT Boavista (192.0.2.11) and PT Ribeira, reached through the client pages; the gateway
 * is GatewayServiceMock.
 */
public class DtcPagesTest
{
	/**
	 * The address that every IGatewayService call for PT Boavista uses.
	 */
	private static final String BOAVISTA = "192.0.2.11";

	/**
	 * Each test assigns this itself, since tests differ in who signs in. tearDown relies on every
	 * test having done so.
	 */
	private WicketTester tester;

	@After
	public void tearDown()
	{
		tester.destroy();
	}

	@Test
	public void editDtcShowsTheDtcAndTheServicesTheGatewayReads() throws Exception
	{
		tester = WebTestContext.newTester();
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
		openDtc("PT Boavista");
		tester.assertContains(BOAVISTA);
		tester.assertContains("PTD-0001");
		tester.assertContains("Camara Municipal do Porto");
		// The loading text is checked before awaitServices, which shows that the first render does
		// not wait for the gateway.
		tester.assertContains("Reading the services from the DTC...");
		awaitServices();
		tester.assertContains("STREETS");
		tester.assertContains("GARDENS");
	}

	@Test
	public void operatorChangesModeAndStateThroughTheGatewayWithAudit() throws Exception
	{
		operatorOpens("PT Boavista");
		// In the grid, cell 4 holds the mode link and cell 3 holds the state link.
		String streets = link("STREETS", 4);
		String mode = tester.getComponentFromLastRenderedPage(streets + ":name").getDefaultModelObjectAsString();
		// The operator's CHGMODE count is taken before the click, so the assertion checks an
		// increase of exactly one whatever earlier tests recorded.
		int audits = audits(AuditActionTypeLOV.CHGMODE);
		tester.clickLink(streets);
		awaitServices();
		assertNotEquals(mode, modeOf(modes(), "STREETS").getMode().toString());
		assertEquals(audits + 1, audits(AuditActionTypeLOV.CHGMODE));

		String gardens = link("GARDENS", 3);
		String state = tester.getComponentFromLastRenderedPage(gardens + ":name").getDefaultModelObjectAsString();
		audits = audits(AuditActionTypeLOV.CHGSTATE);
		tester.clickLink(gardens);
		awaitServices();
		// The link path is computed again because the grid has been rendered again.
		assertNotEquals(state, tester.getComponentFromLastRenderedPage(link("GARDENS", 3) + ":name").getDefaultModelObjectAsString());
		assertEquals(audits + 1, audits(AuditActionTypeLOV.CHGSTATE));
	}

	@Test
	public void aFailedGatewayCallSavesAnAlarm() throws Exception
	{
		operatorOpens("PT Boavista");
		int alarms = bean(IAlarmDAO.class).findAllByDtc("dtc-boavista").size();
		// the DTC stops answering for GARDENS
		List<DtcServiceMode> modes = modes();
		DtcServiceMode gardens = modeOf(modes, "GARDENS");
		// The finally block puts GARDENS back even if the click or the wait throws. Without it,
		// later tests would miss the service.
		modes.remove(gardens);
		try
		{
			tester.clickLink(link("GARDENS", 4));
			awaitServices();
		}
		finally
		{
			modes.add(gardens);
		}
		tester.assertContains("The mode of the service GARDENS could not be set");
		List<Alarm> saved = bean(IAlarmDAO.class).findAllByDtc("dtc-boavista");
		assertEquals(alarms + 1, saved.size());
		// The call to get throws if no new alarm names GARDENS.
		Alarm alarm = saved.stream().filter(a -> "GARDENS".equals(a.getServiceName())).findFirst().get();
		assertTrue(alarm.getDescription().startsWith("The mode"));
		// other tests count the alarms the search shows
		new TransactionTemplate(bean(PlatformTransactionManager.class)).execute(
				s -> bean(IAlarmDAO.class).removeByIdAndVersion(alarm.getId(), alarm.getVersion()));
	}

	@Test
	public void operatorSetsTheDtcsOwnTimetable() throws Exception
	{
		tester = OperatorTester.signIn();
		Timetable timetable = timetable("h13 own ");
		openDtc("PT Ribeira");
		FormTester form = tester.newFormTester("mainForm");
		// The schedule dropdown takes the timetable id as its value.
		form.setValue("ddlSchedule", timetable.getId());
		form.submit("button.save");
		tester.assertInfoMessages("The DTC was saved.");
		assertEquals(timetable.getId(), bean(IDtcDAO.class).findById("dtc-ribeira").getTimetableId());
	}

	@Test
	public void operatorRemovesTheDtcsSpecialDays() throws Exception
	{
		tester = OperatorTester.signIn();
		SpecialDay day = new SpecialDay();
		day.setName("A-h13 " + UUID.randomUUID());
		day.setDay(new Date());
		day.setDtcId("dtc-boavista");
		bean(IConfigurationService.class).saveSpecialDay(day);
		openDtc("PT Boavista");
		tester.assertContains(day.getName());
		check(tester, "specialDaysForm", day.getName());
		// check finds the row by the day's unique name. The form is then submitted to delete the
		// checked days.
		tester.newFormTester("specialDaysForm", false).submit("buttonDelete");
		assertFalse(tester.getLastResponseAsString().contains(day.getName()));
		assertNull(bean(ISpecialDayDAO.class).findById(day.getId()));
	}

	@Test
	public void dtcTimetablesShowTheGatewaysSchedulesBesideTheDatabases() throws Exception
	{
		tester = OperatorTester.signIn();
		IConfigurationService configuration = bean(IConfigurationService.class);
		Profile profile = new Profile();
		profile.setName("h13 " + UUID.randomUUID());
		profile.setOperationalAreaId("oa-norte");
		profile.setTimetableId(timetable("h13 base ").getId());
		// Assigning the profile starts synchronisation with the DTC. The loop below polls up to 80
		// times at 250 ms, about 20 seconds, for UPDATED, and the assertion after it fails if that
		// state never arrives.
		configuration.assignDTC("dtc-boavista", configuration.saveProfile(profile).getId());
		try
		{
			// the profile's timetables reach the gateway first
			for (int i = 0; i < 80 && bean(IDtcStateDAO.class).findById("dtc-boavista").getState() != SynchronizationStateLOV.UPDATED; i++)
			{
				Thread.sleep(250);
			}
			assertEquals(SynchronizationStateLOV.UPDATED, bean(IDtcStateDAO.class).findById("dtc-boavista").getState());
			// then GARDENS switched by hand, off at 06:47 and on at 19:13: a schedule only the gateway holds
			StandardPeriodDTO period = new StandardPeriodDTO(new Date(0), null, EModeExtended.MANUAL, new Date(24420000L), null,
					EModeExtended.MANUAL, new Date(69180000L), null);
			// The schedule is written straight to the gateway only after synchronisation has
			// finished, so the profile's timetables do not overwrite it.
			bean(IGatewayService.class).setTimetable(BOAVISTA, Collections.singletonList(
					new DtcServiceTimeTable("GARDENS", ETimeTableType.SERVICE, Collections.singletonList(period))));
			openDtc("PT Boavista");
			tester.newFormTester("mainForm").submit("button.schedule");
			tester.assertRenderedPage(DtcTimetables.class);
			tester.assertContains("h13 base ");
			// the GARDENS tab's specific schedule, shown on the calendar
			tester.executeAjaxEvent(find(tester.getLastRenderedPage(), ImagePanel.class, "Specific"), "onclick");
			tester.assertContains("Off 06:47 <br> On 19:13");
		}
		finally
		{
			// unassignDTC takes the DTC's version, so it is read from the database right before
			// the call. The finally block runs even when an assertion fails.
			configuration.unassignDTC("dtc-boavista", bean(IDtcDAO.class).findById("dtc-boavista").getVersion().longValue());
		}
	}

	private void operatorOpens(String dtc) throws Exception
	{
		// The services are awaited because the tests that use this method click links in the grid
		// afterwards.
		tester = OperatorTester.signIn();
		openDtc(dtc);
		awaitServices();
	}

	private void openDtc(String name)
	{
		tester.clickLink("ListClientDtcsLnk");
		// Searching by the client's name narrows the list, so find sees the client's row.
		tester.newFormTester("mainForm").setValue("txtClient", "Camara Municipal do Porto").submit("btnSearch");
		tester.clickLink(find(tester.getLastRenderedPage(), Link.class, "Camara Municipal do Porto"));
		tester.clickLink(find(tester.getLastRenderedPage(), Link.class, name));
		tester.assertRenderedPage(EditDTC.class);
	}

	/**
	 * @return the page-relative path of the link in the cell of the service's row
	 */
	private String link(String service, int cell)
	{
		// For example, link("STREETS", 4) yields the STREETS row's page-relative path followed by
		// :cells:4:cell:link, the clickable component in that grid cell.
		return row((MarkupContainer) tester.getComponentFromLastRenderedPage("DGDTCServices"), service) + ":cells:" + cell + ":cell:link";
	}

	/**
	 * Runs the services grid's gateway call to its end, as the browser's Ajax timer does.
	 */
	private void awaitServices() throws Exception
	{
		// Up to 100 polls with a 200 ms pause each, about 20 seconds. Each executeBehavior stands
		// in for one tick of the browser's timer. If the behavior is still present after the last
		// poll, the method returns anyway, and the page assertions that follow decide the test.
		Component grid = tester.getComponentFromLastRenderedPage("DGDTCServices");
		for (int i = 0; i < 100 && !grid.getBehaviors(AsynchronousBehavior.class).isEmpty(); i++)
		{
			Thread.sleep(200);
			tester.executeBehavior(grid.getBehaviors(AsynchronousBehavior.class).get(0));
		}
	}

	/**
	 * @return the gateway's own list of PT Boavista's service modes
	 */
	private static List<DtcServiceMode> modes() throws Exception
	{
		return bean(IGatewayService.class).getMode(BOAVISTA);
	}

	private static DtcServiceMode modeOf(List<DtcServiceMode> modes, String service)
	{
		// A linear search by service name. It returns null when no entry has that name.
		for (DtcServiceMode mode : modes)
		{
			if (mode.getName().equals(service))
			{
				return mode;
			}
		}
		return null;
	}

	private int audits(AuditActionTypeLOV type)
	{
		// All audit actions of the operator, found by login, are scanned, and only those of the
		// given type are counted.
		int count = 0;
		for (AuditAction action : bean(IAuditActionDAO.class).findAllByUser(
				bean(IUserDAO.class).findByLogin(OperatorTester.LOGIN).getId()))
		{
			count += action.getType() == type ? 1 : 0;
		}
		return count;
	}

	private Timetable timetable(String name)
	{
		Timetable timetable = new Timetable();
		timetable.setName(name + UUID.randomUUID());
		// The timetable has one SOLAR period running from the epoch to the moment of the call.
		// Callers use the id of the returned object.
		bean(IConfigurationService.class).saveTimetable(timetable, Collections.singletonList(new StandardPeriodDTO(
				new Date(0), new Date(), EModeExtended.SOLAR, null, 0L, EModeExtended.SOLAR, null, 0L)));
		return timetable;
	}
}
