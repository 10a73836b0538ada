/*
 * Data table with a sortable Ajax header, an Ajax pager and a no-records row, drawing rows with
 * odd and even styling; when its provider is an SLSortableDataProvider it calls resetSize on it
 * whenever the table returns to the first page or its model changes.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import java.util.List;

import org.apache.wicket.extensions.ajax.markup.html.repeater.data.table.AjaxFallbackHeadersToolbar;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;
import org.apache.wicket.extensions.markup.html.repeater.data.table.NoRecordsToolbar;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.OddEvenItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.StringResourceModel;

public class SLDatatable<T> extends DataTable<T> {

	private static final long serialVersionUID = 8698028309925977559L;

	private SLSortableDataProvider<T> provider;

	public SLDatatable(String id, List<IColumn<T>> columns) {
		// Built this way the table has no toolbars and only an empty provider.
		super(id, columns, new EmptySortableDataProvider<T>(), 0);
	}

	public SLDatatable(String id, List<IColumn<T>> columns, ISortableDataProvider<T> dataProvider, int rowsPerPage) {
		super(id, columns, dataProvider, rowsPerPage);

		if (dataProvider instanceof SLSortableDataProvider<?>) {
			provider = (SLSortableDataProvider<T>) dataProvider;
		}

		setOutputMarkupId(true);
		// Unversioned, so state changes create no page versions for the back button to restore.
		setVersioned(false);

		addTopToolbar(new AjaxFallbackHeadersToolbar(this, dataProvider));
		addBottomToolbar(new SLAjaxNavToolbar(this));
		// The message comes from the resource key message.noDataFound.
		addBottomToolbar(new NoRecordsToolbar(SLDatatable.this, new StringResourceModel("message.noDataFound", null)));

	}

	@Override
	protected Item<T> newRowItem(String id, int index, IModel<T> model) {
		return new OddEvenItem<T>(id, index, model);
	}

	@Override
	protected void onPageChanged() {
		if (provider != null) {
			// Only a move to page 0 triggers the reset; changes to other pages keep the provider's
			// size as it is.
			if (getCurrentPage() == 0) {
				provider.resetSize();
			}
		}
	}

	@Override
	protected void onModelChanged() {
		if (provider != null) {
			provider.resetSize();
		}
	}
}
