/*
 * A ViewPager whose height can be pinned from code: setViewheight stores a pixel height and
 * requests layout, and onMeasure then replaces the parent's height spec with an exact one.
 */
package com.velrovio.widget.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 按月翻页的日历容器
 */
public class MonthPager extends ViewPager {
    /**
     * 当前月所在的页，左右各有足够的页可以翻
     */
    public static final int CURRENT_DAY_INDEX = 1000;

    /**
     * Zero or less leaves measuring to the parent's spec.
     */
    private int viewHeight;

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置日历的高度（像素）
     */
    public void setViewheight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    /**
     * 翻到前（负）或后（正）几个月
     */
    public void selectOtherMonth(int offset) {
        // Negative offsets go back, e.g. offset -2 from page 1000 asks for page 998.
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
