/*
 * Carries one row of an audit report: a login, the audit action type and context, a date, a text
 * and a description. An instance can be built empty, from six values, or as a copy of another
 * instance via copy. equals compares all six fields through equalsProperties with Tool.similar,
 * and toString prints them in declaration order.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.toolkit.misc.Tool;

public class AuditReportDTO implements Serializable {

	/**
	 * Serial version UID, in order to be synchronized!
	 */
	private static final long serialVersionUID = 1L;
	protected String login;
	public String getLogin() { return this.login; }
	public void setLogin(String login) { this.login = login; }
	protected AuditActionTypeLOV type;
	public AuditActionTypeLOV getType() { return this.type; }
	public void setType(AuditActionTypeLOV type) { this.type = type; }
	protected AuditActionContextLOV context;
	public AuditActionContextLOV getContext() { return this.context; }
	public void setContext(AuditActionContextLOV context) { this.context = context; }
	protected Date date;
	public Date getDate() { return this.date; }
	public void setDate(Date date) { this.date = date; }
	protected String text;
	public String getText() { return this.text; }
	public void setText(String text) { this.text = text; }
	protected String description;
	public String getDescription() { return this.description; }
	public void setDescription(String description) { this.description = description; }

	/**
	 * No argument constructor
	 */
	public AuditReportDTO() {
	}

	/**
	 * Object based constructor
	 */
	public AuditReportDTO(AuditReportDTO dto) {
		// A null source is ignored by copy, leaving all six fields null.
		copy(dto);
	}

    /**
     * Each argument is stored as given. The Date is kept by reference, so later changes to the
     * caller's Date object show up here.
     */
    public AuditReportDTO(String login,
                          AuditActionTypeLOV type,
                          AuditActionContextLOV context,
                          Date date,
                          String text,
                          String description) {
        this.login = login;
        this.type = type;
        this.context = context;
        this.date = date;
        this.text = text;
        this.description = description;
    }

    /**
	 * For debugging purposes
	 */
	public String toString() {
		// Unset fields render as null, for example {login: u1, type: null, context: null, date:
		// null, text: null, description: null}.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
        sb.append("login")
            .append(": ")
            .append(login);
        sb.append(", ");
        sb.append("type")
            .append(": ")
            .append(type);
        sb.append(", ");
        sb.append("context")
            .append(": ")
            .append(context);
        sb.append(", ");
        sb.append("date")
            .append(": ")
            .append(date);
        sb.append(", ");
        sb.append("text")
            .append(": ")
            .append(text);
        sb.append(", ");
        sb.append("description")
            .append(": ")
            .append(description);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Copy object
	 */
	public void copy(Object o) {
		// Inputs that are null or of another type are skipped silently, and no field changes.
		if ((o != null) && (o instanceof AuditReportDTO)) {

			AuditReportDTO dto = (AuditReportDTO) o;

            setLogin(dto.getLogin());
			setType(dto.getType());
			setContext(dto.getContext());
            // The Date is shared with the source rather than cloned.
            setDate(dto.getDate());
            setText(dto.getText());
            setDescription(dto.getDescription());
		}
	}

	/**
	 * Object based comparison
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		else if (this == o) {
			return true;
		}
		else if (o instanceof AuditReportDTO) {
			AuditReportDTO dto = (AuditReportDTO) o;
			return equalsProperties(dto);
		}
		else {
			return false;
		}
	}

	/**
	 * Properties based comparison
	 */
	protected boolean equalsProperties(AuditReportDTO dto) {

		// Compares the fields in declaration order and stops at the first pair that Tool.similar
		// rejects.
		if (   Tool.similar(login, dto.getLogin())
			&& Tool.similar(type, dto.getType())
			&& Tool.similar(context, dto.getContext())
            && Tool.similar(date, dto.getDate())
            && Tool.similar(text, dto.getText())
            && Tool.similar(description, dto.getDescription())
		   ) {

			return true;
		}
		else {

			return false;
		}
	}
}
