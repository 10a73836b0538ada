/*
 * Base for the key-based detachable models: primaryKey and version survive detach while the entity
 * itself is dropped, and loading goes through the subclass's loadById. The subclasses override
 * load() to add version handling.
 */
package pt.efacec.smartlighting.client.model;

import org.apache.wicket.model.LoadableDetachableModel;

import pt.efacec.smartlighting.common.entity.AbstractEntity;

@SuppressWarnings("serial")
public abstract class EntityModel<T extends AbstractEntity<String>> extends LoadableDetachableModel<T> {

    private static final long serialVersionUID = 1L;
    protected String primaryKey;
    protected Integer version;

    public EntityModel() {}

    public EntityModel(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Building from an entity, or calling setObject, copies its id and version; a null entity
     * throws NullPointerException at getId().
     */
    public EntityModel(T e) {
        super(e);
        this.primaryKey = e.getId();
        this.version = e.getVersion();
    }

    @Override
    public void setObject(T e) {
        super.setObject(e);
        this.primaryKey = e.getId();
        this.version = e.getVersion();
    }

    /**
     * Gets the primary key of the detachable model.
     *
     * @return Primary key.
     */
    public String getId() {
        return this.primaryKey;
    }

    /**
     * Gets the version number.
     *
     * @return Version number.
     */
    public Integer getVersion() {
        return this.version;
    }

    @Override
    protected T load() {
        // The default load passes the stored key to loadById, even when that key is null.
        return this.loadById(this.primaryKey);
    }

    protected abstract T loadById(String primaryKey);
}
