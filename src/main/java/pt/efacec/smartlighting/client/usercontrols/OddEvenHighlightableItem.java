/*
 * A table row whose highlight state lives outside it. The subclass answers isHighlighted for a row
 * index and handles onToggleHighlight, which each Ajax click calls with this row's index and the
 * request target. The row does not repaint itself, so the subclass must add it to the target for
 * the css to change.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.repeater.OddEvenItem;
import org.apache.wicket.model.IModel;

/**
 * Table row with odd/even css that gets the css class "highlight" when
 * highlighted; a click toggles the highlight.
 */
public abstract class OddEvenHighlightableItem<T> extends OddEvenItem<T> {

	private static final long serialVersionUID = 1L;

	public OddEvenHighlightableItem(String id, int index, IModel<T> model) {
		super(id, index, model);
		add(new AjaxEventBehavior("onclick") {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onEvent(AjaxRequestTarget target) {
				onToggleHighlight(getIndex(), target);
			}
		});
	}

	@Override
	protected void onComponentTag(ComponentTag tag) {
		super.onComponentTag(tag);
		// Checked on every render, so the "highlight" class follows the subclass's current state.
		if (isHighlighted(getIndex())) {
			tag.append("class", "highlight", " ");
		}
	}

	public abstract boolean isHighlighted(int index);

	public abstract void onToggleHighlight(int index, AjaxRequestTarget target);
}
