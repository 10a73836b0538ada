package pt.efacec.smartlighting.client.usercontrols.behavior;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AbstractAjaxTimerBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.util.time.Duration;

/**
 * Runs a task in a background thread once the behaviour is added to a
 * component, shows a message while it runs and polls it by Ajax every
 * interval. When the task ends, the behaviour removes itself and calls
 * {@link #onSuccess} or {@link #onFailure}.
 *
 * @param <T> result type of the task
 */
public abstract class AsynchronousBehavior<T> extends AbstractAjaxTimerBehavior {

	private static final long serialVersionUID = 1L;

	/**
	 * One pool is shared by every instance; it is static, so it is never serialized with a page.
	 * Idle threads are reused.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private String message;
	/**
	 * Transient because tasks and futures cannot be serialized. After a page is stored and
	 * restored, future is null, and onTimer reports the task as lost.
	 */
	private transient Callable<T> callable;
	private transient Future<T> future;

	public AsynchronousBehavior(Duration updateInterval, String message, Callable<T> callable) {
		super(updateInterval);
		this.message = message;
		this.callable = callable;
	}

	@Override
	protected void onBind() {
		super.onBind();
		// The task starts as soon as the behaviour is bound. The callable is then dropped because
		// it runs only once.
		future = executor.submit(callable);
		callable = null;
	}

	@Override
	public void renderHead(Component component, IHeaderResponse response) {
		super.renderHead(component, response);
		if (!isStopped()) {
			response.renderOnDomReadyJavaScript(JGrowlBehavior.infoJsCall(message));
		}
	}

	@Override
	protected void onTimer(AjaxRequestTarget target) {
		// While the task runs, each tick does nothing and polling goes on.
		if (future != null && !future.isDone()) {
			return;
		}
		// The timer is stopped and the behaviour removed before any callback, so only one of
		// onSuccess and onFailure runs, once.
		stop();
		getComponent().remove(this);
		if (future == null) {
			// the page was serialized: the task is out of reach
			onFailure(target, new IllegalStateException("The asynchronous task was lost"));
			return;
		}
		try {
			onSuccess(target, future.get());
		} catch (ExecutionException e) {
			// Reports the task's own exception rather than the wrapper added by the executor.
			onFailure(target, e.getCause());
		} catch (InterruptedException e) {
			onFailure(target, e);
		}
	}

	protected abstract void onSuccess(AjaxRequestTarget target, T result);

	protected abstract void onFailure(AjaxRequestTarget target, Throwable e);
}
