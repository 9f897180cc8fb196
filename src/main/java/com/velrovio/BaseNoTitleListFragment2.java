/*
 * Abstract base for an untitled, paged list of receipts with a summary header. Each response
 * arrives as a ReceiptModel2 that carries the page's ReceiptModel items plus a total count and
 * total money. On every success the header text is rebuilt from those totals before the rows are
 * created, replaced or appended according to isRefresh and pagesize. initIntentData wires the
 * views and the refresh and load-more listeners, builds netListener and fires sendRequestData. A
 * handler-posted runnable hides the back-to-top button two seconds after scrolling stops.
 */
package com.velrovio;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.model.ReceiptModel;
import com.velrovio.model.ReceiptModel2;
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
public abstract class BaseNoTitleListFragment2<T> extends SupportFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Header text view, filled only through setTopInfo, which renders its argument as HTML.
     */
    @BindView(id = R.id.total)
    public TextView Total;

    @BindView(id = R.id.mListview)
    public AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(click = true, id = R.id.iv_common_top)
    private ImageView ivTop;

    Handler handler = new Handler();

    /**
     * Holds ReceiptModel rows, matching message.list in each response.
     */
    protected BaseListAdapter<ReceiptModel> mAdapter;
    protected int page = 1;
    protected int pagesize = 10;
    protected boolean isRefresh = true;//true下拉刷新,false 上拉加载更多

    /**
     * Receives the whole response object, not just a list, so the header totals can be read from
     * it.
     */
    protected NetListener<ReceiptModel2> netListener;

    private View view;//fragment的全局布局

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        // This layout also holds the total view looked up in initIntentData.
        view = arg0.inflate(R.layout.frag_work_listview_common2, arg1, false);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mListview = (AutoLoadMoreListView) view.findViewById(R.id.mListview);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        ivTop = (ImageView) view.findViewById(R.id.iv_common_top);
        // Found with the other views, so setTopInfo can be called from the first response on.
        Total = (TextView) view.findViewById(R.id.total);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);


        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListview.setSelection(0);
            }
        });
        netListener = new NetListener<ReceiptModel2>() {



            public void onSuccess(ReceiptModel2 message) {
                //下拉刷新（重新加载数据适配器）,上拉加载更多（添加集合数据到适配器集合）,第一次加载集合数据（初始化适配器）
                List<ReceiptModel> list=message.list;
                // Null or empty totals get defaults so the header never shows a blank: an empty
                // count becomes 0 and an empty amount becomes 0.00.
                if(TextUtils.isEmpty(message.total_count))
                {
                    message.total_count="0";
                }
                if(TextUtils.isEmpty(message.total_money))
                {
                    message.total_money="0.00";
                }
                // Example: a count of 3 and money of 120.50 give a header with 3 in #ff6621 and
                // ￥120.50 in #e60012. Empty values give 0 and ￥0.00.
                String topinfo="共<font color='#ff6621'>" + message.total_count + "</font>个收款单，总金额<font color='#e60012'>￥"
                        +message.total_money+"</font>";
                setTopInfo(topinfo);
                // The header is set before the list logic, so even an empty first page shows its
                // totals.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // First response builds the adapter. With pagesize 10, 7 items turn paging off and
                // exactly 10 leave has-more unchanged.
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
                        // A refresh replaces the rows, and has-more becomes true only for a full
                        // page of 10.
                        mAdapter.setList(list);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mListview.setHasMore(list.size() == pagesize ? true : false);

                    } else {//分页
                        if (list.size() == pagesize) {//还有更多
                            // Paging appends in both branches. A short page, such as 4 of 10,
                            // stops further loading.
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

                // Network-error is shown whether or not rows are already listed.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // On failure before any list is loaded, the header is reset to 0 receipts and
                // 0.00; otherwise the header and list keep what they already show.
                if (mAdapter == null) {
                    setTopInfo("共<font color='#ff6621'>0</font>个收款单，总金额<font color='#e60012'>￥"
                            +"0.00"+"</font>");
                }
            }
        };


        // The first request starts before the scroll listener is attached.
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
                        // Fling: the button scales out at once and any scheduled hide is removed,
                        // so the next idle's show gets its full 2 s.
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

    /**
     * The argument must be HTML, since it is passed through Html.fromHtml. Both callers pass
     * font-tagged totals.
     */
    public void setTopInfo(String text)
    {
        Total.setText(Html.fromHtml(text));
    }
    private void hideFAB() {
        // removeCallbacks in the fling case clears every pending copy this posts.
        handler.postDelayed(runnable, 2000);//2秒后执行
    }

    /**
     * Scales ivTop out, then issues the same hide again when that animation ends.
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
    protected abstract BaseListAdapter<ReceiptModel> getListAdapter(List<ReceiptModel> list);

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
