/*
 * Carries metadata for a result list: a Long record count and a Boolean last flag. copy, equals,
 * through equalsProperties and Tool.similar, and toString all cover exactly these two fields.
 */
package pt.efacec.smartlighting.common.core.dto;

import java.io.Serializable;

import pt.efacec.toolkit.misc.Tool;

public class ResultDTO implements Serializable
{
    /**
     * Fixed stream version; changing it breaks reading instances serialized before.
     */
    private static final long serialVersionUID = 1L;

    protected Long recordCount;
    public  Long getRecordCount () { return recordCount; }
    public  void setRecordCount (Long recordCount) { this.recordCount = recordCount; }

    protected Boolean last;
    public  Boolean getLast () { return last; }
    public  void    setLast (Boolean last) { this.last = last; }

    /**
     * Default constructor
     */
    public ResultDTO ()
    {
    }

    /**
     * Copy constructor
     */
    public ResultDTO (ResultDTO dto)
    {
        // A null argument leaves both fields null, since copy ignores it.
        copy (dto);
    }

    /**
     * Init constructor
     */
    public ResultDTO (Long recordCount, Boolean last)
    {
        this.recordCount = recordCount;
        this.last = last;
    }

    @Override
    public String toString ()
    {
        StringBuilder sb = new StringBuilder ();
        sb.append ("{");
        sb.append ("recordCount").append (": ").append (this.recordCount);
        // A missing value prints as null, e.g. {recordCount: 42, last: null}.
        sb.append (", ").append ("last").append (": ").append (this.last);
        sb.append ("}");

        return sb.toString ();
    }

    /**
     * Only a ResultDTO argument has an effect; null or any other type is ignored.
     */
    public void copy (Object o)
    {
        if (o != null && o instanceof ResultDTO)
        {
            ResultDTO dto = (ResultDTO) o;
            this.setRecordCount (dto.getRecordCount ());
            this.setLast (dto.getLast ());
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
        
        if (o instanceof ResultDTO)
        {
            ResultDTO dto = (ResultDTO) o;
            return equalsProperties (dto);
        }
        else
            return false;
    }

    protected boolean equalsProperties (ResultDTO dto)
    {
        // Both fields must pass Tool.similar; a differing recordCount returns false without last
        // being compared.
        if (Tool.similar (this.recordCount, dto.getRecordCount ()) &&
                Tool.similar (this.last, dto.getLast ()))
        {
            return true;
        }
        else
            return false;
    }
}
