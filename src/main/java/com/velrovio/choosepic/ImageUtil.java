package com.velrovio.choosepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes pictures no larger than needed.
 */
public class ImageUtil {

    /**
     * The picture at path, scaled down by a power of two until it fits the screen.
     */
    public static Bitmap adjustImage(String path, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return decode(path, dm.widthPixels, dm.heightPixels);
    }

    static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
