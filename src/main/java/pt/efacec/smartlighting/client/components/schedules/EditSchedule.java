/*
 * Lets a user create or edit a lighting schedule (timetable) as a list of dated periods, each with
 * an off mode and an on mode plus an optional time or offset. The page loads the schedule and its
 * periods into one mutable list, held by timetableEntryListModel. Every change edits that list in
 * place: adding or editing through the period window, removing selected rows, or importing a
 * semicolon-separated file. Each change is followed by a rebuild of the year calendar and a
 * refresh of the table. Save hands the list to the configuration service, and export writes it
 * back out in the same line format the importer reads. Whether the user may change anything is
 * decided once in the constructor and stored in canChange, which MainForm reads when it builds its
 * buttons and columns.
 */
package pt.efacec.smartlighting.client.components.schedules;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxSubmitLink;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.image.ContextImage;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.link.ResourceLink;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.model.util.ListModel;
import org.apache.wicket.request.Response;
import org.apache.wicket.request.http.WebResponse;
import org.apache.wicket.request.resource.AbstractResource;
import org.apache.wicket.request.resource.ContentDisposition;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.util.time.Time;

import pt.efacec.smartlighting.client.annotation.MountPath;
import pt.efacec.smartlighting.client.app.PageContext;
import pt.efacec.smartlighting.client.app.SLBaseFrame;
import pt.efacec.smartlighting.client.calendarcontrol.SLYearCalendar;
import pt.efacec.smartlighting.client.components.Login;
import pt.efacec.smartlighting.client.datatablecontrol.BeanSortableDataProvider;
import pt.efacec.smartlighting.client.datatablecontrol.SLDatatable;
import pt.efacec.smartlighting.client.model.TimetableModel;
import pt.efacec.smartlighting.client.usercontrols.AjaxLinkPanel;
import pt.efacec.smartlighting.client.usercontrols.MandatoryTextField;
import pt.efacec.smartlighting.client.usercontrols.SLAjaxCheckBoxColumn;
import pt.efacec.smartlighting.client.usercontrols.SLTextContextImage;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.ConfirmSubmitLinkBehavior;
import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.utils.Formats;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.business.service.IOperationalAreaEntityService;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.service.IConfigurationService;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.misc.Dates;
import pt.efacec.toolkit.misc.Strings;

@MountPath("schedule/edit")
public class EditSchedule extends SLBaseFrame {

	/** serialVersionUID: long */
	private static final long serialVersionUID = 1L;

	/**
	 * Injected by Wicket's Spring integration; it loads a schedule's periods and saves the
	 * schedule with its edited period list.
	 */
	@SpringBean
	private IConfigurationService configurationService;

	@SpringBean
	private IOperationalAreaEntityService operationalAreaEntityService;

	/**
	 * The one shared period list behind the table, the calendar, import, export and save; handlers
	 * clear and refill it rather than replacing the model.
	 */
	private IModel<List<StandardPeriodDTO>> timetableEntryListModel;

	private TimetableModel timetableModel;

	/**
	 * Line separator written after every exported line; import reads with readLine, so either line
	 * ending is accepted there.
	 */
	private static final String newline = "\r\n";

	/**
	 * Matches dd-MM-yyyy with a day from 01 to 31, a month from 01 to 12 and a year from 2000 to
	 * 2999; whether the date really exists is left to Formats.stringToDate.
	 */
	private static final String patDate = "(?:0[1-9]|[1-2]\\d|3[0-1])-(?:0[1-9]|1[0-2])-2\\d{3}";
	/**
	 * Mode digit; import maps it to EModeExtended.values()[digit - 1] and export writes ordinal()
	 * + 1, so the two stay in step with the enum's order.
	 */
	private static final String patMode = "[1-3]";
	/**
	 * Accepts H:mm or HH:mm for hours 0 to 23, e.g. "7:05" or "23:59" but not "24:00".
	 */
	private static final String patTime = "(?:[0-1]?\\d|2[0-3]):[0-5]\\d";
	/**
	 * An optional sign and a whole number from 0 to 60, e.g. "-15" or "+60".
	 */
	private static final String patOffset = "[+\\-]?(?:[0-5]?\\d|60)";

	// file specs
	private static final byte[] BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
	/**
	 * String form of BOM, used to strip it from the first imported line.
	 */
	private static final String strBOM = new String( BOM );

	/**
	 * Capture group indexes into linePattern, in field order:
	 * start;end;offMode;offTime;offOffset;onMode;onTime;onOffset.
	 */
	private static final int GROUP_START_DATE = 1;
	private static final int GROUP_END_DATE = 2;
	private static final int GROUP_OFF_MODE = 3;
	private static final int GROUP_OFF_TIME = 4;
	private static final int GROUP_OFF_OFFSET = 5;
	private static final int GROUP_ON_MODE = 6;
	private static final int GROUP_ON_TIME = 7;
	private static final int GROUP_ON_OFFSET = 8;

	/**
	 * One period line with eight fields, where only the start date and the two modes are required;
	 * the final ";*" allows zero or more trailing semicolons. For example,
	 * "01-01-2024;31-01-2024;2;;15;3;18:30;" gives off mode 2 with offset 15 and on mode 3 at
	 * 18:30.
	 */
	private static final Pattern linePattern = Pattern.compile(
			"^(" + patDate + ");" +
					"(" + patDate + ")?;" +
					"(" + patMode + ");" +
					"(" + patTime + ")?;" +
					"(" + patOffset + ")?;" +
					"(" + patMode + ");" +
					"(" + patTime + ")?;" +
					"(" + patOffset + ")?;" +
					"*$" );

	/**
	 * A header line is eight non-empty fields of any text, with optional trailing semicolons; it
	 * is accepted only ahead of the first data line.
	 */
	private static final Pattern headerPattern = Pattern.compile(
			"^(?:[^;]+;){7}[^;]+;*$" );

	/**
	 * Decides how a bad line is reported: if every character is a word character, '+', '-', ';' or
	 * ':', the line text is quoted in the error, otherwise a generic message is shown instead.
	 */
	private static final Pattern allowedCharsPattern = Pattern.compile(
			"^[\\w+\\-;:]*$" );

	private static final Pattern commentPattern = Pattern.compile(
			"^#.*$" );

	/**
	 * Fixed by the constructor before MainForm is built; it controls whether the edit controls are
	 * made and shown.
	 */
	private boolean canChange = false;

	private static final int TABLE_ROWS = 16;
	/**
	 * Length passed to Strings.trimLine to shorten a bad line before it is quoted in an import
	 * error.
	 */
	private static final int TRIM_MAX_SIZE = 60;

	private EditPeriodWindow modalEditPeriod;
	/**
	 * The original list entry being edited, or null when adding; the edit window's OK handler
	 * removes it before inserting the edited copy.
	 */
	private StandardPeriodDTO editing = null;
	private SLYearCalendar yearCalendar;
	/**
	 * Year shown by the calendar; set to the current year by MainForm and moved by the
	 * previous/next buttons.
	 */
	private int year = 0;

	private SLDatatable<StandardPeriodDTO> dataView = null;

	/**
	 * Rows ticked in the checkbox column, stored as the DTOs themselves; removal matches them
	 * against the list with equals.
	 */
	private Set<StandardPeriodDTO> selectedValues = new HashSet<StandardPeriodDTO>();

	private AjaxLink<String> btnAdd;
	private AjaxSubmitLink btnRemove;
	private Link<String> btnCancel;

	private ModalWindow modalFileUpload;

	private static final String CONFIRM_CSS = "confirm";
	/**
	 * One shared appender instance, so addConfirmToCancel can test whether the cancel link already
	 * has it with contains.
	 */
	private static final AttributeAppender CONFIRM = new AttributeAppender( "class", Model.of( CONFIRM_CSS ), " " );

	@Override
	protected void onModelChanged() {
		// Refreshes the table so it picks up changes to the shared period list.
		dataView.modelChanged();
	}

	public EditSchedule () {
		// Without a page context or schedule id there is nothing to edit, so the request is sent
		// to the login page.
		setResponsePage( Login.class );
	}

	public EditSchedule (final PageContext pc, String timetableId) {
		super( pc );

		// A null id means a new schedule; an id that does not resolve to a timetable shows a
		// warning and returns to the page the user came from.
		if (timetableId != null) {
			timetableModel = new TimetableModel( timetableId );
			Timetable timetable = timetableModel.getObject();
			if (timetable == null) {
				warnMessage( "error.schedule.not.found" );
				throw new RestartResponseAtInterceptPageException( getFrom().getPage() );
			}
			add( new SLTextContextImage( "imgTitle", "schedule.edit.title" ) );
		}
		else {
			timetableModel = new TimetableModel();
			add( new SLTextContextImage( "imgTitle", "schedule.new.title" ) );
		}
		setTitleBar( message( "page.title.edit" ) );

		// Operators may change new schedules and schedules tied to an operational area;
		// administrators may change new schedules and templates, which have no operational area.
		// The timetable model must be set before MainForm is built, because the form reads it and
		// canChange.
		Timetable timetable = timetableModel.getObject();
		// only Admin can edit template schedules
		canChange = (amIAdministrador() && (timetable.getId() == null || timetable.getOperationalAreaId() == null)) ||
				(amIOperador() && (timetable.getId() == null || timetable.getOperationalAreaId() != null));

		final MainForm form = new MainForm();
		add( form );

		renderBreadCrumbs();

		// Created after the form; the form's buttons only reach it from click handlers, which run
		// later.
		modalEditPeriod = new EditPeriodWindow( "modalEditPeriod" ) {

			/** serialVersionUID: long */
			private static final long serialVersionUID = -3288900771839218512L;

			@Override
			public void onOk (AjaxRequestTarget target, StandardPeriodDTO timetableEntry) {
				try {
					// Works on a copy so that an overlap error leaves the shown list unchanged;
					// the real list is refilled only once addPeriodEntry succeeds.
					List<StandardPeriodDTO> timetableEntryList = timetableEntryListModel.getObject();
					List<StandardPeriodDTO> entries = new ArrayList<StandardPeriodDTO>( timetableEntryList );
					if (editing != null) {
						// Removing the original first keeps an edited period from colliding with
						// its own old dates.
						entries.remove( editing );
					}
					addPeriodEntry( entries, timetableEntry );
					timetableEntryList.clear();
					timetableEntryList.addAll( entries );

					// Calendar and table both read the refilled list, so each must be redrawn
					// after every change.
					yearCalendar.setCalendarModelfromPeriodList( year, timetableEntryListModel );

					clearState( target );
					// gets the changes from the timetableEntryListModel
					target.add( dataView );
					target.add( yearCalendar );
					addConfirmToCancel( target );
				}
				catch (BusinessException e) {
					errorMessage( target, e );
				}
				finally {
					// Reset whether the edit succeeded or failed, so the next OK is not taken as
					// an edit of the same entry.
					editing = null;
				}
			}
		};
		add( modalEditPeriod );

		modalFileUpload = new FileUploadWindow( "modalFileUpload", message( "fileUploadPanel.message" ) ) {
			/** serialVersionUID: long */
			private static final long serialVersionUID = 1L;

			@Override
			public void onOk (AjaxRequestTarget target, InputStream stream) {
				try {
					// The whole file is parsed before the list is touched, so a parse error leaves
					// the current periods in place; on success the imported periods replace all
					// existing ones.
					List<StandardPeriodDTO> entries = readTimetableEntryListFile( stream );
					List<StandardPeriodDTO> timetableEntryList = timetableEntryListModel.getObject();

					timetableEntryList.clear();
					timetableEntryList.addAll( entries );

					yearCalendar.setCalendarModelfromPeriodList( year, timetableEntryListModel );

					clearState( target );
					// gets the changes from the timetableEntryListModel
					target.add( dataView );
					target.add( yearCalendar );
					addConfirmToCancel( target );
				}
				catch (BusinessException e) {
					errorMessage( target, e );
				}
			}
		};
		modalFileUpload.setTitle( message( "fileUploadPanel.title" ) );
		add( modalFileUpload );
	}

	/**
	 * Adds the confirm class to the cancel link at most once, after the first change to the period
	 * list; the link's ConfirmLinkBehavior is given the same class name. A null target just
	 * updates the component without an Ajax repaint.
	 */
	private void addConfirmToCancel (AjaxRequestTarget target) {
		if (!btnCancel.getBehaviors().contains( CONFIRM )) {
			btnCancel.add( CONFIRM );
			if (target != null) {
				target.add( btnCancel );
			}
		}
	}

	/**
	 * Inserts entry into entries, which is expected to be sorted by start, keeping it sorted and
	 * free of overlaps. It walks the list, throws on any collision, and stops at the first period
	 * that starts later, inserting there; otherwise the entry goes at the end. For example, with
	 * 01-01..10-01 and 20-01..31-01, a new 12-01..15-01 passes both checks and is inserted at
	 * position 1, while 05-01..15-01 throws overlap.start.
	 */
	private void addPeriodEntry (List<StandardPeriodDTO> entries, StandardPeriodDTO entry) {
		int pos = 0;
		int addAt = -1;
		for (StandardPeriodDTO e : entries) {
			if (collides( entry.getStart(), e )) {
				throw new BusinessCodedException( "timetableEntry.overlap.start",
						Formats.dateToString( entry.getStart() ), Formats.dateToString( e.getStart() ) );
			}
			// The second test catches a new period that wholly encloses an existing one, where
			// neither new endpoint falls inside it.
			if (collides( entry.getEnd(), e ) || collides( e.getStart(), entry )) {
				throw new BusinessCodedException( "timetableEntry.overlap.end",
						Formats.dateToString( entry.getEnd() ), Formats.dateToString( e.getStart() ) );
			}
			if (entry.getStart().getTime() < e.getStart().getTime()) {
				addAt = pos;
				break;
			}
			pos++;
		}
		if (addAt < 0) {
			entries.add( entry );
		}
		else {
			entries.add( addAt, entry );
		}
	}

	/**
	 * True when date lies in entry's range, both ends included; an entry with no end covers only
	 * its start day. The comparison uses exact milliseconds, so the dates must share the same time
	 * of day to match; a null date never collides.
	 */
	private boolean collides (Date date, StandardPeriodDTO entry) {
		if (date == null) {
			return false;
		}
		if (entry.getEnd() == null) {
			// single-day period
			if (date.getTime() == entry.getStart().getTime()) {
				return true;
			}
			return false;
		}
		if (date.getTime() < entry.getStart().getTime() || date.getTime() > entry.getEnd().getTime()) {
			return false;
		}
		return true;
	}

	/**
	 * Switches the remove button's class between "eliminar" and "eliminar_disable" according to
	 * whether any row is ticked; its confirm and hint behaviours are built with the disabled class
	 * name.
	 */
	private void setHeaderButtonsState (AjaxRequestTarget target) {
		btnRemove.add( new AttributeModifier( "class",
				(selectedValues.isEmpty() ? "eliminar_disable" : "eliminar") ) );
		if (target != null) {
			target.add( btnRemove );
		}
	}

	/**
	 * Run after every list change, because ticked rows may no longer exist.
	 */
	private void clearState (AjaxRequestTarget target) {
		selectedValues.clear();
		setHeaderButtonsState( target );
	}

	/**
	 * Parses an uploaded file into periods sorted by date and returns them, or throws a
	 * BusinessCodedException that names the failing line. Blank lines and lines starting with '#'
	 * are skipped anywhere, and a single header is skipped only ahead of the first data line. An
	 * I/O failure becomes "io.error", and a file yielding no periods becomes "empty.file".
	 */
	private List<StandardPeriodDTO> readTimetableEntryListFile (InputStream inputstream) {
		if (inputstream == null) {
			throw new BusinessCodedException( "empty.file" );
		}
		BufferedReader br = new BufferedReader( new InputStreamReader( inputstream ) );
		List<StandardPeriodDTO> myList = new ArrayList<StandardPeriodDTO>();
		try {
			int lineNumber = 0;
			int ignoredLines = 0;
			String line = null;
			Date previousPeriodEnd = null;
			while ((line = br.readLine()) != null) {
				// Only the first line can carry the BOM, which is removed before matching.
				if (++lineNumber == 1) {
					if (line.startsWith( strBOM )) {
						line = line.substring( strBOM.length() );
					}
				}
				String trimmedLine = line.trim();

				Matcher mat = linePattern.matcher( trimmedLine );
				if (mat.matches() == false) {
					if (trimmedLine.length() > 0 && commentPattern.matcher( trimmedLine ).matches() == false) {
						// header line right after the ignored leading lines
						if (ignoredLines == lineNumber - 1 && headerPattern.matcher( trimmedLine ).matches()) {
							continue;
						}
						if (allowedCharsPattern.matcher( line ).matches()) {
							throw new BusinessCodedException( "line.format",
									lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
						}
						throw new BusinessCodedException( "line.format",
								lineNumber, message( "line.binaryChars" ) );
					}
					ignoredLines++;
					continue;
				}

				StandardPeriodDTO entry = new StandardPeriodDTO();
				entry.setStart( Formats.stringToDate( mat.group( GROUP_START_DATE ) ) );
				if (entry.getStart() == null) {
					throw new BusinessCodedException( "timeTable.invalidDate.begin",
							lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
				}
				entry.setEnd( Formats.stringToDate( mat.group( GROUP_END_DATE ) ) );
				// An end field that matched the pattern but could not be converted to a date, such
				// as 31-02-2024, is reported; an empty end field is valid and means a single-day
				// period.
				if (entry.getEnd() == null && mat.group( GROUP_END_DATE ) != null) {
					throw new BusinessCodedException( "timeTable.invalidDate.end",
							lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
				}

				if (entry.getEnd() != null && entry.getStart().after( entry.getEnd() )) {
					throw new BusinessCodedException( "timeTable.startBeforeEnd",
							lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
				}
				// Each period must start strictly after the previous one ends. After 01-01..31-01,
				// a start of 31-01 is rejected and 01-02 is accepted; a single-day period's start
				// serves as its end.
				if (previousPeriodEnd != null && entry.getStart().after( previousPeriodEnd ) == false) {
					throw new BusinessCodedException( "timeTable.wrong.cron.order",
							lineNumber );
				}

				if (entry.getEnd() != null) {
					previousPeriodEnd = entry.getEnd();
				}
				else {
					previousPeriodEnd = entry.getStart();
				}

				// Only manual mode reads a time, and only solar mode reads an offset; any time or
				// offset given with another mode is ignored.
				entry.setOffMode( EModeExtended.values()[Integer.parseInt( mat.group( GROUP_OFF_MODE ) ) - 1] );
				if (entry.getOffMode() == null) {
					throw new BusinessCodedException( "timeTable.invalidMode",
							lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
				}
				if (entry.getOffMode() == EModeExtended.MANUAL) {
					if (mat.group( GROUP_OFF_TIME ) == null) {
						throw new BusinessCodedException( "timeTable.manualModeNoTime",
								lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
					}
					// A manual mode without a time fails above, so every manual entry gets a time.
					entry.setOffTime( Formats.stringToShortTimeUTC( mat.group( GROUP_OFF_TIME ) ) );
				}
				else if (entry.getOffMode() == EModeExtended.SOLAR) {
					if (mat.group( GROUP_OFF_OFFSET ) != null) {
						entry.setOffOffset( Long.parseLong( mat.group( GROUP_OFF_OFFSET ) ) );
					}
				}

				// The on side follows the same rules as the off side.
				entry.setOnMode( EModeExtended.values()[Integer.parseInt( mat.group( GROUP_ON_MODE ) ) - 1] );
				if (entry.getOnMode() == null) {
					throw new BusinessCodedException( "timeTable.invalidMode",
							lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
				}
				if (entry.getOnMode() == EModeExtended.MANUAL) {
					if (mat.group( GROUP_ON_TIME ) == null) {
						throw new BusinessCodedException( "timeTable.manualModeNoTime",
								lineNumber, Strings.trimLine( line, TRIM_MAX_SIZE ) );
					}
					entry.setOnTime( Formats.stringToShortTimeUTC( mat.group( GROUP_ON_TIME ) ) );
				}
				else if (entry.getOnMode() == EModeExtended.SOLAR) {
					if (mat.group( GROUP_ON_OFFSET ) != null) {
						entry.setOnOffset( Long.parseLong( mat.group( GROUP_ON_OFFSET ) ) );
					}
				}

				myList.add( entry );

			}
			// A file with only blank lines, comments or a header, or with no lines at all, is
			// reported as empty.
			if (myList.size() == 0 && line == null) {
				throw new BusinessCodedException( "empty.file" );
			}
		}
		catch (IOException e) {
			throw new BusinessCodedException( "io.error" );
		}
		return myList;
	}

	/**
	 * Builds all the controls of the edit page and fills in the period list model. It must run
	 * before the calendar and the edit window's handlers are used, since they read the model it
	 * creates.
	 */
	class MainForm extends Form<Object> {

		/** serialVersionUID: long */
		private static final long serialVersionUID = -3859145508026449854L;

		private TextField<String> txtName;

		private Label lblYearSelector;

		public MainForm () {
			super( "mainForm" );

			Timetable timetable = timetableModel.getObject();
			// A new schedule takes the logged-in user's operational area, which may be null, and
			// starts with an empty list held inside its model. An existing one copies the
			// service's periods into a fresh list, so edits stay local until saved.
			if (timetable.getId() == null) {
				String oaId = null;
				if (whoAmI().getOperationalAreaId() != null) {
					oaId = whoAmI().getOperationalAreaId();
				}
				timetable.setOperationalAreaId( oaId );
				timetableEntryListModel = new AbstractReadOnlyModel<List<StandardPeriodDTO>>() {
					private static final long serialVersionUID = 1L;

					private final List<StandardPeriodDTO> entries = new ArrayList<StandardPeriodDTO>();

					@Override
					public List<StandardPeriodDTO> getObject () {
						return entries;
					}
				};
			}
			else {
				timetableEntryListModel = new ListModel<StandardPeriodDTO>( new ArrayList<StandardPeriodDTO>(
						configurationService.findPeriodsByTimetable( timetableModel.getId() ) ) );
			}

			String oaName = null;
			if (timetable.getOperationalAreaId() != null) {
				oaName = operationalAreaEntityService.findById( timetable.getOperationalAreaId() ).getName();
			}
			else {
				oaName = message( "scheduleTemplate" );
			}
			add( new Label( "dspOperationalArea", oaName ) );

			// An editable name is mandatory; otherwise the field is shown read-only.
			if (canChange) {
				txtName = new MandatoryTextField<String>( "txtName", new Model<String>() );
				txtName.setEnabled( canChange );
			}
			else {
				txtName = new TextField<String>( "txtName", new Model<String>() );
				txtName.setEnabled( false );
			}
			txtName.setModelObject( timetable.getName() );
			txtName.setLabel( Model.of( message( "lblName" ) ) );
			add( txtName );

			lblYearSelector = new Label( "lblYearSelector" );
			lblYearSelector.setOutputMarkupId( true );

			year = Calendar.getInstance().get( Calendar.YEAR );
			lblYearSelector.setDefaultModel( new Model<Integer>( year ) );
			add( lblYearSelector );

			// Default form processing is off, so no validation runs and the name is read from the
			// raw input; a schedule with no periods is not saved and a warning is shown instead.
			SubmitLink btnSave = new SubmitLink( "btnSave" ) {
				private static final long serialVersionUID = -5337766282440073577L;

				@Override
				public void onSubmit () {
					List<StandardPeriodDTO> timetableEntryList = timetableEntryListModel.getObject();
					if (timetableEntryList.isEmpty()) {
						warnMessage( "timetable.entries.missing" );
					}
					else {
						Timetable timetable = timetableModel.getObject();
						timetable.setName( txtName.getRawInput() );
						configurationService.saveTimetable( timetable, timetableEntryList );
						getSession().info( message( "save.ok" ) );
						goBack();
					}
				}
			};
			btnSave.setDefaultFormProcessing( false );
			btnSave.setVisible( canChange );
			add( btnSave );

			btnCancel = new Link<String>( "btnCancel" ) {
				private static final long serialVersionUID = 5105646346825992597L;

				@Override
				public void onClick () {
					goBack();
				}
			};
			btnCancel.add( new ConfirmLinkBehavior( message( "btnCancel.confirmMessage" ), null, CONFIRM_CSS ) );
			btnCancel.setOutputMarkupId( true );
			add( btnCancel );

			// Opens the period window for a new period that starts and ends on the suggested next
			// date.
			btnAdd = new AjaxLink<String>( "btnAdd" ) {
				private static final long serialVersionUID = -1717685150309882962L;

				@Override
				public void onClick (AjaxRequestTarget target) {
					editing = null;
					modalEditPeriod.setTitle( message( "action.add" ) );
					StandardPeriodDTO dto = new StandardPeriodDTO();
					dto.setStart( getNextTimetableDate() );
					dto.setEnd( dto.getStart() );
					modalEditPeriod.show( target, dto );
				}
			};
			btnAdd.add( new ContextImage( "imgAdd", "images/icon_adicionar.png" ) );
			btnAdd.add( new HintBehavior( message( "btnAdd.hint" ), HintBehavior.EPosition.LEFT ) );
			btnAdd.setVisible( canChange );
			add( btnAdd );

			btnRemove = new AjaxSubmitLink( "btnRemove" ) {

				/** serialVersionUID: long */
				private static final long serialVersionUID = 765484241342640658L;

				@Override
				protected void onSubmit (AjaxRequestTarget target, Form<?> form) {

					// For each ticked row, removes the first list entry equal to it.
					List<StandardPeriodDTO> timetableEntryList = timetableEntryListModel.getObject();
					for (StandardPeriodDTO period : selectedValues) {
						Iterator<StandardPeriodDTO> iter = timetableEntryList.iterator();
						while (iter.hasNext()) {
							StandardPeriodDTO entry = iter.next();
							if (entry != null && period.equals( entry )) {
								iter.remove();
								break;
							}
						}
					}

					yearCalendar.setCalendarModelfromPeriodList( year, timetableEntryListModel );

					clearState( target );
					// gets the changes from the timetableEntryListModel
					target.add( dataView );
					target.add( yearCalendar );
					addConfirmToCancel( target );
				}

				@Override
				protected void onError (AjaxRequestTarget target, Form<?> form) {
					// On a validation error the form is repainted so its messages show.
					target.add( form );
				}
			};
			btnRemove.add( new ConfirmSubmitLinkBehavior( message( "btnRemove.confirmMessage" ), "eliminar_disable" ) );
			btnRemove.add( new HintBehavior( message( "btnRemove.hint" ), "eliminar_disable",
					HintBehavior.EPosition.TOP ) );
			btnRemove.setVisible( canChange );
			add( btnRemove );

			AjaxLink<String> btnImport = new AjaxLink<String>( "btnImport" ) {

				/** serialVersionUID: long */
				private static final long serialVersionUID = 5105646346825992598L;

				@Override
				public void onClick (AjaxRequestTarget target) {
					modalFileUpload.show( target );
				}
			};
			ContextImage ctxImg = new ContextImage( "imgImport", "images/icon_importar.png" );
			ctxImg.add( new HintBehavior( message( "btnImport.hint" ), HintBehavior.EPosition.TOP ) );
			btnImport.add( ctxImg );
			btnImport.setVisible( canChange );
			add( btnImport );

			// Streams the current list as a downloadable file that is never cached: the BOM, an
			// info line with the export time and schedule name, the header, then one line per
			// period in the field order the importer expects. Modes are written as ordinal() + 1,
			// which import maps back.
			ResourceLink<String> btnExport = new ResourceLink<String>( "btnExport",
							new AbstractResource() {
								private static final long serialVersionUID = 1L;

								@Override
								protected ResourceResponse newResourceResponse (Attributes attributes) {
									ResourceResponse response = new ResourceResponse();
									response.setLastModified( Time.now() );
									response.setContentDisposition( ContentDisposition.ATTACHMENT );
									response.setFileName( "schedule.csv" );

									response.setWriteCallback( new WriteCallback() {

										@Override
										public void writeData (Attributes attributes) {
											Response response = attributes.getResponse();
											((WebResponse) response).setHeader( "CACHE-CONTROL", "NO-CACHE" );
											((WebResponse) response).setHeader( "PRAGMA", "NO-CACHE" );

											response.write( BOM );
											response.write( message( "timeTable.exportFile.fileInfo",
													Formats.dateTimeToString( Calendar.getInstance().getTime() ),
													timetableModel.getId() != null ? timetableModel.getObject()
															.getName() : "" ).getBytes() );
											response.write( newline.getBytes() );
											response.write( message( "timeTable.exportFile.header" ).getBytes() );
											response.write( newline.getBytes() );

											List<StandardPeriodDTO> timetableEntryList = timetableEntryListModel.getObject();
											for (StandardPeriodDTO entry : timetableEntryList) {
												StringBuffer sb = new StringBuffer();
												// start;end;offMode;offTime;offOffset;onMode;onTime;onOffset
												if (entry.getStart() != null) {
													sb.append( Formats.dateToString( entry.getStart() ) );
												}
												sb.append( ";" );
												if (entry.getEnd() != null) {
													sb.append( Formats.dateToString( entry.getEnd() ) );
												}
												sb.append( ";" );
												sb.append( entry.getOffMode().ordinal() + 1 );
												sb.append( ";" );
												if (entry.getOffTime() != null) {
													sb.append( Formats.shortTimeUTCToString( entry.getOffTime() ) );
												}
												sb.append( ";" );
												if (entry.getOffOffset() != null) {
													sb.append( entry.getOffOffset() );
												}
												sb.append( ";" );
												sb.append( entry.getOnMode().ordinal() + 1 );
												sb.append( ";" );
												if (entry.getOnTime() != null) {
													sb.append( Formats.shortTimeUTCToString( entry.getOnTime() ) );
												}
												sb.append( ";" );
												if (entry.getOnOffset() != null) {
													sb.append( entry.getOnOffset() );
												}
												sb.append( newline );

												byte[] data = null;
												// Period lines are encoded as UTF-8, falling back to
												// the default charset only if UTF-8 is unsupported.
												try {
													data = sb.toString().getBytes( "UTF-8" );
												}
												catch (UnsupportedEncodingException e) {
													data = sb.toString().getBytes();
												}
												response.write( data );
											}
										}
									} );
									return response;
								}
							} );
			ctxImg = new ContextImage( "imgExport", "images/icon_exportar.png" );
			ctxImg.add( new HintBehavior( message( "btnExport.hint" ), HintBehavior.EPosition.TOP ) );
			btnExport.add( ctxImg );
			add( btnExport );
			btnExport.setVisible( canChange );

			AjaxLink<String> btnPrevious = new AjaxLink<String>( "btnPrevious" ) {
				/** serialVersionUID: long */
				private static final long serialVersionUID = 1214253281487110132L;

				@Override
				public void onClick (AjaxRequestTarget target) {
					// Moving the year only changes the calendar view; the period list is not
					// touched.
					year--;
					lblYearSelector.setDefaultModel( new Model<Integer>( year ) );
					yearCalendar.setCalendarModelfromPeriodList( year, timetableEntryListModel );
					target.add( yearCalendar );
					target.add( lblYearSelector );
				}
			};
			add( btnPrevious );

			AjaxLink<String> btnNext = new AjaxLink<String>( "btnNext" ) {
				/** serialVersionUID: long */
				private static final long serialVersionUID = 7476252877962373255L;

				@Override
				public void onClick (AjaxRequestTarget target) {
					year++;
					lblYearSelector.setDefaultModel( new Model<Integer>( year ) );
					yearCalendar.setCalendarModelfromPeriodList( year, timetableEntryListModel );
					target.add( lblYearSelector );
					target.add( yearCalendar );
				}
			};
			add( btnNext );

			createDataGrid();

			yearCalendar = new SLYearCalendar( "YearCalendar", year, timetableEntryListModel );
			yearCalendar.setOutputMarkupId( true );
			add( yearCalendar );

			add( new ScheduleCaption( "caption" ) );
		}

		/**
		 * Suggests a start date for a new period: the day after the last period in the list ends
		 * (or its start for a single-day period), but never earlier than now. For example, if the
		 * last period ends 10-03 and today is 01-03 the result is 11-03; if today is 20-03, it is
		 * now.
		 */
		private Date getNextTimetableDate () {
			List<StandardPeriodDTO> timetableEntryList = timetableEntryListModel.getObject();
			if (timetableEntryList.size() == 0) {
				return new Date();
			}

			StandardPeriodDTO period = timetableEntryList.get( timetableEntryList.size() - 1 );
			Date date = period.getEnd() != null ? period.getEnd() : period.getStart();
			date = Dates.addOneDay( date );
			Date now = new Date();
			if (date.after( now )) {
				return date;
			}
			return now;
		}

		/**
		 * Builds the period table over the shared list, sorted by start ascending. The checkbox
		 * column exists only when canChange is set, and its header and row toggles update the
		 * remove button's state.
		 */
		private void createDataGrid () {
			List<IColumn<StandardPeriodDTO>> columns = new ArrayList<IColumn<StandardPeriodDTO>>();

			if (canChange) {
				// checkbox
				SLAjaxCheckBoxColumn<StandardPeriodDTO, StandardPeriodDTO> checkColumn = new SLAjaxCheckBoxColumn<StandardPeriodDTO, StandardPeriodDTO>(
						selectedValues ) {

					/** serialVersionUID: long */
					private static final long serialVersionUID = 1L;

					@Override
					public String getCssClass () {
						return "wicket_noOrder colCheck";
					}

					@Override
					protected void onUpdateHead (AjaxRequestTarget target, IModel<Boolean> checkModel) {
						setHeaderButtonsState( target );
					}

					@Override
					protected void onUpdateItem (AjaxRequestTarget target, IModel<Boolean> checkModel) {
						setHeaderButtonsState( target );
					}

					@Override
					public StandardPeriodDTO storeAs (StandardPeriodDTO object) {
						return object;
					}

				};
				columns.add( checkColumn );
			}

			columns.add( new AbstractColumn<StandardPeriodDTO>( new StringResourceModel( "columnStart", null, null ), //$NON-NLS-1$
					"start" ) //$NON-NLS-1$
			{
				private static final long serialVersionUID = -7566162873599090567L;

				@Override
				public String getCssClass () {
					return "colStart";
				}

				@Override
				public void populateItem (Item<ICellPopulator<StandardPeriodDTO>> cellItem, String componentId,
						IModel<StandardPeriodDTO> model) {
					final StandardPeriodDTO entry = model.getObject();
					// Clicking the start date opens the window on a copy of the entry, so the list
					// is unchanged until OK; editing records the original for removal.
					if (canChange) {
						cellItem.add( new AjaxLinkPanel( componentId, Formats.dateToString( entry.getStart() ) ) {
							private static final long serialVersionUID = 1L;

							@Override
							public void onClick (AjaxRequestTarget target) {
								editing = entry;
								modalEditPeriod.setTitle( message( "action.edit" ) );
								modalEditPeriod.show( target, new StandardPeriodDTO( entry ) );
							}
						} );
					}
					else {
						cellItem.add( new Label( componentId, Formats.dateToString( entry.getStart() ) ) );
					}
				}
			} );

			columns.add( new AbstractColumn<StandardPeriodDTO>( new StringResourceModel( "columnEnd", null, null ), //$NON-NLS-1$
					"end" ) //$NON-NLS-1$
			{
				private static final long serialVersionUID = -7566162873599090567L;

				@Override
				public String getCssClass () {
					return "colEnd";
				}

				@Override
				public void populateItem (Item<ICellPopulator<StandardPeriodDTO>> cellItem, String componentId,
						IModel<StandardPeriodDTO> model) {
					final StandardPeriodDTO entry = model.getObject();
					cellItem.add( new Label( componentId, Formats.dateToString( entry.getEnd() ) ) );
				}
			} );

			// Localized mode names keyed by enum name, used by Utils.stringifyPeriod to describe
			// each period's off and on controls.
			Map<String, StringResourceModel> modeNames = new HashMap<String, StringResourceModel>();
			modeNames.put( EModeExtended.SOLAR.name(),
					new StringResourceModel( "mode." + EModeExtended.SOLAR, this, null ) ); //$NON-NLS-1$
			modeNames.put( EModeExtended.PHOTOCELL.name(),
					new StringResourceModel( "mode." + EModeExtended.PHOTOCELL, this, null ) ); //$NON-NLS-1$
			modeNames.put( EModeExtended.MANUAL.name(),
					new StringResourceModel( "mode." + EModeExtended.MANUAL, this, null ) ); //$NON-NLS-1$

			columns.add( new AbstractColumn<StandardPeriodDTO>( new StringResourceModel( "columnControls", null, null ) ) //$NON-NLS-1$
			{
				private static final long serialVersionUID = -7566162873599090567L;

				@Override
				public String getCssClass () {
					return "wicket_noOrder";
				}

				@Override
				public void populateItem (Item<ICellPopulator<StandardPeriodDTO>> cellItem, String componentId,
						IModel<StandardPeriodDTO> model) {
					final StandardPeriodDTO entry = model.getObject();
					cellItem.add( new Label( componentId, Utils.stringifyPeriod(
							entry, modeNames, null, null, " / " ) ) );
				}
			} );

			BeanSortableDataProvider<StandardPeriodDTO> provider = new BeanSortableDataProvider<StandardPeriodDTO>(
					timetableEntryListModel );
			provider.setSort( "start", SortOrder.ASCENDING );

			// TABLE_ROWS is passed to the table as its row count.
			dataView = new SLDatatable<StandardPeriodDTO>( "DG", columns, provider, TABLE_ROWS );
			add( dataView );
		}
	}

	/**
	 * An existing schedule's breadcrumb shows its name, falling back to the generic edit label
	 * when the name is null.
	 */
	@Override
	protected void addPageBreadCrumbs () {
		Timetable timetable = timetableModel.getObject();
		if (timetable.getId() != null) {
			getBreadCrumbs().add(
					timetable.getName() != null ? timetable.getName() : message( "breadcrumb.link.schedule.edit" ) );
		}
		else {
			getBreadCrumbs().add( message( "breadcrumb.link.schedule.edit" ) );
		}
	}

}
