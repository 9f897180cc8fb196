/*
 * Clips what ImageView draws to a circle centred in the view, with a radius of half the shorter
 * side; the background is drawn before onDraw and stays unclipped.
 */
package com.velrovio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle that fits.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused and reset on each draw, so onDraw makes no new path.
     */
    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // A 200 by 100 view gives a circle at (100, 50) with radius 50.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
