package com.dralaza.infant.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Screen size and the app's cache folders. The caches are the cache and external cache
 * directories, which hold the image loader's disk cache, plus the camera folder.
 */
public class CommonParameter {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The folder on external storage that photos are taken into; it exists once this returns.
     */
    public static String getCameraCacheFile(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "camera");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCacheFileSize(Context context) {
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir())
                + getSize(new File(getCameraCacheFile(context)));
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Deletes the files and keeps the folders, which the image loader and the camera write into.
     */
    public static void cleanCacheFile(Context context) {
        clean(context.getCacheDir());
        clean(context.getExternalCacheDir());
        clean(new File(getCameraCacheFile(context)));
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static void clean(File file) {
        if (file == null) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    clean(child);
                } else {
                    child.delete();
                }
            }
        }
    }
}
