/*
 * Plain paging navigator with no behaviour of its own beyond the library PagingNavigator, used by
 * SLNavToolbar.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import org.apache.wicket.markup.html.navigation.paging.IPageable;
import org.apache.wicket.markup.html.navigation.paging.IPagingLabelProvider;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;

public class SLPagingNavigator extends PagingNavigator {

	private static final long serialVersionUID = -559540088277411174L;

	public SLPagingNavigator(String id, IPageable pageable, IPagingLabelProvider labelProvider) {
		// Passing a null labelProvider makes the page links show page numbers.
		super(id, pageable, labelProvider);
	}
}
