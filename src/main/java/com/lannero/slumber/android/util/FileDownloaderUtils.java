/*
 * Wraps the FileDownloader library as one shared downloader for a versioned APK, with optional
 * status-bar notifications. Callers chain getInstance(), build(url, version), the setters and then
 * startDownload(). build() must come first because it sets the URL, save path and listener that
 * startDownload() hands to the task. Library events reach NotificationListener, which lets its
 * base class update notifications and then forwards each event to the single registered
 * OnDownloadListener. Because the instance is shared, a later build() or setter call changes what
 * the events of an already running download see.
 */
package com.lannero.slumber.android.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.common.utils.Log;
import com.common.utils.SystemUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lannero.slumber.android.R;

import java.io.File;

public class FileDownloaderUtils {

    /**
     * Holds the id returned by the last start(). 0 means nothing has been started, or the download
     * was paused or deleted through this class.
     */
    private int downloadId = 0;
    /**
     * Holds the latest task; startDownload() keeps it only while it is still running.
     */
    private BaseDownloadTask baseDownloadTask;

    private NotificationListener listener;
    private String url, version, savePath;

    private static FileDownloaderUtils mInstance;

    /**
     * Shared by every listener that build() creates, and emptied by destory().
     */
    private final FileDownloadNotificationHelper<NotificationItem> notificationHelper = new FileDownloadNotificationHelper<>();

    //生成通知
    public class NotificationItem extends BaseNotificationItem {
        PendingIntent pendingIntent;
        /**
         * Kept so show() can update the same notification many times instead of building a new
         * one.
         */
        NotificationCompat.Builder builder;

        /**
         * On Android O and later, each item gets its own notification channel. Installable items
         * also get a tap action that opens the installer for targetPath.
         */
        private NotificationItem(int id, String title, String desc, boolean installable, String targetPath) {
            super(id, title, desc);
            NotificationChannel mChannel = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel id is the download id as text, so each task has its own channel.
                mChannel = new NotificationChannel("" + id, title, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(mChannel);
                builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), "" + id);
            } else {
                builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
            }

            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)//闪光
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(getTitle())
                    .setContentText(desc)
                    .setSmallIcon(R.drawable.png_logo);

            if (installable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                }
                Intent intent = SystemUtils.getInstallIntent(FileDownloadHelper.getAppContext(),
                        targetPath, "com.lannero.slumber.android");
                // Request code 0 with FLAG_UPDATE_CURRENT means installable items share one
                // pending intent, and the newest extras overwrite the older ones.
                pendingIntent = PendingIntent.getActivity(FileDownloadHelper.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            }
        }

        /**
         * Appends a status suffix to the item's description, updates the kept builder and posts it
         * under the item id. Statuses not listed below leave the description unchanged.
         */
        @Override
        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            String desc = this.getDesc();
            switch (status) {
                case FileDownloadStatus.started:
                    desc += ("开始下载...");
                    break;
                case FileDownloadStatus.progress:
                    desc += ("正在下载...");
                    break;
                case FileDownloadStatus.completed:
                    desc += ("下载完成");
                    break;
                case FileDownloadStatus.paused:
                    desc += ("暂停下载");
                    break;
                case FileDownloadStatus.error:
                    desc += ("下载出错！");
                    break;
                case FileDownloadStatus.pending:
                    desc += ("正在连接...");
                    break;
                case FileDownloadStatus.retry:
                    desc += ("正在重试...");
                    break;
                case FileDownloadStatus.warn:
                    desc += " warn";
                    break;
            }
            builder.setContentTitle(getTitle())
                    .setContentText(desc);

            // The ticker is set only on a status change, so plain progress updates do not repeat
            // it.
            if (statusChanged) {
                builder.setTicker(desc);
            }

            // When isShowProgress is false, the bar is shown as indeterminate instead of sofar out
            // of total.
            builder.setProgress(this.getTotal(), this.getSofar(), !isShowProgress);

            this.getManager().notify(this.getId(), builder.build());
            // cancelAll removes every notification the app has posted, not only this item's.
            if (status == FileDownloadStatus.error) {//下载出错停止通知
                NotificationManager notificationManager = (NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        }


    }

    /**
     * Each event first goes to the base class, which keeps the notification up to date. It is then
     * passed to onDownloadListener, which is read from the outer instance at the time of the
     * event.
     */
    private class NotificationListener extends FileDownloadNotificationListener {

        public NotificationListener(FileDownloadNotificationHelper helper) {
            super(helper);
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            // The item id equals the task id, and the title uses the version current when the item
            // is created. Items made here are never installable.
            return new NotificationItem(task.getId(), "PetPlanet_v" + FileDownloaderUtils.this.version, "", false, "");
        }

        @Override
        public void addNotificationItem(BaseDownloadTask task) {
            super.addNotificationItem(task);
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
        }

        @Override
        protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem n) {
            // Returning true tells the base listener to leave the notification in place rather
            // than cancel it when the task's notification is destroyed.
            return true;
        }

        @Override
        protected boolean disableNotification(BaseDownloadTask task) {
            // The flag is read at every event, so setNotificationEnable() affects later updates of
            // a task that is already running.
            return !FileDownloaderUtils.this.notificationEnable;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            Log.loge("DDD pending...soFarBytes/totalBytes=" + soFarBytes + "/" + totalBytes);
            if (onDownloadListener != null) {
                onDownloadListener.pending();
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            Log.loge("DDD progress...soFarBytes/totalBytes=" + soFarBytes + "/" + totalBytes);
            if (onDownloadListener != null) {
                onDownloadListener.progress(soFarBytes, totalBytes);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            Log.loge("DDD error..." + e.getMessage());
            if (onDownloadListener != null) {
                onDownloadListener.error(e);
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            if (onDownloadListener != null) {
                onDownloadListener.connected(etag, isContinue, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            if (onDownloadListener != null) {
                onDownloadListener.paused(soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            Log.loge("DDD completed...");
            if (onDownloadListener != null) {
                onDownloadListener.completed(task.getTargetFilePath());
            }

            // The finished item is installable, so tapping it opens the installer for the
            // downloaded file. It is posted under the task id, so it replaces that task's progress
            // notification.
            if (notificationEnable) {
                //下载完成，安装
                NotificationItem notificationItem = new NotificationItem(task.getId(),
                        "下载完成", "点击安装", true,
                        task.getTargetFilePath());
                notificationItem.show(false);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
            if (onDownloadListener != null) {
                onDownloadListener.warn();
            }
        }
    }

    /**
     * The one callback target for every download of this instance. When it is null, events are
     * only logged and sent to notifications.
     */
    private OnDownloadListener onDownloadListener;

    public interface OnDownloadListener {
        void pending();

        void progress(int soFarBytes, int totalBytes);

        void error(Throwable e);

        void warn();

        void completed(String path);

        void connected(String etag, boolean isContinue, int soFarBytes, int totalBytes);

        void paused(int soFarBytes, int totalBytes);
    }

    private boolean notificationEnable = false;//是否显示通知栏

    private FileDownloaderUtils() {
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static FileDownloaderUtils getInstance() {
        if (mInstance == null) {
            synchronized (FileDownloaderUtils.class) {
                if (mInstance == null) {
                    mInstance = new FileDownloaderUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param version 传版本号进来，区分不同的通知栏进度
     */
    public FileDownloaderUtils build(String url, String version) {
        this.url = url;
        this.version = version;
        // The file name embeds the version, so each version downloads to its own file, and
        // delete() removes the file of the latest build.
        this.savePath = FileUtils.getDiskCacheDir() + File.separator + "PetSociety_" + version + ".apk";
        // A new listener is made on every build, and all of them share notificationHelper.
        listener = new NotificationListener(notificationHelper);
        return mInstance;
    }

    public FileDownloaderUtils setOnDownloadListener(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        return mInstance;
    }

    /**
     * 是否显示通知栏
     */
    public FileDownloaderUtils setNotificationEnable(boolean showNotification) {
        this.notificationEnable = showNotification;
        // If no task exists yet, only the flag changes; the listener reads it when events arrive.
        if (baseDownloadTask != null && listener != null) {
            if (showNotification) {
                listener.addNotificationItem(baseDownloadTask);
            } else {
                listener.disableNotification(baseDownloadTask);
            }
        }
        return mInstance;
    }

    public int getDownloadId() {
        return downloadId;
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // downloadId is cleared, so a second pause() does nothing.
        if (downloadId != 0) {
            FileDownloader.getImpl().pause(downloadId);
            downloadId = 0;
        }
    }

    /**
     * 删除文件
     */
    public void delete() {
        // Removes the file of the latest build and clears downloadId; the task object is kept.
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        downloadId = 0;
    }

    /**
     * 销毁
     */
    public void destory() {
        // Pauses without clearing downloadId, then empties the helper and removes all of the app's
        // notifications.
        if (downloadId != 0) {
            FileDownloader.getImpl().pause(downloadId);
        }
        notificationHelper.clear();
        ((NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public void startDownload() {
        // A task that finished, failed or was paused is over: the next start makes a new one.
        if (baseDownloadTask == null || !baseDownloadTask.isRunning()) {
            // The new task takes its url, save path and listener from the latest build(), so
            // build() must have been called first.
            baseDownloadTask = FileDownloader.getImpl()
                    .create(url)
                    .setPath(savePath)
                    .setListener(listener);
            // start() returns the task id, which pause() and destory() use later.
            downloadId = baseDownloadTask.start();
        }
    }

}
