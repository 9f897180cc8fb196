/*
 * Draws mCount dots of 4 dp radius, 16 dp apart centre to centre, giving the mSelection dot its
 * own color.
 */
package com.velrovio.widget.pageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, centred; the selected page's dot is filled.
 */
public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mSelection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        mCount = count;
        invalidate();
    }

    public void setSelection(int selection) {
        mSelection = selection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 4 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        // Centre of the first dot so the row is centred: width 360, density 2 and 5 dots give step
        // 32 and x = (360 - 128) / 2 = 116.
        float x = (getWidth() - step * (mCount - 1)) / 2;
        for (int i = 0; i < mCount; i++) {
            // A selection outside 0 to mCount - 1 leaves every dot in the plain color.
            mPaint.setColor(i == mSelection ? 0xff2b8cf5 : 0xffcccccc);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, mPaint);
        }
    }
}
