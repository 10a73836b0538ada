/*
 * Names the fields of one stopwatch report line as paths and links to a PReport through
 * reportAccess.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PServiceStopwatchReport extends PAbstractEntity {

	public PServiceStopwatchReport() { 
		super();
	}

	public PServiceStopwatchReport(final String path) {
		super(path);
	}

	public String dtcId() {
		return add("dtcId");
	}

	public String dtcName() {
		return add("dtcName");
	}

	public String serviceName() {
		return add("serviceName");
	}

	public String state() {
		return add("state");
	}

	public String minutes() {
		return add("minutes");
	}

	public String reportAccessId() {
		return add("reportAccessId");
	}

	/**
	 * Roots a PReport at prefix + ".reportAccess", matching the flat reportAccessId() path.
	 */
	public PReport reportAccess() {
		return new PReport(toString() + ".reportAccess");
	}
}
