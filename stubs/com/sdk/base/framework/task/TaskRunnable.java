// Stand-in for the carrier SDK's TaskRunnable (not served here): runs a BackgroundTask's future at the given thread priority.
package com.sdk.base.framework.task;

import android.os.Process;

import java.util.concurrent.FutureTask;

class TaskRunnable implements Runnable {
    private final int priority;
    private final FutureTask<?> future;

    /** priority is an android.os.Process thread priority (0 = default). */
    TaskRunnable(int priority, FutureTask<?> future) {
        this.priority = priority;
        this.future = future;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        future.run();
    }
}
