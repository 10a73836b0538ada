/*
 * Lists three states with fixed integer keys; getByKey scans all constants and returns the one
 * whose key equals the argument, or null.
 */
package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;
import java.util.EnumSet;

public enum EState implements Serializable {
	NONE(0),
	ON(1),
	OFF(2);
	
	private Integer key;
	
	private EState() {	
	}
	
	private EState(Integer key) {
		this.key = key;
	}
	
	public Integer getKey() {
		return key;
	}
	
	public static EState getByKey(Integer key) {
		for (EState element : EnumSet.allOf(EState.class)) {
			if (element.getKey().equals(key))
				return element;
		}
		
		return null;
	}
}
