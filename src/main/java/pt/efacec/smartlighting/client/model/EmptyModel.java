/*
 * Holds the given object until detach, and load() returns null, so the next getObject() after
 * detach yields null.
 */
package pt.efacec.smartlighting.client.model;

import org.apache.wicket.model.LoadableDetachableModel;

@SuppressWarnings("serial")
public class EmptyModel<T> extends LoadableDetachableModel<T> {

    private static final long serialVersionUID = 1L;

    public EmptyModel(T object) {
        super(object);
    }

    @Override
    protected T load() {
        return null;
    }
}
