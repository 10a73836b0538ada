/*
 * A row-less data provider that also offers sort state, for tables that need a sortable provider
 * before any data exists.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.SortOrder;
import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;
import org.apache.wicket.markup.repeater.data.EmptyDataProvider;

public class EmptySortableDataProvider<T> extends EmptyDataProvider<T> implements ISortableDataProvider<T> {

	private static final long serialVersionUID = 4248812009682264002L;

	/**
	 * Reports every property as unsorted and discards any requested order, so header clicks never
	 * change the sort.
	 */
	private ISortState state = new ISortState() {

		private static final long serialVersionUID = 1L;

		@Override
		public SortOrder getPropertySortOrder(String property) {
			return SortOrder.NONE;
		}

		@Override
		public void setPropertySortOrder(String property, SortOrder order) {
			// sort order is never stored
		}
	};

	public ISortState getSortState() {
		return state;
	}
}
