/*
 * Shows a paged, filterable customer list in which the user ticks customers, starting from the
 * selection passed in the intent extra "isSelect". The selection is then posted over EventBus as a
 * CHOOSE_MULIT_CUSTOMER EventObject, and the screen closes. The fields page, isRefresh and
 * loadedPage decide what getCustomerList asks for and whether its result replaces or extends
 * mData. Selection lives in two places kept in step: the isCheck flag on each row and the
 * isSelectList entries, which are matched by customer_id. Event handlers run only between the
 * register call in initActivityIntentData and the unregister call in onDestroy.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.CustomerManagerAdp3;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.CustomerQueryEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.CustomerModel.Customer;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 客户选择
 *
 */
public class CustomerChooseAty extends BaseAty implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    /**
     * These start as null and are set only from a CustomerQueryEvent; getCustomerList sends them
     * as they stand.
     */
    private String code;
    private String level;
    private String routeId;

    @BindView(id = R.id.mListview)
    AutoLoadMoreListView lv;
    @BindView(click = true, id = R.id.btn_submit)
    private Button mBtnSubmit;
    @BindView(click = true, id = R.id.btn_select_all)
    private Button mBtnAll;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(click = true, id = R.id.iv_top)
    private ImageView ivTop;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;
    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;
    @BindView(click = true, id = R.id.titlebar_img_menu_two)
    private ImageView ivImgTwoMenu;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    // 分页
    private int page = 1;
    /**
     * A response with fewer rows than this ends load-more; for example, 20 requested and 13
     * returned sets hasMore to false.
     */
    private int page_size = 20;
    /**
     * When true, the next response replaces mData instead of being appended; getCustomerList
     * captures it per request.
     */
    private boolean isRefresh = true;
    /**
     * Page number of the last successful request, used to restore page after a failed refresh.
     */
    private int loadedPage = 1;

    // 查询条件
    private String name = "";  //搜索关键词
    private int areaId = 0;   //区域
    private int typeId = 0;  //类型
    private int receive = 0;  //负责人
    private int source = 0; //来源
    // 页面数据集合
    private List<Customer> isSelectList = new ArrayList<>();
    private List<Customer> mData = new ArrayList<>();
    // Adp
    CustomerManagerAdp3 adapter;
    /**
     * Drives the select-all button: true means the next click clears the selection.
     */
    private boolean isSelectAll = false; //全选状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_customer_choose_aty);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Registered before any request so that filter and refresh events reach the
        // onEventMainThread methods.
        EventBus.getDefault().register(this);
        // titlebar
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("客户选择");
        List<VisitListModel> selectList;
        // Each VisitListModel from the intent is turned into a Customer and added to isSelectList
        // as already selected.
        selectList = (List<VisitListModel>) getIntent().getSerializableExtra("isSelect");

        for (int i = 0; i < selectList.size(); i++) {
            Customer customer = new Customer();
            customer.customer_name = selectList.get(i).getCustomer_name();
            customer.location = selectList.get(i).getLocation();
            // An empty balance becomes 0, otherwise it is parsed as a float; for example, "12.5"
            // gives 12.5f.
            if(TextUtils.isEmpty(selectList.get(i).getBalance_money())) {
                customer.balance_money = 0;
            } else {
                customer.balance_money = Float.valueOf(selectList.get(i).getBalance_money());
            }
            // An empty id becomes 0, so all such entries share id 0 when selections are matched.
            if(TextUtils.isEmpty(selectList.get(i).getCustomer_id())) {
                customer.customer_id = 0;
            } else {
                customer.customer_id = Integer.parseInt(selectList.get(i).getCustomer_id());
            }
            customer.visit_status_name = selectList.get(i).getVisit_status_name();
            customer.lat = selectList.get(i).getLat();
            customer.lon = selectList.get(i).getLon();
            isSelectList.add(customer);
        }
        // The add-customer menu is shown only to users holding permission "115-02".
        if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
            ivImgMenu.setImageResource(R.drawable.top_add);
            ivImgMenu.setVisibility(View.VISIBLE);
        } else {
            ivImgMenu.setVisibility(View.GONE);
        }
        ivImgTwoMenu.setVisibility(View.VISIBLE);
        ivImgTwoMenu.setImageResource(R.drawable.top_iv_filter);

        // ListView&Adapter
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnLoadMoreDataListener(this);
        // The loading state stays visible until the first response hides it or swaps in no-data or
        // error.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                drawerView.setClickable(true);// 防止点击事件透传下层
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button is updated only when scrolling stops, and it is hidden
                // while the first row is at the top.
                if (scrollState == SCROLL_STATE_IDLE){
                    if(lv.getFirstVisiblePosition() == 0) {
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
        // The row callback toggles the row's isCheck and its membership in isSelectList, then
        // redraws and refreshes both button labels.
        adapter = new CustomerManagerAdp3(this, mData,true,new CustomerManagerAdp3.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                Customer customer = mData.get(position);
                //判断集合中是否含有该元素
                if (customer.isCheck) {
                    //有 移除操作
                    for(int i=0;i<isSelectList.size();i++) {
                        // Deselecting removes the selected entry with the same customer_id,
                        // because list entries may be different objects from the row.
                        if(customer.customer_id == isSelectList.get(i).customer_id) {
                            mData.get(position).isCheck = false;
                            isSelectList.remove(i);
                        }
                    }

                } else {
                    mData.get(position).isCheck = true;
                    isSelectList.add(customer);

                }
                adapter.notifyDataSetChanged();
                // The submit label shows the count; for example, 3 selected gives "选择(3)".
                if(isSelectList.size() > 0) {
                    mBtnSubmit.setText("选择("+isSelectList.size()+")");
                } else {
                    mBtnSubmit.setText("选择");
                }
                // For example, with 20 rows loaded and 20 selected, the button switches to "取消全选"
                // and the next click clears.
                if(isSelectList.size() == mData.size()) {
                    isSelectAll = true;
                    mBtnAll.setText("取消全选");
                } else {
                    isSelectAll = false;
                    mBtnAll.setText("全选");
                }
            }
        });

        lv.setAdapter(adapter);

        // Data
        getCustomerList();
        // The label reflects the preselected customers before any list data arrives.
        if(isSelectList.size() > 0) {
            mBtnSubmit.setText("选择("+isSelectList.size()+")");
        } else {
            mBtnSubmit.setText("选择");
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                //使用EventBus传递信息
                if(isSelectList.size()==0){
                    ToastUtil.show("请选择客户");
                    return;
                }
                Bundle bundle = new Bundle();
                // Receivers read the selection from the Bundle key "isSelectList".
                bundle.putSerializable("isSelectList",(Serializable)isSelectList );
                EventBus.getDefault().post(new EventObject(AppConfig.What.CHOOSE_MULIT_CUSTOMER, bundle));
                // 关闭
                finish();
                break;
            case R.id.iv_top:
                if (lv != null) {
                    lv.setSelection(0);
                    ivTop.setVisibility(View.GONE);
                }
                break;
            case R.id.titlebar_img_back:
                // 关闭
                finish();
                break;
            case R.id.titlebar_img_menu:
                // 添加客户
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CUSTOMERADD);
                break;
            case R.id.titlebar_img_menu_two:
                // 筛选
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_select_all:
                //全选
                if (isSelectAll) {
                    isSelectList.clear();
                    for (Customer receiver : mData) {
                        receiver.isCheck = false;
                    }
                    adapter.notifyDataSetChanged();
                    mBtnAll.setText("全选");
                    mBtnSubmit.setText("选择");
                } else {
                    isSelectList.clear();
                    isSelectList.addAll(mData);
                    for (Customer receiver : mData) {
                        receiver.isCheck = true;
                    }
                    adapter.notifyDataSetChanged();
                    mBtnAll.setText("取消全选");
                    mBtnSubmit.setText("选择("+isSelectList.size()+")");
                }
                // The flag flips after the branch, so it describes the state just applied.
                if (isSelectAll == true) {
                    isSelectAll = false;
                } else {
                    isSelectAll = true;
                }
                break;
        }
    }

    private void getCustomerList() {
        // Snapshot of the mode, so the callback acts on the mode in force when this request was
        // made even if a later call changes the field.
        final boolean refresh = isRefresh;
        // The current filter fields and the page number are sent with each request.
        CustomerApi.getInstance().getCustomerList(this, name, receive, page, page_size, areaId, typeId, "", "", source,1.0F,code,level,routeId,new NetListener<CustomerModel>() {

            @Override
            public void onSuccess(CustomerModel model) {
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A refresh replaces all rows, shows no-data on an empty list and allows load-more
                // only when a full page came back.
                if (refresh) {
                    if (model.list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    //有新数据刷新,清空原有数据，添加新数据
                    mData.clear();
                    // Marking runs before the rows are added, so customers already in isSelectList
                    // show as checked.
                    equalList(model.list);
                    mData.addAll(model.list);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    lv.setHasMore(model.list.size() == page_size);
                } else {
                    // Load-more appends the rows; a short page stops further loading.
                    if (model.list.size() == page_size) {
                        //有更多数据，添加新数据
                        equalList(model.list);
                        mData.addAll(model.list);
                    } else {
                        equalList(model.list);
                        //没有更多数据，添加新数据
                        mData.addAll(model.list);
                        lv.setHasMore(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Called on both success and failure, so the bottom loading indicator always ends.
                lv.onBottomComplete();
            }

            @Override
            public void onFaild(String error) {
                // On failure the error state is shown and loading ends. mData and page keep their
                // previous values.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed load-more steps page back so the next loadMoreData asks for the same
                // page; for example, page 3 fails, page becomes 2, and the next call asks for 3
                // again.
                if (!refresh && page > 1) {
                    page--;
                }
                // A failed refresh puts page back to the last page that loaded.
                if (refresh) {
                    page = loadedPage;
                }
                lv.onBottomComplete();
            }
        }, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadMoreData() {
        // Advances to the next page in append mode; the success callback handles the end of the
        // list.
        page++;
        isRefresh = false;
        getCustomerList();
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 in replace mode, which also clears rows that are no longer returned.
        page = 1;
        isRefresh = true;
        getCustomerList();
    }

    /**
     * Filter result from the drawer: the drawer always closes, and a state of 0 leaves the
     * criteria and the list unchanged.
     */
    public void onEventMainThread(CustomerQueryEvent event) {
        mDrawerLayout.closeDrawers();
        if (event.getState()!=0) {
            name = event.getKeyword();
            // The receiver id is parsed from the event value as an integer.
            receive = Integer.valueOf(event.getReceiver());
            areaId = event.getAreaId();
            typeId = event.getTypeId();
            code = event.getCode();
            level = event.getLevel_id();
            // The route id is turned into a string by concatenating it with "".
            routeId = event.getRouteId()+"";
            isRefresh = true;
            // New criteria always restart paging at page 1 in replace mode.
            page = 1;
            this.getCustomerList();
        }
    }

    /**
     * Another screen's C_ChooseEvent closes this one too.
     */
    public void onEventMainThread(C_ChooseEvent event) {
        finish();
    }

    /**
     * A customer change elsewhere reloads from page 1.
     */
    public void onEventMainThread(Modify_Event event) {
        isRefresh = true;
        page = 1;
        getCustomerList();
    }


    public void onEventMainThread(RefreshEvent event) {
        // Only item 6 triggers a reload; other RefreshEvents are ignored.
        if(event.getItem()==6){
            isRefresh = true;
            page = 1;
            getCustomerList();
        }
    }

    // 将已选中的客户在新列表中标记为选中
    public void equalList(List<Customer> listAll){
        // Each new row is compared with every selected entry by customer_id; for example, 20 rows
        // and 5 selections give 100 comparisons. The method only sets isCheck to true and never
        // clears it.
        if(isSelectList.size() == 0){
            return;
        }
        for(int j=0;j<listAll.size();j++) {
            Customer customerRight = listAll.get(j);
            for (int i = 0; i < isSelectList.size(); i++) {
                if(customerRight.customer_id == isSelectList.get(i).customer_id){
                   customerRight.isCheck =true;
                }
            }
        }
    }
}
