/*
 * Lists three extended modes with fixed integer keys, declared out of key order, so ordinal() is
 * not the key; getByKey returns the matching constant or null.
 */
package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;
import java.util.EnumSet;

public enum EModeExtended implements Serializable {
	SOLAR(4),
	MANUAL(6),
	PHOTOCELL(5);
	
	private Integer key;
	
	private EModeExtended() {	
	}
	
	private EModeExtended(Integer key) {
		this.key = key;
	}
	
	public Integer getKey() {
		return key;
	}
	
	public static EModeExtended getByKey(Integer key) {
		for (EModeExtended element : EnumSet.allOf(EModeExtended.class)) {
			if (element.getKey().equals(key))
				return element;
		}
		
		return null;
	}
}
