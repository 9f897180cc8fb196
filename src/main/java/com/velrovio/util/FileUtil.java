/*
 * Returns the text after the last slash, or the whole path when there is no slash.
 */
package com.velrovio.util;

/**
 * 文件路径处理
 */
public class FileUtil {

    /**
     * 路径中的文件名，如 "/a/b/c.jpg" -> "c.jpg"
     */
    public static String getFileName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }
}
