package pt.efacec.smartlighting.client.datatablecontrol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.extensions.markup.html.repeater.util.SortableDataProvider;
import org.apache.wicket.model.IModel;

import pt.efacec.smartlighting.client.model.EmptyModel;
import pt.efacec.smartlighting.common.core.dto.PageDTO;
import pt.efacec.toolkit.dao.Page;

/**
 * This is the base tabular result viewer class that uses sortable columns. Uses
 * PageDTO as results are filtered server side
 */
public abstract class SLSortableDataProvider<T> extends SortableDataProvider<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 means the row count is not known yet. size() fills it once and keeps it until resetSize()
	 * is called.
	 */
	protected int cachedSize = -1;

	@Override
	public Iterator<? extends T> iterator(final int first, final int count) {
		return list(first, count).iterator();
	}

	/**
	 * Creates the search criteria used for each query
	 */
	public abstract PageDTO createCriteria();

	/**
	 * Executes the SEARCH service method
	 */
	public abstract Page<T> executeSearchService(final PageDTO criteria);

	public List<T> list(final int first, final int count) {
		Page<T> p = null;

		// When isEmpty() is true, no service call is made and an empty last page is built here.
		if (isEmpty()) {
			p = new Page<T>();
			p.setCount(0L);
			p.setLast(true);
			p.setResults(new ArrayList<T>());
		} else {
			final PageDTO crit = createCriteria();

			// Wicket's first and count map directly onto the query offset and page size. Sort
			// property and direction come from the current sort state.
			crit.setFirstRecord((long) first);
			crit.setMaxResult((long) count);
			crit.setOrderBy(getSort().getProperty());
			crit.setOrderAscending(getSort().isAscending());

			p = executeSearchService(crit);
		}
		return p.getResults();
	}

	@Override
	public int size() {
		if (cachedSize == -1) {
			if (isEmpty()) {
				cachedSize = 0;
			} else {
				final PageDTO crit = createCriteria();
				// Count-only query. The long count is cast to int for Wicket.
				crit.setCountRecords(true);
				cachedSize = (int) executeSearchService(crit).getCount();
			}
		}
		return cachedSize;
	}

	@Override
	public IModel<T> model(final T object) {
		return new EmptyModel<T>(object);

	}

	/*
	 * Clears the cached size so the next call to size() queries the service again
	 */
	public void resetSize() {
		cachedSize = -1;
	}

	/**
	 * Subclasses return true to show an empty table without querying the service.
	 */
	public boolean isEmpty() {
		return false;
	}

}
