/*
 * Queries orders using filters chosen in a drawer panel and shows them as a paged list with a line
 * giving the order count and total amount. On start it puts an OrderQueryFrag, built from the
 * intent's customer id, into content_frame, loads the first page and opens the drawer. An
 * OrderQueryEvent with state 0 overwrites every filter field and reloads from page 1, any
 * RefreshEvent reloads with the current filters, and load-more appends the next page. getOrderList
 * sends all filter fields to CustomerApi and replaces or appends rows according to a copy of
 * isRefresh, using page_size to end loading and loadedPage to restore page after a failure.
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
import com.velrovio.adp.OrderManagerPageAdp;
import com.velrovio.event.OrderQueryEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.frag.OrderQueryFrag;
import com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2Frag;
import com.velrovio.model.OrderListModel;
import com.velrovio.model.OrderModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 订单查询类
 */
public class OrderQueryAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;
    @BindView(id = R.id.query_total)
    private TextView mTotal;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    //filter
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    private OrderManagerPageAdp adapter;

    /**
     * office_id 0 is the unfiltered default sent until an event sets it.
     */
    private int page = 1, page_size = 10, office_id = 0;
    private boolean isRefresh = true;
    private int loadedPage = 1;
    /**
     * The ids and dates are kept as text; customer_id and employee_id are parsed with
     * Integer.valueOf on each request, so they must stay numeric, and "0" is their default.
     */
    private String customer_id = "0"; //客户ID，
    private String begin_time = "0"; //下单开始时间，
    private String end_time = "0"; //下单结束时间，

    private String employee_id = "0";//员工ID
    private String house_id = "0";//转出库房ID
    private String house_id_exit = "0";//转入库房ID

    /**
     * Sent unchanged until a filter event replaces it; clearingform_id is passed after the
     * listener in the request.
     */
    private int orderState = -1;
    private int clearingform_id = 0;
    private int sell_type = 0;//订单类型

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_order_query);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        tvTitle.setText("订单查询");
        // The int extra, default 0, is stored as text and parsed back to an int for the fragment.
        customer_id = "" + getIntent().getIntExtra("customer_id", 0);
        OrderQueryFrag frag = new OrderQueryFrag(Integer.valueOf(customer_id).intValue());
        changeFragment(R.id.content_frame, frag);
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                view.setClickable(true);
            }


            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);

        mEmptyLayout.setVisibility(View.VISIBLE);
        // 加载中
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        // The first page starts loading while the drawer opens, so the filter panel is visible on
        // entry.
        getOrderList();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The drawer closes for every event, but only state 0 applies the filters; it overwrites all
     * of them, including the customer id taken from the intent, and reloads page 1.
     */
    public void onEventMainThread(OrderQueryEvent event) {
        mDrawerLayout.closeDrawers();
        System.out.println("2222");
        if (event.getState() == 0) {
            System.out.println("3333");
            page = 1;
            isRefresh = true;
            customer_id = event.getCustomerId();
            employee_id = event.getEmployeeId();
            begin_time = event.getStartDate();
            end_time = event.getOverDate();
            orderState = event.getOrderState();
            clearingform_id = event.getClearingformId();
            office_id = event.getOffice_id();
            house_id = event.getOutHouseId();
            house_id_exit = event.getOutHouseIdExit();
            sell_type = event.getSellType();
            getOrderList();
        }
    }

    /**
     * Every RefreshEvent, whatever its item, reloads page 1 with the current filters.
     */
    public void onEventMainThread(RefreshEvent event) {
        page = 1;
        isRefresh = true;
        getOrderList();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                // 拉出侧滑菜单
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;

        }
    }

    private void getOrderList() {
        // The flag is copied because load-more or another event can change the field before this
        // reply arrives.
        final boolean refresh = isRefresh;
        // customer_id and employee_id are parsed here, so non-numeric text from a filter event
        // throws NumberFormatException; the second argument is always empty.
        CustomerApi.getInstance().getOrderList(this,
                Integer.valueOf(customer_id).intValue(),
                "", begin_time, end_time, orderState,
                page, page_size,
                Integer.valueOf(employee_id).intValue(), office_id, house_id, house_id_exit,sell_type,
                new NetListener<OrderListModel>() {
                    @Override
                    public void onSuccess(OrderListModel orderListModel) {
                        loadedPage = page;
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // The first reply creates the adapter; an empty list shows the no-data
                        // layout, and fewer than page_size rows turn off further loading.
                        if (null == adapter) {
                            adapter = new OrderManagerPageAdp(OrderQueryAty.this, orderListModel.list, -1);
                            mListview.setAdapter(adapter);
                            isRefresh = false;
                            if (orderListModel.list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                if (orderListModel.list.size() != page_size) {
                                    mListview.setHasMore(false);
                                }
                            }
                        } else {
                            // A refresh replaces the rows and sets hasMore both ways, so loading
                            // that had ended turns back on when a full page of 10 returns.
                            if (refresh) {
                                if (orderListModel.list.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                adapter.setList(orderListModel.list);
                                isRefresh = false;
                                mListview.setHasMore(orderListModel.list.size() == page_size);
                            } else {
                                // Both branches append; a short page, such as 3 rows, also turns
                                // off further loading.
                                if (orderListModel.list.size() == page_size) {
                                    adapter.addAll(orderListModel.list);
                                } else {
                                    adapter.addAll(orderListModel.list);
                                    mListview.setHasMore(false);
                                }

                            }

                        }
                        mListview.onBottomComplete();
                        // The summary line is shown on each success. An empty total_amount or the
                        // text "null" becomes "0.00", so 12 orders with total "null" show as
                        // 共12个订单，总金额￥0.00, with both numbers coloured through Html.fromHtml.
                        mTotal.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(orderListModel.total_amount) || "null".equals(orderListModel.total_amount)) {
                            orderListModel.total_amount = "0.00";
                        }
                        String content = "共<font color='#ff6621'>" + orderListModel.order_nums + "</font>个订单，总金额<font color='#e60012'>￥" + orderListModel.total_amount + "</font>";
                        mTotal.setText(Html.fromHtml(content));
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // On failure the summary is hidden, a failed load-more undoes its
                        // increment without going below 1, and a failed refresh returns page to
                        // the last loaded page.
                        mTotal.setVisibility(View.GONE);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (!refresh && page > 1) {
                            page--;
                        }
                        if (refresh) {
                            page = loadedPage;
                        }
                        mListview.onBottomComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, clearingform_id, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row is marked read locally and redrawn so it shows as read without a reload; the
        // detail page opens with the bundle built from the order id.
        OrderModel model = adapter.getItem(position);
        model.is_read = "1";
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putInt("order_id", model.id);
        bundle.putInt("position", model.status);
        SimpleBackActivity.postShowWith(this, SimpleBackPage.ORDERNEWDET, CaodanOrderDetailV2Frag.buildBundle(model.id));

    }

    //自动加载更多
    @Override
    public void loadMoreData() {
        // The page is advanced before the request, and isRefresh is cleared so the reply is
        // appended.
        page++;
        isRefresh = false;
        // If this request fails, onFaild steps page back so the same page is asked for on the next
        // scroll.
        getOrderList();
    }
}
