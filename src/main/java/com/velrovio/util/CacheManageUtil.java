/*
 * Sums and empties the app's internal and external cache folders, using FileSizeUtil to walk the
 * trees and format the total.
 */
package com.velrovio.util;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存的大小和清除
 */
public class CacheManageUtil {

    private final Context mContext;

    public CacheManageUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 内部和外部缓存目录的总大小，如 "1.50MB"
     */
    public String getTotalCacheSize() {
        long size = FileSizeUtil.getSize(mContext.getCacheDir());
        // getExternalCacheDir returns null when external storage is not available, so it is
        // checked before each use.
        if (mContext.getExternalCacheDir() != null) {
            size += FileSizeUtil.getSize(mContext.getExternalCacheDir());
        }
        return FileSizeUtil.formatFileSize(size);
    }

    public void clearAllCache() {
        deleteDir(mContext.getCacheDir());
        if (mContext.getExternalCacheDir() != null) {
            deleteDir(mContext.getExternalCacheDir());
        }
    }

    /**
     * Empties dir recursively but keeps dir itself; listFiles gives null for a missing or
     * unreadable folder.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // Subfolders are emptied before this call because delete fails on a non-empty folder.
            child.delete();
        }
    }
}
