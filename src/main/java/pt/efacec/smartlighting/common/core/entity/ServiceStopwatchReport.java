/*
 * Maps one line of a stopwatch report, recording a dtc id and name, a service name, a boolean
 * state and a count of minutes, tied to the Report it belongs to. The dtc and service are stored
 * as plain values, with no mirrored object and no id-clearing rule. Only the report link has a
 * transient Report mirror, kept consistent by setReportAccess and setReportAccessId.
 */
package pt.efacec.smartlighting.common.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@Entity
@Table(name = "SERVICE_STOPWATCH_REPORT")
public class ServiceStopwatchReport extends AbstractEntity<String> {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "SERVICE_STOPWATCH_REPORTUID", length = 36)
	private String id;

	@Version
	@Column
	private Integer version;

	/**
	 * No length is given and the column is nullable, unlike the required DTC_NAME, so a line can
	 * keep a name with no dtc id.
	 */
	@Column(name = "DTCUID")
	protected String dtcId;

	@Column(name = "DTC_NAME", nullable = false)
	protected String dtcName;

	@Column(name = "SERVICE_NAME", nullable = false)
	protected String serviceName;

	/**
	 * Boxed Boolean can hold null in memory, but the nullable=false mapping rejects it at write
	 * time. The same holds for minutes.
	 */
	@Column(name = "STATE", nullable = false)
	protected Boolean state;

	@Column(name = "MINUTES", nullable = false)
	protected Long minutes;

	/**
	 * Length 100 matches Report's id column, since this holds a Report id.
	 */
	@Column(name = "REPORTUID", length = 100)
	protected String reportAccessId;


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

	public ServiceStopwatchReport() {
	}

	public ServiceStopwatchReport(ServiceStopwatchReport original) {
		copy(original);
	}

	/**
	 * Copies every data column, including the report id, but not id, version or the mirrored
	 * Report. A null original is ignored.
	 */
	public void copy(ServiceStopwatchReport original) {
		if (original == null) {
			return;
		}
		this.dtcId = original.getDtcId();
		this.dtcName = original.getDtcName();
		this.serviceName = original.getServiceName();
		this.state = original.getState();
		this.minutes = original.getMinutes();
		this.reportAccessId = original.getReportAccessId();
	}


	public String getDtcId() {
		return this.dtcId;
	}

	public void setDtcId(String dtcId) {
		this.dtcId = dtcId;
	}

	public String getDtcName() {
		return this.dtcName;
	}

	public void setDtcName(String dtcName) {
		this.dtcName = dtcName;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Boolean getState() {
		return this.state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}

	public Long getMinutes() {
		return this.minutes;
	}

	public void setMinutes(Long minutes) {
		this.minutes = minutes;
	}

	public String getReportAccessId() {
		return this.reportAccessId;
	}

	public void setReportAccessId(String reportAccessId) {
		// With report R1 mirrored, setting "R1" keeps it, while "R2" or null clears it.
		if (reportAccessId == null || !reportAccessId.equals(this.reportAccessId)) {
			this.reportAccess = null;
		}
		this.reportAccessId = reportAccessId;
	}

	@Transient
	private Report reportAccess;

	public Report getReportAccess() {
		return this.reportAccess;
	}

	/**
	 * The passed report's id becomes reportAccessId. Passing null clears both.
	 */
	public void setReportAccess(Report reportAccess) {
		this.reportAccess = reportAccess;
		if (reportAccess != null) {
			this.reportAccessId = reportAccess.getId();
		} else {
			this.reportAccessId = null;
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("{id: ");
		sb.append(this.getId());

		sb.append(", version: ");
		sb.append(this.getVersion());


		sb.append(", dtcId: ");
		sb.append(this.dtcId);
		sb.append(", dtcName: ");
		sb.append(this.dtcName);
		sb.append(", serviceName: ");
		sb.append(this.serviceName);
		sb.append(", state: ");
		sb.append(this.state);
		sb.append(", minutes: ");
		sb.append(this.minutes);
		sb.append(", reportAccessId: ");
		sb.append(this.reportAccessId);
		sb.append("}");
		return sb.toString();
	}

}
