/*
 * Names a report's lastAccess field and its stopwatchReportLines collection as paths; the indexed
 * form yields PServiceStopwatchReport elements, which link back here through reportAccess().
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PReport extends PAbstractEntity {

	public PReport() { 
		super();
	}

	public PReport(final String path) {
		super(path);
	}

	public String lastAccess() {
		return add("lastAccess");
	}

	public String stopwatchReportLines() {
		return add("stopwatchReportLines");
	}

	public PServiceStopwatchReport stopwatchReportLines(final int index) {
		return new PServiceStopwatchReport(String.format("%s.stopwatchReportLines[%s]", toString(), index));
	}
}
