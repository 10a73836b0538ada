/*
 * Runs execute under a copy of the context captured at construction, with depth set to one.
 * Afterwards it restores the thread's previous context, even if execute throws.
 */
package pt.efacec.smartlighting.common.util;

import java.util.concurrent.Callable;

public abstract class SLContextCallable<V> implements Callable<V> {

    protected Context context = new Context(Context.get());

    @Override
    public final V call() throws Exception {
        Context previous = Context.get();
        try {
            Context ctx =  new Context(context);
            ctx.incDepth();
            Context.set(ctx);
            return execute();
        } finally {
            Context.set(previous);
        }
    }

    public abstract V execute() throws Exception;
}
