/*
 * Time helpers that use epoch seconds for formatting, milliseconds for alarms and spans, and
 * minutes of the day for range checks. They read the device clock and default time zone through
 * System and Calendar.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 当前时间，单位秒
     */
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @param time 时间戳，单位秒
     */
    public static String formatDate(long time, String pattern) {
        // Seconds are multiplied back to milliseconds for Date.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time * 1000));
    }

    /**
     * 闹钟时间：取 millis 的时:分，今天还没到就是今天，否则是明天（毫秒）
     */
    public static long AlarmTime(long millis) {
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(millis);
        Calendar alarm = Calendar.getInstance();
        alarm.set(Calendar.HOUR_OF_DAY, picked.get(Calendar.HOUR_OF_DAY));
        alarm.set(Calendar.MINUTE, picked.get(Calendar.MINUTE));
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        // A time equal to now also rolls forward. At 08:00:30, picking 08:00 gives 08:00 the next
        // day.
        if (alarm.getTimeInMillis() <= System.currentTimeMillis()) {
            alarm.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alarm.getTimeInMillis();
    }

    /**
     * 时长转文字，精确到分（不足一分舍去），如 "7小时30分"、"45分"
     */
    public static String millis2FitTimeSpan2(long millis) {
        // Negative input counts as zero. 27,000,000 ms is 450 minutes, which gives 7小时30分;
        // 3,900,000 ms gives 1小时05分.
        long minutes = Math.max(millis, 0) / 60000;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + (minutes < 10 ? "0" : "") + minutes + "分";
        }
        return minutes + "分";
    }

    /**
     * 当前时间是否在 [begin, end) 内，end 可为 24:00；end 早于 begin 时视为跨夜
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = beginHour * 60 + beginMinute;
        int end = endHour * 60 + endMinute;
        // For 22:00–06:00, begin is 1320 and end is 360, so 23:00 (1380) and 05:00 (300) match.
        // Equal begin and end gives an empty range.
        if (begin <= end) {
            return current >= begin && current < end;
        }
        return current >= begin || current < end;
    }
}
