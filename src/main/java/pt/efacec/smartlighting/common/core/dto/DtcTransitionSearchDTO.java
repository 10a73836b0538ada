/*
 * Gathers the filters for a transition search, dtc, service, client and profile names, district
 * and municipality ids, a state, a begin and end Date, an operational area and a client id, on top
 * of the paging and ordering fields inherited from PageDTO. copy and equals both work in two
 * layers: copy first runs PageDTO's copy for the paging fields and then sets its own eleven, while
 * equals needs both this class's equalsProperties and PageDTO's to hold. toString nests PageDTO's
 * output under a super key. The class stores the filters as given and does not validate or combine
 * them.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;

import pt.efacec.toolkit.misc.Tool;

public class DtcTransitionSearchDTO extends PageDTO implements Serializable
{
    /**
     * Fixed stream version for this subclass; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    protected String dtcName;
    public  String getDtcName () { return dtcName; }
    public  void   setDtcName (String dtcName) { this.dtcName = dtcName; }

    protected String serviceName;
    public  String getServiceName () { return serviceName; }
    public  void   setServiceName (String serviceName) { this.serviceName = serviceName; }

    protected String clientName;
    public  String getClientName () { return clientName; }
    public  void   setClientName (String clientName) { this.clientName = clientName; }

    protected String profileName;
    public  String getProfileName () { return profileName; }
    public  void   setProfileName (String profileName) { this.profileName = profileName; }

    protected String districtId;
    public  String getDistrictId () { return districtId; }
    public  void   setDistrictId (String districtId) { this.districtId = districtId; }

    protected String municipalityId;
    public  String getMunicipalityId () { return municipalityId; }
    public  void   setMunicipalityId (String municipalityId) { this.municipalityId = municipalityId; }

    protected Boolean state;
    public  Boolean getState () { return state; }
    public  void    setState (Boolean state) { this.state = state; }

    /**
     * begin and end are stored as given; nothing in this class checks that begin is before end or
     * that either is set.
     */
    protected Date begin;
    public  Date getBegin () { return begin; }
    public  void setBegin (Date begin) { this.begin = begin; }

    protected Date end;
    public  Date getEnd () { return end; }
    public  void setEnd (Date end) { this.end = end; }

    protected String operationalAreaId;
    public  String getOperationalAreaId () { return operationalAreaId; }
    public  void   setOperationalAreaId (String operationalAreaId) { this.operationalAreaId = operationalAreaId; }

    protected String clientId;
    public  String getClientId () { return clientId; }
    public  void   setClientId (String clientId) { this.clientId = clientId; }

    /**
     * Default constructor
     */
    public DtcTransitionSearchDTO ()
    {
    }

    /**
     * Copy constructor
     */
    public DtcTransitionSearchDTO (DtcTransitionSearchDTO dto)
    {
        // The implicit super() first runs PageDTO's default constructor, so the paging fields
        // start at PageDTO's initial values; copy then overwrites them and the filters from dto,
        // or leaves everything as is when dto is null.
        copy (dto);
    }

    /**
     * Init constructor
     */
    public DtcTransitionSearchDTO (String dtcName, String serviceName, String clientName, String profileName, String districtId, String municipalityId, Boolean state, Date begin, Date end, String operationalAreaId, String clientId)
    {
        // Only the eleven filters are set here; the paging fields keep PageDTO's initial values,
        // so firstRecord and maxResult are null, countRecords is false and orderAscending is true.
        this.dtcName = dtcName;
        this.serviceName = serviceName;
        this.clientName = clientName;
        this.profileName = profileName;
        this.districtId = districtId;
        this.municipalityId = municipalityId;
        this.state = state;
        this.begin = begin;
        this.end = end;
        this.operationalAreaId = operationalAreaId;
        this.clientId = clientId;
    }

    @Override
    public String toString ()
    {
        StringBuilder sb = new StringBuilder ();
        sb.append ("{");
        sb.append ("dtcName").append (": ").append (this.dtcName);
        sb.append (", ").append ("serviceName").append (": ").append (this.serviceName);
        sb.append (", ").append ("clientName").append (": ").append (this.clientName);
        sb.append (", ").append ("profileName").append (": ").append (this.profileName);
        sb.append (", ").append ("districtId").append (": ").append (this.districtId);
        sb.append (", ").append ("municipalityId").append (": ").append (this.municipalityId);
        sb.append (", ").append ("state").append (": ").append (this.state);
        sb.append (", ").append ("begin").append (": ").append (this.begin);
        sb.append (", ").append ("end").append (": ").append (this.end);
        sb.append (", ").append ("operationalAreaId").append (": ").append (this.operationalAreaId);
        sb.append (", ").append ("clientId").append (": ").append (this.clientId);
        // super.toString returns PageDTO's own braced text, giving output such as {dtcName: a,
        // ..., clientId: null, super: {firstRecord: 0, maxResult: 20, countRecords: false, ...}}.
        sb.append (", super: ").append (super.toString ());
        sb.append ("}");

        return sb.toString ();
    }

    /**
     * Overrides PageDTO's copy, so the same call copies filters and paging fields together for
     * this type.
     */
    @Override
    public void copy (Object o)
    {
        if (o != null && o instanceof DtcTransitionSearchDTO)
        {
            DtcTransitionSearchDTO dto = (DtcTransitionSearchDTO) o;
            // PageDTO's copy accepts dto because it is also a PageDTO, and it moves the five
            // paging fields before the filters are set.
            super.copy (dto);
            this.setDtcName (dto.getDtcName ());
            this.setServiceName (dto.getServiceName ());
            this.setClientName (dto.getClientName ());
            this.setProfileName (dto.getProfileName ());
            this.setDistrictId (dto.getDistrictId ());
            this.setMunicipalityId (dto.getMunicipalityId ());
            this.setState (dto.getState ());
            this.setBegin (dto.getBegin ());
            this.setEnd (dto.getEnd ());
            this.setOperationalAreaId (dto.getOperationalAreaId ());
            this.setClientId (dto.getClientId ());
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

        if (this == o)
            return true;
        
        if (o instanceof DtcTransitionSearchDTO)
        {
            DtcTransitionSearchDTO dto = (DtcTransitionSearchDTO) o;
            // Both checks are needed: this class's equalsProperties takes a
            // DtcTransitionSearchDTO, so it overloads rather than overrides PageDTO's version, and
            // only the super call compares the paging fields. Two searches with identical filters
            // but firstRecord 0 and 20 are therefore not equal.
            if (equalsProperties (dto) && super.equalsProperties (dto))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    protected boolean equalsProperties (DtcTransitionSearchDTO dto)
    {
        // Compares only the eleven filters with Tool.similar; the chain stops at the first
        // mismatch, and the paging fields are left to the super call in equals.
        if (Tool.similar (this.dtcName, dto.getDtcName ()) &&
                Tool.similar (this.serviceName, dto.getServiceName ()) &&
                Tool.similar (this.clientName, dto.getClientName ()) &&
                Tool.similar (this.profileName, dto.getProfileName ()) &&
                Tool.similar (this.districtId, dto.getDistrictId ()) &&
                Tool.similar (this.municipalityId, dto.getMunicipalityId ()) &&
                Tool.similar (this.state, dto.getState ()) &&
                Tool.similar (this.begin, dto.getBegin ()) &&
                Tool.similar (this.end, dto.getEnd ()) &&
                Tool.similar (this.operationalAreaId, dto.getOperationalAreaId ()) &&
                Tool.similar (this.clientId, dto.getClientId ()))
        {
            return true;
        }
        else
            return false;
    }
}
