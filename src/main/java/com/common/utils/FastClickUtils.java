/*
 * One process-wide click throttle: every caller shares a single timestamp.
 */
package com.common.utils;

public class FastClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上一次有效点击不足 MIN_CLICK_INTERVAL 毫秒时返回 true（本次点击应忽略）
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A negative gap, from the clock going back, counts as a valid click. Ignored clicks don't
        // move `lastClickTime`, so the 500 ms window isn't extended.
        if (now - lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
