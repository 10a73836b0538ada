/*
 * Export panel that hands a report, given at construction, to its parent through getReport.
 */
package pt.efacec.smartlighting.client.datatablecontrol;

import pt.efacec.smartlighting.client.report.AbstractReport;
import pt.efacec.smartlighting.client.usercontrols.ExportPanel;

public abstract class SLExportPanel extends ExportPanel {

	/**
	 * Leaves the report null, so getReport returns null unless a subclass overrides it.
	 */
	public SLExportPanel(String id, String filename) {
		super(id, filename);
	}
	
	private static final long serialVersionUID = 1L;
	
	private AbstractReport report;
	
	
	public SLExportPanel(String id, String filename, AbstractReport report) {
		super(id, filename);
		this.report = report;
	}
	
	
	@Override
	protected AbstractReport getReport() {
		return report;
	}

}
