package com.lannero.slumber.android

/**
 * A choice's index picks its icon, so a new timer choice needs an icon at the same position.
 */
object DataUtil {

    /**
     * One icon per stop-timer choice of TimerStopPopupWindow (0, 5, 10, 15, 30, 45, 60, 90, 120,
     * 150, 180 minutes), in the same order.
     */
    val sleepDatas = listOf(
        R.drawable.sleep_timer_0,
        R.drawable.sleep_timer_5,
        R.drawable.sleep_timer_10,
        R.drawable.sleep_timer_15,
        R.drawable.sleep_timer_30,
        R.drawable.sleep_timer_45,
        R.drawable.sleep_timer_60,
        R.drawable.sleep_timer_90,
        R.drawable.sleep_timer_120,
        R.drawable.sleep_timer_150,
        R.drawable.sleep_timer_180
    )
}
