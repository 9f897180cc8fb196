/*
 * Decodes an image at reduced size, choosing a power-of-two sample rate from its bounds.
 */
package com.velrovio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前压缩图片
 */
public class CompressImageUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * 按采样率读入，使长边不超过1280像素
     */
    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The rate doubles until the long side fits: a 4000-pixel side goes 4000, 2000, 1000,
        // giving sample 4. If the bounds cannot be read, outWidth is -1 and sample stays 1.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(srcPath, options);
    }
}
