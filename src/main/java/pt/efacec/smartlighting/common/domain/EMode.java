/*
 * Lists three modes with fixed integer keys; getByKey scans all constants and returns the one
 * whose key equals the argument, or null.
 */
package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;
import java.util.EnumSet;

public enum EMode implements Serializable {
	NONE(0),
	AUTO(1),
	MANUAL(2);
	
	private Integer key;
	
	private EMode() {	
	}
	
	private EMode(Integer key) {
		this.key = key;
	}
	
	public Integer getKey() {
		return key;
	}
	
	public static EMode getByKey(Integer key) {
		for (EMode element : EnumSet.allOf(EMode.class)) {
			if (element.getKey().equals(key))
				return element;
		}
		
		return null;
	}
}
