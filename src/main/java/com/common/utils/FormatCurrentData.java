package com.common.utils;

public class FormatCurrentData {

    /**
     * 校正后的服务器当前时间，单位分钟（epoch 分钟数）
     *
     * @param diff 本地时间 - 服务器时间，单位秒
     */
    public static String getTimeMinute(long diff) {
        // diff = 30 means the local clock is 30 s ahead; subtract it, then divide by 60,
        // truncating.
        return String.valueOf((System.currentTimeMillis() / 1000 - diff) / 60);
    }
}
