package pt.efacec.smartlighting.client.components.profiles;

import java.io.Serializable;

/**
 * Row of the DTC grid of a profile (DTC name and its two services), as listed in the profile report.
 */
public class EditProfileDTCVO implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private final String		name;
	private final String		service1;
	private final String		service2;

	/**
	 * Stores the three values exactly as given, with no null or format check; the first argument
	 * becomes the row's name.
	 */
	public EditProfileDTCVO(final String dtcName, final String service1, final String service2) {
		this.name = dtcName;
		this.service1 = service1;
		this.service2 = service2;
	}

	public String getName() {
		return name;
	}

	public String getService1() {
		return service1;
	}

	public String getService2() {
		return service2;
	}
}
