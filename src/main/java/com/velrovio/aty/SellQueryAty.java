/*
 * Shows return orders ten per page with a summary of their count and total amount. A filter
 * fragment sits in a right-hand drawer. Filters arrive as a SellOutEvent over EventBus; state 0
 * copies them into the fields and reloads from page 1. Scrolling to the end calls loadMoreData,
 * which asks for the next page. Each response is routed by whether the adapter exists and by
 * isRefresh: it builds the list, replaces it, or appends to it. Registration in
 * initActivityIntentData is paired with unregistration in onDestroy.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.SellOutPageAdp;
import com.velrovio.event.SellOutEvent;
import com.velrovio.frag.SellOutQueryFrag;
import com.velrovio.model.SellModel;
import com.velrovio.model.SellOutModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * desc   : 退单查询
 */

public class SellQueryAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener {
    @BindView(id = R.id.titlebar_text_title, click = true)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivImgBack;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivImgMenu;

    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.total)
    TextView mTotal;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;

    private SellOutPageAdp adapter;
    private int mPosition;

    private int page = 1;
    private int page_size = 10;
    /**
     * True means the next response replaces the list rather than being appended. It is set by a
     * new filter and cleared once a response is applied.
     */
    private boolean isRefresh = true;


    /**
     * The customer and employee ids are kept as strings but parsed with Integer.valueOf for each
     * request. They must hold decimal integers, because anything else, null included, throws.
     */
    private String customer_id = "0";
    private String begin_time = "0";
    private String end_time = "0";
    private String employee_id = "0";
    private String ref = "";
    /**
     * The initial value of -1 is passed to srBillList until a filter event supplies an order
     * state.
     */
    private int orderState = -1;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_wrok_task_query);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // EventBus delivers SellOutEvent to onEventMainThread on the main thread until the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        changeFragment(R.id.content_frame, new SellOutQueryFrag());
        tvTitle.setText("退单查询");
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        mTotal.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        // The drawer opens at start, so the filters are visible while the unfiltered first page
        // loads.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);
        getOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    private void getOrderList() {
        InventoryApi.getInstance().srBillList(this, begin_time,
                end_time, Integer.valueOf(customer_id),
                ref, Integer.valueOf(employee_id), orderState, page,
                page_size, new NetListener<SellModel>() {

                    @Override
                    public void onSuccess(SellModel m) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // First response: builds the adapter. An empty page shows the no-data
                        // view. A page shorter than page_size, for example 7 of 10 rows, turns
                        // load-more off.
                        if (adapter == null) {
                            adapter = new SellOutPageAdp(SellQueryAty.this, m.list, 4);
                            mListview.setAdapter(adapter);
                            isRefresh = false;
                            if (m.list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else if (m.list.size() != page_size) {
                                mListview.setHasMore(false);
                            }
                        } else if (isRefresh) {
                            if (m.list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            adapter.setList(m.list);
                            isRefresh = false;
                            boolean b = m.list.size() == page_size;
                            mListview.setHasMore(b);
                        } else {
                            // Load-more: appends the rows either way, and a short page ends
                            // paging.
                            if (m.list.size() == page_size) {
                                adapter.addAll(m.list);
                            } else {
                                adapter.addAll(m.list);
                                mListview.setHasMore(false);
                            }
                        }
                        mTotal.setVisibility(View.VISIBLE);
                        // An empty or literal "null" amount is shown as 0.00.
                        if (TextUtils.isEmpty(m.total_amount) || "null".equals(m.total_amount)) {
                            m.total_amount = "0.00";
                        }
                        String express = "共<font color='#ff6621'>" + m.order_nums + "</font>个退单，总金额<font color='#e60012'>￥" + m.total_amount + "</font>";
                        mTotal.setText(Html.fromHtml(express));
                        // Ends the loading footer after every successful branch.
                        mListview.onBottomComplete();
                    }

                    @Override
                    public void onFaild(String e) {
                        mTotal.setVisibility(View.GONE);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mListview.onBottomComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // Rolls back a failed load-more so the next scroll asks for the same page
                        // again. For example, page 2 fails, page goes back to 1, and the next
                        // loadMoreData asks for 2 again. After a failed refresh, page is already 1
                        // and isRefresh stays true.
                        if (!isRefresh && page > 1) {
                            page -= 1;
                        }
                    }
                }, false);
    }

    /**
     * Always closes the drawer, but only state 0 reloads. ref is not taken from the event.
     */
    public void onEventMainThread(final SellOutEvent event) {
        mDrawerLayout.closeDrawers();
        if (event.getState() == 0) {
            isRefresh = true;
            // 新的筛选条件从第一页开始加载
            page = 1;
            customer_id = event.getCustomerId();
            employee_id = event.getEmployeeId();
            begin_time = event.getStartDate();
            end_time = event.getOverDate();
            orderState = event.getOrderState();
            getOrderList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Parses the order's id and status as ints; the status is sent under the key "position".
        SellOutModel m = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("order_id", Integer.valueOf(m.id));
        bundle.putInt("position", Integer.valueOf(m.status));
        SimpleBackActivity.postShowWith(SellQueryAty.this,
                SimpleBackPage.SELLOUTDET, bundle);
    }

    /**
     * Called by the list at its bottom. onFaild undoes the increment if the request fails.
     */
    @Override
    public void loadMoreData() {
        page += 1;
        getOrderList();
    }
}
