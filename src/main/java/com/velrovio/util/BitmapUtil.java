/*
 * Renders an already measured view into an ARGB bitmap and writes bitmaps to files as JPEG.
 */
package com.velrovio.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

/**
 * 控件转图片、图片存文件
 */
public class BitmapUtil {

    /**
     * 按控件当前的测量尺寸画成图片
     */
    public static Bitmap drawMeasureView(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // The view must be measured first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view is laid out at its measured size so that draw uses those bounds.
        view.layout(0, 0, width, height);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 图片以JPEG写到path，覆盖原文件
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // Failures are only printed, so the caller cannot tell that the file was not written.
            e.printStackTrace();
        }
    }
}
