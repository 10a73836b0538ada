/*
 * Builds a table column in which each row cell holds a check box bound to the model that
 * newCheckBoxModel returns, and the header holds a check box that sets every row box to its own
 * state. The two are linked only by the column's uuid css class. Each row box carries that class,
 * and the header's onclick script uses it as a jQuery selector. The header box's model is a plain
 * FALSE, not tied to the rows on the server.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.util.UUID;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * Column of check boxes (child "check" of each cell) with a header check box
 * that checks or unchecks all the rows. The row check boxes carry the css
 * class {@link #getUuid()}.
 *
 * @param <T> type of the row object
 */
public abstract class CheckBoxColumn<T> extends AbstractColumn<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Prefixing "chk" makes the class start with a letter, and the random part keeps it unique per
	 * column instance, so two columns on one page do not toggle each other's boxes.
	 */
	private final String uuid = "chk" + UUID.randomUUID().toString().replace("-", "");

	public CheckBoxColumn() {
		super(null);
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel) {
		cellItem.add(new CheckPanel(componentId, new CheckBox("check", newCheckBoxModel(rowModel)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onComponentTag(ComponentTag tag) {
				super.onComponentTag(tag);
				tag.append("class", uuid, " ");
			}
		}));
	}

	@Override
	public Component getHeader(String componentId) {
		return new CheckPanel(componentId, new CheckBox("check", Model.of(Boolean.FALSE)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onComponentTag(ComponentTag tag) {
				super.onComponentTag(tag);
				// The toggling happens only in the browser; the rows' new values reach their
				// models when the form is submitted.
				tag.put("onclick", "var val=this.checked; $('." + uuid + "').each(function() { this.checked=val; });");
			}
		});
	}

	protected abstract IModel<Boolean> newCheckBoxModel(IModel<T> rowModel);

	/**
	 * Wraps the check box so that a component with the fixed id "check" can fill a cell whose id
	 * is given by the table; its markup must contain that "check" element.
	 */
	private static class CheckPanel extends Panel {
		private static final long serialVersionUID = 1L;

		public CheckPanel(String id, CheckBox check) {
			super(id);
			add(check);
		}
	}
}
