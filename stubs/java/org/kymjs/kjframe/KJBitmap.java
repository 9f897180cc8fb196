// Stand-in for kjframe (not served by any registry): loads an image from a URL or file path into a view.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJBitmap {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows the image as the ImageView's bitmap, or as the background of any other view. */
    public void display(final View view, final String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) return;
        view.setTag(imageUrl);
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try {
                if (imageUrl.startsWith("http")) {
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            if (result == null) return;
            MAIN.post(() -> {
                if (!imageUrl.equals(view.getTag())) return;
                if (view instanceof ImageView) ((ImageView) view).setImageBitmap(result);
                else view.setBackground(new BitmapDrawable(view.getResources(), result));
            });
        });
    }
}
