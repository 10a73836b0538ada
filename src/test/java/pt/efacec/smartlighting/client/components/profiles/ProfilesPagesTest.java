/*
 * Exercises the profile list, edit and DTC association pages through a tester session that
 * OperatorTester opens, and checks the results on the DAO beans as well as in the markup. Fixtures
 * such as profiles, timetables and DTC assignments are made with OperatorTester helpers. The
 * helpers at the end move through the list page or look a profile up by name within 'oa-norte'.
 * The synchronisation test depends on delivery to the gateway that runs in the background: it
 * records a time before each change, polls the DTC state until an update stamped after that time
 * appears, reads what the gateway service received, and undoes the assignment in a finally block.
 */
package pt.efacec.smartlighting.client.components.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static pt.efacec.smartlighting.client.components.OperatorTester.bean;
import static pt.efacec.smartlighting.client.components.OperatorTester.check;

import java.util.Date;
import java.util.List;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Before;
import org.junit.Test;

import pt.efacec.smartlighting.business.core.entitydao.IDtcDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcStateDAO;
import pt.efacec.smartlighting.business.core.entitydao.IProfileDAO;
import pt.efacec.smartlighting.client.components.OperatorTester;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.domain.DtcServiceTimeTable;
import pt.efacec.smartlighting.common.domain.ETimeTableType;
import pt.efacec.smartlighting.common.service.IGatewayService;

/**
 * ListProfiles, EditProfile and AssociateDTC as an operator of 'oa-norte'.
 */
public class ProfilesPagesTest
{
	private WicketTester tester;

	@Before
	public void setUp() throws Exception
	{
		// A new tester for each test, already signed in by OperatorTester.
		tester = OperatorTester.signIn();
	}

	@Test
	public void createEditAndSearchProfiles() throws Exception
	{
		// The returned key is the value the schedule dropdown takes, and it is compared later with
		// the stored profile's timetable id.
		String timetable = OperatorTester.timetable("h14 profiles base", "01-01-2030");
		tester.clickLink("resultForm:buttonAdd");
		FormTester form = tester.newFormTester("profileForm");
		form.setValue("txtName", "h14 profile one");
		form.setValue("ddlBaseSchedule", timetable);
		form.submit("btnSave");
		tester.assertInfoMessages("The profile was saved.");

		// After the first save the profile form is still shown, so this second form tester edits
		// the saved profile and does not create a new one. Only the description changes, and the
		// timetable check below shows that the second save kept the schedule.
		form = tester.newFormTester("profileForm");
		form.setValue("txtDescription", "edited");
		form.submit("btnSave");
		assertEquals("edited", profile("h14 profile one").getDescription());
		assertEquals(timetable, profile("h14 profile one").getTimetableId());

		tester.clickLink("ListProfilesLnk");
		form = tester.newFormTester("searchForm");
		form.setValue("txtName", "h14 profile one");
		form.submit("btnSearch");
		tester.assertContains("h14 profile one");
	}

	@Test
	public void savingWithoutNameShowsRequired() throws Exception
	{
		tester.clickLink("resultForm:buttonAdd");
		tester.newFormTester("profileForm").submit("btnSave");
		// A submit with every field empty reports both required fields, with Schedule first.
		tester.assertErrorMessages("Field 'Schedule' is required.", "Field 'Name' is required.");
	}

	@Test
	public void profileWithDtcsIsNotRemoved() throws Exception
	{
		String busy = OperatorTester.profile("h14 busy profile", "h14 busy base");
		OperatorTester.profile("h14 idle profile", "h14 idle base");
		// The DTC assignment is what gets the busy profile's removal refused. The idle profile has
		// no DTCs, so its removal goes through.
		OperatorTester.assign("dtc-ribeira", busy);

		removeProfile("h14 busy profile");
		tester.assertErrorMessages("The profile cannot be removed while DTCs are associated with it.");
		// profile() returns null once a profile is deleted, so a non-null result shows that the
		// refused removal left the row in place.
		assertNotNull(profile("h14 busy profile"));

		removeProfile("h14 idle profile");
		assertNull(profile("h14 idle profile"));
	}

	@Test
	public void associateAndDissociateDtcs() throws Exception
	{
		String profile = OperatorTester.profile("h14 association", "h14 association base");
		// Opens the edit page directly by the profile key and skips the list.
		tester.startPage(new EditProfile(null, null, profile));
		tester.clickLink("dtcForm:buttonAdd");
		tester.assertRenderedPage(AssociateDTC.class);
		FormTester form = tester.newFormTester("dtcsForm");
		// check returns the path, relative to the form, of the checkbox in the row labelled PT
		// Leca, which is the kind of path FormTester expects.
		form.setValue(check((Form<?>) tester.getComponentFromLastRenderedPage("dtcsForm"), "PT Leca"), "true");
		form.submit("btnAssocSel");
		assertEquals(profile, bean(IDtcDAO.class).findById("dtc-leca").getProfileId());

		tester.assertRenderedPage(EditProfile.class);
		form = tester.newFormTester("dtcForm");
		form.setValue(check((Form<?>) tester.getComponentFromLastRenderedPage("dtcForm"), "PT Leca"), "true");
		tester.executeAjaxEvent("dtcForm:buttonDelete", "onclick");
		assertNull(bean(IDtcDAO.class).findById("dtc-leca").getProfileId());
	}

	@Test
	public void changedTimetableReachesTheGatewayAndTheSyncState() throws Exception
	{
		String profile = OperatorTester.profile("h14 synchronised", "h14 sync old");
		// Taken before the assignment, so waitUntilUpdated accepts only a state written after it.
		// Taken after the assignment, it could miss an update that finished in between, and the
		// wait would run until it times out.
		Date assigned = new Date();
		OperatorTester.assign("dtc-boavista", profile);
		try
		{
			waitUntilUpdated(assigned);
			String timetable = OperatorTester.timetable("h14 sync new", "15-03-2031");
			// Taken before the save, for the same reason as above.
			Date changed = new Date();
			tester.startPage(new EditProfile(null, null, profile));
			FormTester form = tester.newFormTester("profileForm");
			form.setValue("ddlBaseSchedule", timetable);
			form.submit("btnSave");

			waitUntilUpdated(changed);
			// The first timetable the gateway service returns must be the BASE one, and its first
			// entry must start on the new timetable's date. That shows the new schedule was sent
			// and not the old one.
			List<DtcServiceTimeTable> sent = bean(IGatewayService.class).getTimetable("192.0.2.11");
			assertEquals(ETimeTableType.BASE, sent.get(0).getType());
			assertEquals(OperatorTester.date("15-03-2031"), sent.get(0).getEntries().get(0).getStart());
		}
		finally
		{
			// Runs even when an assertion fails, so dtc-boavista is left unassigned. The call
			// passes the DTC's current version, read just before it.
			bean(IConfigurationService.class).unassignDTC("dtc-boavista", bean(IDtcDAO.class).findById("dtc-boavista").getVersion().longValue());
		}
	}

	/**
	 * Waits until PT Boavista's timetables were sent after the given time.
	 */
	private static void waitUntilUpdated(Date since) throws InterruptedException
	{
		IDtcStateDAO states = bean(IDtcStateDAO.class);
		// Keeps waiting while the state is not UPDATED, or while it is UPDATED with an operation
		// time before since. A state left over from an earlier synchronisation therefore does not
		// end the wait. It sleeps 500 ms between checks for at most 60 rounds, about 30 seconds,
		// and the two assertions below report which condition still fails after a timeout.
		for (int i = 0; i < 60 && (states.findById("dtc-boavista").getState() != SynchronizationStateLOV.UPDATED
				|| states.findById("dtc-boavista").getOperationTime().before(since)); i++)
		{
			Thread.sleep(500);
		}
		assertEquals(SynchronizationStateLOV.UPDATED, states.findById("dtc-boavista").getState());
		assertFalse(states.findById("dtc-boavista").getOperationTime().before(since));
	}

	private void removeProfile(String name)
	{
		// Starts from the list page so the search form and result form exist. Searching by the
		// exact name narrows the results so that check can find the row by its text.
		tester.clickLink("ListProfilesLnk");
		FormTester form = tester.newFormTester("searchForm");
		form.setValue("txtName", name);
		form.submit("btnSearch");
		form = tester.newFormTester("resultForm");
		form.setValue(check((Form<?>) tester.getComponentFromLastRenderedPage("resultForm"), name), "true");
		form.submit("buttonDelete");
	}

	private static Profile profile(String name)
	{
		// Returns null when no profile of that name exists in 'oa-norte', which the removal
		// assertions depend on.
		return bean(IProfileDAO.class).findByNameAndOperationalArea(name, "oa-norte");
	}
}
