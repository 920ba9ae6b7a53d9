// Stand-in for the carrier SDK's TaskResultMessage (not served here): a BackgroundTask and the result or progress values it posts.
package com.sdk.base.framework.task;

class TaskResultMessage {
    final BackgroundTask task;
    final Object data;

    TaskResultMessage(BackgroundTask task, Object data) {
        this.task = task;
        this.data = data;
    }
}
