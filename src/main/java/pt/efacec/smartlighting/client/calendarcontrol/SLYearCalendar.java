/*
 * Shows a whole year as twelve month grids and marks each day that falls inside one of a list of
 * standard periods. The constructor builds the grids before calling
 * setCalendarModelfromPeriodList. That method stores the period list model, creates a day visitor
 * and pushes the year and the visitor into every month. The visitor gives each in-month cell a
 * class model and a hint model. Both models look up the day's period when they load, so they read
 * the list model at render time.
 */
package pt.efacec.smartlighting.client.calendarcontrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.StringResourceModel;

import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;
import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.domain.EModeExtended;
import pt.efacec.smartlighting.common.domain.StandardPeriodDTO;
import pt.efacec.toolkit.misc.Dates;

public class SLYearCalendar extends Panel {
	private static final long serialVersionUID = -2016883031594098180L;

	/**
	 * These values mark where a day sits in its period: first day, neither end, last day, or both
	 * ends for a one-day period.
	 */
	private static final int EDGE_LEFT = -1;
	private static final int EDGE_NONE = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;
	
	private SLCalendar t01;
	private SLCalendar t02;
	private SLCalendar t03;
	private SLCalendar t04;
	private SLCalendar t05;
	private SLCalendar t06;
	private SLCalendar t07;
	private SLCalendar t08;
	private SLCalendar t09;
	private SLCalendar t10;
	private SLCalendar t11;
	private SLCalendar t12;
	
	
	/**
	 * The lazily evaluated per-day models share this field; each setCalendarModelfromPeriodList
	 * call replaces it.
	 */
	private IModel<List<StandardPeriodDTO>> timetableEntryListModel; 
	
	
	public SLYearCalendar(String id, int year) {
		this(id,year,false, null);
	}
	
	public SLYearCalendar(String id, int year, IModel<List<StandardPeriodDTO>> timetableEntryListModel) {
		this(id,year,false, timetableEntryListModel);
	}
	
	public SLYearCalendar(String id, int year, boolean showToday) {
		this(id, year, showToday, null);
	}

	/**
	 * The grids must exist before the period list is applied, because applying it calls changeYear
	 * on each of them.
	 */
	public SLYearCalendar(String id, int year, boolean showToday, IModel<List<StandardPeriodDTO>> timetableEntryListModel) {
		super(id);
		buildCalendar(showToday);
		setCalendarModelfromPeriodList(year, timetableEntryListModel);
	}
		
	
	public void setCalendarModelfromPeriodList(int year) {
		setCalendarModelfromPeriodList(year, null);
	}
	
	/**
	 * A null model becomes one that loads an empty list, so no day is marked. Calling again with a
	 * new year refills every month, and SLCalendar.accept clears the previous hints and class
	 * appenders first.
	 */
	public void setCalendarModelfromPeriodList(int year, IModel<List<StandardPeriodDTO>> model) {
		
		if(model == null)
			timetableEntryListModel = new LoadableDetachableModel<List<StandardPeriodDTO>>(){
				private static final long serialVersionUID = 1L;
	
				@Override
				protected List<StandardPeriodDTO> load() {
					return new ArrayList<StandardPeriodDTO>();
				}
			};
		else
			timetableEntryListModel = model;
		
		final StringResourceModel onLabelModel = new StringResourceModel("hint.on",this,null);
		final StringResourceModel offLabelModel = new StringResourceModel("hint.off",this,null);
		
		// Mode labels keyed by enum name, used when building the hint text.
		final Map <String, StringResourceModel> modeNames = new HashMap<String, StringResourceModel>();
		
		modeNames.put(EModeExtended.SOLAR.name(), 
				new StringResourceModel("mode."+EModeExtended.SOLAR,this,null));
		modeNames.put(EModeExtended.PHOTOCELL.name(), 
				new StringResourceModel("mode."+EModeExtended.PHOTOCELL,this,null));
		modeNames.put(EModeExtended.MANUAL.name(), 
				new StringResourceModel("mode."+EModeExtended.MANUAL,this,null));

		
		ICalendarDayVisitor v = new ICalendarDayVisitor(){
			private static final long serialVersionUID = 1L;

			@Override
			public void visit(Label label, final Date day) {
				IModel <String> cssModel = new LoadableDetachableModel<String>(){
					private static final long serialVersionUID = 1L;

					@Override
					protected String load() {
			    		// Worked case: with on 08:00, off 20:00 and the day equal to the period
			    		// start, the result is " period D2_L2 startPeriod". A one-day period gives
			    		// " period D2_L2_1 middlePeriod", where the suffix joins the mode class.
			    		StandardPeriodDTO entry = insidePeriod(day);
			    		
			    		if(entry != null){
							StringBuilder sb = new StringBuilder(" period");	
							
							// If either time is missing, or off is not after on, the class
							// combines the on and off mode keys instead of the fixed D2_L2.
							if(entry.getOnTime() == null || entry.getOffTime() == null || !entry.getOffTime().after(entry.getOnTime()))
								sb.append(String.format(" L%s_D%s",entry.getOnMode().getKey(),entry.getOffMode().getKey()));
							else
								sb.append(" D2_L2");
							
							int edge = edgeType(day, entry);
							
							if(edge == EDGE_BOTH)
								sb.append("_1 middlePeriod");
							else if(edge == EDGE_NONE)
								sb.append(" middlePeriod");
							else if(edge == EDGE_LEFT)
								sb.append(" startPeriod");
							else if(edge == EDGE_RIGHT)
								sb.append(" endPeriod");
							
							return sb.toString();	
			    		}
			    		else
			    			return "";
					}
				};
				// The leading space in " period" keeps this value apart from any class already on
				// the cell.
				label.add(new AttributeAppender("class",cssModel));
				
				IModel <String> hintModel = new LoadableDetachableModel<String>(){
					private static final long serialVersionUID = 1L;
					
					@Override
					protected String load() {
						StandardPeriodDTO entry = insidePeriod(day);
						
						if(entry != null){
							// Hint lines are joined with " <br> ", and the hint is shown above the
							// cell.
							return Utils.stringifyPeriod(entry, modeNames, onLabelModel, offLabelModel, " <br> ");
						}
						else
							return "";
					}
				};
				label.add(new HintBehavior(hintModel,HintBehavior.EPosition.TOP));
			}
			
		};
		
		// Every month grid gets the same visitor, which only captures the models built above.
		t01.changeYear(year, v);
		t02.changeYear(year, v);
		t03.changeYear(year, v);
		t04.changeYear(year, v);
		t05.changeYear(year, v);
		t06.changeYear(year, v);
		t07.changeYear(year, v);
		t08.changeYear(year, v);
		t09.changeYear(year, v);
		t10.changeYear(year, v);
		t11.changeYear(year, v);
		t12.changeYear(year, v); 
	}
	
	// A period without an end runs until the day before the next period starts
	private StandardPeriodDTO insidePeriod(Date day){
		// The list is copied so that reversing it does not reorder the model's own list.
		List <StandardPeriodDTO> reverse = new ArrayList <StandardPeriodDTO> (timetableEntryListModel.getObject());
		Collections.reverse(reverse);
		Date lastEnd = null;
		
		for(StandardPeriodDTO entry : reverse){
			// An explicit end overrides the limit carried over from the following period.
			if(entry.getEnd() != null)
				lastEnd = entry.getEnd();
			
			if(day.getTime() >= entry.getStart().getTime() &&
			  (lastEnd == null || day.getTime() <= lastEnd.getTime())){
				return entry;
			}
			// The next entry checked, which starts earlier, may not run past the day before this
			// one starts.
			lastEnd = Dates.removeOneDay(entry.getStart());
		}
		return null;
	}
	
	/**
	 * Exact timestamps are compared, so start and end must be at midnight, like the grid dates, to
	 * be detected. An open-ended period never gets a right edge, even on the last day derived for
	 * it in insidePeriod.
	 */
	private int edgeType(Date day, StandardPeriodDTO entry){
		int edge = EDGE_NONE;
		
		if(entry.getEnd() != null && day.getTime() == entry.getStart().getTime() && day.getTime() == entry.getEnd().getTime())
			edge = EDGE_BOTH;
		else if (day.getTime() == entry.getStart().getTime())
			edge = EDGE_LEFT;
		else if(entry.getEnd() != null && day.getTime() == entry.getEnd().getTime())
			edge = EDGE_RIGHT;
		
		return edge; 
	}
	
	/**
	 * Month ids t01 to t12 must exist in the markup, and each month is given a markup id in the
	 * rendered page.
	 */
	private void buildCalendar(boolean showToday) {
		t01 = new SLCalendar("t01",1,showToday); t01.setOutputMarkupId(true); add(t01);
		t02 = new SLCalendar("t02",2,showToday); t02.setOutputMarkupId(true); add(t02);
		t03 = new SLCalendar("t03",3,showToday); t03.setOutputMarkupId(true); add(t03);
		t04 = new SLCalendar("t04",4,showToday); t04.setOutputMarkupId(true); add(t04);
		t05 = new SLCalendar("t05",5,showToday); t05.setOutputMarkupId(true); add(t05);
		t06 = new SLCalendar("t06",6,showToday); t06.setOutputMarkupId(true); add(t06);
		t07 = new SLCalendar("t07",7,showToday); t07.setOutputMarkupId(true); add(t07);
		t08 = new SLCalendar("t08",8,showToday); t08.setOutputMarkupId(true); add(t08);
		t09 = new SLCalendar("t09",9,showToday); t09.setOutputMarkupId(true); add(t09);
		t10 = new SLCalendar("t10",10,showToday); t10.setOutputMarkupId(true); add(t10);
		t11 = new SLCalendar("t11",11,showToday); t11.setOutputMarkupId(true); add(t11);
		t12 = new SLCalendar("t12",12,showToday); t12.setOutputMarkupId(true); add(t12);
	}
}
