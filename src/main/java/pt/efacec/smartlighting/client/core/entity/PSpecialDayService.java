package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

/**
 * Property path builder for special day services.
 */
public class PSpecialDayService extends PAbstractEntity {

	/**
	 * Default constructor.
	 */
	public PSpecialDayService() {
		super();
	}

	/**
	 * Constructs a reference rooted at the given path.
	 */
	public PSpecialDayService(String path) {
		super(path);
	}

	/**
	 * Returns a path to <code>serviceName</code> property.
	 */
	public String serviceName() {
		return add("serviceName");
	}

	/**
	 * Returns a path to <code>specialDayId</code> property.
	 */
	public String specialDayId() {
		return add("specialDayId");
	}

	/**
	 * Returns a path to <code>SpecialDay</code> entity.
	 */
	public PSpecialDay specialDay() {
		// The nested builder is rooted at this builder's string form plus ".specialDay", so later
		// calls on it extend this path.
		return new PSpecialDay(this + ".specialDay");
	}

	/**
	 * Returns a path to <code>controls</code> property.
	 */
	public String controls() {
		return add("controls");
	}

	/**
	 * Returns a path to <code>Control</code> entity.
	 */
	public PControl controls(int i) {
		// Builds an indexed element path. For example, i = 2 gives "<this>.controls[2]". The index
		// is formatted as given, with no bounds check.
		return new PControl(String.format("%s.controls[%s]", this, i));
	}
}
