/*
 * Callback contract that lets a month grid hand each in-month day cell and its date to caller
 * logic.
 */
package pt.efacec.smartlighting.client.calendarcontrol;

import java.io.Serializable;
import java.util.Date;

import org.apache.wicket.markup.html.basic.Label;

public interface ICalendarDayVisitor extends Serializable{
	
	void visit(Label lbl, Date day);

}
