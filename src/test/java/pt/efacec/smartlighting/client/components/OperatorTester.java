package pt.efacec.smartlighting.client.components;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.util.tester.WicketTester;
import org.apache.wicket.util.visit.IVisit;
import org.apache.wicket.util.visit.IVisitor;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import pt.efacec.smartlighting.business.BusinessTestContext;
import pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO;
import pt.efacec.smartlighting.client.WebTestContext;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;

/**
 * A WicketTester signed in as an operator of the operational area 'oa-norte', created once through
 * IManagementService.saveUser with the password it mails.
 */
public final class OperatorTester
{
	/**
	 * One operator for every test in the JVM.
	 */
	public static final String LOGIN = "h14operator";

	/**
	 * Null until the operator has been created. Later calls sign in with the stored password
	 * instead of saving the user again.
	 */
	private static String password;

	public static WicketTester signIn() throws Exception
	{
		WicketTester tester = WebTestContext.newTester();
		signIn(tester);
		return tester;
	}

	/**
	 * Synchronized so two first calls cannot both create the operator.
	 */
	public static synchronized void signIn(WicketTester tester) throws Exception
	{
		if (password == null)
		{
			// saveUser runs while the administrator is signed in on this tester. The operator
			// signs in over it at the end.
			WebTestContext.signIn(tester, System.getenv("sl_admin"), System.getenv("sl_password"));
			// GreenMail starts before saveUser so the mail is caught. The finally block frees the
			// port even when saving or reading the mail fails.
			GreenMail mail = new GreenMail(new ServerSetup(BusinessTestContext.getSmtpPort(), null, ServerSetup.PROTOCOL_SMTP));
			mail.start();
			try
			{
				User user = new User();
				user.setLogin(LOGIN);
				user.setName("Operator North");
				user.setEmail(LOGIN + "@example.com");
				user.setOperationalAreaId("oa-norte");
				bean(IManagementService.class).saveUser(user);
				password = mailedPassword(mail, LOGIN);
			}
			finally
			{
				mail.stop();
			}
		}
		WebTestContext.signIn(tester, LOGIN, password);
	}

	/**
	 * @return the password mailed to login@example.com
	 */
	public static String mailedPassword(GreenMail mail, String login) throws Exception
	{
		for (Message message : mail.getReceivedMessages())
		{
			// Only the first recipient is compared. Mail to other users is skipped.
			if (message.getAllRecipients()[0].toString().equals(login + "@example.com"))
			{
				Matcher matcher = Pattern.compile("Password: (\\S+)").matcher(GreenMailUtil.getBody(message));
				assertTrue(matcher.find());
				return matcher.group(1);
			}
		}
		throw new AssertionError("no mail to " + login);
	}

	/**
	 * Saves a schedule of the operator's area with one solar period from the day given.
	 * 
	 * @return its id
	 */
	public static String timetable(String name, String start) throws Exception
	{
		Timetable timetable = new Timetable();
		timetable.setName(name);
		// The id is looked up by name among the area's timetables, so names must be unique. The
		// first match wins, and null is returned when none matches.
		bean(IConfigurationService.class).saveTimetable(timetable, period(start));
		for (Timetable saved : bean(ITimetableDAO.class).findAllByOperationalArea("oa-norte"))
		{
			if (saved.getName().equals(name))
			{
				return saved.getId();
			}
		}
		return null;
	}

	/**
	 * Saves a profile of the operator's area with a new schedule.
	 * 
	 * @return its id
	 */
	public static String profile(String name, String timetableName) throws Exception
	{
		Profile profile = new Profile();
		profile.setName(name);
		profile.setOperationalAreaId("oa-norte");
		// Every profile made here gets a schedule starting on 01-01-2030.
		profile.setTimetableId(timetable(timetableName, "01-01-2030"));
		return bean(IConfigurationService.class).saveProfile(profile).getId();
	}

	/**
	 * @return one solar period from the day given (dd-MM-yyyy)
	 */
	public static List<StandardPeriodDTO> period(String start) throws ParseException
	{
		return Arrays.asList(new StandardPeriodDTO(date(start), null, EModeExtended.SOLAR, null, null,
				EModeExtended.SOLAR, null, null));
	}

	public static void assign(String dtcId, String profileId)
	{
		bean(IConfigurationService.class).assignDTC(dtcId, profileId);
	}

	public static Date date(String day) throws ParseException
	{
		// Parsed in the default time zone, e.g. "01-01-2030" is local midnight of that day.
		return new SimpleDateFormat("dd-MM-yyyy").parse(day);
	}

	public static <T> T bean(Class<T> type)
	{
		return WebTestContext.getContext().getBean(type);
	}

	/**
	 * @return the page-relative path of the first table row in the container that shows a label starting with the text
	 */
	public static String row(MarkupContainer container, final String text)
	{
		String path = container.visitChildren(Label.class, new IVisitor<Label, String>()
		{
			@Override
			public void component(Label label, IVisit<String> visit)
			{
				// A label sits in a cell Item inside a row Item. The loop climbs past the cell
				// items to the one whose parent is "rows".
				Item<?> row = label.findParent(Item.class);
				while (row != null && !"rows".equals(row.getParent().getId()))
				{
					row = row.findParent(Item.class);
				}
				// Labels outside a table row are ignored. The match is a prefix, so "PT Leca"
				// would also match a longer name.
				if (row != null && label.getDefaultModelObjectAsString().startsWith(text))
				{
					visit.stop(row.getPageRelativePath());
				}
			}
		});
		assertNotNull(text + " is not in " + container.getPageRelativePath(), path);
		return path;
	}

	/**
	 * @return the path, from the container, of the first component of the type in that row
	 */
	public static String find(MarkupContainer container, Class<? extends Component> type, String text)
	{
		// Paths are stripped of the container's own path, as a FormTester expects them relative to
		// its form. A page's paths already are.
		String prefix = container instanceof Page ? "" : container.getPageRelativePath() + ":";
		// row() returns a page-relative path, so it is resolved from the page.
		MarkupContainer row = (MarkupContainer) container.getPage().get(row(container, text));
		// Only that row is visited, and the first component of the type stops the visit.
		return row.visitChildren(type, (IVisitor<Component, String>) (component, visit) -> visit.stop(
				component.getPageRelativePath().substring(prefix.length())));
	}

	public static String check(Form<?> form, String text)
	{
		return find(form, CheckBox.class, text);
	}

	/**
	 * Checks the check box of the row of the form's table that shows the text.
	 */
	public static void check(WicketTester tester, String form, String text)
	{
		// The check box path is relative to the form, as FormTester.setValue needs.
		tester.newFormTester(form).setValue(check((Form<?>) tester.getComponentFromLastRenderedPage(form), text), "true");
	}
}
