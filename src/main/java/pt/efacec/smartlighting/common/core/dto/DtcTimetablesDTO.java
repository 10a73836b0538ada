/*
 * Holds four values, a dtc text, a service text, a Boolean state and a Long time, as a
 * serializable bean with a getter and setter for each. An instance is built empty, from the four
 * values, or from another instance through copy, which the copy constructor relies on. equals
 * checks null, identity and type, then hands off to equalsProperties, which compares the four
 * fields pairwise with Tool.similar. toString prints the same four fields in declaration order.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

public class DtcTimetablesDTO implements Serializable
{
    /**
     * Fixed stream version: as long as it stays 1L, instances serialized earlier still deserialize
     * after compatible changes, and changing it makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    protected String dtc;
    public  String getDtc () { return dtc; }
    public  void   setDtc (String dtc) { this.dtc = dtc; }

    protected String service;
    public  String getService () { return service; }
    public  void   setService (String service) { this.service = service; }

    protected Boolean state;
    public  Boolean getState () { return state; }
    public  void    setState (Boolean state) { this.state = state; }

    protected Long time;
    public  Long getTime () { return time; }
    public  void setTime (Long time) { this.time = time; }

    /**
     * Default constructor
     */
    public DtcTimetablesDTO ()
    {
    }

    /**
     * Copy constructor
     */
    public DtcTimetablesDTO (DtcTimetablesDTO dto)
    {
        // A null argument passes through copy without effect, so all four fields stay null.
        copy (dto);
    }

    /**
     * Init constructor
     */
    public DtcTimetablesDTO (String dtc, String service, Boolean state, Long time)
    {
        this.dtc = dtc;
        this.service = service;
        this.state = state;
        this.time = time;
    }

    @Override
    public String toString ()
    {
        StringBuilder sb = new StringBuilder ();
        sb.append ("{");
        sb.append ("dtc").append (": ").append (this.dtc);
        sb.append (", ").append ("service").append (": ").append (this.service);
        sb.append (", ").append ("state").append (": ").append (this.state);
        // Each value goes through StringBuilder.append, so a missing field prints as the word
        // null, e.g. {dtc: D1, service: null, state: true, time: 5}.
        sb.append (", ").append ("time").append (": ").append (this.time);
        sb.append ("}");

        return sb.toString ();
    }

    /**
     * Accepts any Object, but only a DtcTimetablesDTO changes anything; null or another type
     * leaves this instance untouched. Values are assigned through the setters, so both objects end
     * up holding the same references.
     */
    public void copy (Object o)
    {
        if (o != null && o instanceof DtcTimetablesDTO)
        {
            DtcTimetablesDTO dto = (DtcTimetablesDTO) o;
            this.setDtc (dto.getDtc ());
            this.setService (dto.getService ());
            this.setState (dto.getState ());
            this.setTime (dto.getTime ());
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

        // The identity check returns before any field is compared.
        if (this == o)
            return true;
        
        if (o instanceof DtcTimetablesDTO)
        {
            DtcTimetablesDTO dto = (DtcTimetablesDTO) o;
            return equalsProperties (dto);
        }
        else
            return false;
    }

    protected boolean equalsProperties (DtcTimetablesDTO dto)
    {
        // The && chain stops at the first field that Tool.similar rejects, so later fields are not
        // compared once one differs.
        if (Tool.similar (this.dtc, dto.getDtc ()) &&
                Tool.similar (this.service, dto.getService ()) &&
                Tool.similar (this.state, dto.getState ()) &&
                Tool.similar (this.time, dto.getTime ()))
        {
            return true;
        }
        else
            return false;
    }
}
