package com.velrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks its OnLoadMoreDataListener for the next page once the last row shows, while
 * setHasMore(true). A "loading" footer stays until the owner calls onBottomComplete().
 */
public class AutoLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreDataListener mLoadMoreListener;
    private OnScrollListener mScrollListener;
    private final TextView mFooter;
    private boolean mHasMore = true;
    private boolean mLoading;
    /**
     * Row count when the last page was asked for: layout passes ask again only after rows were
     * added, so a failed page is not retried in a loop; a scroll that stops at the end retries.
     */
    private int mAskedCount = -1;

    public AutoLoadMoreListView(Context context) {
        this(context, null);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 30, 0, 30);
        mFooter.setText("正在加载...");
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener listener) {
        mLoadMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * Ends the current page request, whether it succeeded or failed.
     */
    public void onBottomComplete() {
        mLoading = false;
        removeFooterView(mFooter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            askMore(true);
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            askMore(false);
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void askMore(boolean retry) {
        int count = getCount();
        if (!mHasMore || mLoading || mLoadMoreListener == null || count == 0) return;
        if (!retry && count == mAskedCount) return;
        mLoading = true;
        mAskedCount = count;
        addFooterView(mFooter, null, false);
        mLoadMoreListener.loadMoreData();
    }
}
