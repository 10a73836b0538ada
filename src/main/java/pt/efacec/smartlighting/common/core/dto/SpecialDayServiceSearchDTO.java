/*
 * Wraps a single special-day id as paged search criteria on top of PageDTO. copy, equals and
 * toString each handle the id here and pass the paging part to PageDTO through super.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

public class SpecialDayServiceSearchDTO extends PageDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected  String specialDayId;


	public String getSpecialDayId() {
		return specialDayId;
	}
	
	public void setSpecialDayId(String specialDayId) {
		this.specialDayId = specialDayId;
	}

	
	
	public SpecialDayServiceSearchDTO(){};
	
	/**
	 * If dto is null, copy returns early, so specialDayId stays null and the PageDTO part stays as
	 * its constructor set it.
	 */
	public SpecialDayServiceSearchDTO(SpecialDayServiceSearchDTO dto){
		copy(dto);
	}

/**
 * Sets only the id and leaves the paging part to PageDTO's constructor.
 */
public SpecialDayServiceSearchDTO(String specialDayId) 
				{	
							this.specialDayId = specialDayId;
						}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("specialDayId").append(": ").append(specialDayId);
		
		sb.append(", super: ").append(super.toString());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void copy(Object o) {
		if (o == null || ! (o instanceof SpecialDayServiceSearchDTO)) return;
		SpecialDayServiceSearchDTO dto = (SpecialDayServiceSearchDTO)o;

		// Copies the PageDTO part before the id.
		super.copy(dto);
	
			setSpecialDayId(dto.getSpecialDayId());		
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (o instanceof SpecialDayServiceSearchDTO) {
			SpecialDayServiceSearchDTO dto = (SpecialDayServiceSearchDTO)o;
			// Instances are equal only when both the id and the PageDTO part match.
			return equalsProperties(dto) && super.equalsProperties(dto);
				}
		return false;
	}

	protected boolean equalsProperties(SpecialDayServiceSearchDTO dto) {
		if (Tool.similar(specialDayId, dto.getSpecialDayId()))
			return true;
		return false;
	}
}
