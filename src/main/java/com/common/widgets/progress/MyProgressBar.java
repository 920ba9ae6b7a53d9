/*
 * Lazily created, process-wide holder for one loading dialog: an untitled Dialog with a
 * transparent background around a ProgressBar. `showProgress` resolves the Activity from the given
 * context and leaves a dialog already showing on that Activity in place. Otherwise it dismisses
 * the held dialog and shows a new one. `dismissProgressDialog` always drops the reference.
 */
package com.common.widgets.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.common.utils.SystemUtils;

/**
 * 全局共用的一个加载框
 */
public class MyProgressBar {
    private static MyProgressBar instance;
    private Dialog dialog;

    public static synchronized MyProgressBar getInstance() {
        if (instance == null) {
            instance = new MyProgressBar();
        }
        return instance;
    }

    /**
     * context 找不到可用的 Activity（含 null）时不显示；同一页面已在显示时不重复弹
     */
    public void showProgress(Context context) {
        Activity activity = SystemUtils.findActivity(context);
        // Null, finishing and destroyed Activities are all skipped, so a dialog is never built on
        // a dead window.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null) {
            // A dialog that isn't showing, or is showing on another Activity, is dismissed and
            // replaced. At most one dialog is held.
            if (dialog.isShowing() && SystemUtils.findActivity(dialog.getContext()) == activity) {
                return;
            }
            dismissProgressDialog();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside don't close it; cancelability isn't changed here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (dialog == null) {
            return;
        }
        Activity activity = SystemUtils.findActivity(dialog.getContext());
        // Skips `dismiss` once the owning Activity is destroyed; the reference is still cleared
        // below.
        if (dialog.isShowing() && activity != null && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
