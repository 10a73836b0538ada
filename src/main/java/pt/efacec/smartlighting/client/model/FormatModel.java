package pt.efacec.smartlighting.client.model;

import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * Allows the compositon of a string by substitution of format-specifiers 
 * with the return of getObject from models.
 * 
 * For instance, the result of the following fragment: <br>
 * <br>
 * <pre>
 * IModel&#60;String&#62; p1 = ...; // whose getObject returns "000" <br>
 * IModel&#60;Integer&#62; p2 = ...; // whose getObject returns 22 <br>
 * IModel&#60;String&#62; p3 = ...; // whose getObject returns "111" <br>
 * <br>
 * IModel&#60;String&#62; m = new FormatModel("%s%02d%s", p1, p2, p3);
 * </pre>
 * 
 * is:
 * 
 * "00022111"
 *
 */
@SuppressWarnings({ "serial", "unchecked" })
public class FormatModel extends AbstractReadOnlyModel<String> {

    private static final long serialVersionUID = 1L;
    private String format = null;
    private IModel<?>[] models = null;

    // format and models are stored as given; a null for either fails on the first getObject.
    @SafeVarargs
    public FormatModel(String format, IModel<?>... models) {
        this.format = format;
        this.models = models;
    }

    // Every call reads all models again, so the result follows their current values. A format that
    // does not fit the argument types throws from String.format.
    @Override
    public String getObject() {
        Object[] args = new Object[models.length];
        for (int i = 0; i < models.length; ++i) {
            args[i] = models[i].getObject();
        }
        return String.format(this.format, args);
    }

    // Evaluates the models too, so logging this model loads whatever they wrap.
    @Override
    public String toString() {
        return getObject();
    }
}
