/*
 * Serializable holder passed between pages. It carries a reference to the page to go back to,
 * which may be null, and the breadcrumb trail. The constructors create an empty BreadCrumbs when
 * none is given, so the trail is never null.
 */
package pt.efacec.smartlighting.client.app;

import java.io.Serializable;

import org.apache.wicket.PageReference;

import pt.efacec.smartlighting.client.usercontrols.BreadCrumbs;

public class PageContext implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the page was opened without a predecessor; BasePage.goBack then goes home instead.
	 */
	private PageReference from;
	private BreadCrumbs breadCrumbs;

	public PageContext() {
		this(null, null);
	}

	public PageContext(BreadCrumbs breadCrumb) {
		this(null, breadCrumb);
	}

	public PageContext(PageReference aFrom, BreadCrumbs aBreadcrumbs) {
		from = aFrom;
		if (aBreadcrumbs == null) {
			breadCrumbs = new BreadCrumbs();
		} else {
			breadCrumbs = aBreadcrumbs;
		}
	}

	public PageReference getFrom() {
		return from;
	}

	public BreadCrumbs getBreadCrumbs() {
		return breadCrumbs;
	}
}
