/*
 * Draws a disc sized to the view's smaller side, with its colour picked from a fixed palette by
 * the text's hash. The text's first character is centred on the disc in white. The setter stores
 * the text and invalidates, and onDraw works out radius, colour and position from the current size
 * on each pass.
 */
package com.velrovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round head picture drawn from a name: a coloured disc, the colour taken from the name, with the
 * name's first character in its middle.
 */
public class CircleTextImage extends ImageView {

    private static final int[] COLORS = {0xff5cb8f0, 0xff8bc34a, 0xffff9800, 0xffe57373, 0xff9575cd, 0xff4db6ac};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public CircleTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText4CircleImage(String text) {
        mText = text == null ? "" : text.trim();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The same text always gets the same palette entry, because the index is its hash modulo
        // the palette length.
        mPaint.setColor(COLORS[Math.abs(mText.hashCode()) % COLORS.length]);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        if (!TextUtils.isEmpty(mText)) {
            String first = mText.substring(0, 1);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(radius);
            // The baseline moves down by half of ascent plus descent, which centres the glyph box
            // vertically: with height 100, ascent -30 and descent 8, it lands at 50 + 11 = 61.
            canvas.drawText(first, (getWidth() - mPaint.measureText(first)) / 2,
                    getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
