package pt.efacec.smartlighting.client.model;

import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * Allows a "selection" amongst other models - the first that returns a getObject()
 * that is not null.
 */
@SuppressWarnings("unchecked")
public class NonNullModel<T> extends AbstractReadOnlyModel<T> {

    private static final long serialVersionUID = 1L;
    private IModel<T>[] models = null;

    @SafeVarargs
    public NonNullModel(IModel<T>... models) {
        this.models = models;
    }

    /**
     * Returns the first non-null value, or the last model's value if all are null. At least one
     * model is required, otherwise this throws NullPointerException.
     */
    @Override
    public T getObject() {

        IModel<T> model = null;

        for (IModel<T> m : models) {
            model = m;
            if (m.getObject() != null) {
                return m.getObject();
            }
        }

        return model.getObject();
    }
}
