/*
 * Logs error and debug messages under one tag. `String.valueOf` turns a null message into "null".
 */
package com.common.utils;

public class Log {
    private static final String TAG = "common";

    public static void loge(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void logd(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
