/*
 * Renders one month as a fixed 42-cell grid of labels that the constructor creates once and accept
 * refills on each call. changeYear stores the year and then calls accept, so it must come first,
 * because accept builds its calendar from that year. For every cell, accept removes the hint and
 * attribute-appender behaviours left by the previous pass and writes either a blank or the day
 * number. It passes each in-month cell to the visitor so callers can attach their own styling.
 */
package pt.efacec.smartlighting.client.calendarcontrol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;

import pt.efacec.smartlighting.client.usercontrols.behavior.HintBehavior;

public class SLCalendar extends Panel {

	private static final long serialVersionUID = 5868681543433231191L;
	private Integer _year;
	private Integer _month;	
	private Boolean showToday = false ;	
	private Label lblMonth;	
	/**
	 * Cells are in row-major order with the Sunday column first; accept relies on this order to
	 * lay out the days.
	 */
	private ArrayList <Label> labels = new ArrayList<Label>(); 
	
	
	
	public SLCalendar(String id, int month) {
		this(id, month, false);
	}
	
	public SLCalendar(String id, int month, boolean showToday) {
		super(id);
		
		this._month = month;
		this.showToday =showToday;
		
		// The month name comes from the resource keys month.1 to month.12, resolved against this
		// panel.
		lblMonth = new Label("lblMonth", new StringResourceModel("month."+_month,this,null));
		add(lblMonth);
		
		Label label;
		
		// 6 weeks x 7 days grid of day cells
		for (int row = 1; row<=6; row++) {
			for (int col = 1; col<=7; col++) {
				// Ids run from lbl0101 to lbl0607, row then column, and each must exist in the
				// panel markup.
				labels.add(label = new Label("lbl0" + row + "0" + col, new Model()));
				// Escaping is off so the &nbsp; written into empty cells renders as a space rather
				// than as literal text.
				label.setEscapeModelStrings(false);
				add(label);
			}
		}				
	}
	
	public void changeYear(int year, ICalendarDayVisitor visitor){
		_year = year;
		
		accept(visitor);
	}
	
	/**
	 * The calendar starts at midnight on the first of the month, so every date passed to the
	 * visitor has a zero time of day.
	 */
	public void accept(ICalendarDayVisitor visitor) {
		Calendar calendar = new GregorianCalendar(_year, _month - 1, 1);
		
		
		// DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) leaves three blank
		// cells.
		int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
		
		// number of empty cells before the first day of the month
		int offset = firstDay - 1;
		
		String text = null;
		
		for (final Label lbl : labels) {
			
			// This keeps repeated calls from piling up hints and class appenders on the same
			// label.
			clearHintsAndAttributes(lbl);
			
			if (offset > 0) {
				offset--;
				text = "&nbsp;";
			}
			else if (calendar.get(Calendar.MONTH) == _month - 1){
				text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
				if(showToday){
					// The clone is needed because calendar keeps advancing, and this model must
					// keep the cell's own date.
					final Calendar dayCal = (Calendar) calendar.clone();
					// The cell's date is compared with the current date each time the model loads,
					// so the highlight follows the date at render time, not at build time.
					IModel<String> cssModel = new LoadableDetachableModel<String>() {
						private static final long serialVersionUID = 1L;

						@Override
						protected String load() {
							Calendar gCal = GregorianCalendar.getInstance();
							if(dayCal.get(Calendar.YEAR) == gCal.get(Calendar.YEAR) 
							&& dayCal.get(Calendar.MONTH) == gCal.get(Calendar.MONTH)
							&& dayCal.get(Calendar.DAY_OF_MONTH) == gCal.get(Calendar.DAY_OF_MONTH))
								return "celulasborderToday";
							else
								return "";
						}						
					};
					lbl.add(new AttributeAppender("class", cssModel, " "));
				}
				// Called only for in-month cells, with the cell's date, before calendar moves on
				// to the next day.
				visitor.visit(lbl, calendar.getTime());
				
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			else{
				text = "&nbsp;";
			}				
			lbl.setDefaultModelObject(text);
		}
	}
	
	/**
	 * Only HintBehavior and AttributeAppender instances are removed; any other behaviour on the
	 * label is kept.
	 */
	private void clearHintsAndAttributes(Label lbl) {
		@SuppressWarnings("unchecked")
		Iterator <? extends Behavior> iter = lbl.getBehaviors().iterator();
		
		while (iter.hasNext()) {
			Behavior behavior = iter.next();
			
			if (behavior instanceof HintBehavior || behavior instanceof AttributeAppender) {
				lbl.remove(behavior);				
			}
		}		
	}
}
