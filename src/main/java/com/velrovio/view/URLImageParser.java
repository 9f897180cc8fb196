/*
 * For each img source, returns a placeholder drawable at once and starts an ImageLoader load. When
 * the bitmap arrives, it is wrapped and sized to the TextView's content width, keeping its aspect
 * ratio, and the text is set again so the layout makes room for it. Until then the placeholder
 * draws nothing.
 */
package com.velrovio.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the images of HTML text shown in a TextView: each image starts empty and is drawn at the
 * TextView's width once loaded.
 */
public class URLImageParser implements Html.ImageGetter {

    private final TextView mTextView;

    public URLImageParser(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Content width is the view width less horizontal padding. Before layout this is 0
                // or less, so the bitmap's own width is used.
                int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                if (width <= 0) width = loadedImage.getWidth();
                // Keeps the aspect ratio: an 800 by 600 bitmap in a 400 px content width gets 600
                // * 400 / 800 = 300.
                int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                urlDrawable.drawable = new BitmapDrawable(mTextView.getResources(), loadedImage);
                urlDrawable.drawable.setBounds(0, 0, width, height);
                // The outer bounds size the space the text layout reserves; the inner bounds set
                // where the bitmap is drawn.
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the text again makes the TextView lay out around the new size.
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * Extends BitmapDrawable only to hand draw on to the loaded drawable, which the load callback
     * fills in.
     */
    private static class URLDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Null until the load completes, so the placeholder stays blank.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
