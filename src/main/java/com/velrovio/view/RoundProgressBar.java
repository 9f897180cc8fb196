/*
 * Draws a grey full ring, then a blue arc over it whose sweep is the whole-number percentage of
 * progress over max, then that percentage as text. Ring thickness and radius follow the smaller
 * side of the view. Each setter only stores its value and asks for a redraw.
 */
package com.velrovio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top by progress / max, with the percentage in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is a tenth of the smaller side. The radius is cut by half a ring so the centred
        // stroke stays inside the view: a 200 px side gives ring 20 and radius 90.
        float ring = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - ring / 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ring);
        mPaint.setColor(0xffe5e5e5);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // An empty max (no records yet) draws an empty ring at 0%.
        int percent = mMax > 0 ? mProgress * 100 / mMax : 0;
        mPaint.setColor(0xff2b8cf5);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle -90 is twelve o'clock. Integer percent makes the sweep move in 3.6-degree steps:
        // 37 of 120 gives 30% and a 108-degree sweep.
        canvas.drawArc(mOval, -90, 360f * percent / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius / 2);
        String text = percent + "%";
        // Lowering the baseline by a third of the text size roughly centres the digits vertically.
        canvas.drawText(text, cx - mPaint.measureText(text) / 2, cy + mPaint.getTextSize() / 3, mPaint);
    }
}
