/*
 * Paged search filter that narrows a listing to the children of one profile, chosen by its id.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

/**
 * Search parameters of a profile's children (DTCs, services, special days).
 **/
public class ProfileChildSearchDTO extends PageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String profileId;

	public String getProfileId() {return this.profileId;}
	public void setProfileId(String profileId) {this.profileId = profileId;}

	/**
	 * Leaves profileId null until setProfileId is called.
	 */
	public ProfileChildSearchDTO() {
	}

	public ProfileChildSearchDTO(String profileId) {
		this.profileId = profileId;
	}
}
