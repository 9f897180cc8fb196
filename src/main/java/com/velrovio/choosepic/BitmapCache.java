package com.velrovio.choosepic;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails of the album grid, kept by path so scrolling back does not decode them again.
 */
public class BitmapCache {

    private static final int THUMB_SIZE = 200;
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap getThumbnail(String path) {
        Bitmap bitmap = mCache.get(path);
        if (bitmap == null) {
            bitmap = ImageUtil.decode(path, THUMB_SIZE, THUMB_SIZE);
            if (bitmap != null) mCache.put(path, bitmap);
        }
        return bitmap;
    }
}
