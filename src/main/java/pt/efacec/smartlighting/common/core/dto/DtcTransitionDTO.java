/*
 * Holds one transition record: a dtc identifier, the client, dtc, service and profile names, a
 * Date and a Boolean state. There are three ways to fill it: empty, from all seven values, or
 * through copy, which is the one place that moves every field from another instance. equals
 * rejects null and other types, accepts identity, and otherwise defers to equalsProperties, which
 * compares the seven fields pairwise with Tool.similar in declaration order. toString renders the
 * same seven fields in that same order.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.toolkit.misc.Tool;

public class DtcTransitionDTO implements Serializable
{
    /**
     * Fixed stream version; instances serialized under this value only deserialize while it stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    protected String dtcId;
    public  String getDtcId () { return dtcId; }
    public  void   setDtcId (String dtcId) { this.dtcId = dtcId; }

    protected String clientName;
    public  String getClientName () { return clientName; }
    public  void   setClientName (String clientName) { this.clientName = clientName; }

    protected String dtcName;
    public  String getDtcName () { return dtcName; }
    public  void   setDtcName (String dtcName) { this.dtcName = dtcName; }

    protected String serviceName;
    public  String getServiceName () { return serviceName; }
    public  void   setServiceName (String serviceName) { this.serviceName = serviceName; }

    protected String profileName;
    public  String getProfileName () { return profileName; }
    public  void   setProfileName (String profileName) { this.profileName = profileName; }

    /**
     * java.util.Date is mutable and the setter and getter keep and return the same object, so a
     * caller who changes it after setDate also changes this DTO.
     */
    protected Date date;
    public  Date getDate () { return date; }
    public  void setDate (Date date) { this.date = date; }

    protected Boolean state;
    public  Boolean getState () { return state; }
    public  void    setState (Boolean state) { this.state = state; }

    /**
     * Default constructor
     */
    public DtcTransitionDTO ()
    {
    }

    /**
     * Copy constructor
     */
    public DtcTransitionDTO (DtcTransitionDTO dto)
    {
        // Given null, copy does nothing and all seven fields stay null.
        copy (dto);
    }

    /**
     * Init constructor
     */
    public DtcTransitionDTO (String dtcId, String clientName, String dtcName, String serviceName, String profileName, Date date, Boolean state)
    {
        this.dtcId = dtcId;
        this.clientName = clientName;
        this.dtcName = dtcName;
        this.serviceName = serviceName;
        this.profileName = profileName;
        this.date = date;
        this.state = state;
    }

    @Override
    public String toString ()
    {
        StringBuilder sb = new StringBuilder ();
        sb.append ("{");
        sb.append ("dtcId").append (": ").append (this.dtcId);
        sb.append (", ").append ("clientName").append (": ").append (this.clientName);
        sb.append (", ").append ("dtcName").append (": ").append (this.dtcName);
        sb.append (", ").append ("serviceName").append (": ").append (this.serviceName);
        sb.append (", ").append ("profileName").append (": ").append (this.profileName);
        // Date prints through its own toString, so this part of the text follows the JVM default
        // time zone, and a null date prints as null.
        sb.append (", ").append ("date").append (": ").append (this.date);
        sb.append (", ").append ("state").append (": ").append (this.state);
        sb.append ("}");

        return sb.toString ();
    }

    /**
     * Only a DtcTransitionDTO argument has an effect; null or another type is ignored. The Date is
     * passed by reference, so after copying both instances point at one Date object.
     */
    public void copy (Object o)
    {
        if (o != null && o instanceof DtcTransitionDTO)
        {
            DtcTransitionDTO dto = (DtcTransitionDTO) o;
            this.setDtcId (dto.getDtcId ());
            this.setClientName (dto.getClientName ());
            this.setDtcName (dto.getDtcName ());
            this.setServiceName (dto.getServiceName ());
            this.setProfileName (dto.getProfileName ());
            this.setDate (dto.getDate ());
            this.setState (dto.getState ());
        }
    }

    /**
     * Check the equality of the DTO
     */
    @Override
    public boolean equals (Object o)
    {
        if (o == null)
            return false;

        // The identity check lets an object equal itself without running the seven comparisons.
        if (this == o)
            return true;
        
        if (o instanceof DtcTransitionDTO)
        {
            DtcTransitionDTO dto = (DtcTransitionDTO) o;
            return equalsProperties (dto);
        }
        else
            return false;
    }

    protected boolean equalsProperties (DtcTransitionDTO dto)
    {
        // All seven fields must pass Tool.similar; because && short-circuits, a differing dtcId
        // returns false without the other six being compared.
        if (Tool.similar (this.dtcId, dto.getDtcId ()) &&
                Tool.similar (this.clientName, dto.getClientName ()) &&
                Tool.similar (this.dtcName, dto.getDtcName ()) &&
                Tool.similar (this.serviceName, dto.getServiceName ()) &&
                Tool.similar (this.profileName, dto.getProfileName ()) &&
                Tool.similar (this.date, dto.getDate ()) &&
                Tool.similar (this.state, dto.getState ()))
        {
            return true;
        }
        else
            return false;
    }
}
