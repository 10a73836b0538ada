/*
 * Base callable whose constructor fills the inherited context through Utils.populateContext before
 * any subclass code runs.
 */
package pt.efacec.smartlighting.client.app;

import pt.efacec.smartlighting.client.utils.Utils;
import pt.efacec.smartlighting.common.util.SLContextCallable;

public abstract class SLWebContextCallable<V> extends SLContextCallable<V>{

    public SLWebContextCallable() {
        Utils.populateContext(context);
    }
}
