/*
 * Maps one row of SERVICE_STOPWATCH to a JPA entity holding a time span with begin and end dates,
 * a minute count, running and state flags, a power value, and the names and ids of the DTC and
 * service it concerns. Each of the six id columns (operational area, client, service, district,
 * municipality, DTC) pairs with a transient object of the matching type that is never persisted.
 * Every pair follows one rule: setting the object copies its id, or clears the id on null, and
 * setting the id keeps the object only when the id is unchanged and non-null.
 */
package pt.efacec.smartlighting.common.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

/** 
 * Java Bean for table SERVICE_STOPWATCH.
 */
@Entity
@Table(name="SERVICE_STOPWATCH")
public class ServiceStopwatch extends AbstractEntity<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key in column SERVICE_TIMERUID, up to 36 characters, and not generated by this
     * class.
     */
    @Id
    @Column(name="SERVICE_TIMERUID", length=36)
    private String id;
    
    @Override
    public void setId(String id)
    {
       this.id = id;
    }

    @Override
    public String getId()
    {
       return id;
    }

    /**
     * Optimistic-lock version managed by JPA; an update from an instance holding an outdated
     * version fails instead of overwriting newer data.
     */
    @Version
    @Column
    private Integer version;
    
    @Override
    public Integer getVersion()
    {
       return this.version;
    }

    public void setVersion(Integer version)
    {
       this.version = version;
    }

    /**
     * Required start timestamp; the endDate beside it is nullable.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="BEGIN_DATE", nullable=false)
    protected java.util.Date beginDate;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="END_DATE")
    protected java.util.Date endDate;

    /**
     * Stored as given; nothing in this class computes it from beginDate and endDate.
     */
    @Column(name="MINUTES")
    protected Long minutes;

    /**
     * running, state and power are declared not nullable, yet they are held in wrapper types, so
     * null is still accepted in memory until the row is written.
     */
    @Column(name="RUNNING", nullable=false)
    protected Boolean running;

    @Column(name="STATE", nullable=false)
    protected Boolean state;

    @Column(name="DTC_NAME")
    protected String dtcName;

    @Column(name="SERVICE_NAME")
    protected String serviceName;

    @Column(name="POWER", nullable=false)
    protected Double power;

    @Column(name="OPERATIONAL_AREAUID", length=36)
    protected String operationalAreaId;

    @Column(name="CLIENTEUID", length=36)
    protected String clientId;

    @Column(name="SERVICEUID", length=36)
    protected String serviceId;

    @Column(name="DISTRICTUID", length=36)
    protected String districtId;

    @Column(name="MUNICIPALITYUID", length=36)
    protected String municipalityId;

    @Column(name="DTCUID", length=36)
    protected String dtcId;

    /**
     * Transient and not persisted. This reference and the five below act as caches for the id
     * fields above, and this class never loads them itself.
     */
    @Transient
    private OperationalArea operationalArea;
    
    @Transient
    private ClientEntity client;
    
    @Transient
    private DtcService service;
    
    @Transient
    private District district;
    
    @Transient
    private Municipality municipality;
    
    @Transient
    private Dtc dtc;

    public ServiceStopwatch()
    {
    }

    /**
     * Delegates to copy; a null original leaves all fields null.
     */
    public ServiceStopwatch(ServiceStopwatch original) {
       this.copy(original);
    }
    
    /* Getters and Setters */

    public void copy(ServiceStopwatch original) {
       // Copies the fourteen persisted data fields by direct assignment. id and version are
       // untouched, and none of the six transient objects is copied, so a fresh copy carries ids
       // only.
       if (original == null) {
          return;
       }

       // beginDate and endDate are shared Date references, so later mutation of either one is seen
       // by both instances.
       this.beginDate = original.getBeginDate();
       this.endDate = original.getEndDate();
       this.minutes = original.getMinutes();
       this.running = original.getRunning();
       this.state = original.getState();
       this.dtcName = original.getDtcName();
       this.serviceName = original.getServiceName();
       this.power = original.getPower();
       this.operationalAreaId = original.getOperationalAreaId();
       this.clientId = original.getClientId();
       this.serviceId = original.getServiceId();
       this.districtId = original.getDistrictId();
       this.municipalityId = original.getMunicipalityId();
       this.dtcId = original.getDtcId();
    }

    public java.util.Date getBeginDate()
    {
       return this.beginDate;
    }

    public void setBeginDate(java.util.Date beginDate)
    {
       this.beginDate = beginDate;
    }

    public java.util.Date getEndDate()
    {
       return this.endDate;
    }

    public void setEndDate(java.util.Date endDate)
    {
       this.endDate = endDate;
    }

    public Long getMinutes()
    {
       return this.minutes;
    }

    public void setMinutes(Long minutes)
    {
       this.minutes = minutes;
    }

    public Boolean getRunning()
    {
       return this.running;
    }

    public void setRunning(Boolean running)
    {
       this.running = running;
    }

    public Boolean getState()
    {
       return this.state;
    }

    public void setState(Boolean state)
    {
       this.state = state;
    }

    public String getDtcName()
    {
       return this.dtcName;
    }

    public void setDtcName(String dtcName)
    {
       this.dtcName = dtcName;
    }

    public String getServiceName()
    {
       return this.serviceName;
    }

    public void setServiceName(String serviceName)
    {
       this.serviceName = serviceName;
    }

    public Double getPower()
    {
       return this.power;
    }

    public void setPower(Double power)
    {
       this.power = power;
    }

    public String getOperationalAreaId()
    {
       return this.operationalAreaId;
    }

    public void setOperationalAreaId(String operationalAreaId)
    {
       // Keeps the cached OperationalArea only when the new id equals the current one; a null or
       // different id clears it. For example, setting "a" when the id is already "a" keeps it,
       // while "a" to "b" drops it.
       if (operationalAreaId == null || !operationalAreaId.equals(this.operationalAreaId)) {
          this.operationalArea = null;
       }
       this.operationalAreaId = operationalAreaId;
    }

    public String getClientId()
    {
       return this.clientId;
    }

    public void setClientId(String clientId)
    {
       // Same rule for the client: only an unchanged, non-null id keeps the cached ClientEntity.
       if (clientId == null || !clientId.equals(this.clientId)) {
          this.client = null;
       }
       this.clientId = clientId;
    }

    public String getServiceId()
    {
       return this.serviceId;
    }

    public void setServiceId(String serviceId)
    {
       // The cached DtcService survives only an unchanged, non-null serviceId.
       if (serviceId == null || !serviceId.equals(this.serviceId)) {
          this.service = null;
       }
       this.serviceId = serviceId;
    }

    public String getDistrictId()
    {
       return this.districtId;
    }

    public void setDistrictId(String districtId)
    {
       // A null or changed districtId drops the cached District.
       if (districtId == null || !districtId.equals(this.districtId)) {
          this.district = null;
       }
       this.districtId = districtId;
    }

    public String getMunicipalityId()
    {
       return this.municipalityId;
    }

    public void setMunicipalityId(String municipalityId)
    {
       // A null or changed municipalityId drops the cached Municipality.
       if (municipalityId == null || !municipalityId.equals(this.municipalityId)) {
          this.municipality = null;
       }
       this.municipalityId = municipalityId;
    }

    public String getDtcId()
    {
       return this.dtcId;
    }

    public void setDtcId(String dtcId)
    {
       // A null or changed dtcId drops the cached Dtc; an equal id keeps it.
       if (dtcId == null || !dtcId.equals(this.dtcId)) {
          this.dtc = null;
       }
       this.dtcId = dtcId;
    }
    
    public OperationalArea getOperationalArea()
    {
       return this.operationalArea;
    }

    public void setOperationalArea(OperationalArea operationalArea)
    {
       this.operationalArea = operationalArea;
       // Derives the stored id from the object, so the persisted link matches the reference just
       // set; null clears it.
       if (operationalArea != null) {
          this.operationalAreaId = operationalArea.getId();
       } else {
          this.operationalAreaId = null;
       }
    }
    
    public ClientEntity getClient()
    {
       return this.client;
    }

    public void setClient(ClientEntity client)
    {
       this.client = client;
       // The client's getId() becomes clientId, or null when the client is null.
       if (client != null) {
          this.clientId = client.getId();
       } else {
          this.clientId = null;
       }
    }
    
    public DtcService getService()
    {
       return this.service;
    }

    public void setService(DtcService service)
    {
       this.service = service;
       // The service's getId() becomes serviceId, or null when the service is null.
       if (service != null) {
          this.serviceId = service.getId();
       } else {
          this.serviceId = null;
       }
    }
    
    public District getDistrict()
    {
       return this.district;
    }

    public void setDistrict(District district)
    {
       this.district = district;
       // The district's getId() becomes districtId, or null when the district is null.
       if (district != null) {
          this.districtId = district.getId();
       } else {
          this.districtId = null;
       }
    }
    
    public Municipality getMunicipality()
    {
       return this.municipality;
    }

    public void setMunicipality(Municipality municipality)
    {
       this.municipality = municipality;
       // The municipality's getId() becomes municipalityId, or null when the municipality is null.
       if (municipality != null) {
          this.municipalityId = municipality.getId();
       } else {
          this.municipalityId = null;
       }
    }
    
    public Dtc getDtc()
    {
       return this.dtc;
    }

    public void setDtc(Dtc dtc)
    {
       this.dtc = dtc;
       // The Dtc's getId() becomes dtcId, or null when the Dtc is null.
       if (dtc != null) {
          this.dtcId = dtc.getId();
       } else {
          this.dtcId = null;
       }
    }

    /* Object overrides */
    
   @Override
   public String toString() {
      // Lists the id, version and persisted fields. The six transient objects are omitted, and
      // null values print as "null".
      StringBuilder sb = new StringBuilder();
      sb.append("{id: ").append(getId());
      sb.append(", version: ").append(getVersion());
      sb.append(", beginDate: ").append(beginDate);
      sb.append(", endDate: ").append(endDate);
      sb.append(", minutes: ").append(minutes);
      sb.append(", running: ").append(running);
      sb.append(", state: ").append(state);
      sb.append(", dtcName: ").append(dtcName);
      sb.append(", serviceName: ").append(serviceName);
      sb.append(", power: ").append(power);
      sb.append(", operationalAreaId: ").append(operationalAreaId);
      sb.append(", clientId: ").append(clientId);
      sb.append(", serviceId: ").append(serviceId);
      sb.append(", districtId: ").append(districtId);
      sb.append(", municipalityId: ").append(municipalityId);
      sb.append(", dtcId: ").append(dtcId);
      sb.append("}");
      return sb.toString();
   }
 
}
