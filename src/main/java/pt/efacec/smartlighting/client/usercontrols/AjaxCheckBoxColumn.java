/*
 * Table column of Ajax check boxes with a select-all box in the header. Each rendered row gets a
 * check box whose model comes from newCheckBoxModel, and the box is recorded in checks. Ticking a
 * row box reports through onUpdateItem. Ticking the header box copies its value onto every
 * recorded row box, repaints them and then calls onUpdateHead.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxCheckBox;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public abstract class AjaxCheckBoxColumn<T> extends AbstractColumn<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Row boxes from the latest render; the header handler walks this list.
	 */
	protected List<AjaxCheckBox> checks = new ArrayList<AjaxCheckBox>();

	private boolean reset = false;

	public AjaxCheckBoxColumn() {
		super(null);
	}

	/**
	 * @see org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn#detach
	 */
	@Override
	public void detach() {
		super.detach();	
		// Marks the list stale, so the first row populated in the next render empties it and
		// checks then holds only that render's rows.
		reset = true;
	}
		

	/**
	 * @see org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn#populateItem(org.apache.wicket.markup.repeater.Item,
	 *      java.lang.String, org.apache.wicket.model.IModel)
	 */
	@Override
	public void populateItem(Item<ICellPopulator<T>> cellItem,
			String componentId, IModel<T> rowModel) {		
		AjaxCheckBox check = rowCheckBox("check", rowModel);
		if (reset) {
			checks.clear();
			reset = false;
		}
		checks.add(check);
		cellItem.add(new CheckPanel(componentId, check));		
	}

	private class CheckPanel extends Panel {
		private static final long serialVersionUID = 1L;
		
		public CheckPanel(String id, AjaxCheckBox check) {
			super(id);
			add(check);
		}
	}

	protected abstract void onUpdateHead(AjaxRequestTarget target,
			IModel<Boolean> checkBoxModel);

	protected abstract void onUpdateItem(AjaxRequestTarget target,
			IModel<Boolean> checkBoxModel);

	protected abstract IModel<Boolean> newCheckBoxModel(IModel<T> rowModel);

	protected AjaxCheckBox rowCheckBox(String componentId, IModel<T> rowModel) {
		return new AjaxCheckBox(componentId, newCheckBoxModel(rowModel)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onUpdate(AjaxRequestTarget target) {
				onUpdateItem(target, getModel());
			}
		};
	}

	protected AjaxCheckBox headCheckBox(String componentId, IModel<T> rowModel) {
		return new AjaxCheckBox(componentId, new Model<Boolean>()) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void onUpdate(AjaxRequestTarget target) {
				for (AjaxCheckBox check : checks) {
					// Each row box takes the header's value, for example true after the header is
					// ticked, and is added to the target so the browser redraws it.
					check.setModelObject(getModelObject());
					target.add(check);
				}
				onUpdateHead(target, getModel());
			}
		};
	}

	@Override
	public Component getHeader(String componentId) {
		// The header box has no row model and starts from a Model with no value.
		return new CheckPanel(componentId, headCheckBox("check", null));
	}
}
