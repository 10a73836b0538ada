/*
 * Holds paged timetable search criteria on top of PageDTO: a name, an operational area id and a
 * schedule model description. copy, equals and toString each pair these three fields with the
 * PageDTO part, which they reach through super.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

public class TimetableSearchDTO extends PageDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * name starts as an empty, non-null string. The three-argument constructor, setName and copy
	 * can still set it to null.
	 */
	protected  String name = new String("");
	protected  String operationalAreaId;
	protected  String scheduleModelDescription;


	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	
	public String getOperationalAreaId() {
		return operationalAreaId;
	}
	
	public void setOperationalAreaId(String operationalAreaId) {
		this.operationalAreaId = operationalAreaId;
	}

	
	public String getScheduleModelDescription() {
		return scheduleModelDescription;
	}
	
	public void setScheduleModelDescription(String scheduleModelDescription) {
		this.scheduleModelDescription = scheduleModelDescription;
	}
	
	
	public TimetableSearchDTO(){};
	
	/**
	 * The field initializer runs before copy, so name is first set to the empty string and then
	 * replaced by dto's value. A null dto keeps the empty name.
	 */
	public TimetableSearchDTO(TimetableSearchDTO dto){
		copy(dto);
	}

/**
 * Stores name as passed, null included, and leaves the paging part to PageDTO's constructor.
 */
public TimetableSearchDTO(String name, String operationalAreaId, String scheduleModelDescription) 
				{	
							this.name = name;					
							this.operationalAreaId = operationalAreaId;					
							this.scheduleModelDescription = scheduleModelDescription;
						}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("name").append(": ").append(name);
						sb.append(", ");
					sb.append("operationalAreaId").append(": ").append(operationalAreaId);
						sb.append(", ");
					sb.append("scheduleModelDescription").append(": ").append(scheduleModelDescription);
		
		// A fresh no-argument instance prints as {name: , operationalAreaId: null,
		// scheduleModelDescription: null, super: <PageDTO text>}.
		sb.append(", super: ").append(super.toString());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void copy(Object o) {
		if (o == null || ! (o instanceof TimetableSearchDTO)) return;
		TimetableSearchDTO dto = (TimetableSearchDTO)o;

		// Copies the PageDTO part before the three criteria.
		super.copy(dto);
	
			setName(dto.getName());						
			setOperationalAreaId(dto.getOperationalAreaId());						
			setScheduleModelDescription(dto.getScheduleModelDescription());		
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (o instanceof TimetableSearchDTO) {
			TimetableSearchDTO dto = (TimetableSearchDTO)o;
			// Instances are equal only when the three criteria below and the PageDTO part all
			// match.
			return equalsProperties(dto) && super.equalsProperties(dto);
				}
		return false;
	}

	protected boolean equalsProperties(TimetableSearchDTO dto) {
		if (Tool.similar(name, dto.getName()) &&
					Tool.similar(operationalAreaId, dto.getOperationalAreaId()) &&
					Tool.similar(scheduleModelDescription, dto.getScheduleModelDescription()))
			return true;
		return false;
	}
}
