/*
 * Relabels a drop down's empty-value option on page load and removes that option once a non-empty
 * value is picked. After that, the user can no longer return to no selection in the browser.
 */
package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;

import pt.efacec.smartlighting.client.utils.Utils;

/**
 * Shows the "no selection" option of a drop down with the given label and
 * removes it once a value is selected.
 */
public class DropDownNullRemove extends Behavior {

	private static final long serialVersionUID = 1L;

	private String nullLabel;

	public DropDownNullRemove(String nullLabel) {
		this.nullLabel = nullLabel;
	}

	@Override
	public void bind(Component component) {
		// The markup id is needed because the script selects the element by id.
		component.setOutputMarkupId(true);
	}

	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		// The label is escaped because it sits inside a single-quoted JavaScript string.
		response.renderOnDomReadyJavaScript(new StringBuilder("var s = $('#").append(component.getMarkupId()).append("');")
				.append("s.find('option[value=\"\"]').text('").append(Utils.escapeSingleQuote(nullLabel)).append("');")
				.append("s.change(function() { if ($(this).val() != '') { $(this).find('option[value=\"\"]').remove(); } });")
				.toString());
	}
}
