package pt.efacec.smartlighting.client.datatablecontrol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.ISortableDataProvider;
import org.apache.wicket.extensions.markup.html.repeater.data.table.NoRecordsToolbar;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

import pt.efacec.smartlighting.client.usercontrols.OddEvenHighlightableItem;
import pt.efacec.smartlighting.client.usercontrols.behavior.JGrowlBehavior;

/**
 * A data table whose rows can be selected and highlighted, keeping track of the selection order.
 * 
 */
public class SLHighlightableDatatable<T> extends DataTable<T> {

	private static final long serialVersionUID = 8698028309925977559L;

	private ISortableDataProvider<T> dp;

	/**
	 * the table has multi-selection option that will keep the records position, the selected
	 * object's index is its actual index in the list when it was selected as the key, the value is
	 * the object, then selected a new object, the original selected object's index is changed as
	 * -key, so that every time when getSelectedObjects, it will still get the records in the same
	 * selected order. If this object is selected again, then the key of the object will be taken
	 * off from the records by -inkey;
	 */
	private HashMap<Integer, T> selectedObjects = new HashMap<Integer, T>();

	/**
	 * the table has multi-selection option that will keep the records selection order, the selected
	 * object's index is its actual index in the list when it was selected, this list records the
	 * key as the selection order
	 */
	private LinkedList<Integer> selectedIdexes = new LinkedList<Integer>();

	/**
	 * special key used for an unselected entry that was at index 0
	 */
	private static int MIN_VALUE = -999999999;

	public SLHighlightableDatatable(String id, List<IColumn<T>> columns) {
		super(id, columns, new EmptySortableDataProvider<T>(), 0);
	}

	public SLHighlightableDatatable(String id, List<IColumn<T>> columns, ISortableDataProvider<T> dataProvider, int rowsPerPage) {
		super(id, columns, dataProvider, rowsPerPage);
		dp = dataProvider;
		AddHeaderToolBar();
		AddBottomToolBar();
		setOutputMarkupId(true);
		add(new JGrowlBehavior());
	}

	private void AddHeaderToolBar() {
		SLHeaderToolbar navTbar = new SLHeaderToolbar(this, dp);
		addTopToolbar(navTbar);
	}

	private void AddBottomToolBar() {
		SLNavToolbar navTbar = new SLNavToolbar(this);
		addBottomToolbar(navTbar);
		addBottomToolbar(new NoRecordsToolbar(this, new Model<String>(getNoDataFoundMessage())));
	}

	/**
	 * Factory method for creating new {@link OddEvenHighlightableItem}s that highlight the selected
	 * rows.
	 * 
	 * @param id
	 *            The id for the item
	 * @param index
	 *            index of the item on page
	 * @param model
	 *            IModel of the item
	 * @return item
	 */
	@Override
	protected Item<T> newRowItem(final String id, final int index, final IModel<T> model) {
		return new OddEvenHighlightableItem<T>(id, index, model) {

			private static final long serialVersionUID = 3242836696886063742L;

			@Override
			public boolean isHighlighted(int index) {

				// Absolute row index across pages. For example, page 2 with 10 rows per page and
				// row 3 gives 23.
				int trueIndex = getCurrentPage() * getItemsPerPage() + index;

				// 判断是否对象的index变化了，如果在但是指向不在集合内的对象，将其删除，
				if ((isSelected(trueIndex) && (!isObjectSelected(getModelObject())))) {
					// The key at this position belongs to an object other than the one now shown
					// here, so the old entry is parked under a negative key.
					removeSelected(trueIndex);
				}
				// 将已存在的obj index变换
				if (isObjectSelected(getModelObject()) && !isSelected(trueIndex)) {
					// The object is selected, but under another key. It is moved to this row's
					// absolute index.
					addSelected(trueIndex, getModelObject());
				}
				return isObjectSelected(getModelObject());
			}

			@Override
			public void onToggleHighlight(int index, AjaxRequestTarget target) {
				int trueIndex = getCurrentPage() * getItemsPerPage() + index;

				SLHighlightableDatatable.this.onToggleSelect(trueIndex, getModelObject(), target);
			}
		};
	}

	/**
	 * not use model index, use the table index instead
	 * 
	 * @param index
	 * @param modelObject
	 * @param target
	 */
	public void toggleSelected(int index, T modelObject, AjaxRequestTarget target) {
		// The target parameter is unused here. onToggleSelect does the repaint.
		if (isSelected(index)) {
			selectedObjects.remove(index);
			selectedIdexes.remove(Integer.valueOf(index));
		} else {
			selectedObjects.put(index, modelObject);
			// push adds to the head, so selectedIdexes runs from newest to oldest selection.
			selectedIdexes.push(Integer.valueOf(index));
		}
	}

	protected void removeSelected(int index) {
		// Only one parked entry for row 0 can exist, and a second one overwrites it.
		if (index == 0) {
			// can't record the actual index, so give a very special index number to let the
			// reverted index not conflict with other index
			selectedObjects.put(MIN_VALUE, selectedObjects.get(index));
		} else {
			selectedObjects.put(-index, selectedObjects.get(index));
		}
		selectedObjects.remove(index);
		selectedIdexes.remove(Integer.valueOf(index));
	}

	protected void addSelected(int index, T modelObject) {
		int existIndex = getObjectIndex(modelObject);
		// The sentinel means the object is not selected under any key.
		if (existIndex != (MIN_VALUE - 1)) {
			selectedObjects.remove(existIndex);
			// Negative keys are never in selectedIdexes, so only non-negative ones are removed
			// from it.
			if (existIndex >= 0) {
				selectedIdexes.remove(Integer.valueOf(existIndex));
			}
		}
		selectedObjects.put(index, modelObject);
		selectedIdexes.push(Integer.valueOf(index));
	}

	protected int getObjectIndex(T modelObject) {
		int result = MIN_VALUE - 1;
		// Returns the first matching key in HashMap iteration order, which may be a parked
		// negative key.
		for (int index : selectedObjects.keySet()) {
			T item = selectedObjects.get(index);
			if (areItemsEqual(item, modelObject)) {
				result = index;
				break;
			}
		}

		return result;
	}

	public boolean isObjectSelected(T objectModel) {
		boolean result = false;
		// Parked entries count as selected, so an object whose row moved stays highlighted.
		for (T item : getSelectedObjects()) {

			if (areItemsEqual(item, objectModel)) {
				result = true;
				break;
			}
		}

		return result;
	}

	public boolean areItemsEqual(T a, T b) {
		// Used for every selection lookup. Override it to match rows by key when a reload produces
		// new instances.
		return a.equals(b);
	}

	public boolean isSelected(int index) {

		return selectedObjects.containsKey(Integer.valueOf(index));
	}

	public void clearSelected() {
		selectedObjects.clear();
		selectedIdexes.clear();
	}

	/**
	 * changed the index of row to trueIndex when setting the selected
	 * 
	 * @param index
	 * @param modelObject
	 * @param target
	 */
	public void onToggleSelect(int index, T modelObject, AjaxRequestTarget target) {

		toggleSelected(index, modelObject, target);
		if (target != null) {
			target.add(SLHighlightableDatatable.this);
		}
	}

	/**
	 * return the list of selected objects
	 * 
	 * @return a list of the selected objects
	 */
	public List<T> getSelectedObjects() {

		// Includes parked negative-key entries, and the order follows HashMap iteration.
		ArrayList<T> seleted = new ArrayList<T>(selectedObjects.values());
		return seleted;
	}

	/**
	 * return the last selected object
	 * 
	 * @return an object or null
	 */
	public T getLastSelectedObject() {

		if (selectedObjects.size() > 0) {
			// peekFirst gives the most recent push. If only parked entries remain, it is null and
			// the lookup returns null.
			return selectedObjects.get(selectedIdexes.peekFirst());
		}

		return null;
	}

	public String getNoDataFoundMessage() {
		// Fixed text rather than a resource lookup, passed to NoRecordsToolbar at construction.
		return "Não foram encontrados registos.";
	}
}
