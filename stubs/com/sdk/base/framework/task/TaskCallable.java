// Stand-in for the carrier SDK's TaskCallable (not served here): the worker that runs doInBackground and posts its result.
package com.sdk.base.framework.task;

class TaskCallable<Params, Progress, Result> extends TaskCallableBase<Params, Result> {
    private final BackgroundTask<Params, Progress, Result> task;

    TaskCallable(BackgroundTask<Params, Progress, Result> task) {
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result call() {
        task.finished.set(true);
        Result result;
        try {
            result = task.doInBackground(params);
        } catch (RuntimeException | Error e) {
            task.cancelled.set(true);
            throw e;
        }
        return (Result) BackgroundTask.deliverResult(task, result);
    }
}
