package pt.efacec.smartlighting.business.core.service;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import pt.efacec.smartlighting.business.BusinessTestContext;
import pt.efacec.smartlighting.common.core.service.IReportService;

public class ReportServiceTest
{
	/**
	 * The master data gives Camara Municipal do Porto lit periods of 8.5 + 9.0 + 4.2 + 3.1 (running);
	 * its off period and the other clients' periods do not count.
	 */
	@Test
	public void fetchClientPowerSumsTheClientsLitPeriods() throws Exception
	{
		IReportService service = BusinessTestContext.get().getBean(IReportService.class);
		BusinessTestContext.login(BusinessTestContext.user("porto", "client-porto", null));
		// 8.5 + 9.0 + 4.2 + 3.1 = 24.8. Starting at the epoch keeps every period of the master
		// data in range, and the 1e-9 tolerance absorbs floating-point rounding in the sum.
		assertEquals(24.8, service.fetchClientPower(new Date(0), null), 1e-9);
	}
}
