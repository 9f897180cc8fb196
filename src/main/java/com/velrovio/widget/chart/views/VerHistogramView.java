/*
 * Vertical, scrollable bar chart: each row holds a text label on the left and a horizontal bar on
 * the right, and rows are sized so that a set number of them fill one screen height. onSizeChanged
 * rebuilds the layout: a label column filled with placeholder text, then a weighted bar column and
 * a unit label. setData needs those columns to exist. It fills both with one row per entry and
 * starts a staggered animation driven by a Handler. While the animation runs, isPlaying blocks new
 * data and selection; clicking a bar or its label selects that row and reports its index to the
 * listener.
 */
package com.velrovio.widget.chart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.widget.chart.utils.DisplayUtil;

import java.util.Arrays;

public class VerHistogramView extends ScrollView {
    private OnSelectListener mSelectListener;
    private AnimationListener mAnimationListener;
    /**
     * Placeholder labels shown before any data arrives; setDefaultDateTextArray replaces them,
     * effective from the next size change.
     */
    private static final String[] DEFAULT_DATE_TEXT = new String[]{"一一一一一一一一二", "二二二二二二二", "三", "四", "五", "六", "日", "一", "二", "三", "四", "五", "六", "日"};
    private String[] mDefaultDateText = DEFAULT_DATE_TEXT;
    private final static int DEFAULT_COLUMN_PER_SCREEN = 10;
    private int mColumnPerScreen = DEFAULT_COLUMN_PER_SCREEN;//一页最多显示多少列
    /**
     * Row height in pixels: available height divided by mColumnPerScreen; 0 until onSizeChanged or
     * setData computes it.
     */
    private int mColumnWid = 0;
    private final static int DEFAULT_COLOR = 0xff3F51B5;
    private int mDateTextColor = DEFAULT_COLOR;
    private int mHistogramColor = DEFAULT_COLOR;
    private int mDateTextSize = 10;
    private final static int DEFAULT_TEXT_SIZE = 6;
    private LinearLayout llHistogram;
    private LinearLayout parent;
    private LinearLayout llTime;
    private String mUnit;
    /**
     * Index of the next bar to animate, shared between setData and the play handler and reset to 0
     * when the sequence ends.
     */
    private int mIndex = 0;
    private boolean isPlaying = false;
    private final static int PLAY = 0;
    /**
     * Row currently drawn as selected; setCheck clears this one before marking a new one, and
     * setData resets it to row 0.
     */
    private int mLastSelected = 0;
    private OnClickListener mColumnListener = new OnClickListener() {

        @Override
        public void onClick(
                View v) {
            // Bars and labels carry their row index as id, so clicking either selects the same
            // row.
            setCheck(v.getId());
        }
    };

    public VerHistogramView(Context context) {
        super(context);
        init(context, null);
    }

    public VerHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet set) {
        setVerticalScrollBarEnabled(false);
        parent = new LinearLayout(context);
        parent.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        parent.setOrientation(LinearLayout.HORIZONTAL);
        addView(parent);
        // Attributes are read by position, so indices 0 to 4 must match the order of the
        // HistogramView styleable.
        if (set != null) {
            TypedArray ta = context.obtainStyledAttributes(set, R.styleable.HistogramView);
            int columnPerScreen = ta.getInteger(0, DEFAULT_COLUMN_PER_SCREEN);
            mDateTextColor = ta.getColor(1, DEFAULT_COLOR);
            mHistogramColor = ta.getColor(3, DEFAULT_COLOR);
            mUnit = ta.getString(4);
            int mDateTextSize = ta.getDimensionPixelSize(2, -1);
            // Values outside 1 to 10 are ignored, leaving the default of 10.
            setColumnPerScreen(columnPerScreen);
            setDateTextColor(mDateTextColor);
            setDateTextSize(mDateTextSize);
            ta.recycle();
        }
    }


    public void setData(BarEntity[] beans, boolean isInt) {
        // New data is dropped while a previous animation is still running; empty or null input
        // leaves the chart unchanged.
        if (isPlaying) return;
        if (beans == null || beans.length == 0) return;
        isPlaying = true;
        // Example: 520 px measured height, 10 px top and bottom padding, 10 rows per screen gives
        // 50 px rows.
        mColumnWid = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / mColumnPerScreen;
        mLastSelected = 0;
        float max = maxInArray(beans);
        // llHistogram and llTime are created in onSizeChanged, so this must run after the view has
        // been sized.
        llHistogram.removeAllViews();
        llTime.removeAllViews();

        LinearLayout.LayoutParams columnLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mColumnWid);
        for (int i = 0; i < beans.length; i++) {
            float num = beans[i].count;
            VerColumnView column = new VerColumnView(getContext());
            column.setLayoutParams(columnLp);
            if (max != 0) {
                float ratio = num / max;
                // Tiny nonzero values keep a visible bar: max 1000 and count 5 gives 0.005, raised
                // to 0.01; a count of 0 stays 0.
                if (num != 0 && ratio < 0.01) {
                    ratio = 0.01f;
                } else {
                    ratio = num / max;
                }
                column.setRatio(ratio);

                if (isInt) {
                    column.setShowText(String.valueOf((int) num));
                } else {
                    column.setShowText(String.valueOf(num));
                }

            } else {
                // When every count is 0, all bars get ratio 0 and no value text.
                column.setRatio(0);
            }

            // The id equals the row index, which setCheck uses to find the bar.
            column.setId(i);
            column.setColumnColor(mHistogramColor);
            column.setOnClickListener(mColumnListener);
            llHistogram.addView(column);
        }
        // Labels are a fixed 120 px wide and as tall as a bar row, so each label lines up with its
        // bar.
        LinearLayout.LayoutParams dateTextViewLp = new LinearLayout.LayoutParams(120, mColumnWid);
        for (int i = 0; i < beans.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(dateTextViewLp);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setTextSize(mDateTextSize);
            textView.setTextColor(mDateTextColor);
            textView.setSingleLine();
            textView.setHorizontallyScrolling(true);
            textView.setMarqueeRepeatLimit(-1);
            textView.setTextIsSelectable(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusableInTouchMode(true);
            textView.setFocusable(true);

            textView.setText(beans[i].time);
            textView.setId(i);
            textView.setOnClickListener(mColumnListener);
            llTime.addView(textView);
        }
        requestLayout();
        // The animation runs only after both columns are filled; isPlaying stays true until the
        // handler reaches the end.
        play();
    }

    private void play() {
        mPlayHandler.sendEmptyMessage(PLAY);
    }

    /**
     * Each PLAY message starts one bar's animation and posts the next, so bars grow one after
     * another on the view's thread.
     */
    private Handler mPlayHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == PLAY) {
                // Once every bar has started, the view scrolls to the bottom, unlocks input and
                // notifies the listener.
                if (mIndex >= llHistogram.getChildCount()) {
                    fullScroll(FOCUS_DOWN);
                    VerColumnView view = (VerColumnView) llHistogram.getChildAt(llHistogram.getChildCount() - 1);
                    isPlaying = false;
                    mIndex = 0;
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationDone();
                    }
                } else {
                    ((VerColumnView) llHistogram.getChildAt(mIndex)).startAnim();
                    mIndex++;
                    // 50 ms stagger: with 14 bars the last starts about 650 ms after the first,
                    // and completion follows at about 700 ms.
                    mPlayHandler.sendEmptyMessageDelayed(PLAY, 50);
                }
            }
        }

        ;
    };

    private void initHistogram() {
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 lets the bar column take all width left after the label column.
        lp1.weight = 1f;
        llHistogram = new LinearLayout(getContext());
        // At least one screen tall, and taller when there are more rows than one screen holds.
        llHistogram.setMinimumHeight(getMeasuredHeight() - getPaddingBottom() - getPaddingTop());
        llHistogram.setBackgroundResource(R.drawable.bg_white_left_bottom_line);
        llHistogram.setOrientation(LinearLayout.VERTICAL);
        llHistogram.setGravity(Gravity.CENTER);

        llHistogram.setLayoutParams(lp1);

        // One pixel of left padding keeps the bars clear of the background's left line.
        llHistogram.setPadding(1, 0, 0, 0);

        parent.addView(llHistogram);
        TextView tvUnit = new TextView(getContext());
        tvUnit.setGravity(Gravity.RIGHT);
        tvUnit.setTextSize(mDateTextSize);
        tvUnit.setTextColor(mDateTextColor);
        tvUnit.setPadding(3, 0, 0, 0);
        tvUnit.setText(mUnit);
        parent.addView(tvUnit);
    }

    private void initTime() {
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = dp2px(5);
        llTime = new LinearLayout(getContext());
        llTime.setMinimumHeight(getMeasuredHeight() - getPaddingBottom() - getPaddingTop());
        llTime.setGravity(Gravity.CENTER);
        llTime.setOrientation(LinearLayout.VERTICAL);
        llTime.setLayoutParams(lp2);
        parent.addView(llTime);
        // Placeholder rows use mColumnWid from onSizeChanged, which must be set before this runs.
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(120, mColumnWid);
        for (int i = 0; i < mDefaultDateText.length; i++) {
            TextView tvTime = new TextView(getContext());
            tvTime.setGravity(Gravity.RIGHT);
            tvTime.setTextSize(DEFAULT_TEXT_SIZE);
            tvTime.setTextColor(mDateTextColor);
            tvTime.setSingleLine();
            tvTime.setHorizontallyScrolling(true);
            tvTime.setMarqueeRepeatLimit(-1);
            tvTime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTime.setLayoutParams(tvLp);
            tvTime.setText(mDefaultDateText[i]);
            llTime.addView(tvTime);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Computed before initTime because initTime sizes placeholder rows with it.
        mColumnWid = h / mColumnPerScreen;
        // Clearing first keeps repeated size changes from stacking duplicate columns; fresh
        // columns discard any bars from earlier setData calls.
        parent.removeAllViews();
        initTime();
        initHistogram();
    }

    /**
     * Copies the counts, sorts them ascending and returns the last one; the array must be
     * non-empty, which setData checks.
     */
    private float maxInArray(BarEntity[] arr) {
        float[] floatArr = new float[arr.length];
        for (int i = 0; i < floatArr.length; i++) {
            floatArr[i] = arr[i].count;
        }
        Arrays.sort(floatArr);
        return floatArr[floatArr.length - 1];

    }

    protected int dp2px(int dp) {
        if (!isInEditMode()) {
            return DisplayUtil.dip2px(getContext(), dp);
        } else {
            // Preview in the layout editor returns a fixed 20 regardless of the input.
            return 20;
        }
    }

    protected int px2dp(int px) {
        if (!isInEditMode()) {
            return DisplayUtil.px2dip(getContext(), px);
        } else {
            return 20;
        }
    }

    public interface OnSelectListener {
        void onSelected(int index);
    }

    public interface AnimationListener {
        void onAnimationDone();
    }

    public void setDateTextSize(int dateTextSize) {
    }

    public void setDefaultDateTextArray(String[] textArr) {
        // Null or empty arrays are ignored so the placeholder column is never left empty.
        if (textArr == null || textArr.length == 0) return;
        this.mDefaultDateText = textArr;
    }

    public void setCheck(int id) {
        // Selection is ignored while bars animate or before the columns exist.
        if (isPlaying || llHistogram == null) return;
        // Out-of-range ids, for example from a stale click, do nothing.
        if(id >=0 && id < llHistogram.getChildCount()){
            ((VerColumnView) llHistogram.getChildAt(mLastSelected)).setSelect(false);
            ((VerColumnView) llHistogram.getChildAt(id)).setSelect(true);
            mLastSelected = id;
            if (mSelectListener != null) {
                mSelectListener.onSelected(id);
            }
        }
    }


    /**
     * 设置一页多少列
     *
     * @param columnPerScreen
     */
    public void setColumnPerScreen(int columnPerScreen) {
        if (columnPerScreen < 1) return;
        if (columnPerScreen > 10) return;
        mColumnPerScreen = columnPerScreen;
    }


    /**
     * 设置直方图颜色
     *
     * @param colorId
     */
    public void setmHistogramColor(int colorId) {
        mHistogramColor = colorId;
    }


    /**
     * 日期的字体颜色
     *
     * @param dateTextColor
     */
    public void setDateTextColor(int dateTextColor) {
        this.mDateTextColor = dateTextColor;
    }

    public void setSelectListener(OnSelectListener listener) {
        this.mSelectListener = listener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.mAnimationListener = listener;
    }

}
