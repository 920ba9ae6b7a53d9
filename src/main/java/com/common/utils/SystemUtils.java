/*
 * Android helpers. One finds the Activity behind a possibly wrapped context, one checks whether
 * the active network uses Wi-Fi, and two build or start an intent that opens an APK for
 * installation. `install` starts the intent from `getInstallIntent`, which picks a FileProvider
 * content URI or a plain file URI by API level.
 */
package com.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemUtils {

    /**
     * 沿 ContextWrapper 链找到所属 Activity，找不到返回 null
     */
    public static Activity findActivity(Context context) {
        // Unwraps one ContextWrapper layer per pass. It stops with null at null or at a context
        // that isn't a wrapper.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any missing piece returns false: no manager, no active network, or no capabilities.
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * 安装 apk 的 Intent；7.0 及以上通过 FileProvider（authority）提供 content uri
     */
    public static Intent getInstallIntent(Context context, String apkPath, String authority) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when `startActivity` is called from a non-Activity context, which
        // `install` accepts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0, file URIs can't be handed to other apps. The file goes through the
        // FileProvider registered under `authority`, with temporary read permission for the
        // receiving installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static void install(Context context, String apkPath, String authority) {
        context.startActivity(getInstallIntent(context, apkPath, authority));
    }
}
