/*
 * Shows a modal dialog that the user cannot cancel, downloads an update package with live
 * progress, then installs it and exits the app. show() inflates and binds the layout and opens the
 * dialog. Only then does it swap in the bound view as the window content and start the download
 * through the shared FileDownloaderUtils instance, with notifications turned off. The download
 * callbacks write straight into the binding, so show() must run before any callback arrives. On
 * completion the dialog closes, the installer is launched for the saved file and the application
 * shuts down.
 */
package com.lannero.slumber.android.ui.start;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.common.utils.SystemUtils;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lannero.slumber.android.MyApp;
import com.lannero.slumber.android.R;
import com.lannero.slumber.android.databinding.DialogCheckVersionDownloadBinding;
import com.lannero.slumber.android.model.CheckVersionResBean;
import com.lannero.slumber.android.util.FileDownloaderUtils;

public class DownloadDialog {

    private Context context;
    private AlertDialog alertDialog;
    /**
     * Set in show(). Every download callback dereferences it, so callbacks depend on show() having
     * run first.
     */
    private DialogCheckVersionDownloadBinding binding;
    private CheckVersionResBean checkVersionResBean;

    public DownloadDialog(Context context, CheckVersionResBean checkVersionResBean) {
        this.context = context;
        this.checkVersionResBean = checkVersionResBean;
    }

    public void show() {
        // Inflated without a parent so the view can become the whole content of the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_version_download, null);
        binding = DataBindingUtil.bind(view);
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The content is replaced after show() because AlertDialog installs its own layout when
        // first shown, which would otherwise cover this view.
        window.setContentView(view);
        downloadwithDialog(checkVersionResBean.getUrl(), checkVersionResBean.getVersion());
    }

    public void dismiss() {
        // The guard lets this run before show() or twice without error.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    private void downloadwithDialog(String url, String version) {

        // The shared downloader is reconfigured on every call: build() resets the url, version and
        // save path, and notifications stay off so only this dialog reports progress.
        FileDownloaderUtils.getInstance().build(url, version)
                .setNotificationEnable(false).setOnDownloadListener(new FileDownloaderUtils.OnDownloadListener() {
            @Override
            public void pending() {
                binding.msgTxt.setText("正在下载，请稍后...");
            }

            @Override
            public void progress(int soFarBytes, int totalBytes) {
                // Both values are converted to float before dividing so the ratio is not cut to 0
                // by integer division; for example, 512 of 2048 bytes gives 0.25 * 100 = 25.
                int progressInt = (int) (Float.valueOf(soFarBytes) / Float.valueOf(totalBytes) * 100);
                binding.pregress.setProgress(progressInt);
                binding.progressTxt.setText(progressInt + "%");
            }

            @Override
            public void error(Throwable e) {
                e.printStackTrace();
                // A tap on the dialog tries again, so a failed download does not leave the user
                // stuck behind this non-cancelable dialog.
                binding.msgTxt.setText("下载出错，点击重试");
                binding.getRoot().setOnClickListener(v -> {
                    // The listener removes itself first so further taps cannot start more retries
                    // while this one runs.
                    binding.getRoot().setOnClickListener(null);
                    downloadwithDialog(url, version);
                });
            }

            @Override
            public void warn() {
            }

            @Override
            public void completed(final String path) {
                // The dialog closes before the installer is launched, because the app exits
                // straight afterwards.
                DownloadDialog.this.dismiss();
                // The installer is launched with the downloader's application context rather than
                // the dialog's context.
                SystemUtils.install(FileDownloadHelper.getAppContext(), path, "com.lannero.slumber.android");

                MyApp.instance.exitApp();
            }

            @Override
            public void connected(String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(int soFarBytes, int totalBytes) {
            }
        }).startDownload();
    }
}
