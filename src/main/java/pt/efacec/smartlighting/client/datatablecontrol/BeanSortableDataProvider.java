/*
 * Serves table rows from a model holding a list: iterator copies the list, sorts the copy by the
 * current sort property when one is set and returns the requested slice, while model wraps each
 * row as a read-only lookup by position.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.extensions.markup.html.repeater.util.SortableDataProvider;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

/**
 * Provides data for a DataTable from a list model. Rows keep the order of the underlying list
 * unless a sort property is set, in which case they are sorted by that property.
 */
public class BeanSortableDataProvider<T> extends SortableDataProvider<T> {

	private static final long serialVersionUID = -3088040763212520736L;
	private IModel<List<T>> list = null;

	public BeanSortableDataProvider(IModel<List<T>> list) {
		this.list = list;
	}

	class SortableDataProviderComparator implements Comparator<T>, Serializable {
		private static final long serialVersionUID = -2818520469116200821L;

		/**
		 * Reads the sort property of both rows; a null value orders before a non-null one, so
		 * ascending 3, null, 1 becomes null, 1, 3, and descending negates the result, putting
		 * nulls last.
		 */
		public int compare(T o1, T o2) {
			PropertyModel<Comparable<T>> model1 = new PropertyModel<Comparable<T>>(o1, getSort().getProperty());
			PropertyModel<Comparable<T>> model2 = new PropertyModel<Comparable<T>>(o2, getSort().getProperty());

			int result;
			Comparable<T> object1 = (model1 != null ? model1.getObject() : null);
			Comparable<T> object2 = (model2 != null ? model2.getObject() : null);

			if ((object1 != null) && (object2 != null)) {
				result = object1.compareTo((T) object2);
			} else if (object1 != null) {
				result = 1;
			} else if (object2 != null) {
				result = -1;
			} else {
				result = 0;
			}

			if (!getSort().isAscending()) {
				result = -result;
			}

			return result;
		}
	};

	private SortableDataProviderComparator comparator = new SortableDataProviderComparator();

	@SuppressWarnings("unchecked")
	public Iterator<T> iterator(int first, int count) {
		// Sorting a copy leaves the order of the list behind the model unchanged.
		List<T> newList = new ArrayList<T>((Collection<T>) list.getObject());
		
		if (getSort() != null) {
			Collections.sort(newList, comparator);
		}
		// first + count must not exceed the list size, or subList throws
		// IndexOutOfBoundsException.
		return newList.subList(first, first + count).iterator();
	}

	public IModel<T> model(T object) {
		// Taken once from the first equal element; the model later returns whatever occupies that
		// position in the current list.
		final int index = this.list.getObject().indexOf(object);

		return new AbstractReadOnlyModel<T>() {
			private static final long serialVersionUID = -6299020439331288343L;

			@Override
			public T getObject() {
				return list.getObject().get(index);
			}
		};
	}

	public int size() {
		return list.getObject().size();
	}

}
