/*
 * Covers special days: creating one from a profile's edit page, searching for it on the list page,
 * giving it service controls in a modal window, and removing it. Results are read back through the
 * special day DAO and the configuration service. save fills and submits the special day form
 * shown, search filters the list page by name, and specialDay stores a day directly through the
 * configuration service for tests that start from an existing day.
 */
package pt.efacec.smartlighting.client.components.specialdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.efacec.smartlighting.client.components.OperatorTester.bean;
import static pt.efacec.smartlighting.client.components.OperatorTester.check;
import static pt.efacec.smartlighting.client.components.OperatorTester.date;

import java.util.List;
import java.util.Set;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.business.core.entitydao.ISpecialDayDAO;
import pt.efacec.smartlighting.client.components.OperatorTester;
import pt.efacec.smartlighting.client.components.profiles.EditProfile;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;

/**
 * ListSpecialDay and EditSpecialDay (with its service window) as an operator of 'oa-norte'.
 */
public class SpecialDaysPagesTest
{
	private WicketTester tester;

	@Before
	public void setUp() throws Exception
	{
		tester = OperatorTester.signIn();
	}

	@Test
	public void createEditAndSearchSpecialDays() throws Exception
	{
		String profile = OperatorTester.profile("h14 holidays", "h14 holidays base");
		tester.startPage(new EditProfile(null, null, profile));
		tester.clickLink("specialDayForm:buttonAdd");
		tester.assertRenderedPage(EditSpecialDay.class);
		save("h14 christmas", "25-12-2031");
		tester.assertInfoMessages("The special day was saved.");
		// The first save keeps the special day form open, so this save updates that day and does
		// not add a second one. The single row with the new-year date confirms it.
		save("h14 new year", "01-01-2032");
		List<SpecialDay> days = bean(ISpecialDayDAO.class).findAllByProfile(profile);
		assertEquals(1, days.size());
		assertEquals(date("01-01-2032"), days.get(0).getDay());

		search("h14 new year");
		// Each search result shows the name of the profile the day belongs to.
		tester.assertContains("Profile: h14 holidays");
	}

	@Test
	public void savingWithoutDayShowsRequired() throws Exception
	{
		tester.startPage(new EditSpecialDay(null, OperatorTester.profile("h14 no day", "h14 no day base"), null, null));
		save("h14 no day", "");
		// With a name and an empty day, only the Day field is reported.
		tester.assertErrorMessages("Field 'Day' is required.");
	}

	@Test
	public void serviceControls() throws Exception
	{
		String profile = OperatorTester.profile("h14 service controls", "h14 service controls base");
		OperatorTester.assign("dtc-ribeira", profile);
		String day = specialDay(profile, "h14 carnival");
		tester.startPage(new EditSpecialDay(null, null, day, null));
		tester.clickLink("specialDayServiceForm:buttonAdd", true);
		FormTester form = tester.newFormTester("specialDayServiceForm:modalEditServiceSpecialDay:content:mainForm");
		form.setValue("container:ddlServices", "STREETS");
		// Off-mode choice 2 and an on offset of 20 are set in the service window.
		form.select("container:controlEdit:rdgModeOFF", 2);
		form.setValue("container:controlEdit:txtOffsetON", "20");
		tester.executeAjaxEvent("specialDayServiceForm:modalEditServiceSpecialDay:content:mainForm:btnOk", "onclick");
		// The day's first service, expected to be the only one.
		SpecialDayService service = bean(ISpecialDayDAO.class).getSpecialDayServices(day).iterator().next();
		assertEquals("STREETS", service.getServiceName());
		Set<Control> controls = bean(IConfigurationService.class).findSpecialDayService(service.getId()).getControls();
		// The window's settings are stored as two controls: the one with order 1 must have mode CE
		// and the other one mode CA.
		assertEquals(2, controls.size());
		for (Control control : controls)
		{
			assertEquals(control.getOrder() == 1 ? ModeLOV.CE : ModeLOV.CA, control.getMode());
		}

		// The page is reopened so that its service list shows the saved STREETS service.
		tester.startPage(new EditSpecialDay(null, null, day, null));
		form = tester.newFormTester("specialDayServiceForm");
		form.setValue(check((Form<?>) tester.getComponentFromLastRenderedPage("specialDayServiceForm"), "STREETS"), "true");
		form.submit("buttonDelete");
		assertTrue(bean(ISpecialDayDAO.class).getSpecialDayServices(day).isEmpty());
	}

	@Test
	public void removeSpecialDay() throws Exception
	{
		String profile = OperatorTester.profile("h14 removal", "h14 removal base");
		specialDay(profile, "h14 removed day");
		search("h14 removed day");
		FormTester form = tester.newFormTester("resultForm");
		form.setValue(check((Form<?>) tester.getComponentFromLastRenderedPage("resultForm"), "h14 removed day"), "true");
		form.submit("buttonDelete");
		// Removing the profile's only special day leaves the profile with none.
		assertTrue(bean(ISpecialDayDAO.class).findAllByProfile(profile).isEmpty());
	}

	private void save(String name, String day)
	{
		FormTester form = tester.newFormTester("specialDayForm");
		form.setValue("name", name);
		form.setValue("day", day);
		form.submit("btnSave");
	}

	private void search(String name)
	{
		tester.clickLink("ListSpecialDaysLnk");
		FormTester form = tester.newFormTester("searchForm");
		form.setValue("txtName", name);
		form.submit("btnSearch");
	}

	/**
	 * Stores a day on 20-02-2032 for the profile and returns the id of the saved day.
	 */
	private static String specialDay(String profileId, String name) throws Exception
	{
		SpecialDay day = new SpecialDay();
		day.setProfileId(profileId);
		day.setName(name);
		day.setDay(date("20-02-2032"));
		return bean(IConfigurationService.class).saveSpecialDay(day).getId();
	}
}
