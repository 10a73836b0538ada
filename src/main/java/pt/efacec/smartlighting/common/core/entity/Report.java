/*
 * Maps a report record identified by a string id of up to 100 characters, unlike the 36-character
 * ids of the other entities here. It stores when the report was last accessed. Its lines are held
 * in a transient set of ServiceStopwatchReport, which link back to a report through their own
 * REPORTUID column. The JPA provider neither loads nor saves the set.
 */
package pt.efacec.smartlighting.common.core.entity;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "REPORT")
public class Report extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	/**
	 * Length 100 matches the reportAccessId column on ServiceStopwatchReport.
	 */
	@Id
	@Column(name = "REPORTUID", length = 100)
	private String id;

	@Version
	@Column
	private Integer version;

	/**
	 * TIMESTAMP keeps both date and time of day, unlike the DATE columns on Period and SpecialDay.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LAST_ACCESS")
	protected Date lastAccess;


	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Report() {
	}

	public Report(Report original) {
		copy(original);
	}

	/**
	 * Copies only lastAccess, sharing the same Date instance. A null original is ignored.
	 */
	public void copy(Report original) {
		if (original == null) {
			return;
		}
		this.lastAccess = original.getLastAccess();
	}


	public Date getLastAccess() {
		return this.lastAccess;
	}

	public void setLastAccess(Date lastAccess) {
		this.lastAccess = lastAccess;
	}

	@Transient
	private Set<ServiceStopwatchReport> stopwatchReportLines;

	public Set<ServiceStopwatchReport> getStopwatchReportLines() {
		return this.stopwatchReportLines;
	}

	public void setStopwatchReportLines(Set<ServiceStopwatchReport> stopwatchReportLines) {
		this.stopwatchReportLines = stopwatchReportLines;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", lastAccess: ");
		sb.append(this.lastAccess);
		sb.append("}");
		return sb.toString();
	}

}
