/*
 * Attaches a hover tooltip to a component through the jQuery bt plugin. Every constructor leads
 * into the four-argument one, which stores the message model, an optional hold class and the
 * preferred positions. bind makes the component render its id. renderHead reads the message on
 * each render and queues a dom-ready call that builds the tooltip with fixed styling options.
 */
package pt.efacec.smartlighting.client.usercontrols.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.Behavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.resource.PackageResourceReference;

import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.toolkit.misc.Strings;

public class HintBehavior extends Behavior {

	private static final long serialVersionUID = -2801732602680306817L;

	 /**
	  * Positions the tooltip may take; value() gives the lowercase word written into the plugin's
	  * positions array.
	  */
	 public enum EPosition{
		 LEFT("left"),
		 RIGHT("right"),
		 TOP("top"),
		 BOTTOM("bottom");
		 
		 private String position;
		 
		 private EPosition(String position) {
			this.position = position;
		}
		 	
		public String value(){
			return position;
		 };
	 }
	
	 private IModel<String> msgModel;
	 private String holdClass;
	 /**
	  * Varargs array; when it is null or empty no positions option is sent.
	  */
	 private EPosition[] position;
	 
	 public HintBehavior(IModel<String> msgModel, EPosition ... position) {
		 this(msgModel, null, position);
	 }
	 
	 public HintBehavior(String msg, EPosition ... position) {
		 this(msg, null, position);
	 }
	 
	 public HintBehavior(String msg, String holdClass, EPosition ... position) {
		 this(Model.<String>of(msg), holdClass, position);
	 }
	 
	 public HintBehavior(IModel<String> msgModel, String holdClass, EPosition ... position) {
		 this.msgModel = msgModel;
		 this.position = position;
		 this.holdClass = holdClass;
	 }
	 
	 @Override
	public void bind(Component component) {
		 // Without a rendered id, the '#id' selector built in renderHead would match no element.
		 component.setOutputMarkupId(true);
	}
	 
	/* (non-Javadoc)
	 * @see org.apache.wicket.behavior.Behavior#renderHead(org.apache.wicket.Component, org.apache.wicket.markup.html.IHeaderResponse)
	 */
	@Override
	public void renderHead(final Component component, IHeaderResponse response) {
		 super.renderHead(component, response);
		 
		 final String id = component.getMarkupId();
		 final String msg = msgModel.getObject(); 
		 // When the message is empty, neither the plugin script nor any call is output for this
		 // render.
		 if(!Strings.isEmpty(msg)){
			 response.renderJavaScriptReference(new PackageResourceReference(HintBehavior.class, "jquery.bt.min.js"));
			 StringBuilder sb = new StringBuilder();
			 sb.append("$('#").append(id).append("').bt(")
			 .append("\"").append(Utils.escapeSingleQuote(msg.toString())).append("\"")
			 .append(",{");
			 // Builds a comma-separated list of quoted values; for TOP, LEFT this appends
			 // "positions: ['top', 'left'], ".
			 if(position != null && position.length > 0) {
				 sb.append("positions: [");
				 StringBuilder pos = new StringBuilder();
				 for(EPosition p : position){
					 if(pos.length() > 0){
						 pos.append(", ");
					 }
					 pos.append("'").append(p.value()).append("'");
				 }
				 sb.append(pos.toString());
				 sb.append("], ");
			 }
			 sb.append("hoverIntentOpts: {interval: 300}, shrinkToFit: true, fill: '#FFFF99', strokeStyle: '#CCCC7A'}")
			 .append(")");
			 
			 // With a hold class, btHolder receives a function that reports whether the element
			 // currently has that class.
			 if(holdClass != null) {
				 sb.append("; $('#").append(id).append("').btHolder(function(){ return $('#").append(id).append("').hasClass('").append(holdClass).append("')})");
			 }
			 
			 response.renderOnDomReadyJavaScript(sb.toString());
		 }
	}

}
