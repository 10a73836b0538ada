/*
 * Base for a table column of row actions. Its header text comes from the "column.action" resource
 * key, and it reports "wicket_noOrder" as its CSS class. The default cell population only sets the
 * cell's class attribute to an empty string and adds no component of its own.
 */
package pt.efacec.smartlighting.client.usercontrols;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.StringResourceModel;

/**
 * @param <T> type of object
 */
public abstract class ActionColumn<T> extends AbstractColumn<T> {
	private static final long serialVersionUID = 2426155906173251234L;
	
	public ActionColumn() {		
	    super(new StringResourceModel("column.action", null, new Object[0]));
	}
	
	public String getCssClass() {
        return "wicket_noOrder";
    }
	
    @Override  
    public void populateItem(Item<ICellPopulator<T>> cellItem, 
                             String componentId, IModel<T> model) {
		cellItem.add(new AttributeModifier(
				"class", new Model<String>("")));
	}					
}
