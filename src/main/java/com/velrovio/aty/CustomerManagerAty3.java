/*
 * Shows a paged, filterable customer list whose behaviour depends on the mode integer passed in
 * the "type" intent extra. initActivityIntentData reads that mode, then sets the title, the
 * request source, which title-bar and bottom-bar controls are visible, and the listeners. It then
 * fetches page 1 through getCustomerList. Pull-to-refresh, load-more, drawer filter results and
 * EventBus notifications all change the shared page, isRefresh and filter fields before calling
 * getCustomerList again. Item clicks are routed by the same mode. The activity registers with
 * EventBus during setup and unregisters in onDestroy, so its onEventMainThread handlers only run
 * in between.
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
import com.velrovio.adp.CustomerManagerAdp2;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.CustomerQueryEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.frag.CommodityChooseFrag;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 客户管理、客户选择、所有客户、客户分配、客户拜访页面
 */
public class CustomerManagerAty3 extends BaseAty implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    /**
     * Mode values compared against the "type" extra; a missing extra gives 0, which matches none
     * of them, so no title is set and source stays 0.
     */
    public static final int C_MANAGER = 1;
    public static final int C_CHOOSE = 2;
    public static final int C_ALL = 3;
    public static final int C_FENPEI = 4;
    public static final int C_SEE = 5;
    @BindView(id = R.id.tv_count)
    private TextView tvCount;

    /**
     * Hides the swipe spinner when each request finishes, on success or on failure.
     */
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Bound to the same view id as drawerLayout below; this reference only opens the filter
     * drawer.
     */
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView lv;
    /**
     * This reference to the same drawer carries the open/close listener and is closed when filter
     * results arrive.
     */
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(click = true, id = R.id.tv_customer_manager_fiter)
    private TextView tvFiter;
    @BindView(click = true, id = R.id.tv_customer_manager_nearby)
    private TextView tvNearBy;
    @BindView(click = true, id = R.id.iv_top)
    private ImageView ivTop;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;
    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;
    @BindView(click = true, id = R.id.titlebar_rigth_text)
    private TextView tvRigthText;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.layout_visit_bottom)
    private LinearLayout mLayoutVisitBottom;
    @BindView(click = true, id = R.id.tv_visit_record)
    private TextView mTvVisitRecord;
    @BindView(click = true, id = R.id.tv_plan_manager)
    private TextView mTvPlanManager;
    /**
     * One-based page index sent with each request; it is reset to 1 for every reload and rolled
     * back by one when a load-more request fails.
     */
    private int page = 1;
    /**
     * A response of exactly this many items means more may follow; for example 20 items keeps
     * load-more enabled and 13 items turns it off.
     */
    private int page_size = 20;
    /**
     * True when the next response should replace the list, false when it should be appended; each
     * request captures it at send time.
     */
    private boolean isRefresh = true;


    /**
     * Set once from the intent and never changed, so every fetch and click uses the mode chosen at
     * launch.
     */
    private int type;//1:客户管理 2:客户选择 3:所有客户 4:客户分配 5:客户拜访
    /**
     * Sent with every request: 1 in visit mode, 0 in the other modes.
     */
    private int source;
    private int areaId;
    private int typeId;
    private String code;
    private String level;
    private int routeId;
    /**
     * Filter fields start empty or 0 and are replaced only by a CustomerQueryEvent with a non-zero
     * state; they then persist through refreshes and paging.
     */
    private String name = "";
    private int receive = 0;
    private int employee_id;
    /**
     * True only while the filter drawer is open; CustomerQueryEvent is ignored otherwise, so query
     * events posted for other screens do not change this list.
     */
    private boolean isClickSearch = false;
    /**
     * Created on the first successful response and reused afterwards, so later responses either
     * replace its list or append to it.
     */
    CustomerManagerAdp2 adapter;
    @BindView(id = R.id.tv_total_amount)
    private TextView tv_total_amount;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_customer_manager);
    }

    @Override
    public void initActivityIntentData() {
        // EventBus registration happens here, after the base class has bound the views, so event
        // handlers can already touch the list and drawer.
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 0);
        FuckDialogUtil.showLocationPermissionDialog(null, null, null);
        // Only the first three modes can show the add button, and only when the "115-02"
        // permission is held. The distribution and visit modes always hide it.
        switch (type) {
            case CustomerManagerAty3.C_MANAGER:
                tvTitle.setText("客户管理");
                source = 0;
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    ivImgMenu.setImageResource(R.drawable.top_add);
                    ivImgMenu.setVisibility(View.VISIBLE);
                } else {
                    ivImgMenu.setVisibility(View.GONE);
                }

                break;
            case CustomerManagerAty3.C_CHOOSE:
                tvTitle.setText("客户选择");
                source = 0;
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    ivImgMenu.setImageResource(R.drawable.top_add);
                    ivImgMenu.setVisibility(View.VISIBLE);
                } else {
                    ivImgMenu.setVisibility(View.GONE);
                }
                break;
            case CustomerManagerAty3.C_ALL:
                tvTitle.setText("所有客户");
                source = 0;
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    ivImgMenu.setImageResource(R.drawable.top_add);
                    ivImgMenu.setVisibility(View.VISIBLE);
                } else {
                    ivImgMenu.setVisibility(View.GONE);
                }
                break;
            case CustomerManagerAty3.C_FENPEI:
                tvTitle.setText("客户分配");
                source = 0;
                ivImgMenu.setVisibility(View.GONE);
                break;
            case CustomerManagerAty3.C_SEE:
                tvTitle.setText("客户拜访");
                // Visit mode is the only one that sends source 1. It also shows the bottom bar and
                // the right-hand title text, which is the only path into the titlebar_rigth_text
                // click case.
                source = 1;
                ivImgMenu.setVisibility(View.GONE);
                mLayoutVisitBottom.setVisibility(View.VISIBLE);
                if (UserPermissionUtil.getInstance().hasPermission("119")){
                    mTvVisitRecord.setVisibility(View.VISIBLE);
                }else {
                    mTvVisitRecord.setVisibility(View.GONE);
                }

                tvRigthText.setText("今日计划");
                tvRigthText.setTextColor(Color.parseColor("#fc7a18"));
                tvRigthText.setVisibility(View.VISIBLE);
                break;
        }
        // Pull-to-refresh calls onRefresh, and reaching the bottom of the list calls loadMoreData.
        // Both go through getCustomerList.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnLoadMoreDataListener(this);
        // 显示空view
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The loading state stays visible until the first response swaps it for hidden, no-data or
        // error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        /**
         * 记录筛选栏的打开状态
         */
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {


            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //防止点击事件穿透到下面的View
                drawerView.setClickable(true);
                // Opening the drawer makes the next CustomerQueryEvent take effect; closing it
                // turns that off again.
                isClickSearch = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isClickSearch = false;
            }
        });
        // Fetches page 1 with empty filters; the scroll listener below is attached after the
        // request has been sent.
        getCustomerList();
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button is updated only when scrolling stops. It is hidden when
                // the first row is at the top and shown otherwise.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否在顶部
                    if (lv.getFirstVisiblePosition() == 0) {
                        ivTop.setVisibility(View.GONE);
                    } else {
                        ivTop.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    public void onEventMainThread(CustomerQueryEvent event) {
        // The drawer is closed only when it was open. A state of 0 closes it but keeps the
        // previous filters and makes no request.
        if (!isClickSearch) {
            return;
        }
        drawerLayout.closeDrawers();
        if (event.getState() != 0) {
            name = event.getKeyword();
            receive = Integer.valueOf(event.getReceiver());
            areaId = event.getAreaId();
            typeId = event.getTypeId();
            code = event.getCode();
            level = event.getLevel_id();
            routeId = event.getRouteId();
            // A new filter always reloads from page 1 and replaces the list.
            isRefresh = true;
            page = 1;
            getCustomerList();
        }
    }

    /**
     * Any registered instance finishes when a customer is chosen, so choosing from this screen
     * also closes other instances still alive in the back stack.
     */
    public void onEventMainThread(C_ChooseEvent event) {
        finish();
    }

    /**
     * After a customer is modified, the first page is reloaded so the edited data is shown.
     */
    public void onEventMainThread(Modify_Event event) {
        isRefresh = true;
        page = 1;
        getCustomerList();
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only a RefreshEvent whose item is 6 triggers a reload; other items are ignored.
        if (event.getItem() == 6) {
            isRefresh = true;
            page = 1;
            getCustomerList();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_top:
                if (lv != null) {
                    // Jumps straight to the first row without smooth scrolling and hides the
                    // button right away instead of waiting for the scroll listener.
                    lv.setSelection(0);
                    ivTop.setVisibility(View.GONE);
                }
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                SimpleBackActivity.postShowWith(CustomerManagerAty3.this, SimpleBackPage.CUSTOMERADD);
                break;
            case R.id.titlebar_rigth_text:
                // Both the today-plan text and the plan-manager text require the sale version
                // first and then the "197" permission. Each failed check shows a different dialog,
                // and neither opens the page.
                if (UserPermissionUtil.getInstance().isSaleVersion()) {
                    if (UserPermissionUtil.getInstance().hasPermission("197")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isToday", true);
                        SimpleBackActivity.postShowWith(this, SimpleBackPage.EmployeeVisitPlan, bundle);
                    } else {
                        AlertDialogHelp.getCustTMessageDialog(this, "温馨提示",
                                "您暂无此权限,请到后台进行角色权限设置", null).show();
                    }
                } else {
                    AlertDialogHelp.getCustTMessageDialog(this, "温馨提示",
                            "该功能仅对商贸版开放,如需开通请联系客服 400-000-0000", null).show();
                }
                break;
            case R.id.tv_customer_manager_fiter:
                mDrawerLayout.openDrawer(Gravity.RIGHT);//筛选
                break;
            case R.id.tv_customer_manager_nearby:
                Bundle bundle = new Bundle();
                // Passes the current mode on, so the nearby screen can act the same way as this
                // list.
                bundle.putInt("type", type);
                showActivity(this, NearByCustomerAty.class, bundle);//附近
                break;
            case R.id.tv_plan_manager:
                if (UserPermissionUtil.getInstance().isSaleVersion()) {
                    if (UserPermissionUtil.getInstance().hasPermission("197")) {
                        startActivity(new Intent(this,VisitPlanManageAty.class));
                    } else {
                        AlertDialogHelp.getCustTMessageDialog(this, "温馨提示",
                                "您暂无此权限,请到后台进行角色权限设置", null).show();
                    }
                } else {
                    AlertDialogHelp.getCustTMessageDialog(this, "温馨提示",
                            "该功能仅对商贸版开放,如需开通请联系客服 400-000-0000", null).show();
                }
                break;
            case R.id.tv_visit_record:
              showActivity(this,VisitRecordAty.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity stops getting events and is not held by the bus.
        EventBus.getDefault().unregister(this);
    }

    private void getCustomerList() {
        // Copies the mode at send time. loadMoreData may set isRefresh to false before an earlier
        // refresh response returns, and the callback must still handle that response as a refresh.
        final boolean refresh = isRefresh;
        // Visit mode sends level as an int, with an empty or null level becoming 0, and routeId as
        // an int. The other modes send level unchanged and routeId as a string, for example "0"
        // when no route is chosen.
        if (type == C_SEE) {
            CustomerApi.getInstance().getCustomerList(this, name, receive, page, page_size, areaId, typeId, ""
                    , "", source, 0.0f, code, TextUtils.isEmpty(level) ? 0 : Integer.valueOf(level), routeId,
                    new NetListener<CustomerModel>() {
                        @Override
                        public void onSuccess(CustomerModel result) {
                            //设置总客户数
                            tvCount.setText("" + result.count);
                            if (!TextUtils.isEmpty(result.total_money))
                                tv_total_amount.setText("¥ " + result.total_money);
                            // Hides the empty layout first, so the branches below only need to set
                            // it back to no-data when the list is empty.
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // The first response creates the adapter. Load-more is turned off only
                            // for a non-empty page shorter than page_size; an empty first page
                            // shows no-data instead.
                            if (adapter == null) {
                                adapter = new CustomerManagerAdp2(CustomerManagerAty3.this, result.list, type, CustomerManagerAty3.this);
                                lv.setAdapter(adapter);
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (result.list.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                } else if (result.list.size() != page_size) {
                                    lv.setHasMore(false);
                                }
                            } else if (refresh) {
                                if (result.list.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                adapter.setList(result.list);
                                mSwipeRefreshLayout.setRefreshing(false);
                                isRefresh = false;
                                lv.setHasMore(result.list.size() == page_size);
                            } else {
                                // A load-more response is always appended. A short page, for
                                // example 7 of 20, also turns load-more off for good until a
                                // refresh turns it back on.
                                if (result.list.size() == page_size) {
                                    adapter.addAll(result.list);
                                } else {
                                    adapter.addAll(result.list);
                                    lv.setHasMore(false);
                                }
                            }
                            //加载完成
                            lv.onBottomComplete();
                        }

                        @Override
                        public void onFaild(String strMsg) {
                            // Any failure shows the network-error layout, including after a failed
                            // load-more when rows were already shown.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Rolls back the page bumped by loadMoreData, so a retry asks for the
                            // same page: a failed page 3 leaves page at 2, and the next load-more
                            // requests 3 again. A failed refresh leaves page at 1.
                            if (!refresh && page > 1) {
                                page -= 1;
                            }
                            lv.onBottomComplete();
                        }
                    }, false);
        } else {
            // Same response handling as the visit-mode branch; only the level and routeId types
            // differ.
            CustomerApi.getInstance().getCustomerList(this, name, receive, page, page_size, areaId, typeId, ""
                    , "", source, 0.0f, code, level, routeId + "",
                    new NetListener<CustomerModel>() {
                        @Override
                        public void onSuccess(CustomerModel result) {
                            //设置总客户数
                            tvCount.setText("" + result.count);
                            // The total is only shown when the response has one, so an earlier
                            // total stays on screen when a later response omits it.
                            if (!TextUtils.isEmpty(result.total_money))
                                tv_total_amount.setText("¥ " + result.total_money);
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (adapter == null) {
                                adapter = new CustomerManagerAdp2(CustomerManagerAty3.this, result.list, type, CustomerManagerAty3.this);
                                lv.setAdapter(adapter);
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (result.list.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                } else if (result.list.size() != page_size) {
                                    lv.setHasMore(false);
                                }
                            } else if (refresh) {
                                if (result.list.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                // Replaces rather than appends, so rows from earlier pages do not
                                // remain after a refresh or a new filter.
                                adapter.setList(result.list);
                                mSwipeRefreshLayout.setRefreshing(false);
                                isRefresh = false;
                                lv.setHasMore(result.list.size() == page_size);
                            } else {
                                if (result.list.size() == page_size) {
                                    adapter.addAll(result.list);
                                } else {
                                    adapter.addAll(result.list);
                                    lv.setHasMore(false);
                                }
                            }
                            //加载完成
                            lv.onBottomComplete();
                        }

                        @Override
                        public void onFaild(String strMsg) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Keeps the page index in step with what was actually loaded after a
                            // failed load-more request.
                            if (!refresh && page > 1) {
                                page -= 1;
                            }
                            lv.onBottomComplete();
                        }
                    }, false);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is used directly as the adapter index.
        CustomerModel.Customer customer = adapter.getItem(i);
        Bundle bundle = new Bundle();
        switch (type) {
            // Manager and all-customers modes open the same detail page with a fixed type of 1.
            case C_MANAGER:
            case C_ALL:
                bundle.putInt("customerId", customer.customer_id);
                bundle.putInt("type", 1);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CustomerData, bundle);
                break;
            case C_CHOOSE:
                // Posts the chosen customer's name, id, address, contact name and phone to
                // subscribers, then closes this screen.
                EventBus.getDefault().post(new C_ChooseEvent(customer.customer_name, customer.customer_id, customer.address, customer.link_name, customer.phone));
                finish();
                break;
            case C_FENPEI:
                //客户分配
                bundle.putInt("type", CommodityChooseFrag.C_ALLOT);
                bundle.putInt("customer_id", customer.customer_id);
                SimpleBackActivity.postShowWith(CustomerManagerAty3.this, SimpleBackPage.COMMODITYCHOOSE, bundle);
                break;
            case C_SEE:
                bundle.putString("customerName", customer.customer_name);
                bundle.putInt("customerId", customer.customer_id);
                // A plan_id of 0 passes no plan with this visit.
                bundle.putInt("plan_id", 0);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CUSTOMERVISIT, bundle);
                break;

        }
    }


    @Override
    public void loadMoreData() {
        // Moves to the next page before the request is sent; onFaild moves it back if the request
        // fails.
        page += 1;
        isRefresh = false;
        getCustomerList();
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and sets replace mode, so the adapter's list is swapped out
        // rather than added to.
        page = 1;
        isRefresh = true;
        getCustomerList();
    }
}
