/*
 * Describes which slice of a result list to return and how to order it: a first record, a maximum
 * result count, a flag to count records, an order-by text and an ascending flag.
 * DtcTransitionSearchDTO extends it and reaches copy, toString and equalsProperties here through
 * super calls, so these methods handle exactly the five paging fields and nothing else. equals and
 * equalsProperties compare the fields with Tool.similar, and copy assigns them through the
 * setters.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

public class PageDTO implements Serializable
{
    /**
     * Fixed stream version; subclasses declare their own value.
     */
    private static final long serialVersionUID = 1L;

    protected Long firstRecord;
    public  Long getFirstRecord () { return firstRecord; }
    public  void setFirstRecord (Long firstRecord) { this.firstRecord = firstRecord; }

    protected Long maxResult;
    public  Long getMaxResult () { return maxResult; }
    public  void setMaxResult (Long maxResult) { this.maxResult = maxResult; }

    /**
     * Starts at false rather than null, so an instance built with the default constructor or a
     * subclass's init constructor has a value here; the init constructor of this class or copy can
     * still set null.
     */
    protected Boolean countRecords = new Boolean(false);
    public  Boolean getCountRecords () { return countRecords; }
    public  void    setCountRecords (Boolean countRecords) { this.countRecords = countRecords; }

    /**
     * Starts as a non-null String, so a new instance returns a String object from getOrderBy
     * rather than null.
     */
    protected String orderBy = new String("");
    public  String getOrderBy () { return orderBy; }
    public  void   setOrderBy (String orderBy) { this.orderBy = orderBy; }

    /**
     * Starts at true, which is the value any instance keeps until a setter, the init constructor
     * or copy changes it.
     */
    protected Boolean orderAscending = new Boolean(true);
    public  Boolean getOrderAscending () { return orderAscending; }
    public  void    setOrderAscending (Boolean orderAscending) { this.orderAscending = orderAscending; }

    /**
     * Default constructor
     */
    public PageDTO ()
    {
    }

    /**
     * Copy constructor
     */
    public PageDTO (PageDTO dto)
    {
        // With a null argument copy does nothing, so the field initializers' values remain.
        copy (dto);
    }

    /**
     * Init constructor
     */
    public PageDTO (Long firstRecord, Long maxResult, Boolean countRecords, String orderBy, Boolean orderAscending)
    {
        // Unlike the default constructor, this one overwrites the initial values with exactly what
        // is passed, including nulls.
        this.firstRecord = firstRecord;
        this.maxResult = maxResult;
        this.countRecords = countRecords;
        this.orderBy = orderBy;
        this.orderAscending = orderAscending;
    }

    @Override
    public String toString ()
    {
        StringBuilder sb = new StringBuilder ();
        sb.append ("{");
        sb.append ("firstRecord").append (": ").append (this.firstRecord);
        sb.append (", ").append ("maxResult").append (": ").append (this.maxResult);
        sb.append (", ").append ("countRecords").append (": ").append (this.countRecords);
        sb.append (", ").append ("orderBy").append (": ").append (this.orderBy);
        sb.append (", ").append ("orderAscending").append (": ").append (this.orderAscending);
        sb.append ("}");

        return sb.toString ();
    }

    /**
     * Subclasses call this through super.copy, which is why it touches only the five paging
     * fields; an argument that is null or not a PageDTO leaves this instance unchanged.
     */
    public void copy (Object o)
    {
        if (o != null && o instanceof PageDTO)
        {
            PageDTO dto = (PageDTO) o;
            this.setFirstRecord (dto.getFirstRecord ());
            this.setMaxResult (dto.getMaxResult ());
            this.setCountRecords (dto.getCountRecords ());
            this.setOrderBy (dto.getOrderBy ());
            this.setOrderAscending (dto.getOrderAscending ());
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
        
        if (o instanceof PageDTO)
        {
            PageDTO dto = (PageDTO) o;
            return equalsProperties (dto);
        }
        else
            return false;
    }

    /**
     * Protected so that subclasses can include the paging comparison in their own equals; a
     * mismatch in firstRecord ends the chain before the later four fields are compared.
     */
    protected boolean equalsProperties (PageDTO dto)
    {
        if (Tool.similar (this.firstRecord, dto.getFirstRecord ()) &&
                Tool.similar (this.maxResult, dto.getMaxResult ()) &&
                Tool.similar (this.countRecords, dto.getCountRecords ()) &&
                Tool.similar (this.orderBy, dto.getOrderBy ()) &&
                Tool.similar (this.orderAscending, dto.getOrderAscending ()))
        {
            return true;
        }
        else
            return false;
    }
}
