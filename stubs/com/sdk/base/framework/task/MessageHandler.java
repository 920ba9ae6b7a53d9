// Stand-in for the carrier SDK's MessageHandler (not served here): hands BackgroundTask results (what 1) and progress (what 2) over on the main thread.
package com.sdk.base.framework.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {

    /** The byte only tells the constructor apart; the handler always runs on the main looper. */
    MessageHandler(byte unused) {
        super(Looper.getMainLooper());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        TaskResultMessage message = (TaskResultMessage) msg.obj;
        switch (msg.what) {
            case 1:
                BackgroundTask.finish(message.task, message.data);
                break;
            case 2:
                message.task.onProgressUpdate((Object[]) message.data);
                break;
            default:
                break;
        }
    }
}
