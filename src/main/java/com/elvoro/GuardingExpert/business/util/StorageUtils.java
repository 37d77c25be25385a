/*
 * Reads external storage mount state and free space; the recording watchdog uses the free-space
 * figure.
 */
package com.elvoro.GuardingExpert.business.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils {
    /**
     * SD卡是否挂载
     *
     * @return 是否挂载
     */
    public static boolean isSdCardMounted() {
        boolean ret = false;
        try {
            // Only the fully mounted state counts, so read-only or absent media, or an exception,
            // give false.
            ret = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取可用空间大小
     *
     * @return 可用空间大小
     */
    public static long getAvailableBytes() {
        long freeSpace = 0;
        if (!isSdCardMounted()) {
            // Unmounted storage reports 0 bytes, which the watchdog reads as low space.
            return freeSpace;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are long, so the product does not overflow int: 4096 × 1,000,000 =
        // 4,096,000,000.
        freeSpace = blockSize * availableBlocks;
        return freeSpace;
    }
}
