package pt.efacec.smartlighting.client.usercontrols;

import java.io.Serializable;

import org.apache.wicket.markup.html.WebPage;

/**
 * Action run when a navigable breadcrumb without a page reference is clicked.
 */
public interface IBreadCrumbCommand extends Serializable {

	/**
	 * Serializable so the command can stay in serialized page state.
	 */
	void execute(WebPage page);
}
