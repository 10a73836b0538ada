package pt.efacec.toolkit.dao;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a search: the rows found (or only their count) and whether it is the last page.
 */
public class Page<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private long count;
	private boolean last;
	/**
	 * Null until set. The count is stored separately and need not equal this list's size.
	 */
	private List<T> results;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}
}
