package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.toolkit.misc.Tool;

/**
 * Class to represent a DTC's synchronization state.
 **/
public class DtcSyncStateDTO implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This class does not extend PageDTO, so equality, copying and toString cover only the six
	 * fields below.
	 */
	protected SynchronizationStateLOV state;

	/**
	 * Returns the synchronization state of the DTC.
	 *
	 * @return SynchronizationStateLOV with the synchronization state.
	 */
	public SynchronizationStateLOV getState() {return this.state;}

	/**
	 * Sets the DTC's synchronization state.
	 *
	 * @param state
	 *            - DTC's synchronization state.
	 */
	public void setState(SynchronizationStateLOV state) {this.state = state;}

	protected String dtcId;

	/**
	 * Returns DTC's id.
	 *
	 * @return String with DTC's id.
	 */
	public String getDtcId() {return this.dtcId;}

	/**
	 * Sets DTC's id.
	 *
	 * @param dtcId
	 *            DTC's id to associate.
	 */
	public void setDtcId(String dtcId) {this.dtcId = dtcId;}

	protected String dtcName;

	/**
	 * Returns the DTC's name.
	 *
	 * @return String with DTC's name.
	 */
	public String getDtcName() {return this.dtcName;}

	/**
	 * Sets the DTC's name.
	 *
	 * @param dtcName
	 *            DTC's name.
	 */
	public void setDtcName(String dtcName) {this.dtcName = dtcName;}

	protected String operationalArea;

	/**
	 * Returns the operational area associated with the DTC.
	 *
	 * @return String with DTC's operational area.
	 */
	public String getOperationalArea() {return this.operationalArea;}

	/**
	 * Sets the DTC's operational area.
	 *
	 * @param operationalArea
	 *            DTC's operational area.
	 */
	public void setOperationalArea(String operationalArea) {this.operationalArea = operationalArea;}

	/**
	 * Date is mutable, and the setter, constructor and copy store the given reference, so
	 * instances built from one Date share it.
	 */
	protected Date date;

	/**
	 * Returns the date of the synchronization state.
	 *
	 * @return Date of the synchronization state.
	 */
	public Date getDate() {return this.date;}

	/**
	 * Sets the date of the synchronization state.
	 *
	 * @param date
	 *            of the synchronization state.
	 */
	public void setDate(Date date) {this.date = date;}

	/**
	 * This may be null. Nothing here ties its presence to a particular state value.
	 */
	protected SynchronizationErrorLOV error;

	/**
	 * Returns the synchronization error of the DTC.
	 *
	 * @return SynchronizationErrorLOV with the synchronization error.
	 */
	public SynchronizationErrorLOV getError() {return this.error;}

	/**
	 * Sets the synchronization error of the DTC.
	 *
	 * @param error
	 *            to associate with the synchronization state.
	 */
	public void setError(SynchronizationErrorLOV error) {this.error = error;}

	/**
	 * Default and empty constructor.
	 **/
	public DtcSyncStateDTO() {

		super();
	}

	/**
	 * Copy constructor. Creates a new object that is a copy of the object from which the invocation is made.
	 *
	 * @param dto
	 *            the parent instance from which the new DTO is defined.
	 */

	public DtcSyncStateDTO( DtcSyncStateDTO dto ) {

		super();
		// A null argument makes copy return at once, so every field stays null.
		copy( dto );
	}

	/**
	 * Constructor with fields. Receives all DTO parameters so that it can be created.
	 *
	 * @param state
	 *            - DTC's state,
	 * @param dtcId
	 *            - DTC's id.
	 * @param dtcName
	 *            - DTC's name.
	 * @param operationalArea
	 *            - operational area associated with the DTC.
	 * @param date
	 *            - date of the DTC state.
	 * @param error
	 *            - error of the DTC at the given date.
	 */
	public DtcSyncStateDTO( SynchronizationStateLOV state, String dtcId, String dtcName, String operationalArea, Date date,
			SynchronizationErrorLOV error ) {

		super();
		// The three String parameters dtcId, dtcName and operationalArea are adjacent. Swapping
		// them compiles but stores the wrong values.
		this.state = state;
		this.dtcId = dtcId;
		this.dtcName = dtcName;
		this.operationalArea = operationalArea;
		this.date = date;
		this.error = error;
	}

	/**
	 * Returns a string representation of this object (only this bean and not the associated ones).
	 **/
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append( "{" );
		// The enum values print through their own toString. A null field prints as "null".
		sb.append( "state" ).append( ": " ).append( this.state );
		sb.append( ", " );
		sb.append( "dtcId" ).append( ": " ).append( this.dtcId );
		sb.append( ", " );
		sb.append( "dtcName" ).append( ": " ).append( this.dtcName );
		sb.append( ", " );
		sb.append( "operationalArea" ).append( ": " ).append( this.operationalArea );
		sb.append( ", " );
		// The date is printed with Date.toString, in the JVM's default time zone.
		sb.append( "date" ).append( ": " ).append( this.date );
		sb.append( ", " );
		sb.append( "error" ).append( ": " ).append( this.error );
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
		if ( ( o == null ) || !( o instanceof DtcSyncStateDTO ) )
			return;

		final DtcSyncStateDTO dto = ( DtcSyncStateDTO ) o;
		this.setState( dto.getState() );
		this.setDtcId( dto.getDtcId() );
		this.setDtcName( dto.getDtcName() );
		this.setOperationalArea( dto.getOperationalArea() );
		// Only the Date reference is copied, so both instances share one mutable Date.
		this.setDate( dto.getDate() );
		this.setError( dto.getError() );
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

		if ( ! ( o instanceof DtcSyncStateDTO ) )
			return false;

		final DtcSyncStateDTO dto = ( DtcSyncStateDTO ) o;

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
	protected boolean equalsProperties( final DtcSyncStateDTO dto ) {

		// The dto argument must not be null, because its getters are called directly. Both enum
		// fields and the date go through Tool.similar.
		if ( Tool.similar( this.state, dto.getState() ) && Tool.similar( this.dtcId, dto.getDtcId() )
				&& Tool.similar( this.dtcName, dto.getDtcName() ) && Tool.similar( this.operationalArea, dto.getOperationalArea() )
				&& Tool.similar( this.date, dto.getDate() ) && Tool.similar( this.error, dto.getError() ) )
			return true;
		else
			return false;
	}

}
