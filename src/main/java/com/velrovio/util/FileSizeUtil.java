/*
 * Measures a file or a whole folder tree and formats the byte count with a unit chosen by size.
 */
package com.velrovio.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

    /**
     * 自动选单位的大小，如 "1.5MB"
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath)));
    }

    /**
     * A missing path counts as 0 and an unreadable folder as empty; a folder's size is the sum of
     * its children's sizes.
     */
    static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    static String formatFileSize(long size) {
        // Two decimals are shown, and each unit starts at 1024 of the unit below, so 1536 bytes
        // give "1.50KB" and 500 give "500B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
