/*
 * Supplies report beans by offset and count, one page at a time.
 */
package pt.efacec.smartlighting.client.report;

import java.util.List;

public interface ReportProvider<T> {
    List<T> getBeans(int first, int maxResults);
}
