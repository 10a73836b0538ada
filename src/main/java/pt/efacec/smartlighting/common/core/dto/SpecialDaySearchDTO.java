package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

/**
 * Search parameters of the special day list.
 **/
public class SpecialDaySearchDTO extends PageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Name filter for the special day list; null until set.
	 */
	protected String name;

	public String getName() {return this.name;}
	public void setName(String name) {this.name = name;}
}
