// Stand-in for the carrier SDK's TaskFuture (not served here): the FutureTask around the worker; posts a result the worker did not (e.g. when cancelled first).
package com.sdk.base.framework.task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture<Params, Result> extends FutureTask<Result> {
    private final BackgroundTask<Params, ?, Result> task;

    TaskFuture(BackgroundTask<Params, ?, Result> task, TaskCallableBase<Params, Result> callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            BackgroundTask.postResultIfNotInvoked(task, get());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException("doInBackground failed", e.getCause());
        } catch (CancellationException e) {
            BackgroundTask.postResultIfNotInvoked(task, null);
        }
    }
}
