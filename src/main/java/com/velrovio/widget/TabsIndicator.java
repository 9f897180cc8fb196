/*
 * Builds one equal-width text tab per adapter page and listens to the pager. A settled page change
 * recolours the tabs, while scroll progress moves a one-tab-wide line along the bottom edge. Taps
 * call back into the pager, which then reports the change through this same listener, so the pager
 * stays the single source of the current page. No tabs or line appear until setViewPager is
 * called.
 */
package com.velrovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs named by the pager adapter's page titles, with a line under the current one. A tap
 * on a tab turns the pager to its page; turning the pager moves the line.
 */
public class TabsIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_NORMAL = 0xff666666;
    private static final int COLOR_SELECTED = 0xff2b8cf5;

    private ViewPager mViewPager;
    private boolean mAnimationWithTabChange;
    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    /**
     * Page to the left of the line, and how far (0 to 1) the line has moved toward the next page;
     * onDraw reads both.
     */
    private int mPosition;
    private float mOffset;

    public TabsIndicator(Context context) {
        this(context, null);
    }

    public TabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the line is never drawn.
        setWillNotDraw(false);
        mLinePaint.setColor(COLOR_SELECTED);
        // Two density-independent pixels, truncated to whole pixels.
        mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Whether a tap on a tab scrolls the pager smoothly to its page instead of jumping.
     */
    public void setAnimationWithTabChange(boolean animation) {
        mAnimationWithTabChange = animation;
    }

    public void setViewPager(int defaultIndex, ViewPager viewPager) {
        mViewPager = viewPager;
        // Old tabs are removed so a repeated call rebuilds them instead of appending.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index, mAnimationWithTabChange);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Removing first keeps a second call from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(defaultIndex, false);
        // Selects from the pager's actual current item, which may differ from the requested index.
        // It is called directly so the tabs are set even when no page-change callback fires.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mPosition = position;
        // A settled page has no partial offset, so the line snaps to the whole tab.
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            ((TextView) tab).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) return;
        float tabWidth = (float) getWidth() / getChildCount();
        // With three tabs across 900 px each tab is 300 px wide; at page 1 with offset 0.5 the
        // line starts at 450.
        float left = (mPosition + mOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mLinePaint);
    }
}
