/*
 * Draws a column chart from the BarEntity array given to setData: onDraw scales bars by the
 * largest count, gives each entry an equal slot of the width, and writes its value above and label
 * below, cut to the slot width by drawCentered. The unit string is drawn top-left even with no
 * data.
 */
package com.velrovio.widget.chart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrovio.R;

/**
 * Column chart: one column per entry side by side, as high as its share of the largest value,
 * with the value above it and the label below. Shares the HistogramView attributes with
 * VerHistogramView (1 text color, 2 text size, 3 bar color, 4 unit).
 */
public class HistogramView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor = 0xff3F51B5;
    private int mHistogramColor = 0xff3F51B5;
    private String mUnit;
    private BarEntity[] mBeans = new BarEntity[0];
    private boolean isInt;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HistogramView);
        mTextColor = ta.getColor(1, mTextColor);
        mPaint.setTextSize(ta.getDimensionPixelSize(2, (int) mPaint.getTextSize()));
        mHistogramColor = ta.getColor(3, mHistogramColor);
        mUnit = ta.getString(4);
        ta.recycle();
    }

    public void setData(BarEntity[] beans, boolean isInt) {
        mBeans = beans;
        this.isInt = isInt;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = 0;
        for (BarEntity bean : mBeans) max = Math.max(max, bean.count);
        // One text row plus 6 px is reserved at the top for the unit and at the bottom for the
        // labels.
        float textHeight = mPaint.getTextSize() + 6;
        float chartTop = textHeight, chartBottom = getHeight() - textHeight;
        mPaint.setColor(mTextColor);
        if (mUnit != null) canvas.drawText(mUnit, 0, mPaint.getTextSize(), mPaint);
        if (mBeans.length == 0) return;
        float slot = (float) getWidth() / mBeans.length;
        for (int i = 0; i < mBeans.length; i++) {
            BarEntity bean = mBeans[i];
            // Bars fill the middle half of each slot: 400 px and 4 entries give 100 px slots, the
            // first bar spanning 25 to 75.
            float left = slot * i + slot / 4, right = slot * (i + 1) - slot / 4;
            // The tallest bar stops one text row below chartTop to leave room for its value:
            // height 200 and text size 20 give rows of 26 and chartBottom 174, so a count of 50
            // against max 100 tops out at 174 - 122 * 0.5 = 113. With max 0 bars are flat.
            float top = max == 0 ? chartBottom : chartBottom - (chartBottom - chartTop - textHeight) * bean.count / max;
            mPaint.setColor(mHistogramColor);
            canvas.drawRect(left, top, right, chartBottom, mPaint);
            mPaint.setColor(mTextColor);
            String value = isInt ? String.valueOf((int) bean.count) : String.valueOf(bean.count);
            drawCentered(canvas, value, slot * i + slot / 2, top - 6, slot);
            drawCentered(canvas, bean.time == null ? "" : bean.time, slot * i + slot / 2, getHeight() - 6, slot);
        }
    }

    private void drawCentered(Canvas canvas, String text, float cx, float baseline, float maxWidth) {
        int n = mPaint.breakText(text, true, maxWidth, null);
        String shown = text.substring(0, n);
        canvas.drawText(shown, cx - mPaint.measureText(shown) / 2, baseline, mPaint);
    }
}
