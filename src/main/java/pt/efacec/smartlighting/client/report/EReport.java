/*
 * Output formats a report can be exported as.
 */
package pt.efacec.smartlighting.client.report;

public enum EReport {
	PDF, XLS;
}
