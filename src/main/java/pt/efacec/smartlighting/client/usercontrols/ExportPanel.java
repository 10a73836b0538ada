/*
 * A panel with two links, "pdf" and "xls". On a click, a ReportResource is built from the
 * subclass's getReport and getReportParameters with that link's EReport type, and it is sent as a
 * download named filename plus the link's extension; for example, "report" becomes "report.pdf".
 * Both abstract methods are called at click time, so the report reflects the page state at that
 * moment.
 */
package pt.efacec.smartlighting.client.usercontrols;

import java.util.Map;

import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.request.handler.resource.ResourceStreamRequestHandler;

import pt.efacec.smartlighting.client.report.AbstractReport;
import pt.efacec.smartlighting.client.report.EReport;
import pt.efacec.smartlighting.client.report.ReportResource;

/**
 * Links that download the report of a page as PDF ("pdf") or XLS ("xls").
 */
public abstract class ExportPanel extends Panel {

	private static final long serialVersionUID = 1L;

	private String filename;

	public ExportPanel(String id, String filename) {
		super(id);
		this.filename = filename;

		add(new ExportLink("pdf", EReport.PDF, ".pdf"));
		add(new ExportLink("xls", EReport.XLS, ".xls"));
	}

	protected abstract AbstractReport getReport();

	protected abstract Map<String, Object> getReportParameters();

	private class ExportLink extends Link<Void> {
		private static final long serialVersionUID = 1L;

		private EReport type;
		private String extension;

		public ExportLink(String id, EReport type, String extension) {
			super(id);
			this.type = type;
			this.extension = extension;
		}

		@Override
		public void onClick() {
			ReportResource resource = new ReportResource(getReport(), getReportParameters(), type);
			// Scheduling this handler after the current one sends the report stream as the
			// response instead of rendering the page again.
			getRequestCycle().scheduleRequestHandlerAfterCurrent(
					new ResourceStreamRequestHandler(resource, filename + extension));
		}
	}
}
