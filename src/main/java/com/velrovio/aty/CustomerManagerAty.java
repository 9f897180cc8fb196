/*
 * Shows a paged, filterable customer list whose title, top-bar buttons, request parameters and
 * row-tap action depend on the "type" intent extra (C_MANAGER to C_SEE). initActivityIntentData
 * sets up the screen, registers with EventBus and fires the first getCustomerList. Later loads
 * come from pull-to-refresh (onRefresh), the list's load-more callback (loadMoreData), the filter
 * drawer (CustomerQueryEvent) and EventBus notices (Modify_Event, RefreshEvent). These paths share
 * the page, isRefresh and filter fields, and every reload sets them before calling
 * getCustomerList. The callbacks then either replace or append adapter rows and decide whether
 * more pages exist.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.CustomerManagerAdp;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.CustomerQueryEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.frag.CommodityChooseFrag;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * The activity is its own item-click, swipe-refresh and load-more listener, and it is also passed
 * to CustomerManagerAdp as a fourth argument, so one instance drives the list from both sides.
 */
public class CustomerManagerAty extends BaseAty implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,OnLoadMoreDataListener {

    /**
     * Values of the "type" extra; they pick the title, buttons and request source in
     * initActivityIntentData and the action in onItemClick.
     */
    public static final int C_MANAGER = 1;//客户管理
    public static final int C_CHOOSE = 2;//客户选择
    public static final int C_ALL = 3;//所有客户
    public static final int C_FENPEI = 4;//客户分配
    public static final int C_SEE = 5;//客户拜访

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivImgBack;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRigthText;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivImgMenu;
    @BindView(id = R.id.tv_customer_manager_fiter, click = true)
    private TextView tvFiter;
    @BindView(id = R.id.tv_customer_manager_nearby, click = true)
    private TextView tvNearBy;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @BindView(id = R.id.tv_count)
    private TextView tvCount;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView lv;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.tv_total_amount)
    private TextView tv_total_amount;
    @BindView(id = R.id.layout_visit_bottom)
    private LinearLayout mLayoutVisitBottom;
    @BindView(id = R.id.tv_visit_record, click = true)
    private TextView mTvVisitRecord;
    @BindView(id = R.id.tv_plan_manager, click = true)
    private TextView mTvPlanManager;
    @BindView(id = R.id.iv_top, click = true)
    private ImageView ivTop;

    /**
     * Stays null until the first successful response; getCustomerList uses null to tell the first
     * load from later ones.
     */
    CustomerManagerAdp adapter;
    /**
     * 1-based page number: reset to 1 on every refresh or filter change, increased by
     * loadMoreData, and decreased again when a load-more request fails.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * True means the next response replaces the rows, false means it is appended. getCustomerList
     * captures it before the request, so changes made while a request is in flight don't affect
     * that response.
     */
    private boolean isRefresh = true;
    private int type;//客户列表的使用方式
    /**
     * Keyword filter; it starts empty and is replaced only by a CustomerQueryEvent with a non-zero
     * state.
     */
    private String name = "";
    private int receive = 0;

    /**
     * Drawer filter values. They keep their defaults (0 or null) until the first applied
     * CustomerQueryEvent, and each later request reuses them.
     */
    private int areaId;
    private int typeId;
    private String code;
    private String level;
    private int source;
    private String routeId;
    private int employee_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_customer_manager);
    }

    /**
     * Uses the BindView fields directly, so they must already be bound when this runs. The
     * EventBus registration made here is undone in onDestroy.
     */
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        // Missing extra gives 0, which matches no case: the title and buttons keep their layout
        // defaults, and onItemClick does nothing.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case C_CHOOSE:
                tvTitle.setText("客户选择");
                // source is 0 for every mode except C_SEE, which sends 1 in the list request.
                source = 0;
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    ivImgMenu.setImageResource(R.drawable.top_add);
                    ivImgMenu.setVisibility(View.VISIBLE);
                } else {
                    ivImgMenu.setVisibility(View.GONE);
                }
                break;
            case C_ALL:
                tvTitle.setText("所有客户");
                source = 0;
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    ivImgMenu.setImageResource(R.drawable.top_add);
                    ivImgMenu.setVisibility(View.VISIBLE);
                } else {
                    ivImgMenu.setVisibility(View.GONE);
                }
                break;
            case C_FENPEI:
                tvTitle.setText("客户分配");
                source = 0;
                ivImgMenu.setVisibility(View.GONE);
                break;
            case C_MANAGER:
                tvTitle.setText("客户管理");
                source = 0;
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    ivImgMenu.setImageResource(R.drawable.top_add);
                    ivImgMenu.setVisibility(View.VISIBLE);
                } else {
                    ivImgMenu.setVisibility(View.GONE);
                }
                break;
            case C_SEE:
                tvTitle.setText("客户拜访");
                // Visit mode also shows the bottom bar and the top-right text button handled in
                // widgetClick.
                source = 1;
                ivImgMenu.setVisibility(View.GONE);
                mLayoutVisitBottom.setVisibility(View.VISIBLE);
                if (UserPermissionUtil.getInstance().hasPermission("119")) {
                    mTvVisitRecord.setVisibility(View.VISIBLE);
                } else {
                    mTvVisitRecord.setVisibility(View.GONE);
                }

                //设置右上角拜访计划
                tvRigthText.setText("今日计划");
                tvRigthText.setTextColor(Color.parseColor("#fc7a18"));
                tvRigthText.setVisibility(View.VISIBLE);
                break;
        }
        // Loading stays shown until the first response hides it or replaces it with no-data or
        // error.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnLoadMoreDataListener(this);
        //默认先显示加载中的空布局
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        //右侧抽屉监听
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                // Setting the drawer clickable keeps taps inside it from reaching the list
                // underneath.
                arg0.setClickable(true);
                // Opens the gate checked by the CustomerQueryEvent handler.
                isClickSearch = true;
            }

            //禁止点击
            @Override
            public void onDrawerClosed(View arg0) {
                // Closing the drawer by any means makes later CustomerQueryEvents be ignored.
                isClickSearch = false;
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }
        });
        // First request uses page 1 and isRefresh true from the field defaults.
        getCustomerList();

        // The back-to-top button follows list position only when scrolling stops: hidden at row 0,
        // shown otherwise.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lv.getFirstVisiblePosition() == 0) {
                        ivTop.setVisibility(View.GONE);
                    } else {
                        ivTop.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //客户筛选选中返回
    private boolean isClickSearch = false;

    /**
     * Runs on the main thread. It acts only while the drawer is open, so events arriving at other
     * times are dropped, and the drawer is closed before the state is checked.
     */
    public void onEventMainThread(CustomerQueryEvent event) {
        if (!isClickSearch) {
            return;
        }
        //加载数据
        drawerLayout.closeDrawers();

        // A state of 0 only closes the drawer and keeps the old filters. Any other state replaces
        // all filter values and reloads from page 1.
        if (event.getState() != 0) {
            name = event.getKeyword();
            receive = Integer.valueOf(event.getReceiver());
            areaId = event.getAreaId();
            typeId = event.getTypeId();
            code = event.getCode();
            level = event.getLevel_id();
            // Concatenation turns the route id into a string; in C_SEE mode getCustomerList parses
            // it back to an int.
            routeId = event.getRouteId() + "";
            isRefresh = true;
            page = 1;
            getCustomerList();
        }
    }

    /**
     * Any C_ChooseEvent closes this screen, including the one this activity posts itself from
     * onItemClick.
     */
    public void onEventMainThread(C_ChooseEvent event) {
        finish();
    }

    /**
     * An edit reported elsewhere reloads the list from page 1 with the current filters.
     */
    public void onEventMainThread(Modify_Event event) {
        isRefresh = true;
        page = 1;
        getCustomerList();
    }


    public void onEventMainThread(RefreshEvent event) {
        // Only RefreshEvents whose item is 6 reload the list; all others are ignored.
        if (event.getItem() == 6) {
            isRefresh = true;
            page = 1;
            getCustomerList();
        }
    }


    /**
     * Clicks reach here for the views bound with click = true.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                CustomerManagerAty.this.finish();
                break;
            case R.id.titlebar_img_menu:
                SimpleBackActivity.postShowWith(CustomerManagerAty.this, SimpleBackPage.CUSTOMERADD);
                break;
            case R.id.titlebar_rigth_text://拜访计划
                // The right-text and plan-manager buttons share two checks, product version first
                // and then permission; either failure shows a dialog and returns.
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(CustomerManagerAty.this, "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }
                if (!UserPermissionUtil.getInstance().hasPermission("197")) {
                    AlertDialogHelp.getCustTMessageDialog(CustomerManagerAty.this, "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isToday", true);
                SimpleBackActivity.postShowWith(CustomerManagerAty.this, SimpleBackPage.EmployeeVisitPlan, bundle);
                break;
            case R.id.tv_customer_manager_fiter:
                // drawerLayout and mDrawerLayout are bound to the same view id, so this opens the
                // drawer whose listener sets isClickSearch.
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.tv_customer_manager_nearby://附近的客户
                Bundle bundle1 = new Bundle();
                // Passes the current mode on so the nearby screen can act in the same mode.
                bundle1.putInt("type", type);
                showActivity(CustomerManagerAty.this, NearByCustomerAty.class, bundle1);
                break;
            case R.id.iv_top:
                // The local copy shadows the field; jumping to row 0 also hides the button at once
                // instead of waiting for the scroll listener.
                AutoLoadMoreListView lv = this.lv;
                if (null != lv) {
                    lv.setSelection(0);
                    ivTop.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_visit_record://拜访记录

                showActivity(CustomerManagerAty.this, VisitRecordAty.class);
                break;
            case R.id.tv_plan_manager://拜访计划 跳列表
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(CustomerManagerAty.this, "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }
                if (!UserPermissionUtil.getInstance().hasPermission("197")) {
                    AlertDialogHelp.getCustTMessageDialog(CustomerManagerAty.this, "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                    return;
                }
                startActivity(new Intent(this, VisitPlanManageAty.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one request for the current page with the current filters. The two branches differ
     * only in how level and routeId are passed, and both run the same success and failure
     * handling.
     */
    private void getCustomerList() {
        // Captured so the callbacks act on the mode that was active when the request was sent.
        final boolean refresh = isRefresh;
        if(type == C_SEE){
            // C_SEE sends level and routeId as ints, and an empty or null value becomes 0. For
            // example, before any filter is applied both are null, so 0 and 0 are sent.
            CustomerApi.getInstance().getCustomerList(this, name, receive, page, page_size, areaId, typeId, "", "", source, 0.0F, code, TextUtils.isEmpty(level) ? 0 : Integer.valueOf(level), TextUtils.isEmpty(routeId) ? 0 : Integer.valueOf(routeId), new NetListener<CustomerModel>() {
                @Override
                public void onSuccess(CustomerModel model) {
                    tvCount.setText(model.count + "");
                    if (!TextUtils.isEmpty(model.total_money)) {
                        tv_total_amount.setText("¥ " + model.total_money);//客户金额
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // First response: the adapter is built from this page's rows. A short page
                    // turns load-more off, and an empty page shows the no-data layout.
                    if (adapter == null) {
                        adapter = new CustomerManagerAdp(CustomerManagerAty.this, model.list, type, CustomerManagerAty.this);
                        lv.setAdapter(adapter);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (model.list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            // A full page of page_size rows means more may follow. For example, 20
                            // rows keeps load-more on and 13 rows turns it off; if the total is
                            // exactly 20, the next request returns 0 rows and turns it off.
                            if (model.list.size() != page_size) {
                                lv.setHasMore(false);
                            }
                        }
                    } else {
                        // A refresh replaces all rows, clears isRefresh and sets load-more from
                        // whether the page is full.
                        if (refresh) {
                            if (model.list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            adapter.setList(model.list);
                            mSwipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            lv.setHasMore(model.list.size() == page_size);
                        } else {
                            // Load-more appends the rows either way; only a short page turns
                            // load-more off.
                            if (model.list.size() == page_size) {
                                adapter.addAll(model.list);
                            } else {
                                adapter.addAll(model.list);
                                lv.setHasMore(false);
                            }
                        }
                    }
                    // Ends the list's footer loading state after every success.
                    lv.onBottomComplete();
                }

                @Override
                public void onFaild(String error) {
                    // On failure the empty layout shows the error, the list is left as it is, and
                    // a failed load-more page is requested again next time.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (!refresh && page > 1) {
                        page--;
                    }
                    lv.onBottomComplete();
                }
            }, false);
        }else {
            // Non-visit modes pass level and routeId as strings, unparsed.
            CustomerApi.getInstance().getCustomerList(this, name, receive, page, page_size, areaId, typeId, "", "", source, 0.0F, code, level, routeId, new NetListener<CustomerModel>() {
                @Override
                public void onSuccess(CustomerModel model) {
                    tvCount.setText(model.count + "");
                    if (!TextUtils.isEmpty(model.total_money)) {
                        tv_total_amount.setText("¥ " + model.total_money);//客户金额
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if (adapter == null) {
                        adapter = new CustomerManagerAdp(CustomerManagerAty.this, model.list, type, CustomerManagerAty.this);
                        lv.setAdapter(adapter);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (model.list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            if (model.list.size() != page_size) {
                                lv.setHasMore(false);
                            }
                        }
                    } else {
                        if (refresh) {
                            if (model.list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            adapter.setList(model.list);
                            mSwipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            lv.setHasMore(model.list.size() == page_size);
                        } else {
                            if (model.list.size() == page_size) {
                                adapter.addAll(model.list);
                            } else {
                                adapter.addAll(model.list);
                                lv.setHasMore(false);
                            }
                        }
                    }
                    lv.onBottomComplete();
                }

                @Override
                public void onFaild(String error) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The page is decreased only for load-more. A refresh already requested page
                    // 1, and the check on page > 1 keeps page from dropping below 1.
                    if (!refresh && page > 1) {
                        page--;
                    }
                    lv.onBottomComplete();
                }
            }, false);
        }
    }

    /**
     * Position is used directly as an adapter index. The action depends on the mode, and unknown
     * modes do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerModel.Customer c = adapter.getItem(position);
        Bundle bundle = new Bundle();
        switch (type) {
            case C_ALL:
            case C_MANAGER:
                bundle.putInt("customerId", c.customer_id);
                // Opens the customer detail page with type 1 for both C_ALL and C_MANAGER.
                bundle.putInt("type", 1);
                SimpleBackActivity.postShowWith(CustomerManagerAty.this, SimpleBackPage.CustomerData, bundle);
                break;
            case C_CHOOSE:
                // Sends the picked customer's name, id, address, contact and phone in one event,
                // then closes the chooser.
                EventBus.getDefault().post(new C_ChooseEvent(c.customer_name, c.customer_id, c.address, c.link_name, c.phone));
                finish();
                break;
            case C_FENPEI:
                // Opens the commodity chooser in allot mode for the tapped customer.
                bundle.putInt("type", CommodityChooseFrag.C_ALLOT);
                bundle.putInt("customer_id", c.customer_id);
                SimpleBackActivity.postShowWith(CustomerManagerAty.this, SimpleBackPage.COMMODITYCHOOSE, bundle);

                break;
            case C_SEE://客户拜访
                bundle.putString("customerName",c.customer_name);
                bundle.putInt("customerId",c.customer_id);
                // plan_id 0 starts a visit that is not tied to a plan.
                bundle.putInt("plan_id",0);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CUSTOMERVISIT, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the list when it needs the next page. For example, at page 2 this requests page 3
     * in append mode; if that fails, page goes back to 2.
     */
    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        getCustomerList();
    }

    /**
     * Pull-to-refresh goes back to page 1 and replaces the rows, keeping the current filters.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getCustomerList();
    }
}
