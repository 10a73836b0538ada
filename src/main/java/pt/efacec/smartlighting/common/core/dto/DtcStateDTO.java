package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.toolkit.misc.Tool;

/**
 * Class to represent a DTC's state relative to a specific Cluster Service
 **/
public class DtcStateDTO implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This class does not extend PageDTO, so it carries no paging fields, and its equals and
	 * toString cover only the six fields below.
	 */
	protected String dtcId;

	/**
	 * Returns the searched DTC id.
	 *
	 * @return String with searched DTC id.
	 */
	public String getDtcId() {return this.dtcId;}

	/**
	 * Sets the DTC's id.
	 *
	 * @param dtcId
	 *            - DTC's id.
	 */
	public void setDtcId(String dtcId) {this.dtcId = dtcId;}

	protected String dtcName;

	/**
	 * Returns the DTC name.
	 *
	 * @return String with the DTC name.
	 */
	public String getDtcName() {return this.dtcName;}

	/**
	 * Sets DTC name pattern to search for.
	 *
	 * @param dtcName
	 *            to search.
	 */
	public void setDtcName(String dtcName) {this.dtcName = dtcName;}

	protected String serviceName;

	/**
	 * Returns the service name for which we must search for.
	 *
	 * @return String with service we want to search DTC.
	 */
	public String getServiceName() {return this.serviceName;}

	/**
	 * Sets the name of Cluster Service to search for includes.
	 *
	 * @param serviceName
	 *            to search.
	 */
	public void setServiceName(String serviceName) {this.serviceName = serviceName;}

	/**
	 * Date is mutable, and the setter, constructor and copy store the given reference. Changing
	 * the Date through one holder changes it for every instance sharing it.
	 */
	protected Date date;

	/**
	 * Returns the date of the DTC state.
	 *
	 * @return Date of the DTC state.
	 */
	public Date getDate() {return this.date;}

	/**
	 * Sets the date of the DTC state.
	 *
	 * @param date
	 *            of the DTC state.
	 */
	public void setDate(Date date) {this.date = date;}

	/**
	 * This is boxed, so it holds TRUE, FALSE or null. Unboxing a null returned by the getter
	 * throws NullPointerException.
	 */
	protected Boolean state;

	/**
	 * Returns the state of the DTC at the given date.
	 *
	 * @return Boolean with the DTC state.
	 */
	public Boolean getState() {return this.state;}

	/**
	 * Sets the state of the DTC at the given date.
	 *
	 * @param state
	 *            of the DTC.
	 */
	public void setState(Boolean state) {this.state = state;}

	/**
	 * This is boxed like state, so it may also be null.
	 */
	protected Boolean mode;

	/**
	 * Returns the mode of the DTC at the given date.
	 *
	 * @return Boolean with the DTC mode.
	 */
	public Boolean getMode() {return this.mode;}

	/**
	 * Sets the mode of the DTC at the given date.
	 *
	 * @param mode
	 *            of the DTC.
	 */
	public void setMode(Boolean mode) {this.mode = mode;}

	/**
	 * Default and empty constructor.
	 **/
	public DtcStateDTO() {

		super();
	}

	/**
	 * Copy constructor. Creates a new object that is a copy of the object from which the invocation is made.
	 *
	 * @param dto
	 *            the parent instance from which the new DTO is defined.
	 */

	public DtcStateDTO( DtcStateDTO dto ) {

		super();
		// A null argument makes copy return at once, so every field stays null.
		copy( dto );
	}

	/**
	 * Constructor with fields. Receives all DTO parameters so that it can be created.
	 *
	 * @param dtcId
	 *            - DTC's id.
	 * @param dtcName
	 *            - DTC's name.
	 * @param serviceName
	 *            - cluster service we search for.
	 * @param date
	 *            - date of the DTC state
	 * @param state
	 *            - state of the DTC at the given date
	 * @param mode
	 *            - mode of the DTC at the given date
	 */
	public DtcStateDTO( String dtcId, String dtcName, String serviceName, Date date, Boolean state, Boolean mode ) {

		super();
		// Three String parameters come first, so swapping dtcId, dtcName or serviceName still
		// compiles but stores the wrong values.
		this.dtcId = dtcId;
		this.dtcName = dtcName;
		this.serviceName = serviceName;
		this.date = date;
		this.state = state;
		this.mode = mode;
	}

	/**
	 * Returns a string representation of this object (only this bean and not the associated ones).
	 **/
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( "{" );
		sb.append( "dtcId" ).append( ": " ).append( this.dtcId );
		sb.append( ", " );
		sb.append( "dtcName" ).append( ": " ).append( this.dtcName );
		sb.append( ", " );
		sb.append( "serviceName" ).append( ": " ).append( this.serviceName );
		sb.append( ", " );
		// The date is printed with Date.toString, in the JVM's default time zone. A null date
		// prints as "null".
		sb.append( "date" ).append( ": " ).append( this.date );
		sb.append( ", " );
		sb.append( "state" ).append( ": " ).append( this.state );
		sb.append( ", " );
		sb.append( "mode" ).append( ": " ).append( this.mode );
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
	public void copy( final Object o ) {

		// This method has no @Override because there is no superclass copy. A null argument or one
		// of another type is ignored.
		if ( ( o == null ) || !( o instanceof DtcStateDTO ) )
			return;

		final DtcStateDTO dto = ( DtcStateDTO ) o;
		this.setDtcId( dto.getDtcId() );
		this.setDtcName( dto.getDtcName() );
		this.setServiceName( dto.getServiceName() );
		// Only the Date reference is copied, so both instances share one mutable Date.
		this.setDate( dto.getDate() );
		this.setState( dto.getState() );
		this.setMode( dto.getMode() );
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

		if ( ! ( o instanceof DtcStateDTO ) )
			return false;

		final DtcStateDTO dto = ( DtcStateDTO ) o;

		// Only this class's fields decide equality. There is no superclass comparison.
		return this.equalsProperties( dto );

	}

	/**
	 * Compares the properties of two instances of this class.
	 *
	 * @param dto
	 *            to compare to the reference object.
	 * @return true if both instances have the same properties and the same associations, false otherwise.
	 **/
	protected boolean equalsProperties( final DtcStateDTO dto ) {

		// The dto argument must not be null, because its getters are called directly. The date is
		// compared through Tool.similar, like the other fields.
		if ( Tool.similar( this.dtcId, dto.getDtcId() ) && Tool.similar( this.dtcName, dto.getDtcName() )
				&& Tool.similar( this.serviceName, dto.getServiceName() ) && Tool.similar( this.date, dto.getDate() )
				&& Tool.similar( this.state, dto.getState() ) && Tool.similar( this.mode, dto.getMode() ) )
			return true;
		else
			return false;
	}

}
