/*
 * Lets a subclass supply rows through handleSize and handleIterator while a flag can blank the
 * table: when set, size reports 0 and iterator yields nothing without calling the subclass.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.extensions.markup.html.repeater.util.SortableDataProvider;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

public abstract class EmptiableSortableDataProvider<T> extends SortableDataProvider<T> {

	private static final long serialVersionUID = 5537599911902096765L;

	/**
	 * False by default, so rows show until setEmpty(true) is called.
	 */
	private boolean empty = false;

	/**
	 * Wraps the row object itself, so the model holds that exact instance rather than reloading
	 * it.
	 */
	public IModel<T> model(final T object) {
		return new AbstractReadOnlyModel<T>() {
			private static final long serialVersionUID = -6299020439331288343L;

			@Override
			public T getObject() {
				return object;
			}
		};
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	@Override
	public Iterator<? extends T> iterator(int first, int count) {
		if (empty) {
			List<T> list = Collections.emptyList();
			return list.iterator();
		} else {
			return handleIterator(first, count);
		}
	}

	@Override
	public int size() {
		if (empty) {
			return 0;
		} else {
			return handleSize();
		}
	}

	public abstract int handleSize();

	public abstract Iterator<? extends T> handleIterator(int first, int count);
}
