/*
 * Navigation toolbar for a data table that pages with this package's non-Ajax SLPagingNavigator,
 * so page links cause full requests.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.NavigationToolbar;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;

public class SLNavToolbar extends NavigationToolbar {

	private static final long serialVersionUID = 6433004452447628452L;

	/**
	 * Construct.
	 * 
	 * @param table
	 */
	public SLNavToolbar(DataTable<?> table) {
		super(table);
	}

	/**
	 * A null label provider gives the default page-number labels.
	 */
	protected PagingNavigator newPagingNavigator(String navigatorId, DataTable<?> table) {
		return new SLPagingNavigator(navigatorId, table,null);
	}

}
