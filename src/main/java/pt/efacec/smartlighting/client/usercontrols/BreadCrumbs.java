package pt.efacec.smartlighting.client.usercontrols;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.PageReference;

/**
 * The breadcrumb trail of a page.
 */
public class BreadCrumbs implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BreadCrumb> breadCrumbs = new ArrayList<BreadCrumb>();

	public BreadCrumbs() {
	}

	/**
	 * @param label the first, non navigable breadcrumb
	 */
	public BreadCrumbs(String label) {
		add(label);
	}

	/**
	 * Deep copy, so that changes to the copy do not reach the original.
	 */
	public BreadCrumbs(BreadCrumbs other) {
		for (BreadCrumb breadCrumb : other.getBreadCrumbs()) {
			breadCrumbs.add(new BreadCrumb(breadCrumb));
		}
	}

	/**
	 * Adds a non navigable breadcrumb.
	 */
	public void add(String label) {
		breadCrumbs.add(new BreadCrumb(label));
	}

	/**
	 * Makes the last breadcrumb navigable to the given page.
	 */
	public void replaceLastPageReference(PageReference pageReference) {
		// Does nothing on an empty trail.
		if (!breadCrumbs.isEmpty()) {
			getLastBreadCrumb().setPageReference(pageReference);
		}
	}

	/**
	 * The live list, so changes to it alter this trail.
	 */
	public List<BreadCrumb> getBreadCrumbs() {
		return breadCrumbs;
	}

	public BreadCrumb getLastBreadCrumb() {
		// Null when the trail is empty.
		return breadCrumbs.isEmpty() ? null : breadCrumbs.get(breadCrumbs.size() - 1);
	}
}
