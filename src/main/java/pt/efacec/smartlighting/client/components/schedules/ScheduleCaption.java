/*
 * Wicket panel that ListSchedules adds as its caption; its constructor adds no child components.
 */
package pt.efacec.smartlighting.client.components.schedules;

import org.apache.wicket.markup.html.panel.Panel;

public class ScheduleCaption extends Panel {

	private static final long serialVersionUID = 1L;

	public ScheduleCaption(String id) {
		super(id);
		
	}

}
