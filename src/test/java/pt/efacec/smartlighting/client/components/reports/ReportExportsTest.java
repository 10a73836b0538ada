/*
 * Runs one test per report page, with JUnit's Parameterized runner injecting each row of pages()
 * into the three public fields. Each run signs in as the administrator, opens the page from its
 * menu link and checks that the expected text is shown. It then downloads the PDF and the XLS
 * through the page's export panel and checks, with iText's text extractor and POI's Excel
 * extractor, that the same text is in each file. Only the alarm page needs data of its own, so a
 * run whose row is the alarm text saves an alarm first.
 */
package pt.efacec.smartlighting.client.components.reports;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.wicket.Page;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.common.core.entity.Alarm;
import pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV;
import pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;

/**
 * The export panels of the seven report pages: each page's PDF and XLS download holds a row the page shows.
 */
@RunWith(Parameterized.class)
public class ReportExportsTest
{
	/**
	 * Serves both as the saved alarm's description and as the text expected on the alarm page and
	 * in its exports.
	 */
	private static final String ALARM = "Export check alarm";

	/**
	 * With this pattern, each test is named by its menu link.
	 */
	@Parameters(name = "{0}")
	public static Object[][] pages()
	{
		// Each row holds the menu link, the page-relative path of the export panel and the text
		// expected in the page and in both files. The client DTC list's panel sits inside
		// mainForm, hence its longer path.
		return new Object[][] { { "ReportSummaryLnk", "exportPanel", "PT Ribeira" },
			{ "ReportStateLnk", "exportPanel", "PT Paco de Arcos" }, { "ReportEventLnk", "exportPanel", "PT Boavista" },
			{ "ReportDtcSyncStateLnk", "exportPanel", "PT Leca" }, { "AlarmsSearchLnk", "exportPanel", ALARM },
			{ "ListAuditLnk", "exportPanel", "admin" }, { "ListClientDtcsLnk", "mainForm:exportPanel", "Camara Municipal de Oeiras" } };
	}

	/** the menu link to the page */
	@Parameter(0)
	public String menuLink;

	/**
	 * The ":pdf" and ":xls" suffixes are added to this path to reach the two download links.
	 */
	@Parameter(1)
	public String exportPanel;

	/**
	 * Must appear on the page and in both downloads.
	 */
	@Parameter(2)
	public String row;

	@Test
	public void exportsTheShownRowsToPdfAndXls() throws Exception
	{
		WicketTester tester = WebTestContext.newTester();
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
		// Only the alarm row's text equals ALARM, so only that run saves the alarm, just before
		// its page is opened.
		if (ALARM.equals(row))
		{
			Alarm alarm = new Alarm();
			alarm.setNature(AlarmNatureLOV.ERROR);
			alarm.setType(AlarmTypeLOV.COMM);
			alarm.setDescription(ALARM);
			alarm.setDtcId("dtc-boavista");
			alarm.setDtcName("PT Boavista");
			alarm.setServiceName("STREETS");
			alarm.setErrorDate(new Date());
			WebTestContext.getContext().getBean(IDtcManagementService.class).saveAlarm(alarm);
		}
		tester.clickLink(menuLink);
		tester.assertContains(row);
		// Kept because the PDF download replaces the last response. The page is started again from
		// this reference before the XLS link is clicked.
		Page page = tester.getLastRenderedPage();

		tester.clickLink(exportPanel + ":pdf");
		PdfReader pdf = new PdfReader(tester.getLastResponse().getBinaryContent());
		// Only the first PDF page is searched, so the row must be on that page.
		assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains(row));

		tester.startPage(page);
		tester.clickLink(exportPanel + ":xls");
		HSSFWorkbook xls = new HSSFWorkbook(new ByteArrayInputStream(tester.getLastResponse().getBinaryContent()));
		assertTrue(new ExcelExtractor(xls).getText().contains(row));
		tester.destroy();
	}
}
