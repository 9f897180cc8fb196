/*
 * A white cover with a spinner and a message. setErrorType stores the state and shows it, and
 * onClick reads that state to decide whether to pass a tap on. The constructor starts in the
 * loading state, and setLoadingMessage keeps its text for whenever loading is shown.
 */
package com.velrovio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * State cover laid over a list: 1 network error, 2 loading, 3 no data, 4 hidden. A tap while it
 * shows an error or no data goes to the listener given to setOnLayoutClickListener.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mProgress;
    private final TextView mTvMessage;
    private String mLoadingMessage = "加载中...";
    private OnClickListener mListener;
    /**
     * Stores any value; one outside the four constants changes nothing on screen.
     */
    private int mErrorType = NETWORK_LOADING;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        mProgress = new ProgressBar(context);
        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(0xff999999);
        mTvMessage.setGravity(Gravity.CENTER);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Registering itself makes the layout clickable, so it takes taps that would otherwise
        // reach views behind it.
        setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    @Override
    public void onClick(View v) {
        // Taps during loading are swallowed so they don't reach the list below.
        if (mErrorType != NETWORK_LOADING && mListener != null) {
            mListener.onClick(v);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setLoadingMessage(String msg) {
        mLoadingMessage = msg;
        // Otherwise the text is only stored, and shows the next time setErrorType(NETWORK_LOADING)
        // runs.
        if (mErrorType == NETWORK_LOADING) {
            mTvMessage.setText(msg);
        }
    }

    public void setErrorType(int type) {
        mErrorType = type;
        switch (type) {
            case NETWORK_ERROR:
                show(false, "网络错误，点击重新加载");
                break;
            case NETWORK_LOADING:
                show(true, mLoadingMessage);
                break;
            case NODATA:
                show(false, "暂无数据");
                break;
            case HIDE_LAYOUT:
                // Only hides; the spinner and message keep their last state. The tap filter lets
                // this state through, but a gone view gets no taps.
                setVisibility(GONE);
                break;
        }
    }

    private void show(boolean loading, String msg) {
        // Makes the cover visible again after HIDE_LAYOUT set it to GONE.
        setVisibility(VISIBLE);
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        mTvMessage.setText(msg);
    }
}
