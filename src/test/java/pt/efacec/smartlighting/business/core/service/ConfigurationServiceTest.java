/*
 * Integration tests run against the shared business Spring context from BusinessTestContext and
 * depend on its seeded data: the DTCs dtc-ribeira, dtc-boavista and dtc-leca and the area
 * oa-norte. Most tests log in as an operator of oa-norte before calling the services. Background
 * synchronization is awaited by polling a DTC's state every half second until it leaves PENDING,
 * and the JUnit timeout bounds that wait. Helpers mutate pagination criteria, build a one-period
 * schedule and rename the area inside a transaction.
 */
package pt.efacec.smartlighting.business.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import pt.efacec.smartlighting.business.BusinessTestContext;
import pt.efacec.smartlighting.business.core.entitydao.IOperationalAreaDAO;
import pt.efacec.smartlighting.common.business.service.IDtcStateEntityService;
import pt.efacec.smartlighting.common.core.dto.DtcClientAssociationSearchDTO;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.smartlighting.common.core.dto.TimetableSearchDTO;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.service.IGatewayService;

public class ConfigurationServiceTest
{
	/**
	 * Changing a timetable that a DTC uses marks the DTC pending and pushes the timetable to the gateway in the background.
	 */
	@Test(timeout = 30000)
	public void saveTimetableReachesTheGatewayOfItsDtcs() throws Exception
	{
		ApplicationContext context = BusinessTestContext.get();
		IConfigurationService service = context.getBean(IConfigurationService.class);
		IDtcStateEntityService states = context.getBean(IDtcStateEntityService.class);
		BusinessTestContext.login(BusinessTestContext.user("operator", null, "oa-norte"));

		Timetable timetable = new Timetable();
		timetable.setName("Night");
		// The first save creates the timetable and gives it the id that the SQL below needs.
		service.saveTimetable(timetable, period("01-01-2024", "30-06-2024"));
		// The DTC is linked to the timetable directly in the database, outside the service, so
		// that the second save changes a timetable in use.
		new JdbcTemplate(context.getBean(DataSource.class)).update(
				"update \"DTC\" set \"TIMETABLEUID\" = ? where \"DTCUID\" = 'dtc-ribeira'", timetable.getId());

		// The same object is saved again with its end moved from 30-06-2024 to 31-12-2024, the
		// date the last assertion expects in the pushed entry.
		service.saveTimetable(timetable, period("01-01-2024", "31-12-2024"));

		SynchronizationStateLOV state;
		// If the state never leaves PENDING, the 30000 ms timeout fails the test. Any other final
		// state is reported by the assertion below.
		while ((state = states.findById("dtc-ribeira").getState()) == SynchronizationStateLOV.PENDING)
			Thread.sleep(500);
		assertEquals(SynchronizationStateLOV.UPDATED, state);

		// The pushed timetable is read back from the gateway service at the address the test
		// expects for this DTC, and only its first entry is checked.
		List<DtcServiceTimeTable> pushed = context.getBean(IGatewayService.class).getTimetable("192.0.2.12");
		assertEquals("Night", pushed.get(0).getName());
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").parse("31-12-2024"), pushed.get(0).getEntries().get(0).getEnd());
	}

	/**
	 * A DTC of the batch that an earlier batch already updated is skipped; the DTCs after it are still sent.
	 */
	@Test(timeout = 30000)
	public void batchGoesOnPastADtcThatIsNoLongerPending() throws Exception
	{
		ApplicationContext context = BusinessTestContext.get();
		IDtcManagementService service = context.getBean(IDtcManagementService.class);
		IDtcStateEntityService states = context.getBean(IDtcStateEntityService.class);
		BusinessTestContext.login(BusinessTestContext.user("operator", null, "oa-norte"));

		// Both DTCs go into one batch and the batch is started. dtc-boavista is then marked
		// updated as if an earlier batch had done it, so the batch meets a DTC that is no longer
		// pending.
		service.synchronizeDTCs(Arrays.asList("dtc-boavista", "dtc-leca"));
		service.sendTimetablesToDTC();
		service.markDtcAsUpdated(states.findById("dtc-boavista"));

		// Only dtc-leca is awaited: its reaching UPDATED shows that the batch went on past
		// dtc-boavista.
		while (states.findById("dtc-leca").getState() == SynchronizationStateLOV.PENDING)
			Thread.sleep(500);
		assertEquals(SynchronizationStateLOV.UPDATED, states.findById("dtc-leca").getState());
	}

	/**
	 * Pages of a search sorted in memory (timetables by operational area, DTCs by client) tell whether they are the last.
	 */
	@Test
	public void pagesSortedInMemoryTellTheLastPage() throws Exception
	{
		IConfigurationService service = BusinessTestContext.get().getBean(IConfigurationService.class);
		BusinessTestContext.login(BusinessTestContext.user("operator", null, "oa-norte"));
		// The assertions below expect exactly these two timetables to match the pattern "Paged%".
		for (String name : new String[] { "Paged 1", "Paged 2" })
		{
			Timetable timetable = new Timetable();
			timetable.setName(name);
			service.saveTimetable(timetable, period("01-01-2024", "30-06-2024"));
		}

		TimetableSearchDTO timetables = new TimetableSearchDTO("Paged%", null, null);
		timetables.setOrderBy("operationalArea");
		// With two matches and a page size of 1, the page from record 0 leaves one more match, so
		// it is not the last, while the page from record 1 is the last.
		assertFalse(service.searchTimetables(page(timetables, 0, 1)).isLast());
		assertTrue(service.searchTimetables(page(timetables, 1, 1)).isLast());

		DtcClientAssociationSearchDTO dtcs = new DtcClientAssociationSearchDTO();
		dtcs.setOrderBy("client");
		// With a page size of 2, the page from record 0 is not the last and the page from record 2
		// is, so the seeded associations must number 3 or 4.
		assertFalse(service.searchClientAssociatedDtcs(page(dtcs, 0, 2)).isLast());
		assertTrue(service.searchClientAssociatedDtcs(page(dtcs, 2, 2)).isLast());
	}

	/**
	 * Renaming an operational area renames it in its DTCs' states and keeps their DTC names.
	 */
	@Test
	public void renamedAreaKeepsItsDtcNames() throws Exception
	{
		ApplicationContext context = BusinessTestContext.get();
		IOperationalAreaDAO areas = context.getBean(IOperationalAreaDAO.class);
		// Each rename runs in its own transaction, so it is committed before the plain JDBC query
		// reads DTC_STATE.
		TransactionTemplate transaction = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
		transaction.execute(status -> rename(areas, "Norte renamed"));
		try
		{
			// The query selects by the new area name, and the three seeded DTC names must come
			// back unchanged in name order.
			assertEquals(Arrays.asList("PT Boavista", "PT Leca", "PT Ribeira"),
					new JdbcTemplate(context.getBean(DataSource.class)).queryForList("select \"DTC_NAME\" from \"DTC_STATE\""
							+ " where \"OPERATIONAL_AREA\" = 'Norte renamed' order by 1", String.class));
		}
		finally
		{
			// Restoring "Norte" in finally keeps the shared context's data as it was for other
			// tests, even when the assertion fails.
			transaction.execute(status -> rename(areas, "Norte"));
		}
	}

	private static OperationalArea rename(IOperationalAreaDAO areas, String name)
	{
		OperationalArea area = areas.findById("oa-norte");
		area.setName(name);
		// The saved entity is returned so that rename can serve as the transaction callback's
		// result.
		return areas.save(area);
	}

	private static <T extends PageDTO> T page(T criteria, long first, long max)
	{
		// The same criteria object is changed and returned, so repeated calls reuse one DTO with a
		// new first record and page size.
		criteria.setFirstRecord(first);
		criteria.setMaxResult(max);
		return criteria;
	}

	private static List<StandardPeriodDTO> period(String start, String end) throws Exception
	{
		SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		// A single period over the given days, with both events MANUAL, at 07:00 and 19:30.
		return Arrays.asList(new StandardPeriodDTO(day.parse(start), day.parse(end),
				EModeExtended.MANUAL, time.parse("07:00"), null, EModeExtended.MANUAL, time.parse("19:30"), null));
	}
}
