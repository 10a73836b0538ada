/*
 * Maps one row of DTC_STATE to a JPA entity: a synchronization state with its operation time, last
 * change text and error type, plus the DTC name and the area, district, municipality, client and
 * submitter ids it belongs to. Scalar fields are the persisted columns, while the dtc and submiter
 * references are transient and never reach the table. The submitter id and submitter object are
 * kept consistent by their setters: setting the object rewrites the id, and changing the id drops
 * an object that no longer matches. copy and the copy constructor duplicate only the persisted
 * data fields.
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

import pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV;
import pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV;
import pt.efacec.smartlighting.common.entity.AbstractEntity;

/** 
 * Java Bean for table DTC_STATE.
 */
@Entity
@Table(name="DTC_STATE")
public class DtcState extends AbstractEntity<String>{

    private static final long serialVersionUID = 1L;

    /**
     * Primary key of up to 36 characters; nothing in this class generates it, so it arrives
     * through setId.
     */
    @Id
    @Column(name="DTC_STATEUID", length=36)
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
     * JPA version column for optimistic locking: the provider increments it on each update and
     * rejects an update whose version no longer matches the row.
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
     * Stored as the enum constant's name rather than its ordinal, in an 11-character column, so
     * reordering the enum leaves stored rows valid but every constant name written here must fit
     * that width.
     */
    @Enumerated(EnumType.STRING)
    @Column(name="STATE", length=11, nullable=false)
    protected SynchronizationStateLOV state;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="OPERATION_TIME")
    protected java.util.Date operationTime;

    /**
     * Free text of up to 4000 characters, and nullable, unlike state.
     */
    @Column(name="LAST_CHANGE", length=4000)
    protected String lastChange;

    /**
     * Also stored by constant name, in a 20-character column, and nullable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name="ERROR_TYPE", length=20)
    protected SynchronizationErrorLOV errorType;

    @Column(name="DTC_NAME", length=100, nullable=false)
    protected String dtcName;

    @Column(name="OPERATIONAL_AREAUID", length=36, nullable=false)
    protected String operationalAreaId;

    @Column(name="OPERATIONAL_AREA", length=100, nullable=false)
    protected String operationalArea;

    @Column(name="DISTRICTUID", length=36, nullable=false)
    protected String districtId;

    @Column(name="MUNICIPALITYUID", length=36)
    protected String municipalityId;

    @Column(name="CLIENTUID", length=36)
    protected String clientId;

    @Column(name="SUBMITER", length=36)
    protected String submiterId;

    /**
     * Transient: it maps to no column, and no id field in this class points to it, so setting it
     * changes nothing that is persisted.
     */
    @Transient
    private Dtc dtc;
    
    /**
     * Transient copy of the submitter user; the persisted link is submiterId, and the two setters
     * below keep them in step.
     */
    @Transient
    private User submiter;

    public DtcState()
    {
    }

    /**
     * Delegates to copy, so a null original yields an instance whose fields are all null.
     */
    public DtcState(DtcState original) {
       this.copy(original);
    }
    
    /* Getters and Setters */
    
    public void copy(DtcState original) {
       // Copies the eleven persisted data fields by direct assignment. id and version are not
       // touched, so copying into an existing entity keeps its identity, while the copy
       // constructor leaves both null. The transient dtc and submiter are not carried over. A null
       // original is ignored.
       if (original == null) {
          return;
       }

       this.state = original.getState();
       // The Date is shared by reference, not cloned, so mutating it through either instance is
       // seen by both.
       this.operationTime = original.getOperationTime();
       this.lastChange = original.getLastChange();
       this.errorType = original.getErrorType();
       this.dtcName = original.getDtcName();
       this.operationalAreaId = original.getOperationalAreaId();
       this.operationalArea = original.getOperationalArea();
       this.districtId = original.getDistrictId();
       this.municipalityId = original.getMunicipalityId();
       this.clientId = original.getClientId();
       this.submiterId = original.getSubmiterId();
    }

    public SynchronizationStateLOV getState()
    {
       return this.state;
    }

    public void setState(SynchronizationStateLOV state)
    {
       this.state = state;
    }

    public java.util.Date getOperationTime()
    {
       return this.operationTime;
    }

    public void setOperationTime(java.util.Date operationTime)
    {
       this.operationTime = operationTime;
    }

    public String getLastChange()
    {
       return this.lastChange;
    }

    public void setLastChange(String lastChange)
    {
       this.lastChange = lastChange;
    }


    public SynchronizationErrorLOV getErrorType()
    {
       return this.errorType;
    }

    public void setErrorType(SynchronizationErrorLOV errorType)
    {
       this.errorType = errorType;
    }

    public String getDtcName()
    {
       return this.dtcName;
    }

    public void setDtcName(String dtcName)
    {
       this.dtcName = dtcName;
    }

    public String getOperationalAreaId()
    {
       return this.operationalAreaId;
    }

    public void setOperationalAreaId(String operationalAreaId)
    {
       this.operationalAreaId = operationalAreaId;
    }

    public String getOperationalArea()
    {
       return this.operationalArea;
    }

    public void setOperationalArea(String operationalArea)
    {
       this.operationalArea = operationalArea;
    }

    public String getDistrictId()
    {
       return this.districtId;
    }

    public void setDistrictId(String districtId)
    {
       this.districtId = districtId;
    }

    public String getMunicipalityId()
    {
       return this.municipalityId;
    }

    public void setMunicipalityId(String municipalityId)
    {
       this.municipalityId = municipalityId;
    }

    public String getClientId()
    {
       return this.clientId;
    }

    public void setClientId(String clientId)
    {
       this.clientId = clientId;
    }

    public String getSubmiterId()
    {
       return this.submiterId;
    }

    public void setSubmiterId(String submiterId)
    {
       // Drops the cached submitter when the new id is null or differs from the current one. For
       // example, with submiterId "a" and a cached user, setSubmiterId("a") keeps the user and
       // setSubmiterId("b") clears it. This stops a cached user from being left paired with a
       // different id.
       if (submiterId == null || !submiterId.equals(this.submiterId)) {
          this.submiter = null;
       }
       this.submiterId = submiterId;
    }
    
    public Dtc getDtc()
    {
       return this.dtc;
    }

    public void setDtc(Dtc dtc)
    {
       this.dtc = dtc;
    }
    
    public User getSubmiter()
    {
       return this.submiter;
    }

    public void setSubmiter(User submiter)
    {
       this.submiter = submiter;
       // Keeps submiterId in step with the object: a user supplies the id through its getId(), and
       // null clears both fields.
       if (submiter != null) {
          this.submiterId = submiter.getId();
       } else {
          this.submiterId = null;
       }
    }

    /* Object overrides */
    
   @Override
   public String toString() {
      // Builds a brace-delimited summary of the id, version and persisted fields. Null values
      // appear as the text "null", and the transient references are left out.
      StringBuilder sb = new StringBuilder();
      sb.append("{id: ").append(getId());
      sb.append(", version: ").append(getVersion());
      sb.append(", state: ").append(state);
      sb.append(", operationTime: ").append(operationTime);
      sb.append(", lastChange: ").append(lastChange);
      sb.append(", errorType: ").append(errorType);
      sb.append(", dtcName: ").append(dtcName);
      sb.append(", operationalAreaId: ").append(operationalAreaId);
      sb.append(", operationalArea: ").append(operationalArea);
      sb.append(", districtId: ").append(districtId);
      sb.append(", municipalityId: ").append(municipalityId);
      sb.append(", clientId: ").append(clientId);
      sb.append(", submiterId: ").append(submiterId);
      sb.append("}");
      return sb.toString();
   }
 
}
