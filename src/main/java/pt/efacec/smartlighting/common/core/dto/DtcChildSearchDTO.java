package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

/**
 * Class to represent all search parameters related to the search for a DTC's children.
 **/
public class DtcChildSearchDTO extends PageDTO implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	protected String dtcId;

	/**
	 * Returns the parent DTC id.
	 * 
	 * @return String with the parent DTC id.
	 */
	public String getDtcId() {return this.dtcId;}

	/**
	 * Sets the parent DTC ID.
	 * 
	 * @param dtcId
	 *            to search
	 */
	public void setDtcId(String dtcId) {this.dtcId = dtcId;}

	/**
	 * Default and empty constructor.
	 **/
	public DtcChildSearchDTO() {

		super();
	}

	/**
	 * Copy constructor. Creates a new object that is a copy of the object from which the invocation is made.
	 *
	 * @param dto
	 *            the parent instance from which the new DTO is defined.
	 */

	public DtcChildSearchDTO( DtcChildSearchDTO dto ) {

		super();
		// A null argument makes copy return at once, so dtcId stays null.
		copy( dto );
	}

	/**
	 * Constructor with fields. Receives all DTO parameters so that it can be created.
	 * 
	 * @param dtcId
	 *            to search
	 */
	public DtcChildSearchDTO( String dtcId ) {

		super();
		this.dtcId = dtcId;
	}

	/**
	 * Returns a string representation of this object (only this bean and not the associated ones).
	 **/
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( "{" );
		sb.append( "dtcId" ).append( ": " ).append( this.dtcId );
		// A null dtcId prints as "null", followed by PageDTO's own text.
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

		// A null argument or one of another type is ignored, and this instance stays unchanged.
		if ( ( o == null ) || !( o instanceof DtcChildSearchDTO ) )
			return;

		final DtcChildSearchDTO dto = ( DtcChildSearchDTO ) o;
		// Paging fields come from PageDTO first, then dtcId.
		super.copy( dto );
		this.setDtcId( dto.getDtcId() );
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

		if ( ! ( o instanceof DtcChildSearchDTO ) )
			return false;

		final DtcChildSearchDTO dto = ( DtcChildSearchDTO ) o;

		// dtcId and PageDTO's fields must both match. PageDTO is not consulted when dtcId differs.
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
	protected boolean equalsProperties( final DtcChildSearchDTO dto ) {

		// The dto argument must not be null, because getDtcId is called on it directly.
		if ( Tool.similar( this.dtcId, dto.getDtcId() ) )
			return true;
		else
			return false;
	}

}
