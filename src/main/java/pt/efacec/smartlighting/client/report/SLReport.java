/*
 * Report whose rows come from a sortable table data provider: getPath returns the template name
 * given at construction. Each getDataSource call wraps the provider's list method in a new
 * ReportDataSource, so every fill pages from the start. Report parameters play no part in choosing
 * the rows.
 */
package pt.efacec.smartlighting.client.report;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

import pt.efacec.smartlighting.client.datatablecontrol.SLSortableDataProvider;

public class SLReport<T> extends AbstractReport {

    private static final long serialVersionUID = 1L;

    private String reportName;
    private SLSortableDataProvider<T> provider;

    public SLReport(String reportName, SLSortableDataProvider<T> provider) {
        this.reportName = reportName;
        this.provider = provider;
    }

    @Override
    public String getPath() {
        return reportName;
    }

    @Override
    public JRDataSource getDataSource(Map<String, Object> parameters)
        throws Exception {
        return new ReportDataSource<T>(new ReportProvider<T>() {
            @Override
            public List<T> getBeans(int first, int maxResults) {
                return provider.list(first, maxResults);
            }
        });
    }

}
