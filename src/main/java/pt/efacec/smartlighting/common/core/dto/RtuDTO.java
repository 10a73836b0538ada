/*
 * Holds thirteen scalar values identified by rtuuid, name, substation, latitude and longitude as
 * Doubles, a photocell flag, an IP address text, operational area, client, district and
 * municipality ids, and birth and death dates, plus a list of ServiceDTO objects. The init
 * constructor takes only the thirteen scalars and toString prints only those, while copy and
 * equals also cover services, so the list has to be set through setServices or copy. equals
 * rejects null and other types and otherwise compares all fourteen fields with Tool.similar in
 * equalsProperties.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import pt.efacec.toolkit.misc.Tool;

public class RtuDTO implements Serializable
{
    /**
     * Fixed stream version; as long as it is unchanged, earlier serialized instances still
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    protected String rtuuid;
    public  String getRtuuid () { return rtuuid; }
    public  void   setRtuuid (String rtuuid) { this.rtuuid = rtuuid; }

    protected String name;
    public  String getName () { return name; }
    public  void   setName (String name) { this.name = name; }

    protected String secundarySubstation;
    public  String getSecundarySubstation () { return secundarySubstation; }
    public  void   setSecundarySubstation (String secundarySubstation) { this.secundarySubstation = secundarySubstation; }

    /**
     * Latitude and longitude are stored as given, with no range check, and may be null.
     */
    protected Double latitude;
    public  Double getLatitude () { return latitude; }
    public  void   setLatitude (Double latitude) { this.latitude = latitude; }

    protected Double longitude;
    public  Double getLongitude () { return longitude; }
    public  void   setLongitude (Double longitude) { this.longitude = longitude; }

    protected Boolean hasPhotocell;
    public  Boolean getHasPhotocell () { return hasPhotocell; }
    public  void    setHasPhotocell (Boolean hasPhotocell) { this.hasPhotocell = hasPhotocell; }

    /**
     * Kept as plain text; nothing here parses or checks its format.
     */
    protected String ipAddress;
    public  String getIpAddress () { return ipAddress; }
    public  void   setIpAddress (String ipAddress) { this.ipAddress = ipAddress; }

    protected String operationalAreaId;
    public  String getOperationalAreaId () { return operationalAreaId; }
    public  void   setOperationalAreaId (String operationalAreaId) { this.operationalAreaId = operationalAreaId; }

    protected String clientId;
    public  String getClientId () { return clientId; }
    public  void   setClientId (String clientId) { this.clientId = clientId; }

    protected String districtId;
    public  String getDistrictId () { return districtId; }
    public  void   setDistrictId (String districtId) { this.districtId = districtId; }

    protected String municipalityId;
    public  String getMunicipalityId () { return municipalityId; }
    public  void   setMunicipalityId (String municipalityId) { this.municipalityId = municipalityId; }

    /**
     * Date is mutable and the same object is stored and returned, so changing a Date after
     * setBirthDate or setDeathDate also changes this DTO.
     */
    protected Date birthDate;
    public  Date getBirthDate () { return birthDate; }
    public  void setBirthDate (Date birthDate) { this.birthDate = birthDate; }

    protected Date deathDate;
    public  Date getDeathDate () { return deathDate; }
    public  void setDeathDate (Date deathDate) { this.deathDate = deathDate; }

    /**
     * The list reference itself is stored and returned, so adding to the list from getServices
     * changes this DTO, and after copy two DTOs share one list.
     */
    protected List<ServiceDTO> services;
    public  List<ServiceDTO> getServices () { return services; }
    public  void             setServices (List<ServiceDTO> services) { this.services = services; }

    /**
     * Default constructor
     */
    public RtuDTO ()
    {
    }

    /**
     * Copy constructor
     */
    public RtuDTO (RtuDTO dto)
    {
        // Given null, copy does nothing and all fourteen fields, services included, stay null.
        copy (dto);
    }

    /**
     * Init constructor
     */
    public RtuDTO (String rtuuid, String name, String secundarySubstation, Double latitude, Double longitude, Boolean hasPhotocell, String ipAddress, String operationalAreaId, String clientId, String districtId, String municipalityId, Date birthDate, Date deathDate)
    {
        // services is not a parameter, so after this constructor it stays null until setServices
        // or copy sets it.
        this.rtuuid = rtuuid;
        this.name = name;
        this.secundarySubstation = secundarySubstation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasPhotocell = hasPhotocell;
        this.ipAddress = ipAddress;
        this.operationalAreaId = operationalAreaId;
        this.clientId = clientId;
        this.districtId = districtId;
        this.municipalityId = municipalityId;
        this.birthDate = birthDate;
        this.deathDate = deathDate;
    }

    @Override
    public String toString ()
    {
        // Only the thirteen scalar fields are printed, so two instances whose services lists
        // differ produce the same text while equals reports them unequal.
        StringBuilder sb = new StringBuilder ();
        sb.append ("{");
        sb.append ("rtuuid").append (": ").append (this.rtuuid);
        sb.append (", ").append ("name").append (": ").append (this.name);
        sb.append (", ").append ("secundarySubstation").append (": ").append (this.secundarySubstation);
        sb.append (", ").append ("latitude").append (": ").append (this.latitude);
        sb.append (", ").append ("longitude").append (": ").append (this.longitude);
        sb.append (", ").append ("hasPhotocell").append (": ").append (this.hasPhotocell);
        sb.append (", ").append ("ipAddress").append (": ").append (this.ipAddress);
        sb.append (", ").append ("operationalAreaId").append (": ").append (this.operationalAreaId);
        sb.append (", ").append ("clientId").append (": ").append (this.clientId);
        sb.append (", ").append ("districtId").append (": ").append (this.districtId);
        sb.append (", ").append ("municipalityId").append (": ").append (this.municipalityId);
        sb.append (", ").append ("birthDate").append (": ").append (this.birthDate);
        sb.append (", ").append ("deathDate").append (": ").append (this.deathDate);
        sb.append ("}");

        return sb.toString ();
    }

    /**
     * Only an RtuDTO argument has an effect. All fields, the services list included, are assigned
     * by reference, so afterwards both instances share the same Date and List objects.
     */
    public void copy (Object o)
    {
        if (o != null && o instanceof RtuDTO)
        {
            RtuDTO dto = (RtuDTO) o;
            this.setRtuuid (dto.getRtuuid ());
            this.setName (dto.getName ());
            this.setSecundarySubstation (dto.getSecundarySubstation ());
            this.setLatitude (dto.getLatitude ());
            this.setLongitude (dto.getLongitude ());
            this.setHasPhotocell (dto.getHasPhotocell ());
            this.setIpAddress (dto.getIpAddress ());
            this.setOperationalAreaId (dto.getOperationalAreaId ());
            this.setClientId (dto.getClientId ());
            this.setDistrictId (dto.getDistrictId ());
            this.setMunicipalityId (dto.getMunicipalityId ());
            this.setBirthDate (dto.getBirthDate ());
            this.setDeathDate (dto.getDeathDate ());
            this.setServices (dto.getServices ());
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

        // The identity check returns true before the fourteen comparisons run.
        if (this == o)
            return true;
        
        if (o instanceof RtuDTO)
        {
            RtuDTO dto = (RtuDTO) o;
            return equalsProperties (dto);
        }
        else
            return false;
    }

    protected boolean equalsProperties (RtuDTO dto)
    {
        // services is compared last, so the list comparison only runs once all thirteen scalar
        // fields have passed Tool.similar; the first mismatch ends the chain.
        if (Tool.similar (this.rtuuid, dto.getRtuuid ()) &&
                Tool.similar (this.name, dto.getName ()) &&
                Tool.similar (this.secundarySubstation, dto.getSecundarySubstation ()) &&
                Tool.similar (this.latitude, dto.getLatitude ()) &&
                Tool.similar (this.longitude, dto.getLongitude ()) &&
                Tool.similar (this.hasPhotocell, dto.getHasPhotocell ()) &&
                Tool.similar (this.ipAddress, dto.getIpAddress ()) &&
                Tool.similar (this.operationalAreaId, dto.getOperationalAreaId ()) &&
                Tool.similar (this.clientId, dto.getClientId ()) &&
                Tool.similar (this.districtId, dto.getDistrictId ()) &&
                Tool.similar (this.municipalityId, dto.getMunicipalityId ()) &&
                Tool.similar (this.birthDate, dto.getBirthDate ()) &&
                Tool.similar (this.deathDate, dto.getDeathDate ()) &&
                Tool.similar (this.services, dto.getServices ()))
        {
            return true;
        }
        else
            return false;
    }
}
