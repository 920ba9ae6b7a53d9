// Stand-in for com.alex.voice's OnDownloadListener (not served here): the result of a VoiceDownloadUtil download, on the main thread.
package com.alex.voice.listener;

import java.io.File;

public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    /** Progress in percent, 0..100. */
    void onDownloading(int progress);

    void onDownloadFailed(Exception e);
}
