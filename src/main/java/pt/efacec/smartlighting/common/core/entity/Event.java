/*
 * Maps one row of EVENT to a JPA entity holding an event type and value, the event and delivery
 * timestamps, and client, DTC, service and profile names. Two foreign-key ids, dtcId and
 * dtcServiceId, each have a transient object counterpart that is not persisted. The setters keep
 * each id and object pair consistent in both directions. copy and the copy constructor duplicate
 * the persisted data fields and leave id, version and the transient objects aside.
 */
package pt.efacec.smartlighting.common.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import pt.efacec.smartlighting.common.core.lov.EventLOV;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

/** 
 * Java Bean for table EVENT.
 */
@Entity
@Table(name="EVENT")
public class Event extends AbstractEntity<String>{

    private static final long serialVersionUID = 1L;

    /**
     * Primary key of up to 36 characters, assigned through setId rather than generated here.
     */
    @Id
    @Column(name="EVENTUID", length=36)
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
     * Optimistic-lock version managed by JPA; an update carrying an outdated value is rejected
     * instead of overwriting newer data.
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
     * Stored by enum constant name in a 5-character column, so every constant written here must
     * have a name of at most five characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(name="TYPE", length=5, nullable=false)
    protected EventLOV type;

    /**
     * Required, with no declared length, so the JPA default column length of 255 applies.
     */
    @Column(name="VALUE", nullable=false)
    protected String value;

    /**
     * time and deliveryDate are both required and keep both date and time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="TIME", nullable=false)
    protected java.util.Date time;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="DELIVERY_DATE", nullable=false)
    protected java.util.Date deliveryDate;

    /**
     * The four name columns are nullable plain text; this class never fills them from the dtc or
     * dtcService objects.
     */
    @Column(name="CLIENT_NAME")
    protected String clientName;

    @Column(name="DTC_NAME")
    protected String dtcName;

    @Column(name="SERVICE_NAME")
    protected String serviceName;

    @Column(name="PROFILE_NAME")
    protected String profileName;

    @Column(name="DTCUID", length=36)
    protected String dtcId;

    @Column(name="DTC_SERVICEUID", length=36)
    protected String dtcServiceId;

    /**
     * Transient and never persisted; dtcId is the stored link, and setDtc and setDtcId keep the
     * two in step.
     */
    @Transient
    private Dtc dtc;
    
    @Transient
    private DtcService dtcService;

    public Event()
    {
    }

    /**
     * Delegates to copy; a null original leaves every field null.
     */
    public Event(Event original) {
       this.copy(original);
    }
    
    /* Getters and Setters */
    
    public void copy(Event original) {
       // Copies the ten persisted data fields by direct assignment. id and version are not
       // touched, and the transient dtc and dtcService are not copied, so a fresh copy holds only
       // the ids until its objects are set again.
       if (original == null) {
          return;
       }

       this.type = original.getType();
       this.value = original.getValue();
       this.time = original.getTime();
       this.deliveryDate = original.getDeliveryDate();
       this.clientName = original.getClientName();
       this.dtcName = original.getDtcName();
       this.serviceName = original.getServiceName();
       this.profileName = original.getProfileName();
       this.dtcId = original.getDtcId();
       this.dtcServiceId = original.getDtcServiceId();
    }

    public EventLOV getType()
    {
       return this.type;
    }

    public void setType(EventLOV type)
    {
       this.type = type;
    }

    public String getValue()
    {
       return this.value;
    }

    public void setValue(String value)
    {
       this.value = value;
    }

    public java.util.Date getTime()
    {
       return this.time;
    }

    public void setTime(java.util.Date time)
    {
       this.time = time;
    }

    public java.util.Date getDeliveryDate()
    {
       return this.deliveryDate;
    }

    public void setDeliveryDate(java.util.Date deliveryDate)
    {
       this.deliveryDate = deliveryDate;
    }

    public String getClientName()
    {
       return this.clientName;
    }

    public void setClientName(String clientName)
    {
       this.clientName = clientName;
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

    public String getProfileName()
    {
       return this.profileName;
    }

    public void setProfileName(String profileName)
    {
       this.profileName = profileName;
    }

    public String getDtcId()
    {
       return this.dtcId;
    }

    public void setDtcId(String dtcId)
    {
       // Clears the cached Dtc when the new id is null or different, and keeps it when the id is
       // equal. For example, with dtcId "x" and a cached Dtc, setDtcId("x") keeps it and
       // setDtcId("y") drops it.
       if (dtcId == null || !dtcId.equals(this.dtcId)) {
          this.dtc = null;
       }
       this.dtcId = dtcId;
    }
    
    public String getDtcServiceId()
    {
       return this.dtcServiceId;
    }

    public void setDtcServiceId(String dtcServiceId)
    {
       // Same rule for the service: only an unchanged, non-null id preserves the cached
       // DtcService.
       if (dtcServiceId == null || !dtcServiceId.equals(this.dtcServiceId)) {
          this.dtcService = null;
       }
       this.dtcServiceId = dtcServiceId;
    }
    
    public Dtc getDtc()
    {
       return this.dtc;
    }

    public void setDtc(Dtc dtc)
    {
       this.dtc = dtc;
       // Derives dtcId from the object so the stored id follows the reference. Passing null clears
       // the id as well.
       if (dtc != null) {
          this.dtcId = dtc.getId();
       } else {
          this.dtcId = null;
       }
    }
    
    public DtcService getDtcService()
    {
       return this.dtcService;
    }

    public void setDtcService(DtcService dtcService)
    {
       this.dtcService = dtcService;
       // Mirrors setDtc: the service object's getId() becomes dtcServiceId, and null clears both.
       if (dtcService != null) {
          this.dtcServiceId = dtcService.getId();
       } else {
          this.dtcServiceId = null;
       }
    }

    /* Object overrides */
    
   @Override
   public String toString() {
      // Summarizes the id, version and persisted fields only. Transient objects are omitted, and
      // nulls print as "null".
      StringBuilder sb = new StringBuilder();
      sb.append("{id: ").append(getId());
      sb.append(", version: ").append(getVersion());
      sb.append(", type: ").append(type);
      sb.append(", value: ").append(value);
      sb.append(", time: ").append(time);
      sb.append(", deliveryDate: ").append(deliveryDate);
      sb.append(", clientName: ").append(clientName);
      sb.append(", dtcName: ").append(dtcName);
      sb.append(", serviceName: ").append(serviceName);
      sb.append(", profileName: ").append(profileName);
      sb.append(", dtcId: ").append(dtcId);
      sb.append(", dtcServiceId: ").append(dtcServiceId);
      sb.append("}");
      return sb.toString();
   }
 
}
