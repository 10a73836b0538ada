/*
 * Header toolbar whose behaviour is entirely the library HeadersToolbar's; it renders column
 * headers whose sort state comes from the locator.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.HeadersToolbar;

public class SLHeaderToolbar extends HeadersToolbar {

	private static final long serialVersionUID = 415817595363957565L;

	/**
	 * Construct.
	 * 
	 * @param table
	 *            The data table
	 * @param stateLocator
	 *            locator for sort state
	 */
	public SLHeaderToolbar(DataTable<?> table, ISortStateLocator stateLocator) {
		// The locator supplies and stores the sort state that header clicks change.
		super(table, stateLocator);
	}
}
