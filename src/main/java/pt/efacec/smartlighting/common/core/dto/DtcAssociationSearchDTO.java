package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

/**
 * Class to represent all search parameters related with a list of DTC types based on its association state.
 **/
public class DtcAssociationSearchDTO extends PageDTO implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	protected String profileId;

	/**
	 * Returns the generic parameter that handles an ID search.
	 * 
	 * @return String with generic ID search parameter.
	 */
	public String getProfileId() {return this.profileId;}

	/**
	 * Sets generic ID parameter.
	 * 
	 * @param profileId
	 *            - generic ID.
	 */
	public void setProfileId(String profileId) {this.profileId = profileId;}

	/**
	 * The default and copy constructors start this as a non-null empty string. The fields
	 * constructor and copy overwrite it and may set it to null.
	 */
	protected String name = new String("");

	/**
	 * Returns the DTC name filter.
	 * 
	 * @return String with the searched DTC name.
	 */
	public String getName() {return this.name;}

	/**
	 * Sets DTC name filter.
	 * 
	 * @param name
	 *            - DTC name to be filtered.
	 */
	public void setName(String name) {this.name = name;}

	/**
	 * This is boxed, so it holds TRUE, FALSE or null. Unboxing a null returned by the getter
	 * throws NullPointerException.
	 */
	protected Boolean notAssociated;

	/**
	 * Returns the association state for which we want the list.
	 * 
	 * @return Boolean - indicates whether the wanted entities are the not associated ones.
	 */
	public Boolean getNotAssociated() {return this.notAssociated;}

	/**
	 * Sets the association state of the entities to search for.
	 * 
	 * @param notAssociated
	 *            - association state of the entities to search for.
	 */
	public void setNotAssociated(Boolean notAssociated) {this.notAssociated = notAssociated;}

	protected String districtId;

	/**
	 * Returns the id of the district of the searched DTC types.
	 * 
	 * @return String with searched DTC's district id.
	 */
	public String getDistrictId() {return this.districtId;}

	/**
	 * Sets the id of the DTC type's district.
	 * 
	 * @param districtId
	 *            - id of the DTC type's district.
	 */
	public void setDistrictId(String districtId) {this.districtId = districtId;}

	protected String municipalityId;

	/**
	 * Returns the id of the municipality of the searched DTC type.
	 * 
	 * @return String with searched DTC's municipality id.
	 */
	public String getMunicipalityId() {return this.municipalityId;}

	/**
	 * Sets the id of municipality of the DTC type.
	 * 
	 * @param municipalityId
	 *            - id of the DTC type's municipality.
	 */
	public void setMunicipalityId(String municipalityId) {this.municipalityId = municipalityId;}

	/**
	 * Default and empty constructor.
	 **/
	public DtcAssociationSearchDTO() {

		super();
	}

	/**
	 * Copy constructor. Creates a new object that is a copy of the object from which the invocation is made.
	 *
	 * @param dto
	 *            the parent instance from which the new DTO is defined.
	 */

	public DtcAssociationSearchDTO( DtcAssociationSearchDTO dto ) {

		super();
		// A null argument makes copy return at once, so the new instance keeps its default values.
		copy( dto );
	}

	/**
	 * Constructor with fields. Receives all DTO parameters so that it can be created.
	 * 
	 * @param profileId
	 *            - generic ID.
	 * @param name
	 *            - DTC name to be filtered by.
	 * @param notAssociated
	 *            - association state of the entities to search for.
	 * @param districtId
	 *            - id of the searched DTC's district.
	 * @param municipalityId
	 *            - id of the searched DTC's municipality.
	 */
	public DtcAssociationSearchDTO( String profileId, String name, Boolean notAssociated, String districtId, String municipalityId ) {

		super();
		this.profileId = profileId;
		// The value is stored as given, including null, which replaces the empty-string default.
		this.name = name;
		this.notAssociated = notAssociated;
		this.districtId = districtId;
		this.municipalityId = municipalityId;
	}

	/**
	 * Returns a string representation of this object (only this bean and not the associated ones).
	 **/
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( "{" );
		sb.append( "profileId" ).append( ": " ).append( this.profileId );
		sb.append( ", " );
		sb.append( "name" ).append( ": " ).append( this.name );
		sb.append( ", " );
		sb.append( "notAssociated" ).append( ": " ).append( this.notAssociated );
		sb.append( ", " );
		sb.append( "districtId" ).append( ": " ).append( this.districtId );
		sb.append( ", " );
		sb.append( "municipalityId" ).append( ": " ).append( this.municipalityId );
		// PageDTO's text is nested at the end, so paging fields print after the filters. A null
		// field prints as "null".
		sb.append( ", super: " ).append( super.toString() );
		sb.append( "}" );
		return sb.toString();
	}

	/**
	 * Copies all properties from the given bean. Note: the associated beans will not be cloned, only the references will be assigned (this
	 * effectively means a shallow copy is produced).
	 * 
	 * @param o
	 *            bean from which the properties are copied.
	 **/
	@Override
	public void copy( final Object o ) {

		// A null argument or one of another type is ignored without error, and this instance stays
		// unchanged.
		if ( ( o == null ) || !( o instanceof DtcAssociationSearchDTO ) )
			return;

		final DtcAssociationSearchDTO dto = ( DtcAssociationSearchDTO ) o;
		// PageDTO's fields are copied first, then the five filters. Only references are assigned.
		super.copy( dto );
		this.setProfileId( dto.getProfileId() );
		this.setName( dto.getName() );
		this.setNotAssociated( dto.getNotAssociated() );
		this.setDistrictId( dto.getDistrictId() );
		this.setMunicipalityId( dto.getMunicipalityId() );
	}

	/**
	 * Verifies if two instances of this class are equals.
	 * 
	 * @param o
	 *            to compare with the reference object.
	 * @return true if both instances are the same, false otherwise.
	 **/
	@Override
	public boolean equals( final Object o ) {

		if ( o == null )
			return false;

		// Same instance.
		if ( this == o )
			return true;

		// instanceof also accepts subclasses. Their extra fields are not compared, only the ones
		// checked here and in PageDTO.
		if ( ! ( o instanceof DtcAssociationSearchDTO ) )
			return false;

		final DtcAssociationSearchDTO dto = ( DtcAssociationSearchDTO ) o;

		// Both this class's filters and PageDTO's fields must match. The PageDTO check is skipped
		// once a filter differs.
		if ( this.equalsProperties( dto ) && super.equalsProperties( dto ) )
			return true;

		return false;

	}

	/**
	 * Compares the properties of two instances of this class.
	 * 
	 * @param dto
	 *            to compare to the reference object.
	 * @return true if both instances have the same properties and the same associations, false otherwise.
	 **/
	protected boolean equalsProperties( final DtcAssociationSearchDTO dto ) {

		// The dto argument must not be null, because its getters are called directly. Every field
		// pair, including notAssociated, goes through Tool.similar.
		if ( Tool.similar( this.profileId, dto.getProfileId() ) && Tool.similar( this.name, dto.getName() )
				&& Tool.similar( this.notAssociated, dto.getNotAssociated() ) && Tool.similar( this.districtId, dto.getDistrictId() )
				&& Tool.similar( this.municipalityId, dto.getMunicipalityId() ) )
			return true;
		else
			return false;
	}

}
