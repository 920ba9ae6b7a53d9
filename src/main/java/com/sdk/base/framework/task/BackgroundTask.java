/*
 * Runs a subclass's doInBackground work away from the caller and reports results and progress as
 * messages to one static handler shared by all tasks. execute hands the params to the worker, then
 * submits a runnable wrapping the future to a static executor. The cancelled and finished flags
 * are read by the static helpers, and postResultIfNotInvoked skips posting once finished is set.
 */
package com.sdk.base.framework.task;

import com.sdk.base.framework.config.SdkConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
	final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean finished = new AtomicBoolean();
	/**
	 * Message code 1 carries a result and code 2 carries progress values, both wrapped with this
	 * task.
	 */
	private static final MessageHandler messageHandler = new MessageHandler((byte) 0);
	private static Executor executor = new TaskExecutor();
	/**
	 * Set by the first execute call; any later call throws, so each instance runs only once.
	 */
	private volatile boolean executed = false;
	protected Boolean status = SdkConfig.defaultStatus;
	private final TaskCallableBase<Params, Result> worker;
	private final FutureTask<Result> future;

	public BackgroundTask() {
		worker = new TaskCallable<Params, Progress, Result>(this);
		future = new TaskFuture<Params, Result>(this, worker);
	}

	// Hands a result from the worker over to the main-thread handler.
	static Object deliverResult(BackgroundTask task, Object result) {
		return task.postResult(result);
	}

	// Posts the result only if the worker has not already done so.
	static void postResultIfNotInvoked(BackgroundTask task, Object result) {
		if (!task.finished.get()) {
			task.postResult(result);
		}
	}

	// Reads the cancel flag; the value is not used.
	static void finish(BackgroundTask task, Object result) {
		task.cancelled.get();
	}

	protected abstract Result doInBackground(Params... params);

	private Result postResult(Result result) {
		messageHandler.obtainMessage(1, new TaskResultMessage(this,  result)).sendToTarget();
		return result;
	}

	public void cancel() {
		cancelExecution(true);
	}

	public final boolean cancelExecution(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		// The flag is set before the future is cancelled, so progress sent after this point is
		// dropped.
		return future.cancel(true);
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
		if (executed) {
			throw new IllegalStateException("Cannot execute task: the task is already executed.");
		} else {
			executed = true;
			// The params must be stored before submission so the worker sees them when it runs.
			worker.params = params;
			executor.execute(new TaskRunnable(0, future));
			return this;
		}
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected final void publishProgress(Progress... values) {
		if (!cancelled.get()) {
			messageHandler.obtainMessage(2, new TaskResultMessage(this, values)).sendToTarget();
		}

	}
}
