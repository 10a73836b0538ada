/*
 * Lists four timetable kinds with fixed integer keys; getByKey scans all constants and returns the
 * one with an equal key, or null when none matches.
 */
package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;
import java.util.EnumSet;

public enum ETimeTableType implements Serializable {
	NONE(0),
	BASE(1),
	SERVICE(2),
	SPECIAL_DAY(3);
	
	private Integer key;
	
	private ETimeTableType() {	
	}
	
	private ETimeTableType(Integer key) {
		this.key = key;
	}
	
	public Integer getKey() {
		return key;
	}
	
	public static ETimeTableType getByKey(Integer key) {
		for (ETimeTableType element : EnumSet.allOf(ETimeTableType.class)) {
			if (element.getKey().equals(key))
				return element;
		}
		
		return null;
	}
}
