/*
 * Drop-down over SLDropDownChoice wrappers. Each choice's key is written as the option value and
 * its display text as the label. Because of this, selection by setKey, the submitted value, and
 * getKey all go through the same key. The model starts empty. sortChoices, firstOption and setKey
 * all work on the current choice list, so set the choices before calling them.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.Model;

import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.toolkit.misc.Tool;

/**
 * Class used to present a DropDownList. It allows for sort
 * options, set first option as default and holds a proxy reference to a POJO
 * in every option. We can get the POJO from the DropDownList by calling the getObject()
 * method, and the display text by calling the getDisplayValue() method.
 *
 * @param <T> The option's POJO type
 */
public class SLDropDownList<T> extends DropDownChoice<SLDropDownChoice<T>> {

	private static final long serialVersionUID = -7753184764929260594L;

	public SLDropDownList(String id) {   
    	this(id, null);
    }
	
	public SLDropDownList(String id, String key, List<SLDropDownChoice<T>> options) {   
    	this(id, options);
    	this.setKey(key);
    }
	
    public SLDropDownList(String id, List<SLDropDownChoice<T>> options) {       	
    	super(id, 
    		new Model<SLDropDownChoice<T>>(),
    		options,
    		new IChoiceRenderer<SLDropDownChoice<T>>() {
	        	private static final long serialVersionUID = 1L;

				@Override
				public Object getDisplayValue(SLDropDownChoice<T> object) {
	        		return object.getDisplay();
				}

				@Override
				public String getIdValue(SLDropDownChoice<T> object, int index) {					
					// The index is ignored. Keys must be unique among the choices for setKey and
					// submitted values to resolve to a single entry.
					return object.getKey();
				}
    		});
    }
    
    public void sortChoices() {
    	List<? extends SLDropDownChoice<T>> choices = getChoices();
    	if (choices != null) {
	    	// Sorts the list returned by getChoices in place by display text, with null texts
	    	// first. The Collator follows the session locale, so accented labels sort in that
	    	// language's order.
	    	Collections.sort( choices , new Comparator<SLDropDownChoice<T>>() {
	    		@Override
	    		public int compare(SLDropDownChoice<T> o1, SLDropDownChoice<T> o2) {
	    			Object ov1 = getChoiceRenderer().getDisplayValue(o1);
	    			Object ov2 = getChoiceRenderer().getDisplayValue(o2);
	    			if (ov1 == null && ov2 == null) return 0;
	    			if (ov1 == null) return -1;
	    			if (ov2 == null) return 1;
	    			
	    			Collator c = Collator.getInstance(SLSession.get().getLocale());
	    			return c.compare(ov1, ov2);
	    		}
	    	});
    	}
    }
    
	public void firstOption() {
		List<? extends SLDropDownChoice<T>> choices = getChoices();
		// An empty list leaves the current model unchanged.
		if (choices.size() > 0) {
			setModelObject(choices.get(0));
		}
	}
	
	public void clear() {
		// The selection is cleared before the choices are replaced with an empty list.
		setKey(null);
		setChoices(new ArrayList<SLDropDownChoice<T>>());
	}
	
	public void setKey(String key) {
		// A null key, or a key that matches no choice, sets the model to null, which leaves
		// nothing selected.
		if (key != null) {
			List<? extends SLDropDownChoice<T>> choices = getChoices();
			for (SLDropDownChoice<T> c : choices) {
				if (key.equals(c.getKey())) {
					setModelObject(c);
					return;
				}
			}
		}
		
		setModelObject(null);
	}
	
	public final String getKey() {
		return Tool.toNull(getValue(), "");
	}
	
	public String getDisplayValue() {
		SLDropDownChoice<T> d = getModelObject();
		return d != null ? d.getDisplay() : "";
	}
	
	public T getObject() {
		SLDropDownChoice<T> d = getModelObject();
		return  d != null ? d.getValue() : null;
	}
}
