/*
 * Checkbox column that binds each row's checkbox to a shared set by key and keeps the CSS classes
 * of partner components in step with how many boxes are checked. Each row checkbox and the header
 * checkbox get an onclick that calls the client function checkBoxColumnSync with this column's
 * uuid and a JS array literal describing every registered partner. The header's behavior also
 * registers that function and the two handler functions in the page head. Partners must be added
 * before rendering, because the array is built when each tag renders.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

public abstract class SLCheckBoxColumn<K, T> extends CheckBoxColumn<T> {
	private static final long serialVersionUID = 1L;
	private Set<K> selected = new HashSet<K>();
	private List<Partener> parteners = new ArrayList<SLCheckBoxColumn<K, T>.Partener>();
	/**
	 * For each partner, val counts checked elements having the uuid as a CSS class, limited to
	 * those also having withClass unless withClass is the text 'null'. handler(val) then chooses
	 * between activeClass and inactiveClass. For example, with three boxes checked, handleOne
	 * returns false and inactiveClass is applied.
	 */
	private static final String script="function checkBoxColumnSync(uuid, parteners){\n" + 
			"\tfor (var i=0; i<parteners.length; i++) {\n" +
			"\t\tvar val=0;\n" +
			"\t\tvar partener = parteners[i];\n" +
			"\t\t$('.'+ uuid).each(function() {\n" +
			"\t\t\tif($(this).attr('checked') && (partener.withClass == 'null' || $(this).hasClass(partener.withClass))) val++;\n" + 
			"\t\t});\n" +
			"\t\tvar obj=$('#'+ partener.id);\n" +
			"\t\tif(obj){ \n" +
			"\t\t\tif(partener.handler(val)){ \n" +
			"\t\t\t\tobj.removeClass(partener.inactiveClass).addClass(partener.activeClass);\n" +
			"\t\t\t}\n" +
			"\t\t\telse {\n" +
			"\t\t\t\tobj.removeClass(partener.activeClass).addClass(partener.inactiveClass);\n" +
			"\t\t\t}\n" +
			"\t\t}\n" +
			"\t}\n" +
			"}";
	private static final String handleAnyId="handleAny";
	/**
	 * ANY partners are active when at least one box is checked.
	 */
	private static final String handle_any = "function handleAny(val){ return val!=0; }";
	
	private static final String handleOneId="handleOne";
	/**
	 * ONE partners are active only when exactly one box is checked.
	 */
	private static final String handle_one = "function handleOne(val){ return val==1; }";
	
	/**
	 * Template for one partner entry. Every value is quoted except handler, which names a JS
	 * function. A null withClass is formatted as the text null, which the script reads as "count
	 * every checked box".
	 */
	private static final String partener_object= "{id: '%s', handler: %s, withClass: '%s', activeClass: '%s', inactiveClass: '%s'}";

	private enum EPartenerType {ONE, ANY};
	
	/**
	 * Holds one registered partner. It implements Serializable because it is kept in the column's
	 * list.
	 */
	private class Partener implements Serializable {

		private static final long serialVersionUID = 1L;
		private Component component;
		private EPartenerType type;
		private String withClass;
		private String activeClass;
		private String inactiveClass;
		
		public Partener(Component component, EPartenerType type, 
				String withClass, String activeClass, String inactiveClass) {
			super();
			this.component = component;
			this.type = type;
			this.withClass = withClass;
			this.activeClass = activeClass;
			this.inactiveClass = inactiveClass;
		}
		
		public String getWithClass() {
			return withClass;
		}
		public Component getComponent() {
			return component;
		}
		public EPartenerType getType() {
			return type;
		}	
		public String getActiveClass() {
			return activeClass;
		}			
		public String getInactiveClass() {
			return inactiveClass;
		}
	}
	
	public SLCheckBoxColumn(Set<K> selected) {
		super();
		this.selected = selected;
	}
	
	/**
	 * Registers each given component as an ANY partner with no withClass filter.
	 */
	public SLCheckBoxColumn(Set<K> selected,  String activeClass, String inactiveClass, Component ...parteners) {
		this(selected);
		if(parteners!=null){ 
			for (Component partener : parteners) {
				addPartenerAnyCheck(partener, null, activeClass, inactiveClass);
			}
		}
	}

	public void addPartenerAnyCheck(Component partener, String withClass, String activeClass, String inactiveClass){
		// Markup id output is turned on because the script finds the partner with $('#'+id).
		partener.setOutputMarkupId(true);
		parteners.add(new Partener (partener, EPartenerType.ANY, withClass, activeClass, inactiveClass));
	}
	
	public void addPartenerOneCheck(Component partener, String withClass,  String activeClass, String inactiveClass){
		partener.setOutputMarkupId(true);
		parteners.add(new Partener (partener, EPartenerType.ONE, withClass, activeClass, inactiveClass));
	}
	
	@Override
	public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel) {
		super.populateItem(cellItem, componentId, rowModel);
		// Targets the checkbox child at path componentId:check that super.populateItem created.
		// tag.put overwrites any onclick already on it.
		cellItem.get(componentId +":"+ "check").add(new Behavior() {
		 	private static final long serialVersionUID = 1L;

			@Override
			public void onComponentTag(Component component, ComponentTag tag) {
				if(parteners!=null){
					tag.put("onclick", "checkBoxColumnSync('" + getUuid() + "', [" + partenerArray() + "]);");
				}
			}		
		});
	}
	
	@Override
	public Component getHeader(String componentId) {		
		Component component = super.getHeader(componentId);
		// On the header checkbox, the sync call is appended to the existing onclick, so the
		// header's own click script still runs first.
		component.get("check").add(new Behavior() {
		 	private static final long serialVersionUID = 1L;

			@Override
		    public void renderHead(Component component, IHeaderResponse response) {
		    	super.renderHead(component, response);
		    	// Each script is registered with an id, so repeated header renders add it to the
		    	// page only once.
		    	response.renderJavaScript(script, "checkBoxColumnSync");
		    	response.renderJavaScript(handle_any, handleAnyId);
		    	response.renderJavaScript(handle_one, handleOneId);
		    }
			
			@Override
			public void onComponentTag(Component component, ComponentTag tag) {
				if(parteners!=null){
					tag.put("onclick", tag.getAttribute("onclick") + " checkBoxColumnSync('" + getUuid() + "', [" + partenerArray() + "]);");
				}
			}		
		});				
		return component;		
	}
	
	/**
	 * Joins the partner entries with ", ". For example, a ONE partner with id btn1, a null
	 * withClass, and the classes on and off yields {id: 'btn1', handler: handleOne, withClass:
	 * 'null', activeClass: 'on', inactiveClass: 'off'}.
	 */
	private String partenerArray(){
		StringBuilder sb = new StringBuilder();		
		
		for(Partener partener : parteners){
			if(sb.length()>0){
				sb.append(", ");
			}
			switch(partener.getType()) {
				case ONE:
					sb.append(String.format(partener_object, partener.getComponent().getMarkupId(), 
							handleOneId, partener.getWithClass(), partener.getActiveClass(), partener.getInactiveClass()));
				break;				
				case ANY:
					sb.append(String.format(partener_object, partener.getComponent().getMarkupId(), 
						handleAnyId, partener.getWithClass(), partener.getActiveClass(), partener.getInactiveClass()));
				break;
			}			
		}
		return sb.toString();
	}

	@Override
	protected IModel<Boolean> newCheckBoxModel(IModel<T> rowModel) {
		// The row model is built from the row's storeAs key and the shared selected set.
		return new CheckBoxColumnModel<K>(storeAs(rowModel.getObject()), selected);		
	}
	
	public abstract K storeAs(T elem);
}
