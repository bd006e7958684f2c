/*
 * Locates the app cache directory through the application context from AppContext. getDirSize
 * measures a file tree by recursing into directories and summing file lengths. deleteDir removes a
 * tree bottom-up, so each directory is empty before its own delete. formatSize turns a measured
 * byte count into text for display.
 */
package com.xyz.lib.common.utils;

import android.content.Context;

import com.xyz.business.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * Cache directory, folder size and deletion helpers.
 */
public class FileUtils {
    /**
     * Binary units: 1 K is 1024 bytes, 1 M is 1024 K and 1 G is 1024 M.
     */
    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    private FileUtils() {
    }

    /**
     * The app's cache directory: the external one when it is available, otherwise the internal
     * one. Null when the application context is not set yet or neither directory exists.
     */
    public static File getCacheDir() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        // getExternalCacheDir returns null when shared storage is not available, which triggers
        // the internal fallback below.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Total size in bytes of a file, or of every file under a directory. A null or missing file
     * gives 0.
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        // listFiles returns null on an I/O error, and then the directory counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Byte count as short text with one decimal, in the units B, K, M and G: 512 gives "512B",
     * 1536 gives "1.5K", 3 * 1024 * 1024 gives "3.0M".
     */
    public static String formatSize(long size) {
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            // Rounding can show the next unit's value in this one: 1048575 bytes is 1023.999 K and
            // prints as "1024.0K". Locale.US keeps the decimal separator a dot.
            return String.format(Locale.US, "%.1fK", size / (double) KB);
        } else if (size < GB) {
            return String.format(Locale.US, "%.1fM", size / (double) MB);
        }
        return String.format(Locale.US, "%.1fG", size / (double) GB);
    }

    /**
     * Deletes a file, or a directory with everything under it. Returns true when nothing is left;
     * a null or missing file counts as deleted.
     */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are not checked. A child that survives leaves this directory
                    // non-empty, so the delete below fails and the method returns false.
                    deleteDir(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes one of the app's databases by file name, e.g. "webview.db". Returns true when it
     * existed and was deleted.
     */
    public static boolean deleteDatabase(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        // Any exception from the context becomes a false result.
        try {
            return context.deleteDatabase(name);
        } catch (Exception e) {
            return false;
        }
    }
}
