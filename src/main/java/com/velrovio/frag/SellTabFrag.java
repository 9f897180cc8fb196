/*
 * Shows one tab of a paged order list fetched with InventoryApi.srBillList, passing the tab's
 * position with each page request, plus the total amount and order count from each response. The
 * first load, swipe-to-refresh, a RefreshEvent and load-more all go through getOrderList. It uses
 * page, loadedPage and isRefresh to decide whether a result creates the adapter, replaces its list
 * or is appended. A scroll-to-top button appears when scrolling stops and is hidden two seconds
 * later through a Handler and a shared Runnable. Tapping a row opens the detail page with the
 * order id and tab position.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.adp.SellOutPageAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SellModel;
import com.velrovio.model.SellOutModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.AnimatorUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class SellTabFrag extends SupportFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.tv_order_info)
    private TextView tvOrderInfo;
    @BindView(id = R.id.tv_order_money)
    private TextView tvMoney;
    @BindView(id = R.id.tv_order_num)
    private TextView tvNum;

    private SellOutPageAdp adapter;
    @BindView(click = true, id = R.id.iv_common_top)
    private ImageView ivTop;

    /**
     * Posts to the looper of the thread that creates the fragment; the Runnable animates a view,
     * so that has to be the main thread.
     */
    Handler handler = new Handler();
    private int mPosition;
    /**
     * Page to request next. It starts at 1, rises by one on load more and goes back to 1 on
     * refresh.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * True while a refresh is pending, so the next response replaces the list instead of being
     * appended.
     */
    private boolean isRefresh = true;
    /**
     * Last page that loaded successfully; a failed refresh sets page back to it.
     */
    private int loadedPage = 1;
    private int customer_id = 0;

    /**
     * Hides the scroll-to-top button. It is posted by hideFAB and removed when a fling starts.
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
     * A public no-arg constructor is needed when Android recreates the fragment. mPosition then
     * comes back from the arguments; it is 0 when there are none.
     */
    public SellTabFrag() {
    }

    /**
     * Puts the position in the arguments as well as the field, so initIntentData can read it back
     * after the fragment is recreated.
     */
    public SellTabFrag(int position) {
        mPosition = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_order_listview_common, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Arguments take precedence over the field, which covers both constructors.
        if (getArguments() != null) mPosition = getArguments().getInt("position");
        EventBus.getDefault().register(this);
        tvOrderInfo.setText("个退单 总金额");
        mListview.setDivider(null);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        // Shows the loading state until the first response arrives.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getOrderList();
        ivTop.setImageResource(R.drawable.icon_top_press);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops, the button appears and a hide is queued for two
                    // seconds later.
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 显示
                        AnimatorUtil.scaleShow(ivTop, null);
                        hideFAB();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    // During a fling the button is hidden at once and a queued hide is dropped.
                    case OnScrollListener.SCROLL_STATE_FLING:
                        AnimatorUtil.scaleHide(ivTop, null);
                        handler.removeCallbacks(runnable);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

        });
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without smooth scrolling.
                mListview.setSelection(0);
            }
        });

    }

    private void hideFAB() {
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getOrderList() {
        // The mode is copied when the request starts, so the callback treats the response as the
        // kind of request it was even if isRefresh changes first.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().srBillList(getActivity(), "", "", 0, "", 0
                , mPosition, page, page_size, new NetListener<SellModel>() {
                    @Override
                    public void onSuccess(SellModel model) {
                        // Recorded before any branch, so a later failed refresh can fall back to
                        // the last page that worked.
                        loadedPage = page;
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // First load builds the adapter. A short first page, say 7 rows with
                        // page_size 10, turns off load more at once.
                        if (adapter == null) {
                            adapter = new SellOutPageAdp(getActivity(), model.list, mPosition);
                            mListview.setAdapter(adapter);
                            mSwipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            if (model.list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                if (model.list.size() != page_size) {
                                    mListview.setHasMore(false);
                                }
                            }
                        } else if (refresh) {
                            if (model.list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            adapter.setList(model.list);
                            mSwipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            mListview.setHasMore(model.list.size() == page_size ? true : false);
                        } else {
                            // Load more appends the rows in both cases; a page shorter than
                            // page_size means the last one was reached.
                            if (model.list.size() == page_size) {
                                adapter.addAll(model.list);
                            } else {
                                adapter.addAll(model.list);
                                mListview.setHasMore(false);
                            }
                        }
                        // Called on every success so the list leaves its loading-at-bottom state.
                        mListview.onBottomComplete();
                        tvMoney.setText("\uffe5" + model.total_amount);
                        tvNum.setText(model.order_nums);

                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // Failure is handled the same way for the first load, refresh and load
                        // more, except that a failed refresh is cleared and a failed load more
                        // steps the page back.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mListview.onBottomComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // If load more for page 3 fails, page goes back to 2 so the next attempt
                        // asks for 3 again. Page 1 is never stepped below 1.
                        if (refresh) {
                            isRefresh = false;
                            page = loadedPage;
                        } else if (page > 1) {
                            page -= 1;
                        }
                    }
                }, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row ids are strings; Integer.valueOf throws NumberFormatException unless the id is a
        // decimal int.
        SellOutModel item = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("order_id", Integer.valueOf(item.id));
        bundle.putInt("position", mPosition);
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.SELLOUTDET, bundle);
    }

    /**
     * Any posted RefreshEvent reloads this tab from page 1, just as a swipe does.
     */
    public void onEventMainThread(RefreshEvent event) {
        onRefresh();
    }

    @Override
    public void loadMoreData() {
        // Clears isRefresh so the response is appended rather than replacing the list.
        page++;
        isRefresh = false;
        getOrderList();

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        getOrderList();
    }

}
