/*
 * Shows a paged, pull-to-refresh list of customers. The title, toolbar buttons and what a row tap
 * does all depend on the "type" int passed in the Intent. Setup wires the views, registers with
 * EventBus and starts the first load. Filter changes from the search text, the type list or a
 * drop-down selection arriving as an EventObject reset page to 1, set isRefresh and call
 * getCustomerList. getCustomerList shares page, isRefresh and refreshSeq with loadMoreData and
 * onRefresh, and uses refreshSeq to drop responses that a newer refresh has superseded.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.CustomerManagerAdp;
import com.velrovio.adp.CustomerTypeAdp;
import com.velrovio.controler.CustomAreaController;
import com.velrovio.controler.CustomLevelController;
import com.velrovio.controler.CustomManageController;
import com.velrovio.controler.CustomRouteController;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.CustomerQueryEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.frag.CommodityChooseFrag;
import com.velrovio.model.AreaModel;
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

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Implements the row-tap, swipe-refresh and auto-load-more callbacks; each one either navigates or
 * goes through getCustomerList with the shared paging state.
 */
public class CustomerManagerAty2 extends BaseAty implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    /**
     * Page types read from the Intent extra "type". Any other value, including the default 0,
     * matches no case in initActivityIntentData or onItemClick, so the title is left as laid out
     * and row taps do nothing.
     */
    public static final int C_MANAGER = 1;
    public static final int C_CHOOSE = 2; // 选择客户
    public static final int C_ALL = 3;// 所有客户
    public static final int C_FENPEI = 4;// 客户分配
    public static final int C_SEE = 5;// 客户拜访
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView lv;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;

    @BindView(click = true, id = R.id.iv_top)
    private ImageView ivTop;
    @BindView(id = R.id.tv_count)
    private TextView tvCount;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(click = true, id = R.id.titlebar_rigth_text)
    private TextView tvRigthText;

    @BindView(click = true, id = R.id.tv_customer_manager_fiter)
    private TextView tvFiter;
    @BindView(id = R.id.tv_total_amount)
    private TextView tv_total_amount;//合计总金额

    /**
     * Created by the first successful getCustomerList response and null before that; onItemClick
     * reads rows from it, so taps can only occur once a list has loaded.
     */
    CustomerManagerAdp adapter;

    private int type; // 页面类型
    /**
     * Next page to request, starting at 1. Every refresh path resets it to 1, loadMoreData
     * increments it, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Rows expected per page; a response with exactly this many rows is taken to mean further
     * pages may exist.
     */
    private int page_size = 20;
    /**
     * True when the next getCustomerList call should replace the list rather than append to it. It
     * is copied into a local when the request is made, so later changes don't affect a response
     * already in flight.
     */
    private boolean isRefresh = true;
    /**
     * Generation counter for refreshes. Each refresh request increments it and carries the new
     * value, while a load-more request carries the current value. A response is applied only if
     * its value still equals refreshSeq.
     */
    private int refreshSeq;
    private String name = "";// 搜索客户名称
    private int receive = 0;// 搜索客户接收人
    private boolean isClickSearch = false;// 是否点击了头部的搜索按钮
    /**
     * Filter values sent with each list request: typeId comes from the type list, areaId from the
     * area drop-down, and source is 1 only in C_SEE mode and 0 otherwise.
     */
    private int areaId, typeId, source;
    /**
     * code, level and routeId stay null until a filter sets them; level and routeId come from
     * drop-down selections, code only from a CustomerQueryEvent.
     */
    private String code;
    private String level;
    private String routeId;

    //字段搜索
    @BindView(id = R.id.manager_type_list)
    private ListView managerTypeList;
    /**
     * Built only after customTypeList returns a non-empty list.
     */
    private CustomerTypeAdp customerTypeAdp;
    /**
     * Holds a synthetic first entry with id 0 followed by the server's types; the isSelect flags
     * mark the single highlighted row.
     */
    private List<AreaModel> typeList = new ArrayList<AreaModel>();
    @BindView(id = R.id.search_name)
    private EditText searchName;
    @BindView(id = R.id.search_del)
    private ImageView searchDel;


    /**
     * Open or closed state of the area, level, manager and route drop-downs; each header click in
     * widgetClick clears the other three flags.
     */
    private boolean showLevelDropMenu, showAreaDropMenu, showRouteDropMenu, showManageDropMenu;
    @BindView(click = true, id = R.id.layout_area)
    private LinearLayout mLayoutArea;
    @BindView(click = true, id = R.id.layout_level)
    private LinearLayout mLayoutLevel;
    @BindView(click = true, id = R.id.layout_manager)
    private LinearLayout mLayoutManager;
    @BindView(click = true, id = R.id.layout_route)
    private LinearLayout mLayoutRoute;
    @BindView(click = true, id = R.id.layout_container_level)
    private LinearLayout mLayLevel;
    @BindView(click = true, id = R.id.layout_container_area)
    private LinearLayout mLayArea;
    @BindView(click = true, id = R.id.layout_container_route)
    private LinearLayout mLayRoute;
    @BindView(click = true, id = R.id.layout_container_manage)
    private LinearLayout mLayManage;

    //筛选等级
    @BindView(id = R.id.tv_area)
    private TextView mTvAreaName;
    @BindView(id = R.id.tv_level_name)
    private TextView mTvLevelName;
    @BindView(id = R.id.tv_manager)
    private TextView mTvManager;
    @BindView(id = R.id.tv_route)
    private TextView mTvRoute;

    @BindView(id = R.id.iv_level_arrow)
    private ImageView mIvLevel;
    @BindView(id = R.id.iv_area_arrow)
    private ImageView mIvArea;
    @BindView(id = R.id.iv_route_arrow)
    private ImageView mIvRoute;
    @BindView(id = R.id.iv_manager_arrow)
    private ImageView mIvManager;

    /**
     * Each controller fills one drop-down container; a choice made in it is handled by the
     * matching EventObject case in onEventMainThread.
     */
    private CustomLevelController mCustomLevelController;
    private CustomAreaController mCustomAreaController;
    private CustomManageController mCustomManageController;
    private CustomRouteController mCustomRouteController;
    private int employee_id;

    //客户拜访
    @BindView(id = R.id.layout_visit_bottom)
    private LinearLayout mLayoutVisitBottom;
    @BindView(click = true, id = R.id.tv_customer_manager_nearby)
    private TextView tvNearBy;
    @BindView(click = true, id = R.id.tv_visit_record)
    private TextView mTvVisitRecord;
    @BindView(click = true, id = R.id.tv_plan_manager)
    private TextView mTvPlanManager;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_customer_manager2);
    }

    /**
     * Configures the title bar per page type, hooks the refresh, load-more, item and scroll
     * listeners, starts the first list load behind a loading indicator, then builds the drop-down
     * controllers, fetches customer types and wires the search box.
     */
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Registered before any request is made so filter and refresh events reach this screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        // A missing extra yields 0, which matches no case below and leaves source at 0.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case C_MANAGER:
                tvTitle.setText("客户信息");
                source = 0;
                // The add button is shown only to users holding this permission code; the same
                // check repeats for C_CHOOSE and C_ALL.
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    ivImgMenu.setImageResource(R.drawable.top_add);
                    ivImgMenu.setVisibility(View.VISIBLE);
                } else {
                    ivImgMenu.setVisibility(View.GONE);
                }
                break;
            case C_CHOOSE:
                tvTitle.setText("客户选择");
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
                // Allocation mode never offers the add button.
                ivImgMenu.setVisibility(View.GONE);
                break;
            case C_SEE:
                tvTitle.setText("客户拜访");
                source = 1;
                ivImgMenu.setVisibility(View.GONE);
                // Visit mode shows the bottom bar with nearby customers, visit records and plan
                // management, plus a right-hand title action for today's plan.
                mLayoutVisitBottom.setVisibility(View.VISIBLE);
                // The visit-record entry is visible only with this permission code.
                if (UserPermissionUtil.getInstance().hasPermission("119")) {
                    mTvVisitRecord.setVisibility(View.VISIBLE);
                } else {
                    mTvVisitRecord.setVisibility(View.GONE);
                }
                tvRigthText.setText("今日计划");
                tvRigthText.setTextColor(Color.parseColor("#fc7a18"));
                tvRigthText.setVisibility(View.VISIBLE);
                break;
        }

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        lv.setDivider(null);
        lv.setOnItemClickListener(this);
        lv.setOnLoadMoreDataListener(this);


        // The loading state stays up until the first response: success hides it, and failure
        // switches it to the network-error state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // First load, with page 1 and isRefresh true, so this request raises refreshSeq to 1.
        getCustomerList();

        //listview滑动事件
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时，判断lv第一行是否可见
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        // ivTop is a jump-to-top shortcut, updated only when scrolling stops: it
                        // is hidden when the first row is on screen and shown otherwise.
                        if (lv.getFirstVisiblePosition() == 0) {
                            ivTop.setVisibility(View.GONE);
                        } else {
                            ivTop.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //客户等级
        mCustomLevelController = new CustomLevelController(this);
        // Each controller is attached to its container and filled with an empty argument; the
        // containers are shown and hidden by the header clicks in widgetClick.
        mCustomLevelController.attachRoot(mLayLevel);
        mCustomLevelController.fillData("");
        //客户区域
        mCustomAreaController = new CustomAreaController(this);
        mCustomAreaController.attachRoot(mLayArea);
        mCustomAreaController.fillData("");
        //客户负责人
        mCustomManageController = new CustomManageController(this);
        mCustomManageController.attachRoot(mLayManage);
        mCustomManageController.fillData("");
        //客户线路
        mCustomRouteController=new CustomRouteController(this);
        mCustomRouteController.attachRoot(mLayRoute);
        mCustomRouteController.fillData("");
        // Customer types load independently of the list; if that request fails, the type filter
        // list gets no adapter.
        getCustomerType();
        //清除搜索
        searchDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged below, which reloads the list without a
                // name filter.
                searchName.setText("");
            }
        });
        searchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true marks search, send and Enter as handled so the editor's default
                // action is skipped; the search itself already runs on each text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
        searchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new refresh from page 1 with the current text. Because
                // each one increments refreshSeq, only the response for the latest text is
                // applied. Typing "ab" sends "a" with seq n and "ab" with seq n+1; if "a" answers
                // last it is dropped.
                page = 1;
                isRefresh = true;
                name = s.toString();
                getCustomerList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads the customer type filter list and installs a single-choice click handler that
     * refreshes the customer list with the chosen type id.
     */
    private void getCustomerType() {
        CustomerApi.getInstance().customTypeList(this, 0, "", new NetListener<List<AreaModel>>() {
            @Override
            public void onSuccess(List<AreaModel> data) {
                // A null or empty result leaves the type filter without an adapter.
                if (data != null && data.size() > 0) {
                    // A synthetic "all types" row with id 0 heads the list and starts selected, so
                    // picking it later sets typeId back to 0.
                    AreaModel model = new AreaModel();
                    model.isSelect = true;
                    model.id = 0;
                    model.name = "全部类型";
                    typeList.add(model);
                    typeList.addAll(data);
                    customerTypeAdp = new CustomerTypeAdp(CustomerManagerAty2.this, typeList);
                    managerTypeList.setAdapter(customerTypeAdp);
                    managerTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Clears every flag, then marks the tapped row, so exactly one row is
                            // selected. For example, tapping position 2 selects the second server
                            // type and sends its id as typeId.
                            for (AreaModel areaModel : typeList) {
                                areaModel.isSelect = false;
                            }
                            typeList.get(position).isSelect = true;
                            customerTypeAdp.notifyDataSetChanged();
                            typeId = typeList.get(position).id;
                            page = 1;
                            isRefresh = true;
                            getCustomerList();
                        }
                    });
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * Receives drop-down selections. Each case closes its drop-down, restores the header's closed
     * arrow and colour, stores the chosen value from the bundle and reloads from page 1. Events
     * with any other what value are ignored.
     */
    public void onEventMainThread(EventObject event) {
        Bundle mBundle = event.getBundle();
        switch (event.what) {
            case AppConfig.What.selectCustomLevel: {
                // 等级选择
                showLevelDropMenu = false;
                mLayLevel.setVisibility(View.GONE);
                mTvLevelName.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvLevel.setImageResource(R.drawable.arrow_triangle_down);
                level = mBundle.getString("level_id");
                mTvLevelName.setText(mBundle.getString("level_name"));
                page = 1;
                isRefresh = true;
                getCustomerList();
            }
            break;
            case AppConfig.What.selectCustomArea: {
                // 区域选择
                showAreaDropMenu = false;
                mLayArea.setVisibility(View.GONE);
                mTvAreaName.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvArea.setImageResource(R.drawable.arrow_triangle_down);
                areaId = mBundle.getInt("area_id");
                mTvAreaName.setText(mBundle.getString("area_name"));
                page = 1;
                isRefresh = true;
                getCustomerList();
            }
            break;
            case AppConfig.What.selectCustomManage: {
                // 负责人选择
                showManageDropMenu = false;
                mLayManage.setVisibility(View.GONE);
                mTvManager.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvManager.setImageResource(R.drawable.arrow_triangle_down);
                receive = mBundle.getInt("receive_id");
                mTvManager.setText(mBundle.getString("receive_name"));
                page = 1;
                isRefresh = true;
                getCustomerList();
            }
            break;
            case AppConfig.What.selectCustomRoute:{
                // 线路选择
                showRouteDropMenu = false;
                mLayRoute.setVisibility(View.GONE);
                mTvRoute.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvRoute.setImageResource(R.drawable.arrow_triangle_down);
                routeId = "" + mBundle.getString("route_id");
                mTvRoute.setText(mBundle.getString("route_name"));
                page = 1;
                isRefresh = true;
                getCustomerList();
            }
            break;
        }
    }

    /**
     * Applies a full set of search criteria from a query event, but only while isClickSearch is
     * true and the event's state is non-zero; otherwise the event is ignored.
     */
    public void onEventMainThread(CustomerQueryEvent query) {
        if (!isClickSearch) {
            return;
        }

        if (query.getState() != 0) {
            name = query.getKeyword();
            receive = Integer.valueOf(query.getReceiver());
            areaId = query.getAreaId();
            typeId = query.getTypeId();
            code = query.getCode();
            level = query.getLevel_id();
            routeId = "" + query.getRouteId();
            isRefresh = true;
            getCustomerList();
        }
    }

    /**
     * Closes this screen whenever a customer choice is posted, including the one this screen posts
     * itself from onItemClick in C_CHOOSE mode.
     */
    public void onEventMainThread(C_ChooseEvent event) {
        finish();
    }

    /**
     * Any Modify_Event reloads the list from page 1.
     */
    public void onEventMainThread(Modify_Event e) {
        isRefresh = true;
        page = 1;
        getCustomerList();
    }

    /**
     * Only a RefreshEvent whose item equals 6 reloads the list; any other item is ignored.
     */
    public void onEventMainThread(RefreshEvent e) {
        if (e.getItem() == 6) {
            isRefresh = true;
            page = 1;
            getCustomerList();
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                // The add button opens the customer-creation page.
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CUSTOMERADD);
                break;
            case R.id.titlebar_rigth_text:
                // Opening today's plan needs both the sale version and the permission code; a
                // failure on either check shows its own message dialog instead of navigating.
                if (UserPermissionUtil.getInstance().isSaleVersion()) {
                    if (UserPermissionUtil.getInstance().hasPermission("197")) {
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("isToday", true);
                        SimpleBackActivity.postShowWith(this, SimpleBackPage.EmployeeVisitPlan, mBundle);
                    } else {
                        AlertDialogHelp.getCustTMessageDialog(this, "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                    }
                } else {
                    AlertDialogHelp.getCustTMessageDialog(this, "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-000-0000", null).show();
                }
                break;
            case R.id.iv_top:
                // Jumps to the first row and hides the shortcut directly rather than waiting for
                // the scroll listener.
                if (lv != null) {
                    lv.setSelection(0);
                    ivTop.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_customer_manager_nearby://附近客户
                Bundle bundle = new Bundle();
                // Passes the current page type on to the nearby-customer screen.
                bundle.putInt("type", type);
                showActivity(this, NearByCustomerAty.class, bundle);
                break;
            case R.id.layout_area:
                //区域
                if (showAreaDropMenu) {
                    showAreaDropMenu = false;
                    mLayArea.setVisibility(View.GONE);
                    mIvArea.setImageResource(R.drawable.arrow_triangle_down);
                    mTvAreaName.setTextColor(getResources().getColor(R.color.text_color_2));
                } else {
                    showAreaDropMenu = true;
                    mLayArea.setVisibility(View.VISIBLE);
                    mIvArea.setImageResource(R.drawable.arrow_up_orange);
                    mTvAreaName.setTextColor(getResources().getColor(R.color.default_blue_color));
                }
                showLevelDropMenu = false;
                showManageDropMenu = false;
                showRouteDropMenu=false;
                break;
            case R.id.layout_level:
                //等级
                if (showLevelDropMenu) {
                    showLevelDropMenu = false;
                    mLayLevel.setVisibility(View.GONE);
                    mIvLevel.setImageResource(R.drawable.arrow_triangle_down);
                    mTvLevelName.setTextColor(getResources().getColor(R.color.text_color_2));
                } else {
                    showLevelDropMenu = true;
                    mLayLevel.setVisibility(View.VISIBLE);
                    mIvLevel.setImageResource(R.drawable.arrow_up_orange);
                    mTvLevelName.setTextColor(getResources().getColor(R.color.default_blue_color));
                }
                showAreaDropMenu = false;
                showManageDropMenu = false;
                showRouteDropMenu=false;
                break;
            case R.id.layout_manager:
                //负责人
                if (showManageDropMenu) {
                    showManageDropMenu = false;
                    mLayManage.setVisibility(View.GONE);
                    mIvManager.setImageResource(R.drawable.arrow_triangle_down);
                    mTvManager.setTextColor(getResources().getColor(R.color.text_color_2));
                } else {
                    showManageDropMenu = true;
                    mLayManage.setVisibility(View.VISIBLE);
                    mIvManager.setImageResource(R.drawable.arrow_up_orange);
                    mTvManager.setTextColor(getResources().getColor(R.color.default_blue_color));
                }
                showLevelDropMenu = false;
                showAreaDropMenu = false;
                showRouteDropMenu=false;
                break;
            // A click on the container view closes that drop-down without changing the filter
            // value; the area, manage and route containers below behave the same way.
            case R.id.layout_container_level:
                showLevelDropMenu = false;
                mLayLevel.setVisibility(View.GONE);
                mTvLevelName.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvLevel.setImageResource(R.drawable.arrow_triangle_down);
                break;
            case R.id.layout_container_area:
                showAreaDropMenu = false;
                mLayArea.setVisibility(View.GONE);
                mTvAreaName.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvArea.setImageResource(R.drawable.arrow_triangle_down);
                break;
            case R.id.layout_container_manage:
                showManageDropMenu = false;
                mLayManage.setVisibility(View.GONE);
                mTvManager.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvManager.setImageResource(R.drawable.arrow_triangle_down);
                break;
            case R.id.layout_route:
                //线路
                if(showRouteDropMenu){
                    showRouteDropMenu = false;
                    mLayRoute.setVisibility(View.GONE);
                    mIvRoute.setImageResource(R.drawable.arrow_triangle_down);
                    mTvRoute.setTextColor(getResources().getColor(R.color.text_color_2));
                }else{
                    showRouteDropMenu = true;
                    mLayRoute.setVisibility(View.VISIBLE);
                    mIvRoute.setImageResource(R.drawable.arrow_up_orange);
                    mTvRoute.setTextColor(getResources().getColor(R.color.default_blue_color));
                }
                showLevelDropMenu = false;
                showAreaDropMenu = false;
                showManageDropMenu = false;
                break;
            case R.id.layout_container_route:
                showRouteDropMenu = false;
                mLayRoute.setVisibility(View.GONE);
                mTvRoute.setTextColor(getResources().getColor(R.color.text_color_2));
                mIvRoute.setImageResource(R.drawable.arrow_triangle_down);
                break;
            case R.id.tv_visit_record:
                //拜访记录
                showActivity(this, VisitRecordAty.class);
                break;
            case R.id.tv_plan_manager:
                // Plan management uses the same two checks as today's plan before opening its
                // screen.
                if (UserPermissionUtil.getInstance().isSaleVersion()) {
                    if (UserPermissionUtil.getInstance().hasPermission("197")) {
                        startActivity(new Intent(this, VisitPlanManageAty.class));
                    } else {
                        AlertDialogHelp.getCustTMessageDialog(this, "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                    }
                } else {
                    AlertDialogHelp.getCustTMessageDialog(this, "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-000-0000", null).show();
                }
                break;
        }
    }

    /**
     * Unregisters from EventBus so events posted after the screen is gone are not delivered to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the current page with all active filters. The refresh flag and a sequence number
     * are captured before the call. A response whose seq no longer matches refreshSeq is
     * discarded, so a slow reply to an older search, or a load-more started before a refresh,
     * can't overwrite newer results.
     */
    private void getCustomerList() {
        final boolean refresh = isRefresh;
        // For example, with refreshSeq at 4, a refresh sends seq 5. A load-more issued next also
        // carries 5 and is applied unless another refresh moves refreshSeq to 6 before it answers.
        final int seq = refresh ? ++refreshSeq : refreshSeq;
        // The two empty strings and 0.0F are fixed for every mode; code, level and routeId may
        // still be null when no filter has set them.
        CustomerApi.getInstance().getCustomerList(this, name, receive, page, page_size, areaId, typeId, "", "", source, 0.0F, code, level, routeId, new NetListener<CustomerModel>() {
            @Override
            public void onSuccess(CustomerModel data) {
                if (seq != refreshSeq) {
                    return;
                }
                // The count and total reflect the whole response rather than this page's rows; an
                // empty total_money leaves the previous total displayed.
                tvCount.setText(data.count + "");
                if (!TextUtils.isEmpty(data.total_money)) {
                    tv_total_amount.setText("¥ " + data.total_money);
                }
                // Hidden first, then switched to NODATA below when the returned list is empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first success creates the adapter whatever the refresh flag holds; isRefresh
                // is not cleared in this branch.
                if (adapter == null) {
                    adapter = new CustomerManagerAdp(CustomerManagerAty2.this, data.list, type, CustomerManagerAty2.this);
                    lv.setAdapter(adapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (data.list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        // A short first page means everything fitted: 13 rows with page_size 20
                        // turns load-more off.
                        if (data.list.size() != page_size) {
                            lv.setHasMore(false);
                        }
                    }
                } else {
                    // A refresh replaces the rows and re-derives hasMore: exactly 20 rows
                    // re-enables load-more, and fewer disables it.
                    if (refresh) {
                        if (data.list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        adapter.setList(data.list);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        lv.setHasMore(data.list.size() == page_size);
                    } else {
                        // Load-more appends in both branches; only a page shorter than page_size,
                        // such as 7 of 20, also turns load-more off.
                        if (data.list.size() == page_size) {
                            adapter.addAll(data.list);
                        } else {
                            adapter.addAll(data.list);
                            lv.setHasMore(false);
                        }
                    }
                }
                // Ends the list's loading-more state so it can call loadMoreData again.
                lv.onBottomComplete();
            }

            @Override
            public void onFaild(String error) {
                // A failure from a request older than the latest refresh is ignored. Otherwise the
                // spinner stops, a failed load-more page is given back and load more can run again.
                if (seq != refreshSeq) {
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mSwipeRefreshLayout.setRefreshing(false);
                if (!refresh) {
                    // For example, a failure for page 3 sets page back to 2, so the next
                    // loadMoreData asks for page 3 again.
                    page--;
                }
                lv.onBottomComplete();
            }
        }, false);
    }

    /**
     * Acts on the tapped customer according to the page type; rows come from the adapter built by
     * getCustomerList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerModel.Customer customer = adapter.getItem(position);
        Bundle bundle = new Bundle();
        switch (type) {
            case C_MANAGER:
            case C_ALL:
                // 客户详情传递客户编号
                bundle.putInt("customerId", customer.customer_id);
                bundle.putInt("type", 1);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CustomerData, bundle);
                break;
            case C_CHOOSE:
                // Posts the customer's name, id, address, contact and phone; the C_ChooseEvent
                // handler above also receives this event.
                EventBus.getDefault().post(new C_ChooseEvent(customer.customer_name, customer.customer_id, customer.address, customer.link_name, customer.phone));
                finish();
                break;
            case C_FENPEI:
                // Opens the commodity chooser in allot mode for this customer.
                bundle.putInt("type", CommodityChooseFrag.C_ALLOT);
                bundle.putInt("customer_id", customer.customer_id);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.COMMODITYCHOOSE, bundle);
                break;
            case C_SEE:
                bundle.putString("customerName", customer.customer_name);
                bundle.putInt("customerId", customer.customer_id);
                // plan_id is always 0 when a visit is opened from this list.
                bundle.putInt("plan_id", 0);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CUSTOMERVISIT, bundle);
                break;
        }

    }

    /**
     * Called by the list near its bottom; requests the next page in append mode, reusing the
     * current refreshSeq so a later refresh can void it.
     */
    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        getCustomerList();
    }

    /**
     * The swipe gesture restarts at page 1 as a new refresh, which voids the result of any request
     * still in flight.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getCustomerList();
    }

}
