/*
 * Abstract base for a titled list screen with pull-to-refresh and paging that loads more as the
 * list nears its end. It inflates a shared layout and wires the refresh, load-more and item-click
 * listeners to itself, then starts the first request at the end of initIntentData. Subclasses
 * supply sendRequestData and getListAdapter. onRefresh and loadMoreData set page and isRefresh
 * before calling sendRequestData. The shared netListener then reads isRefresh and pagesize to
 * decide whether a response creates the adapter, replaces the rows or is appended. A back-to-top
 * button appears whenever scrolling stops away from the first row.
 */
package com.velrovio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 下拉刷新以及上拉加载更多
 */
public abstract class BaseListFragment<T> extends TitleBarFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    /**
     * Not annotated, so it is set only by findViewById in initIntentData and stays null before
     * that method runs.
     */
    public ImageView ivCommonTop;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @BindView(id = R.id.mListview)
    public AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    public EmptyLayout mEmptyLayout;


    protected BaseListAdapter<T> mAdapter;
    /**
     * Page index that starts at 1. onRefresh resets it to 1 and loadMoreData increments it before
     * requesting, so the second load-more asks for page 3.
     */
    protected int page = 1;
    /**
     * Responses are compared with this size. With 10, a response of exactly 10 items means more
     * may follow, and fewer means the end was reached.
     */
    protected int pagesize = 10;
    protected boolean isRefresh = true;//true下拉刷新,false 上拉加载更多

    protected NetListener<List<T>> netListener;
    private View view;//fragment的全局布局

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        // Kept in view because initIntentData looks up every child from it, so inflaterView must
        // run before initIntentData.
        view = arg0.inflate(R.layout.frag_work_listview_common, arg1, false);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        ivCommonTop=(ImageView)view.findViewById(R.id.iv_common_top);
        ivCommonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only when rows exist. With a null or empty adapter the click does
                // nothing and the button keeps its visibility.
                if (mAdapter != null && mAdapter.getList().size() > 0) {
                    mListview.setSelection(0);
                    ivCommonTop.setVisibility(View.GONE);
                }
            }
        });

        // The fields are read from the root view here, so they are set whether or not annotation
        // binding already filled them.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mListview = (AutoLoadMoreListView) view.findViewById(R.id.mListview);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light);


        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);


        // Starts in the loading state. The first success hides it or switches it to no-data, and a
        // failure switches it to network-error.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // Visibility changes only when scrolling stops: hidden at row 0, shown anywhere
                // else.
                if (i == SCROLL_STATE_IDLE) {
                    if (mListview.getFirstVisiblePosition() == 0) {
                        ivCommonTop.setVisibility(View.GONE);
                    }else{
                        ivCommonTop.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });

        netListener = new NetListener<List<T>>() {
            @Override
            public void onSuccess(List<T> message) {
                //下拉刷新（重新加载数据适配器）,上拉加载更多（添加集合数据到适配器集合）,第一次加载集合数据（初始化适配器）
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<T> list = message;
                // First response builds the adapter. With pagesize 10, a response of 7 items turns
                // paging off, while exactly 10 leaves the list's has-more state untouched.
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
                        // A refresh replaces all rows, and paging resumes only when a full page
                        // came back: 10 items set has-more to true, 4 set it to false.
                        mAdapter.setList(list);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mListview.setHasMore(list.size() == pagesize ? true : false);

                    } else {//分页
                        // Paging appends in both branches. Only a short page, such as 6 of 10,
                        // stops further loading.
                        if (list.size() == pagesize) {//还有更多
                            mAdapter.addAll(list);
                            //网络请求分页从1开始

                        } else {
                            mAdapter.addAll(list);//最后一页
                            mListview.setHasMore(false);
                        }
                    }
                }
                // Called on success and, in onFaild, on failure, so the list's bottom-loading
                // state is closed on either outcome.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(final String error) {

                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();

                // Tapping the error layout calls sendRequestData again with the current page and
                // isRefresh.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mEmptyLayout.setOnLayoutClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击重新加载
                        sendRequestData();
                    }
                });
            }
        };

        // The first request is sent only after every listener and netListener are in place.
        sendRequestData();
    }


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
