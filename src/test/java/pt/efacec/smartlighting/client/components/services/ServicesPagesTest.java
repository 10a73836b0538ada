/*
 * Opens the edit page of a fresh profile, follows its GARDENS service link to the service page and
 * saves a timetable choice there. Through the service DAO it checks that the choice is stored and
 * that an empty choice clears it. setTimetable holds the navigation and reads the tester and
 * profile fields, which the single test sets first.
 */
package pt.efacec.smartlighting.client.components.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pt.efacec.smartlighting.client.components.OperatorTester.bean;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Test;

import pt.efacec.smartlighting.business.core.entitydao.IServiceDAO;
import pt.efacec.smartlighting.client.components.OperatorTester;
import pt.efacec.smartlighting.client.components.profiles.EditProfile;

/**
 * EditService, reached from the services of a profile, as an operator of 'oa-norte'.
 */
public class ServicesPagesTest
{
	private WicketTester tester;

	/**
	 * Key of the profile the test creates; setTimetable opens it.
	 */
	private String profile;

	@Test
	public void setAndClearTimetable() throws Exception
	{
		tester = OperatorTester.signIn();
		profile = OperatorTester.profile("h14 services", "h14 services base");
		OperatorTester.assign("dtc-ribeira", profile);
		String timetable = OperatorTester.timetable("h14 gardens", "01-06-2031");

		setTimetable(timetable);
		assertEquals(timetable, bean(IServiceDAO.class).findByNameAndProfile("GARDENS", profile).getTimetableId());
		// An empty choice must leave the GARDENS service with a null timetable id.
		setTimetable("");
		assertNull(bean(IServiceDAO.class).findByNameAndProfile("GARDENS", profile).getTimetableId());
	}

	private void setTimetable(String key)
	{
		tester.startPage(new EditProfile(null, null, profile));
		// find returns the path of the GARDENS link relative to serviceForm, so the form's id is
		// put in front of it.
		tester.clickLink("serviceForm:" + OperatorTester.find((MarkupContainer) tester.getComponentFromLastRenderedPage("serviceForm"), Link.class, "GARDENS"));
		tester.assertRenderedPage(EditService.class);
		FormTester form = tester.newFormTester("mainForm");
		form.setValue("ddlTimetable", key);
		form.submit("btnSave");
		// A successful save returns to the profile page.
		tester.assertRenderedPage(EditProfile.class);
	}
}
