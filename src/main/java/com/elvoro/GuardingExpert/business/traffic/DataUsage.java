/*
 * Keeps in-memory mobile and Wi-Fi byte counters for today, this month and all time, loaded once
 * from SystemConfig when the singleton is first built. Callers change the public counters
 * directly. checkDate zeroes the daily counters, and the monthly ones too, when the day or month
 * has changed. saveTraffic writes all six counters back with today's date. lastDate starts from
 * SystemConfig.getCurrentTime(), and checkDate treats it as a yyyyMMdd string.
 */
package com.elvoro.GuardingExpert.business.traffic;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DataUsage {
    private static DataUsage instance;
    private String lastDate;
    public long dailyMobileBytes;
    public long monthlyMobileBytes;
    public long totalMobileBytes;
    public long dailyWifiBytes;
    public long monthlyWifiBytes;
    public long totalWifiBytes;

    private DataUsage() {
        lastDate = SystemConfig.getInstance().getCurrentTime();

        dailyMobileBytes = SystemConfig.getInstance().getMobileTodayTraffic();
        monthlyMobileBytes = SystemConfig.getInstance().getMobileMonthTraffic();
        totalMobileBytes = SystemConfig.getInstance().getMobileHistoryTraffic();
        dailyWifiBytes = SystemConfig.getInstance().getWifiTodayTraffic();
        monthlyWifiBytes = SystemConfig.getInstance().getWifiMonthTraffic();
        totalWifiBytes = SystemConfig.getInstance().getWifiHistoryTraffic();
    }

    public static synchronized DataUsage getInstance() {
        if (instance == null) {
            instance = new DataUsage();
        }
        return instance;
    }

    private static String formatToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * Below 10 bytes the result is "0KB". Bytes 10 to 1023 show as a fraction, e.g. 512 gives
     * "0.50KB". Each larger unit applies when the value is under 1048576 of the next smaller unit.
     */
    public static String formatBytes(long bytes) {
        String usage;

        if (bytes < 10) {
            usage = "0KB";
        } else if (bytes < 1048576) {
            // Values under 1 MiB print in KB with two decimals, e.g. 1536 / 1024.0 gives "1.50KB".
            float f = bytes / 1024.0F;
            DecimalFormat df = new DecimalFormat("0.00");
            usage = df.format(f) + "KB";
        } else if (bytes / 1024 < 1048576) {
            // Integer division by 1024 comes first, dropping any sub-KB remainder, and then float
            // division: 5242880 becomes 5120 / 1024.0 = "5.00MB".
            float f = bytes / 1024 / 1024.0F;
            DecimalFormat df = new DecimalFormat("0.00");
            usage = df.format(f) + "MB";
        } else if (bytes / 1024 / 1024 < 1048576) {
            float f = bytes / 1024 / 1024 / 1024.0F;
            DecimalFormat df = new DecimalFormat("0.00");
            usage = df.format(f) + "GB";
        } else {
            float f = bytes / 1024 / 1024 / 1024 / 1024.0F;
            DecimalFormat df = new DecimalFormat("0.00");
            usage = df.format(f) + "TB";
        }

        return usage;
    }

    public final void checkDate() {
        // An empty lastDate means no day is known yet, so today is recorded without resetting any
        // counter.
        if (!"".equals(lastDate)) {
            String today = formatToday();
            if (!today.equals(lastDate)) {
                dailyWifiBytes = 0;
                dailyMobileBytes = 0;

                // Dropping the two day digits of yyyyMMdd leaves yyyyMM, so the monthly counters
                // reset only when year or month differs.
                String lastMonth = lastDate.substring(0, lastDate.length() - 2);
                String thisMonth = today.substring(0, today.length() - 2);
                if (!thisMonth.equals(lastMonth)) {
                    monthlyWifiBytes = 0;
                    monthlyMobileBytes = 0;
                }
                lastDate = formatToday();
            }
        } else {
            lastDate = formatToday();
        }
    }

    public final void saveTraffic() {
        // All six counters are written in one call, stamped with today's yyyyMMdd date.
        SystemConfig.getInstance().saveTrafficStats(dailyMobileBytes, monthlyMobileBytes, totalMobileBytes,
                dailyWifiBytes, monthlyWifiBytes, totalWifiBytes, formatToday());
    }
}
