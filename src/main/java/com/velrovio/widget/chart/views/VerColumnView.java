/*
 * Draws one horizontal bar whose length is mShown times the width left after its text, with the
 * text just past the bar's end. setRatio sets the target and shows it at once; startAnim then
 * replays growth from 0 to that target over 500 ms by updating mShown.
 */
package com.velrovio.widget.chart.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One row of VerHistogramView: a bar from the left edge across ratio of the width, with its value
 * after it. startAnim() grows the bar from nothing; a selected bar is drawn darker.
 */
public class VerColumnView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = 0xff3F51B5;
    private float mRatio;
    /**
     * Fraction currently drawn; equals mRatio except while an animation runs.
     */
    private float mShown;
    private String mText = "";
    private boolean mSelected;

    public VerColumnView(Context context) {
        super(context);
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setColumnColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        mShown = ratio;
        invalidate();
    }

    public void setShowText(String text) {
        mText = text;
        invalidate();
    }

    public void setSelect(boolean selected) {
        mSelected = selected;
        invalidate();
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, mRatio);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textWidth = mPaint.measureText(mText) + 10;
        // E.g. width 300 and a text 40 px wide leave 250 px, so ratio 0.5 draws 125 px and the
        // text starts at 130.
        float barWidth = (getWidth() - textWidth) * mShown;
        float top = getHeight() * 0.2f, bottom = getHeight() * 0.8f;
        mPaint.setColor(mColor);
        // setColor restores the color's own alpha, so the selected state is applied after it and
        // alpha is reset to opaque before the text.
        mPaint.setAlpha(mSelected ? 255 : 200);
        canvas.drawRect(0, top, barWidth, bottom, mPaint);
        mPaint.setAlpha(255);
        canvas.drawText(mText, barWidth + 5, (top + bottom) / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
