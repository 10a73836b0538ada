/*
 * Names a control's fields as paths and links to a special-day service and a period, both by flat
 * id paths and by typed nested paths.
 */
package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

public class PControl extends PAbstractEntity {

	public PControl() { 
		super();
	}

	public PControl(final String path) {
		super(path);
	}

	public String targetState() {
		return add("targetState");
	}

	public String mode() {
		return add("mode");
	}

	public String time() {
		return add("time");
	}

	public String offset() {
		return add("offset");
	}

	public String order() {
		return add("order");
	}

	public String specialDayServiceId() {
		return add("specialDayServiceId");
	}

	public String periodId() {
		return add("periodId");
	}

	/**
	 * Pairs with specialDayServiceId(): the id is a flat path, while this yields a
	 * PSpecialDayService rooted at prefix + ".specialDayService".
	 */
	public PSpecialDayService specialDayService() {
		return new PSpecialDayService(toString() + ".specialDayService");
	}

	public PPeriod period() {
		return new PPeriod(toString() + ".period");
	}
}
