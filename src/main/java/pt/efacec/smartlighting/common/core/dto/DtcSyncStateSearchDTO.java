package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.toolkit.misc.Tool;

/**
 * Class to represent all search parameters related with a search for DTCs based on their synchronization state.
 **/
public class DtcSyncStateSearchDTO extends PageDTO implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	protected String dtcName;

	/**
	 * Returns the DTC name pattern to be searched.
	 * 
	 * @return String with the DTC name pattern.
	 */
	public String getDtcName() {return this.dtcName;}

	/**
	 * Sets the DTC name pattern.
	 * 
	 * @param dtcName
	 *            the DTC name pattern.
	 */
	public void setDtcName(String dtcName) {this.dtcName = dtcName;}

	protected String serviceName;

	/**
	 * Returns the clusterService's name.
	 * 
	 * @return String with the clusterService' name.
	 */
	public String getServiceName() {return this.serviceName;}

	/**
	 * Sets the clusterService's name.
	 * 
	 * @param serviceName
	 *            - clusterService's name.
	 */
	public void setServiceName(String serviceName) {this.serviceName = serviceName;}

	/**
	 * This is the only non-String filter. It defaults to null, like the other filters.
	 */
	protected SynchronizationStateLOV state;

	/**
	 * Returns the synchronization state for which we want the DTC's list.
	 * 
	 * @return SynchronizationStateLOV with the synchronization state of the DTCs to be searched.
	 */
	public SynchronizationStateLOV getState() {return this.state;}

	/**
	 * Sets the synchronization state pattern to search for.
	 * 
	 * @param state
	 *            - synchronization state of the DTCs for search.
	 */
	public void setState(SynchronizationStateLOV state) {this.state = state;}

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

	protected String operationalAreaId;

	/**
	 * Returns the id of the operational area of the searched DTC type.
	 * 
	 * @return String with searched DTC's operational area id.
	 */
	public String getOperationalAreaId() {return this.operationalAreaId;}

	/**
	 * Sets the id of operational area of the DTC type.
	 * 
	 * @param operationalAreaId
	 *            - id of the DTC type's operational area.
	 */
	public void setOperationalAreaId(String operationalAreaId) {this.operationalAreaId = operationalAreaId;}

	protected String clientId;

	/**
	 * Returns the id of the client of the searched DTC type.
	 * 
	 * @return String with searched DTC's client id.
	 */
	public String getClientId() {return this.clientId;}

	/**
	 * Sets the id of client of the DTC type.
	 * 
	 * @param clientId
	 *            - id of the DTC type's client.
	 */
	public void setClientId(String clientId) {this.clientId = clientId;}

	/**
	 * Default and empty constructor.
	 **/
	public DtcSyncStateSearchDTO() {

		super();
	}

	/**
	 * Copy constructor. Creates a new object that is a copy of the object from which the invocation is made.
	 *
	 * @param dto
	 *            the parent instance from which the new DTO is defined.
	 */

	public DtcSyncStateSearchDTO( DtcSyncStateSearchDTO dto ) {

		super();
		// A null argument makes copy return at once, so all filters stay null.
		copy( dto );
	}

	/**
	 * Constructor with fields. Receives all DTO parameters so that it can be created.
	 * 
	 * @param dtcName
	 *            - name pattern of DTC to search.
	 * @param serviceName
	 *            - service name associated with the DTC search.
	 * @param state
	 *            - synchronization state associated with the DTC's to search for.
	 * @param districtId
	 *            - id of the searched DTC's district.
	 * @param municipalityId
	 *            - id of the searched DTC's municipality.
	 * @param operationalAreaId
	 *            - id of the operational area associated with the searched DTC's.
	 * @param clientId
	 *            - id of the client associated with the DTC.
	 */
	public DtcSyncStateSearchDTO( String dtcName, String serviceName, SynchronizationStateLOV state, String districtId, String municipalityId,
			String operationalAreaId, String clientId ) {

		// Apart from state in the third position, all parameters are Strings. Swapping any two
		// Strings compiles but puts values into the wrong filters.
		super();
		this.dtcName = dtcName;
		this.serviceName = serviceName;
		this.state = state;
		this.districtId = districtId;
		this.municipalityId = municipalityId;
		this.operationalAreaId = operationalAreaId;
		this.clientId = clientId;
	}

	/**
	 * Returns a string representation of this object (only this bean and not the associated ones).
	 **/
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( "{" );
		sb.append( "dtcName" ).append( ": " ).append( this.dtcName );
		sb.append( ", " );
		sb.append( "serviceName" ).append( ": " ).append( this.serviceName );
		sb.append( ", " );
		sb.append( "state" ).append( ": " ).append( this.state );
		sb.append( ", " );
		sb.append( "districtId" ).append( ": " ).append( this.districtId );
		sb.append( ", " );
		sb.append( "municipalityId" ).append( ": " ).append( this.municipalityId );
		sb.append( ", " );
		sb.append( "operationalAreaId" ).append( ": " ).append( this.operationalAreaId );
		sb.append( ", " );
		sb.append( "clientId" ).append( ": " ).append( this.clientId );
		// PageDTO's text is nested at the end, after the seven filters. A null filter prints as
		// "null".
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
		if ( ( o == null ) || !( o instanceof DtcSyncStateSearchDTO ) )
			return;

		final DtcSyncStateSearchDTO dto = ( DtcSyncStateSearchDTO ) o;
		// PageDTO's fields are copied before the seven filters. Only references are assigned,
		// including the state enum.
		super.copy( dto );
		this.setDtcName( dto.getDtcName() );
		this.setServiceName( dto.getServiceName() );
		this.setState( dto.getState() );
		this.setDistrictId( dto.getDistrictId() );
		this.setMunicipalityId( dto.getMunicipalityId() );
		this.setOperationalAreaId( dto.getOperationalAreaId() );
		this.setClientId( dto.getClientId() );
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

		// instanceof also accepts subclasses, which are compared only on the fields checked here
		// and in PageDTO.
		if ( ! ( o instanceof DtcSyncStateSearchDTO ) )
			return false;

		final DtcSyncStateSearchDTO dto = ( DtcSyncStateSearchDTO ) o;

		// All seven filters and PageDTO's fields must match. The PageDTO check is skipped once a
		// filter differs.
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
	protected boolean equalsProperties( final DtcSyncStateSearchDTO dto ) {

		// The dto argument must not be null, because its getters are called directly. A new filter
		// field has to be added here, in copy and in toString, or equality and copies will ignore
		// it.
		if ( Tool.similar( this.dtcName, dto.getDtcName() ) && Tool.similar( this.serviceName, dto.getServiceName() )
				&& Tool.similar( this.state, dto.getState() ) && Tool.similar( this.districtId, dto.getDistrictId() )
				&& Tool.similar( this.municipalityId, dto.getMunicipalityId() )
				&& Tool.similar( this.operationalAreaId, dto.getOperationalAreaId() ) && Tool.similar( this.clientId, dto.getClientId() ) )
			return true;
		else
			return false;
	}

}
