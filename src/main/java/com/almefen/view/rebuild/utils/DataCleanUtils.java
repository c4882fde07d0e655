/*
 * Measures a folder by summing file sizes recursively and formats the total for display. Clearing
 * deletes everything inside the app's internal cache directory, depth first, and keeps the
 * directory itself.
 */
package com.almefen.view.rebuild.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folder.
 */
public class DataCleanUtils {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static String getCacheSize(File file) {
        return formatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        // A null or missing file counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory, which then adds nothing.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied before it is deleted, because File.delete does not remove
                // a non-empty directory.
                deleteContents(child);
            }
            child.delete();
        }
    }

    public static String formatSize(double size) {
        double kb = size / 1024;
        // Units step by 1024; under 1024 bytes shows "0K", and 1536 bytes gives 1.5 KB, shown as
        // "1.50KB".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
