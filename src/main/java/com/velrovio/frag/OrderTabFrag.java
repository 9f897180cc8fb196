/*
 * Shows one tab of paged orders for a status filter, with an order count and total amount above
 * the list. The first load and every pull-to-refresh or RefreshEvent go through onRefresh, which
 * starts again at page 1. Scrolling to the bottom calls loadMoreData, which requests the next
 * page. getOrderList posts the request, and setModel creates, replaces or extends the adapter
 * depending on whether the call was a refresh. A back-to-top image is scaled out during a fling
 * and scaled back in once scrolling stops; a delayed runnable on a Handler hides it again two
 * seconds later.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.adp.OrderManagerPageAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2Frag;
import com.velrovio.model.OrderListModel;
import com.velrovio.model.OrderModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.AnimatorUtil;
import com.velrovio.util.F;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Acts as the list's item-click, swipe-refresh and load-more listener, so all three paths meet in
 * this class's page state.
 */
public class OrderTabFrag extends LazyFrag implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    /**
     * Null until the first successful response; setModel creates it then and afterwards only
     * replaces or appends its items.
     */
    private OrderManagerPageAdp adapter;
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.iv_common_top, click = true)
    private ImageView ivTop;
    /**
     * Not assigned in this class; its value is sent to getOrderList as the status filter for this
     * tab.
     */
    public int req_status;
    // 分页
    private int page = 1, page_size = 10;
    //当前是否是刷新状态
    private boolean isRefresh = true;
    /**
     * Last page whose request succeeded; a failed refresh restores page from it.
     */
    private int loadedPage = 1;

    private boolean IsSignature;
    private int status;
    //当前fragment position所属标签
    public String tabString;
    /**
     * Passed to the adapter and used as the tab position when opening details.
     */
    private int mPosition;

    /**
     * Sent as the customer filter; 0 is the default.
     */
    private int customer_id = 0;//客户
    private int clearingform_id = 0;//财务

    @BindView(id = R.id.tv_order_money, click = false)
    private TextView tvMoney;
    @BindView(id = R.id.tv_order_num, click = false)
    private TextView tvNum;

    public OrderTabFrag() {
        super();
    }

    public OrderTabFrag(int position, int customer_id, boolean isSignature, int status) {
        super();
        this.mPosition = position;
        this.customer_id = customer_id;
        IsSignature = isSignature;
        this.status = status;
    }


    /**
     * Set in onAttach and used for the API call and the adapter, so loads must run after
     * attachment.
     */
    Context mContext;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {

        return View.inflate(getActivity(),
                R.layout.frag_order_listview_common, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Needed so RefreshEvent reaches onEventMainThread; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mListview.setDivider(null);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press acts only in debug builds; it returns false, so the event is never
                // reported as handled.
                if (FuckCommonUtils.isDebug()) {
                    OrderModel model = adapter.getItem(position);
                    toOldItemClick(model);
                }
                return false;
            }
        });
        mListview.setOnLoadMoreDataListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The loading state stays until the first response hides it or switches it to no-data or
        // error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        ivTop.setImageResource(R.drawable.icon_top_press);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, the button scales back in and a hide is scheduled
                        // two seconds later.
                        AnimatorUtil.scaleShow(ivTop, null);
                        hideFAB();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://拖动中
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滑翔
                        AnimatorUtil.scaleHide(ivTop, null);
                        // A fling hides the button and cancels any pending delayed hide.
                        handler.removeCallbacks(runnable);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_common_top:
                if (mListview.getAdapter().getCount() > 0) {
                    // Jumps to the first row without animation.
                    mListview.setSelection(0);
                }
                break;

            default:
                break;
        }
    }

    Handler handler = new Handler();
    /**
     * Scales the button out; its end callback runs a second hide with no listener.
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

    private void hideFAB() {
        // Each idle scroll state posts another copy; a fling or onDestroy removes all pending
        // copies at once.
        handler.postDelayed(runnable, 2 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending hide from running on views of a destroyed fragment.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    //========================订单列表接口相关操作=========================

    private void getOrderList() {
        F.out("tabString=" + tabString + ",req_status=" + req_status);
        // The flag is captured now because a later refresh or load-more can change isRefresh
        // before this response arrives.
        final boolean refresh = isRefresh;
        // Only the customer, status, page, page size and clearingform_id come from fields; the
        // other filter arguments are fixed.
        CustomerApi.getInstance().getOrderList(mContext,
                customer_id, "", "", "", req_status, page,
                page_size, 0, 0, "0", "0", 0, new NetListener<OrderListModel>() {

                    @Override
                    public void onSuccess(OrderListModel orderListModel) {
                        // Recorded only on success so a later failed refresh can restore it.
                        loadedPage = page;
                        OrderListModel model = orderListModel;
                        // The count and the amount, prefixed with ￥, come straight from the
                        // response and are refreshed on every successful page.
                        tvNum.setText(model.order_nums);
                        tvMoney.setText("￥" + model.total_amount);
                        setModel(orderListModel.list, refresh);
                    }

                    @Override
                    public void onFaild(String error) {
                        // Stops both the spinner and the load-more footer so another pull or
                        // scroll can try again; a failed load-more page is asked for again.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!refresh && page > 1) {
                            page--;
                        } else if (refresh) {
                            // Example: with pages 1–3 loaded, a failed refresh has set page to 1;
                            // it goes back to 3, so the next scroll asks for page 4.
                            page = loadedPage;
                        }
                        mListview.onBottomComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                }, clearingform_id, false);
    }


    /**
     * Three cases: the first response creates the adapter, a refresh replaces its list, and
     * anything else appends to it.
     */
    private void setModel(List<OrderModel> list, boolean refresh) {
        // Hides the loading or error layout before deciding whether the no-data view is needed.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (adapter == null) {
            adapter = new OrderManagerPageAdp(mContext, list, mPosition);
            mListview.setAdapter(adapter);
            // Cleared so that later load-more responses append instead of replacing.
            isRefresh = false;
            if (list.size() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            } else {
                // A first page shorter than page_size ends paging; for example, 7 rows with
                // page_size 10 turns load-more off.
                if (list.size() != page_size) {
                    mListview.setHasMore(false);
                }
            }
        } else if (refresh) {
            if (list.size() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
            adapter.setList(list);
            mSwipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
            // A refresh can turn load-more back on: it is enabled only when exactly page_size rows
            // came back.
            mListview.setHasMore((list.size() == page_size ? true : false));
        } else {
            // Appended pages follow the same rule, so a short page stops further loads.
            if (list.size() == page_size) {
                adapter.addAll(list);
            } else {
                adapter.addAll(list);
                mListview.setHasMore(false);
            }
        }
        // Ends the footer's loading state in all three cases so another load-more can fire.
        mListview.onBottomComplete();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are used directly as adapter indexes.
        OrderModel model = adapter.getItem(position);
        toNewItemClick(model);
    }

    /**
     * 跳转到新版本订单详情页面
     */
    private void toNewItemClick(OrderModel model) {
        // Marks the order read locally and redraws, so the list shows the change without
        // reloading.
        model.is_read = "1";
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        F.out("tab_position=" + mPosition);
        bundle.putInt("tab_position", mPosition);
        bundle.putSerializable("orderModel", model);
        // The detail page gets only the numeric order id, converted from the model's string id by
        // str2Int.
        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ORDERNEWDET, CaodanOrderDetailV2Frag.buildBundle(FuckFormatUtil.str2Int(model.id)));
    }

    private void toOldItemClick(OrderModel model) {
    }

    @Override
    public void loadMoreData() {
        // The page advances before the request; onFaild moves it back if the load fails.
        page++;
        isRefresh = false;
        getOrderList();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 in replace mode; setModel then swaps the adapter's list.
        isRefresh = true;
        page = 1;
        getOrderList();
    }

    /**
     * 收到刷新事件时重新加载列表
     */
    public void onEventMainThread(RefreshEvent event) {
        // Any RefreshEvent reloads this tab from page 1 through the same path as pull-to-refresh.
        onRefresh();
    }


    @Override
    public void fetchData() {
        // The first load uses the same path as pull-to-refresh, so it also starts at page 1.
        onRefresh();
    }
}
