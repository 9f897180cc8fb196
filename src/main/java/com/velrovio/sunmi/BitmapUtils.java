/*
 * Reads an image file's width and height without loading its pixels.
 */
package com.velrovio.sunmi;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 只读文件头得到图片尺寸
     */
    public static Rect getBitmapBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // decodeFile returns null here and only fills the out fields, which are -1 on a decode
        // error.
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }
}
