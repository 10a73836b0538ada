/*
 * Runnable counterpart of SLContextCallable: execute runs under a depth-one copy of the
 * constructing thread's context, and the previous context is restored afterwards.
 */
package pt.efacec.smartlighting.common.util;

public abstract class SLContextRunnable implements Runnable {

    protected Context context = new Context(Context.get());

    @Override
    public final void run() {
        Context previous = Context.get();
        try {
            Context ctx = new Context(context);
            ctx.incDepth();
            Context.set(ctx);
            execute();
        } finally {
            Context.set(previous);
        }
    }

    public abstract void execute();
}
