/*
 * Draws a laid-out view into an ARGB bitmap of the view's size and writes it as a JPEG at quality
 * 90, reporting failure with false instead of throwing.
 */
package com.velrovio.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把控件内容存成图片
 */
public class SaveViewUtil {

    /**
     * 控件画成JPEG写到文件，成功返回true
     */
    public static boolean saveScreen(View view, File file) {
        // A view not yet laid out has zero size, and createBitmap would throw for it, so it counts
        // as a failure.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after compress on success and on failure, freeing the pixels because the bitmap
            // is not returned.
            bitmap.recycle();
        }
    }
}
