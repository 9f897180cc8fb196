/*
 * Cycles a one-line, end-ellipsized TextView through a list of items on the main looper: start
 * shows item 0 and, with more than one item, posts mNext, which shows the next index and reposts
 * itself every mTimer ms until stop or detach removes it. Subclasses supply each item's title and
 * info; a tap reports mIndex to the listener.
 */
package com.velrovio.widget.lamp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One-line text that shows its items in turn, each sliding in from below after the timer's
 * milliseconds. A tap reports the index of the item shown.
 */
public abstract class BaseAutoScrollTextView<T> extends TextView implements AutoScrollData<T> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<T> mData = new ArrayList<T>();
    private int mIndex;
    private long mTimer = 3000;
    private OnItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last item, e.g. with 3 items index 2 is followed by 0.
            show((mIndex + 1) % mData.size());
            mHandler.postDelayed(this, mTimer);
        }
    };

    public BaseAutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mData.isEmpty()) {
                    mListener.onItemClick(mIndex);
                }
            }
        });
    }

    public void setData(ArrayList<T> data) {
        // Neither redraws nor restarts; the new items appear once start is called.
        mData = data;
        mIndex = 0;
    }

    public void setTimer(long timer) {
        mTimer = timer;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void start() {
        // Removing any pending run first keeps repeated start calls from doubling the timer.
        stop();
        if (mData.isEmpty()) {
            setText("");
            return;
        }
        show(0);
        if (mData.size() > 1) {
            mHandler.postDelayed(mNext, mTimer);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mNext);
    }

    private void show(int index) {
        mIndex = index;
        T item = mData.get(index);
        String title = getTextTitle(item);
        String info = getTextInfo(item);
        // Title and info are joined by two spaces, a null info adding nothing; with an empty title
        // only the info is shown.
        setText(TextUtils.isEmpty(title) ? info : title + "  " + (info == null ? "" : info));
        // Slides in from one view height below its place.
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(300);
        startAnimation(in);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
