/*
 * Measures and empties the internal cache folder, and also the external cache folder when external
 * storage is mounted. The size is the recursive sum of file lengths, formatted as a K, M or G
 * string. Clearing deletes every file and subfolder beneath each cache folder but keeps the
 * folders themselves.
 */
package com.sellenex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted; otherwise it is skipped.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Empties a folder (the folder itself stays). */
    private static void deleteDir(File dir) {
        // A null folder, or one whose listing fails, is left alone.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first because File.delete fails on a directory that still
                // has contents.
                deleteDir(child);
            }
            // A failed delete is ignored, so a clear may leave some files behind.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A missing folder counts as zero, as does a null one, such as when getExternalCacheDir
        // returns null.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 0 bytes gives "0K"; otherwise the size in K, M or G with two decimals. */
    private static String getFormatSize(double size) {
        double kilo = size / 1024;
        // Anything under 1024 bytes, not only zero, gives "0K". For example, 1536 bytes is 1.5
        // kilo, under one mega, so it gives "1.50K", and 3145728 bytes gives "3.00M".
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            // new BigDecimal(double) keeps the binary value exactly, and setScale then rounds it
            // to two decimals.
            return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
