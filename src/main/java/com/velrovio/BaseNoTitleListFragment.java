/*
 * Abstract base for an untitled list screen with pull-to-refresh and paging that loads more as the
 * list nears its end. initIntentData looks up the views, wires refresh, load-more and item clicks
 * to this fragment, builds netListener and fires the first sendRequestData. Each response creates
 * the adapter, replaces the rows or is appended, according to isRefresh and pagesize. A
 * back-to-top button scales in when scrolling stops, and a Runnable posted on handler scales it
 * out two seconds later. A fling hides the button at once and cancels that pending hide.
 */
package com.velrovio;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.net.NetListener;
import com.velrovio.util.AnimatorUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 下拉刷新以及上拉加载更多
 */
public abstract class BaseNoTitleListFragment<T> extends SupportFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @BindView(id = R.id.mListview)
    public AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(click = true, id = R.id.iv_common_top)
    private ImageView ivTop;

    /**
     * Bound to the looper of the thread that constructs the fragment, and used only to delay the
     * hide runnable.
     */
    Handler handler = new Handler();

    protected BaseListAdapter<T> mAdapter;
    /**
     * Page index that starts at 1. onRefresh resets it and loadMoreData increments it before each
     * request.
     */
    protected int page = 1;
    /**
     * A response of exactly this many items keeps paging on, and a shorter one ends it.
     */
    protected int pagesize = 10;
    protected boolean isRefresh = true;//true下拉刷新,false 上拉加载更多

    protected NetListener<List<T>> netListener;

    private View view;//fragment的全局布局

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        // The root view is stored because initIntentData finds every child through it, so
        // inflaterView must have run first.
        view = arg0.inflate(R.layout.frag_work_listview_common, arg1, false);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The views are read explicitly from the root view, so they are set regardless of
        // annotation binding.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mListview = (AutoLoadMoreListView) view.findViewById(R.id.mListview);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        ivTop = (ImageView) view.findViewById(R.id.iv_common_top);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);


        // Loading state until the first response or failure replaces it.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to row 0 without checking the adapter, and leaves the button's
                // visibility to the scroll listener.
                mListview.setSelection(0);
            }
        });
        netListener = new NetListener<List<T>>() {
            @Override
            public void onSuccess(List<T> message) {
                //下拉刷新（重新加载数据适配器）,上拉加载更多（添加集合数据到适配器集合）,第一次加载集合数据（初始化适配器）
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<T> list = message;
                // First response builds the adapter. With pagesize 10, 7 items turn paging off and
                // exactly 10 leave the has-more state as it was.
                if (mAdapter == null) {//初始化列表
                    mAdapter = getListAdapter(list);
                    mListview.setAdapter(mAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (list.size() == 0) {//第一次请求，返回数据集合如果为零
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (list.size() != pagesize) {//第一次请求，不足一页则没有更多
                        mListview.setHasMore(false);
                    }
                } else {//适配器已初始化，只要对上拉和分页处理
                    if (isRefresh) {//下拉
                        if (list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        // A refresh swaps in the new rows, and has-more follows whether a full
                        // page arrived: 10 gives true, 3 gives false.
                        mAdapter.setList(list);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mListview.setHasMore(list.size() == pagesize ? true : false);

                    } else {//分页
                        if (list.size() == pagesize) {//还有更多
                            // Paging appends either way, and only a short page disables loading
                            // more.
                            mAdapter.addAll(list);
                            //网络请求分页从1开始

                        } else {
                            mAdapter.addAll(list);//最后一页
                            mListview.setHasMore(false);
                        }
                    }
                }
                // Closes the bottom-loading state after every success, as onFaild does after a
                // failure.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(final String error) {

                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();

                // The refresh spinner and bottom loading are ended first, then the layout shows
                // network-error.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        };


        // The first request starts before the scroll listener is attached. The top button's image
        // is set right after.
        sendRequestData();
        ivTop.setImageResource(R.drawable.icon_top_press);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Idle: the button scales in and a hide is scheduled 2000 ms later.
                        AnimatorUtil.scaleShow(ivTop, null);
                        hideFAB();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        // Fling: the button scales out at once and a pending hide is dropped. For
                        // example, if scrolling goes idle at 0 s, flings at 1 s and goes idle
                        // again at 1.5 s, cancelling prevents the first hide from firing at 2 s,
                        // so the button stays for the full 2 s until 3.5 s.
                        AnimatorUtil.scaleHide(ivTop, null);
                        handler.removeCallbacks(runnable);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void hideFAB() {
        // Each idle posts another copy. removeCallbacks clears every pending copy of this same
        // runnable.
        handler.postDelayed(runnable, 2000);//2秒后执行
    }

    /**
     * A field initializer, so it exists before any scroll event can post it. It scales ivTop out
     * and issues the same hide again when that animation ends.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AnimatorUtil.scaleHide(ivTop, new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    AnimatorUtil.scaleHide(ivTop, null);
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            });
        }
    };


    /**
     * 发送请求获取数据
     */
    protected abstract void sendRequestData();

    /**
     * 得到listview的adapter
     */
    protected abstract BaseListAdapter<T> getListAdapter(List<T> list);

    @Override
    public void onRefresh() {
        // Marks the next response as a replacement and restarts from page 1.
        isRefresh = true;
        page = 1;
        sendRequestData();
    }

    @Override
    public void loadMoreData() {
        // Advances the page before requesting and clears isRefresh so that the response is
        // appended.
        page++;
        isRefresh = false;

        sendRequestData();
    }

}
