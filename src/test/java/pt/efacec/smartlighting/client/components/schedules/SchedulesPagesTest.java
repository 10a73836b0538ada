/*
 * Drives the schedule list and edit pages, including the modal windows for editing a period and
 * uploading a file, then reads the stored timetables and their periods back through the DAO and
 * the configuration service. Private helpers hold the common steps: addPeriod fills and confirms
 * the period window, save names and saves the schedule shown, search and select find a schedule on
 * the list page, and timetable and periods look stored data up by schedule name. Tests that need
 * existing schedules create them through OperatorTester. The copy test signs in briefly as the
 * administrator to save its template through the service.
 */
package pt.efacec.smartlighting.client.components.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.efacec.smartlighting.client.components.OperatorTester.bean;
import static pt.efacec.smartlighting.client.components.OperatorTester.check;
import static pt.efacec.smartlighting.client.components.OperatorTester.date;
import static pt.efacec.smartlighting.client.components.OperatorTester.find;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO;
import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.client.components.OperatorTester;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;

/**
 * ListSchedules and EditSchedule (with its period and file upload windows) as an operator of 'oa-norte'.
 */
public class SchedulesPagesTest
{
	private WicketTester tester;

	@Before
	public void setUp() throws Exception
	{
		tester = OperatorTester.signIn();
	}

	@Test
	public void createAndEditPeriods() throws Exception
	{
		tester.clickLink("ListSchedulesLnk");
		tester.clickLink("resultForm:buttonAdd");
		// Off-mode choice 0 with an offset of -10, which must be stored as an off offset of -10.
		addPeriod("01-02-2032", "28-02-2032", 0, "-10");
		save("h14 periods");
		List<StandardPeriodDTO> periods = periods("h14 periods");
		assertEquals(date("28-02-2032"), periods.get(0).getEnd());
		assertEquals(Long.valueOf(-10), periods.get(0).getOffOffset());

		search("h14 periods");
		// find returns the path of the link whose text is the schedule's name, and clicking it
		// opens that schedule's edit page.
		tester.clickLink(find(tester.getLastRenderedPage(), Link.class, "h14 periods"));
		// The period's link is labelled with its start date. The true flag sends the click as an
		// ajax request, which opens the period window.
		tester.clickLink(find(tester.getLastRenderedPage(), AjaxLink.class, "01-02-2032"), true);
		FormTester form = tester.newFormTester("modalEditPeriod:content:mainForm");
		// The test expects off-mode choice 2 to be stored as PHOTOCELL.
		form.select("container:controlEdit:rdgModeOFF", 2);
		tester.executeAjaxEvent("modalEditPeriod:content:mainForm:btnOk", "onclick");
		// The period window only changes the page; the edited period is stored when the schedule
		// is saved.
		tester.newFormTester("mainForm").submit("btnSave");
		assertEquals(EModeExtended.PHOTOCELL, periods("h14 periods").get(0).getOffMode());
	}

	@Test
	public void overlappingPeriodIsRefused() throws Exception
	{
		// The schedule is created with a period starting 10-01-2033, so each period added here
		// overlaps that one.
		tester.startPage(new EditSchedule(null, OperatorTester.timetable("h14 overlap", "10-01-2033")));
		addPeriod("10-01-2033", "", 0, "");
		tester.assertContains("The period starting on 10-01-2033 overlaps the period starting on 10-01-2033.");
		// 9 to 11 January covers the 10th, so this time the message names the new period's end
		// date.
		addPeriod("09-01-2033", "11-01-2033", 0, "");
		tester.assertContains("The period ending on 11-01-2033 overlaps the period starting on 10-01-2033.");
	}

	@Test
	public void copyTemplate() throws Exception
	{
		// The template is saved while the administrator is signed in. The operator is signed back
		// in before the pages are used.
		WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
		Timetable template = new Timetable();
		template.setName("h14 template");
		// The template has a single period, from 01-01-2030, so the copy must have exactly one
		// period.
		bean(IConfigurationService.class).saveTimetable(template, OperatorTester.period("01-01-2030"));
		OperatorTester.signIn(tester);

		search("h14 template");
		select("h14 template");
		tester.executeAjaxEvent("resultForm:btnCopy", "onclick");
		tester.assertRenderedPage(EditSchedule.class);
		// The copy must be named after the template with " - copy" appended.
		assertEquals(1, periods("h14 template - copy").size());
	}

	@Test
	public void scheduleInUseIsNotRemoved() throws Exception
	{
		// The profile is built on the base schedule "h14 in use", which is the schedule whose
		// removal must be refused.
		OperatorTester.profile("h14 schedule user", "h14 in use");
		OperatorTester.timetable("h14 unused", "01-01-2030");

		search("h14 in use");
		select("h14 in use");
		tester.executeAjaxEvent("resultForm:buttonDelete", "onclick");
		tester.assertContains("The schedule h14 in use cannot be removed: it is used by profiles.");
		assertNotNull(timetable("h14 in use"));

		search("h14 unused");
		select("h14 unused");
		tester.executeAjaxEvent("resultForm:buttonDelete", "onclick");
		assertNull(timetable("h14 unused"));
	}

	@Test
	public void importPeriodsFromFile() throws Exception
	{
		// The temporary file is deleted when the JVM exits.
		File file = File.createTempFile("h14", ".csv");
		file.deleteOnExit();
		// The content is semicolon-separated with CRLF line ends, and a '#' line and a header line
		// come before two data rows. The second row has no end date and mode 3 both ways. The
		// asserts below expect off mode 2 to be read as MANUAL, the on offset 15 to be kept, and
		// on mode 3 to be read as PHOTOCELL.
		Files.write(file.toPath(), ("# exported\r\nStart;End;Off mode;Off time;Off offset;On mode;On time;On offset\r\n"
				+ "01-01-2034;31-03-2034;2;07:30;;1;;15\r\n01-04-2034;;3;;;3;;\r\n").getBytes("UTF-8"));
		tester.clickLink("ListSchedulesLnk");
		tester.clickLink("resultForm:buttonAdd");
		tester.clickLink("mainForm:btnImport", true);
		FormTester form = tester.newFormTester("modalFileUpload:content:form");
		form.setFile("file", new org.apache.wicket.util.file.File(file), "text/csv");
		// Confirming the window loads the rows into the schedule being edited; the save below
		// stores them.
		tester.executeAjaxEvent("modalFileUpload:content:form:btnOk", "onclick");

		save("h14 imported");
		List<StandardPeriodDTO> periods = periods("h14 imported");
		assertEquals(2, periods.size());
		assertEquals(EModeExtended.MANUAL, periods.get(0).getOffMode());
		assertEquals(Long.valueOf(15), periods.get(0).getOnOffset());
		assertEquals(EModeExtended.PHOTOCELL, periods.get(1).getOnMode());
	}

	@Test
	public void eachScheduleExportsItsOwnPeriods() throws Exception
	{
		// Two schedules with different start dates show whether an export picks up another
		// schedule's periods.
		for (String[] schedule : new String[][] { { "h14 export one", "01-01-2035" }, { "h14 export two", "01-01-2036" } })
		{
			tester.startPage(new EditSchedule(null, OperatorTester.timetable(schedule[0], schedule[1])));
			tester.clickLink("mainForm:btnExport");
			String csv = tester.getLastResponseAsString();
			// The expected text is the start date, an empty end column and a 1 in the next column.
			// The CSV text is passed as the failure message so a mismatch shows the whole export.
			assertTrue(csv, csv.contains(schedule[0]) && csv.contains(schedule[1] + ";;1;"));
		}
	}

	/**
	 * Adds a period through the period window of the shown EditSchedule.
	 */
	private void addPeriod(String begin, String end, int offMode, String offOffset)
	{
		// Opened as an ajax request; the period is added to the page only when OK is clicked
		// below.
		tester.clickLink("mainForm:btnAdd", true);
		FormTester form = tester.newFormTester("modalEditPeriod:content:mainForm");
		form.setValue("container:txtBegin", begin);
		form.setValue("container:txtEnd", end);
		// The index counts choices in the off-mode radio group, starting at 0.
		form.select("container:controlEdit:rdgModeOFF", offMode);
		form.setValue("container:controlEdit:txtOffsetOFF", offOffset);
		tester.executeAjaxEvent("modalEditPeriod:content:mainForm:btnOk", "onclick");
	}

	private void save(String name)
	{
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("txtName", name);
		form.submit("btnSave");
	}

	private void search(String name)
	{
		tester.clickLink("ListSchedulesLnk");
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("txtName", name);
		form.submit("btnSearch");
	}

	private void select(String name)
	{
		FormTester form = tester.newFormTester("resultForm");
		// check returns the form-relative path of the checkbox in the row whose text matches the
		// name.
		String check = check((Form<?>) tester.getComponentFromLastRenderedPage("resultForm"), name);
		form.setValue(check, "true");
		// Also fires the checkbox's onclick ajax event with that value, because the copy and
		// delete steps that follow are ajax events and not a form submit.
		tester.executeAjaxEvent("resultForm:" + check, "onclick");
	}

	private static Timetable timetable(String name)
	{
		// Returns the first timetable whose name equals the argument exactly, or null when none
		// matches.
		for (Timetable timetable : bean(ITimetableDAO.class).findAll())
		{
			if (timetable.getName().equals(name))
			{
				return timetable;
			}
		}
		return null;
	}

	private static List<StandardPeriodDTO> periods(String name)
	{
		// The schedule must exist, since its id is read from the lookup by name.
		return bean(IConfigurationService.class).findPeriodsByTimetable(timetable(name).getId());
	}
}
