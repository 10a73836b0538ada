/*
 * One breadcrumb entry: a label plus at most one navigation target, either a page reference or a
 * command. Each setter clears the other target, and the single-label constructor leaves both
 * empty. navigate goes to the referenced page when one is set and otherwise runs the command.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.io.Serializable;

import org.apache.wicket.PageReference;
import org.apache.wicket.markup.html.WebPage;

/**
 * DTO for the page breadcrumbs
 */
public class BreadCrumb implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private PageReference pageReference;	
	private IBreadCrumbCommand command;
	
	/**
	 * Copies the three field values from other, so both crumbs share the same page reference and
	 * command objects.
	 */
	public BreadCrumb(BreadCrumb other) {
		this.label = other.getLabel();
		this.pageReference = other.getPageReference();
		this.command = other.getCommand();
	}
	
	/**
	 * Construct the non linkable breadcrumb
	 * @param label
	 */
	public BreadCrumb(String label) {
		this.label = label;
	}

	/**
	 * Construct the linkable breadcrumb
	 * @param label
	 * @param pageReference
	 */
	public BreadCrumb(String label, PageReference pageReference) {
		this.label = label;
		this.pageReference = pageReference;
	}
	
	/**
	 * Construct the linkable breadcrumb
	 * @param label
	 * @param command
	 */
	public BreadCrumb(String label, IBreadCrumbCommand command) {
		this.label = label;
		this.command = command;
	}

	public String getLabel() {
		return label;
	}
	
	public IBreadCrumbCommand getCommand() {
		return command;
	}
	
	public void setCommand(IBreadCrumbCommand command) {
		this.command = command;
		this.pageReference = null;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public PageReference getPageReference() {
		return pageReference;
	}
	
	public void setPageReference(PageReference pageReference) {
		this.pageReference = pageReference;
		this.command = null;
	}
	
	public boolean isNavigable() {
		if(pageReference == null && command == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Call only when isNavigable() is true: with neither target set, the command is null and the
	 * call has no object to run on.
	 */
	public void navigate(WebPage page) {
		if(pageReference != null) {
			page.setResponsePage(pageReference.getPage());
		} else {
			command.execute(page);
		}
	}
}
