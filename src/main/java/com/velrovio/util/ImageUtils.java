/*
 * Reads images from gallery Uris, the media store or files, and produces scaled copies, JPEG
 * thumbnails with optional text lines, a bottom watermark or a round avatar. The file-based
 * methods share decodeSampled, which picks a power-of-two sample rate so large photos are never
 * decoded at full size. After sampling, each method scales the bitmap the rest of the way itself.
 */
package com.velrovio.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相册、拍照图片的读取、缩略图和水印
 */
public class ImageUtils {

    /**
     * 相册Uri对应的文件路径，查不到时返回null
     */
    public static String getImagePath(Uri uri, Activity context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor and also accepts a null one; any failure falls
        // through to return null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 直接从Uri读图
     */
    public static Bitmap loadPicasaImageFromGalley(Uri uri, Activity context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 媒体库里名为imgName的图片的系统缩略图，kind同MediaStore.Images.Thumbnails
     */
    public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
        String[] projection = {MediaStore.Images.Media._ID};
        // The image is looked up by display name, and the first match is used if several files
        // share that name.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{imgName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The cursor holds only _ID, so the id is read from column 0.
                return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(0), kind, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缩放到w×h以内的小图
     */
    public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
        // The image is sampled so its long side stays at least max(w, h), and the exact fit is
        // done by scaling below.
        Bitmap bitmap = decodeSampled(filePath, Math.max(w, h));
        if (bitmap == null) {
            return null;
        }
        // Uses the tighter of the two ratios and never enlarges: a 400×400 bitmap with w 200 and h
        // 100 gives a scale of 0.25 and returns 100×100, while a smaller bitmap comes back as is.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        return scale < 1 ? Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true) : bitmap;
    }

    /**
     * 生成长边不超过squareSize的JPEG缩略图
     */
    public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath,
                                            int squareSize, int quality) throws IOException {
        createImageThumbnail(context, largeImagePath, thumbfilePath, squareSize, quality, null);
    }

    /**
     * 同上，marks不为空时在图片左下角逐行写上水印文字
     */
    public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath,
                                            int squareSize, int quality, String[] marks) throws IOException {
        // decodeFile returns null for an unreadable or non-image file, and that case is reported
        // as an IOException.
        Bitmap bitmap = decodeSampled(largeImagePath, squareSize);
        if (bitmap == null) {
            throw new IOException("cannot decode " + largeImagePath);
        }
        // A scale of at most 1 keeps small images at their size: with squareSize 1280, a 2000×1500
        // bitmap scales by 0.64 to 1280×960.
        float scale = Math.min(1f, (float) squareSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true).copy(Bitmap.Config.ARGB_8888, true);
        if (marks != null && marks.length > 0) {
            Canvas canvas = new Canvas(thumb);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text height follows the image width, with a floor of 12 so narrow images stay
            // readable.
            paint.setTextSize(Math.max(12, thumb.getWidth() / 30f));
            // This is the first line's baseline, placed so the last line sits half a line above
            // the bottom: with a height of 1000, a text size of 40 and 3 lines, the lines fall at
            // 900, 940 and 980.
            float y = thumb.getHeight() - paint.getTextSize() * (marks.length - 1) - paint.getTextSize() / 2;
            for (String mark : marks) {
                // A null entry still takes up its line, drawn as empty text.
                canvas.drawText(mark == null ? "" : mark, paint.getTextSize() / 2, y, paint);
                y += paint.getTextSize();
            }
        }
        // Any existing file at the path is overwritten, and the stream is closed even if compress
        // fails.
        try (FileOutputStream out = new FileOutputStream(thumbfilePath)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /**
     * 关闭水印时用：只生成缩略图，不写marks
     */
    public static void createImageThumbnail2(Context context, String largeImagePath, String thumbfilePath,
                                             int squareSize, int quality, String[] marks) throws IOException {
        createImageThumbnail(context, largeImagePath, thumbfilePath, squareSize, quality, null);
    }

    /**
     * 水印图按原图宽度缩放后贴在原图底部
     */
    public static Bitmap createWaterMaskBottom(Bitmap src, Bitmap watermark) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark == null) {
            return result;
        }
        // The watermark keeps its aspect ratio at the source width: a 200×50 watermark on an
        // 800-wide image becomes 800×200. The Math.max calls guard against a zero-width watermark
        // and a zero height.
        int height = Math.max(1, watermark.getHeight() * src.getWidth() / Math.max(1, watermark.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(watermark, src.getWidth(), height, true);
        // The watermark is drawn so that its bottom edge meets the image's bottom edge.
        new Canvas(result).drawBitmap(scaled, 0, src.getHeight() - height, null);
        return result;
    }

    /**
     * 直径size的彩色圆形头像，中间写text
     */
    public static Bitmap getRoundView(int size, String text, int color, int textSize) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent centers the text's glyph box on the circle's
        // center, not just its baseline.
        canvas.drawText(text == null ? "" : text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bitmap;
    }

    /**
     * Decodes at a power-of-two sample that keeps the long side at or above maxSide: a 4000-pixel
     * side with maxSide 1280 gives sample 2 and a 2000-pixel decode, since halving again would
     * drop to 1000.
     */
    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
