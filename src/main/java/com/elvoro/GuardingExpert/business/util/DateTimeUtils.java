/*
 * Converts a Calendar to a compact text stamp or to an ABS_TIME structure.
 */
package com.elvoro.GuardingExpert.business.util;

import com.hik.RtspClient.ABS_TIME;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateTimeUtils {
    /**
     * 格式化日期
     *
     * @param time 日期时间对象
     * @return 日期时间字符串
     */
    public static String formatTimestamp(final Calendar time) {
        // T and Z are pattern letters to SimpleDateFormat, so the pattern writes ',' and '.' and
        // then replaces them: 09:05:03 ends as ...T090503Z. Formatting uses the default time zone,
        // not the Calendar's.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd,HHmmss.", Locale.getDefault());
        return sdf.format(time.getTime()).replace(',', 'T').replace('.', 'Z');
    }

    /**
     * 转换
     *
     * @param time 日期时间对象
     * @return 日期时间对象
     */
    public static ABS_TIME toAbsTime(final Calendar time) {
        ABS_TIME at = new ABS_TIME();
        at.setYear(time.get(Calendar.YEAR));
        // Calendar months count from 0, so January becomes 1.
        at.setMonth(time.get(Calendar.MONTH) + 1);
        at.setDay(time.get(Calendar.DAY_OF_MONTH));
        at.setHour(time.get(Calendar.HOUR_OF_DAY));
        at.setMinute(time.get(Calendar.MINUTE));
        at.setSecond(time.get(Calendar.SECOND));
        return at;
    }
}
