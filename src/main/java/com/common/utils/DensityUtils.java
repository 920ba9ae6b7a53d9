/*
 * Converts between dp, px and sp using the context's display metrics. Adding 0.5 before truncating
 * rounds non-negative values half up, so 10 dp at density 2.75 gives 28 px.
 */
package com.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int Dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int Px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int Px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
