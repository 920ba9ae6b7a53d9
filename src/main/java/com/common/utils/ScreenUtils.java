/*
 * Reads the screen size in pixels from the context's display metrics.
 */
package com.common.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStateBarHeigh(Context context) {
        // Looks up the framework's `status_bar_height` dimension by name and returns 0 when that
        // resource isn't found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
