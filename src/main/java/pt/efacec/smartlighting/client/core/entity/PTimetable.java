package pt.efacec.smartlighting.client.core.entity;

import pt.efacec.smartlighting.client.model.PAbstractEntity;

/**
 * Property path builder for timetables.
 */
public class PTimetable extends PAbstractEntity {

	/**
	 * Default constructor.
	 */
	public PTimetable() {
		super();
	}

	/**
	 * Constructs a reference rooted at the given path.
	 */
	public PTimetable(String path) {
		super(path);
	}

	/**
	 * Returns a path to <code>name</code> property.
	 */
	public String name() {
		return add("name");
	}

	/**
	 * Returns a path to <code>operationalAreaId</code> property.
	 */
	public String operationalAreaId() {
		return add("operationalAreaId");
	}

	/**
	 * Returns a path to <code>OperationalArea</code> entity.
	 */
	public POperationalArea operationalArea() {
		// Rooted at this builder's string form, so chained calls on the returned builder produce
		// nested paths such as "<this>.operationalArea.name".
		return new POperationalArea(this + ".operationalArea");
	}

	/**
	 * Returns a path to <code>dtcs</code> property.
	 */
	public String dtcs() {
		// This overload names the whole collection. The int overload below addresses a single
		// element of it.
		return add("dtcs");
	}

	/**
	 * Returns a path to <code>Dtc</code> entity.
	 */
	public PDtc dtcs(int i) {
		// The element index is placed in square brackets. For example, i = 3 yields
		// "<this>.dtcs[3]". Any int, including a negative one, is formatted unchanged.
		return new PDtc(String.format("%s.dtcs[%s]", this, i));
	}

	/**
	 * Returns a path to <code>periods</code> property.
	 */
	public String periods() {
		return add("periods");
	}

	/**
	 * Returns a path to <code>Period</code> entity.
	 */
	public PPeriod periods(int i) {
		return new PPeriod(String.format("%s.periods[%s]", this, i));
	}
	
	/**
	 * Returns a path to <code>services</code> property.
	 */
	public String services() {
		return add("services");
	}

	/**
	 * Returns a path to <code>Service</code> entity.
	 */
	public PService services(int i) {
		// Same indexed pattern as dtcs, periods and profiles. Only the collection name and the
		// element builder type differ.
		return new PService(String.format("%s.services[%s]", this, i));
	}
	
	/**
	 * Returns a path to <code>profiles</code> property.
	 */
	public String profiles() {
		return add("profiles");
	}

	/**
	 * Returns a path to <code>Profile</code> entity.
	 */
	public PProfile profiles(int i) {
		return new PProfile(String.format("%s.profiles[%s]", this, i));
	}

	
}
